/*
 * Robolectric tests of the ranking dialog opened from the home screen, run against the local HTTP
 * ranking server that startServer starts. seed registers four users and their past drives through
 * the same form posts the app makes, and keeps the last user's id in self. standIn asks the server
 * for its current rows, and shown reads the rows the list adapter holds, both as "rank,key,points"
 * strings, so each check compares like with like. home is kept in a field because openRanking taps
 * its button. The last test covers having no network, then a server that only starts before the
 * error alert's OK retries.
 */
package jp.co.allenix.EcoDoraKenKen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.allenix.EcoDoraKenKen.activity.ECOL0001Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0023Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0026Layout;
import jp.co.allenix.EcoDoraKenKen.serverConnection.RankingDataAccess;
import jp.co.allenix.EcoDoraKenKen.serverConnection.ServerConnector;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.AreaRankingModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.PlayerRankingModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.AreaRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.PlayerRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;

/** Job 12: the online ranking, offline and with the server down. */
public class OnlineRankingTest extends AppTestBase {

    /**
     * Set by each test before openRanking, which reads it.
     */
    private FragmentActivity home;
    /**
     * Id the server issued to the last seeded user; it is saved as the player id and sent as
     * userID in every ranking request.
     */
    private String self;

    /** Posts a form to the stand-in as the app does and returns the decoded reply. */
    private String post(String call, String... kv) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Posts to the SERVER_URL resource plus the call name, with the basic user id and pass
        // from resources as request headers.
        String url = app.getString(R.string.SERVER_URL) + call;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("BASIC_USER_ID", app.getString(R.string.BASIC_USER_ID));
        c.setRequestProperty("BASIC_USER_PASS", app.getString(R.string.BASIC_USER_PASS));
        StringBuilder body = new StringBuilder();
        // kv holds key/value pairs, so its length must be even, and only the values are
        // URL-encoded. Example: ("userPrefCode", "13", "charCode", "1") gives
        // userPrefCode=13&charCode=1.
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int n; (n = in.read()) >= 0; ) b.write(n);
        }
        // The reply is URL-encoded as a whole, so it is decoded once after all its bytes are in.
        return URLDecoder.decode(b.toString("UTF-8"), "UTF-8");
    }

    private String user(String name, int pref, String... drives) throws Exception {
        String reply = post("registUser", "userName", name, "userPrefCode", String.valueOf(pref),
                "charCode", "1", "charBodyColorCode", "2");
        // Keeps the text between the <userId> tags. A reply without them comes back whole, and the
        // regex's dot does not cross line breaks.
        String id = reply.replaceAll(".*<userId>(.*)</userId>.*", "$1");
        // All of a user's drives go in one request, joined by commas.
        post("registPastDriveRecord", "userID", id, "driveData", String.join(",", drives));
        return id;
    }

    /** One past drive: points, start area, soft 3/2, sudden 1/0, 10.5 km. */
    private static String drive(int points, int area, String date) {
        // Example: drive(50, 13, d) gives 50-0-1-0-2-13-13-3-2-1-0-10.5-d-d, with the area and the
        // date each written twice.
        return points + "-0-1-0-2-" + area + "-" + area + "-3-2-1-0-10.5-" + date + "-" + date;
    }

    /**
     * Four users in three prefectures; this month's drives are dated the 1st, older ones 2000. Total:
     * A 80, B 70, self 40, C 25; Tokyo 105 (2 drivers), Osaka 70, Hokkaido 40.
     */
    private void seed() throws Exception {
        // The 1st of the current month in Tokyo time counts as this month whatever today's date
        // is, while the year-2000 date counts only toward the totals. This month A has 50, B 70, C
        // 25 and self nothing.
        String now = ZonedDateTime.now(ZoneId.of("Asia/Tokyo")).format(DateTimeFormatter.ofPattern("yyyy/MM")) + "/01 10:00:00";
        String old = "2000/01/10 10:00:00";
        user("あおい", 13, drive(50, 13, now), drive(30, 13, old));
        user("ゆうき", 27, drive(70, 27, now));
        user("さくら", 13, drive(25, 13, now));
        // self is registered last; the total lists later expect A, B and C to come back as U1, U2
        // and U3.
        self = user("わたし", 1, drive(40, 1, old));
        settings().setPlayerId(self);
        settings().commit();
    }

    /** The rows the stand-in computes now for one list, as "rank,key,...,points". */
    private List<String> standIn(String tag) throws Exception {
        String xml = post("getRankingTotal", "userID", self);
        // Takes the first block with this tag; with a lazy match and no DOTALL, the block must sit
        // on one line of the reply.
        Matcher block = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
        assertTrue(block.find());
        List<String> rows = new ArrayList<String>();
        Matcher m = Pattern.compile("<anyType>(.*?)</anyType>").matcher(block.group(1));
        while (m.find()) {
            String[] c = m.group(1).split(",");
            // Keeps rank, key and points: a 9-column row has its points at index 7, a row of any
            // other length at index 12.
            rows.add(c[0] + "," + c[1] + "," + c[c.length == 9 ? 7 : 12]);
        }
        return rows;
    }

    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Any item that is not an AreaRankingDataModel is cast to PlayerRankingDataModel, so a
            // third kind of item would throw ClassCastException.
            Object o = list.getAdapter().getItem(i);
            if (o instanceof AreaRankingDataModel) {
                AreaRankingDataModel a = (AreaRankingDataModel) o;
                rows.add(a.getTotalRank() + "," + a.getAreaCode() + "," + a.getGetPointTotal());
            } else {
                PlayerRankingDataModel p = (PlayerRankingDataModel) o;
                rows.add(p.getTotalRank() + "," + p.getUserId() + "," + p.getGetPointTotal());
            }
        }
        return rows;
    }

    static void tap(View v) {
        // Sends a real down and up touch at (1, 1), 50 ms apart, so touch listeners run as on a
        // device; 1000 ms of frames then let the reaction and any animation finish.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppLauncher.frames(1000);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms real sleep, which lets network threads work, plus 50 ms of
        // frames for the UI, about 10 s at most. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppLauncher.frames(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The home screen, reached from the title by a registered player who has had the bonus item. */
    static ECOV0000Activity home() throws Exception {
        ApplicationSettings s = settings();
        s.setFirstLogin(false);
        // Fills in U99 only when no id is saved, so an id stored by seed survives.
        if (s.getPlayerId().isEmpty()) {
            s.setPlayerId("U99");
        }
        s.setHistoricDataRegistered(true);
        s.setItemFirstDropped(true);
        s.setPlayerAreaCode(1);
        s.commit();
        ECOL0001Activity title = Robolectric.buildActivity(ECOL0001Activity.class).setup().get();
        // 10 s of looper time lets the title show its start button before the click.
        idle(10000);
        // The home character idles without end: run the display frame by frame from here on.
        AppLauncher.stepFrames();
        title.findViewById(R.id.ecol0001_start_button).performClick();
        ECOV0000Activity home = startNext(title);
        AppLauncher.frames(1000);
        return home;
    }

    private View openRanking() throws Exception {
        tap(home.findViewById(R.id.ecov0001_ranking_button));
        // Every dialog uses the fragment tag "dialog"; if none is there, getView throws
        // NullPointerException.
        return home.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    }

    private static int rowColor(View row, int rootId) {
        // The row root's background must be a ColorDrawable; a colour of 0 here means nothing was
        // set on the row.
        return ((ColorDrawable) row.findViewById(rootId).getBackground()).getColor();
    }

    @Test
    public void loadsAreaMonthlyFirstTabsSwitchListsAndRowsOpenDetails() throws Exception {
        startServer();
        seed();
        home = home();
        View v = openRanking();
        View filter = v.findViewById(R.id.ecof0002_filter_layout);
        // The filter layout is hidden once the ranking data has loaded, so waiting for GONE waits
        // out the server round trip.
        until(() -> filter.getVisibility() == View.GONE);

        ListView list = (ListView) v.findViewById(R.id.ecof0002_ranking_list);
        TextView footer = (TextView) v.findViewById(R.id.ecof0002_list_footer_text);
        View area = v.findViewById(R.id.ecof0002_left_button), player = v.findViewById(R.id.ecof0002_right_button);
        View monthly = v.findViewById(R.id.ecof0002_left_sub_button), total = v.findViewById(R.id.ecof0002_right_sub_button);
        ViewFlipper flipper = (ViewFlipper) v.findViewById(R.id.ecof0002_content_flipper);

        // Area / monthly first: the stand-in's rows, no footer.
        assertTrue(area.isSelected() && monthly.isSelected());
        assertFalse(player.isSelected() || total.isSelected());
        assertEquals(standIn("prefectureMonthly"), shown(list));
        assertEquals(View.GONE, footer.getVisibility());
        // The header frame holds a single child after the first load.
        assertEquals(1, ((android.view.ViewGroup) v.findViewById(R.id.ecof0002_list_header_frame)).getChildCount());

        // Area / total: rank icons, names, points, own prefecture green.
        tap(total);
        assertTrue(total.isSelected() && !monthly.isSelected());
        // Area totals: Tokyo 80 + 25 = 105, Osaka 70, Hokkaido 40, ranked by points.
        assertEquals(Arrays.asList("1,13,105", "2,27,70", "3,1,40"), shown(list));
        View hokkaido = list.getAdapter().getView(2, null, list);
        assertEquals("北海道", text(hokkaido, R.id.list_row_ecof0002_1_area_name));
        assertEquals("40 PT", text(hokkaido, R.id.list_row_ecof0002_1_point));
        assertEquals(R.drawable.view_ecop0012_icn_003, shadowOf(((ImageView) hokkaido
                .findViewById(R.id.list_row_ecof0002_1_rank_image)).getDrawable()).getCreatedFromResId());
        // Hokkaido is area 1, the player's area set by home(), so its row gets the highlight
        // colour while Tokyo's row has none.
        assertEquals(0xFFE5F8E1, rowColor(hokkaido, R.id.list_row_ecof0002_1_root_layout));
        assertEquals(0, rowColor(list.getAdapter().getView(0, null, list), R.id.list_row_ecof0002_1_root_layout));

        // Player: the sub tab goes back to monthly; self has no drive this month.
        tap(player);
        assertTrue(player.isSelected() && monthly.isSelected() && !area.isSelected() && !total.isSelected());
        // Switching to players resets the sub tab to monthly.
        assertEquals(standIn("personMonthly"), shown(list));
        assertEquals(View.VISIBLE, footer.getVisibility());
        // self has only a year-2000 drive, so its rank and points show as "-".
        assertEquals(home.getString(R.string.ecof0002_list_footer_text, "-", "-"), footer.getText().toString());

        // Player / total: self is third with 40 points; rank 4 shares icon 004.
        tap(total);
        // Player totals: A 50 + 30 = 80, B 70, self 40, C 25.
        assertEquals(Arrays.asList("1,U1,80", "2,U2,70", "3," + self + ",40", "4,U3,25"), shown(list));
        assertEquals(home.getString(R.string.ecof0002_list_footer_text, 3, 40), footer.getText().toString());
        View fourth = list.getAdapter().getView(3, null, list);
        assertEquals("さくら", text(fourth, R.id.list_row_ecof0002_2_player_name));
        assertEquals("4", text(fourth, R.id.list_row_ecof0002_2_rank_text));
        assertEquals(R.drawable.view_ecop0012_icn_004, shadowOf(((ImageView) fourth
                .findViewById(R.id.list_row_ecof0002_2_rank_image)).getDrawable()).getCreatedFromResId());
        // self's row, the third, carries the same highlight as the player's own area.
        assertEquals(0xFFE5F8E1, rowColor(list.getAdapter().getView(2, null, list), R.id.list_row_ecof0002_2_root_layout));

        // A player row opens ECOP0026; return flips back.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AppLauncher.frames(1000);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(flipper.getCurrentView() instanceof ECOP0026Layout);
        View p = flipper.getCurrentView();
        assertEquals("ゆうき", text(p, R.id.ecop0026_player_name_text));
        assertEquals("大阪府", text(p, R.id.ecop0026_area_name_text));
        assertEquals("2位", text(p, R.id.ecop0026_rank_text));
        assertEquals("70", text(p, R.id.ecop0026_point_text));
        // B has one drive of 10.5 km, and 3 + 1 = 4 comes from that drive's 3 and 1 counts.
        assertEquals("10.5km", text(p, R.id.ecop0026_mileage_text));
        assertEquals("4回", text(p, R.id.ecop0026_total_accel_count_text));
        View ret = v.findViewById(R.id.ecof0002_return_button);
        assertEquals(View.VISIBLE, ret.getVisibility());
        tap(ret);
        assertEquals(0, flipper.getDisplayedChild());

        // Area / total again: a row opens ECOP0023 (under 300 drivers: no driver count).
        tap(area);
        tap(total);
        // Row 0 of the area total list is Tokyo.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppLauncher.frames(1000);
        assertTrue(flipper.getCurrentView() instanceof ECOP0023Layout);
        View a = flipper.getCurrentView();
        assertEquals("東京都", text(a, R.id.ecop0023_area_name_text));
        assertEquals("1位", text(a, R.id.ecop0023_rank_text));
        assertEquals("105", text(a, R.id.ecop0023_point_text));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ecop0023_participant_text).getVisibility());
        // Tokyo has three drives (two from A, one from C), giving 3 × 10.5 = 31.5 km, 3 × 3 = 9
        // and 3 × (3 + 1) = 12.
        assertEquals("31.5km", text(a, R.id.ecop0023_mileage_text));
        assertEquals("9", text(a, R.id.ecop0023_accel_count_text));
        assertEquals("12回", text(a, R.id.ecop0023_accel_total_count_text));
    }

    @Test
    public void rankingDataAccessSplitsEachRowIntoItsColumns() throws Exception {
        startServer();
        seed();
        // RankingDataAccess sends nothing itself: its own connector is given the ranking call here.
        RankingDataAccess access = new RankingDataAccess(RuntimeEnvironment.getApplication());
        // mConnector is private, so reflection is used to reach it.
        Field f = RankingDataAccess.class.getDeclaredField("mConnector");
        f.setAccessible(true);
        // execute must return true here; getRankingData then splits the reply held by that same
        // connector into the two models.
        assertTrue(((ServerConnector) f.get(access)).execute(ServerConnector.ServerClass.GET_RANKING_TOTAL,
                Arrays.asList(new BasicNameValuePair("userID", self))));
        AreaRankingModel areas = new AreaRankingModel();
        PlayerRankingModel players = new PlayerRankingModel();
        access.getRankingData(areas, players);
        List<String> rows = new ArrayList<String>();
        for (AreaRankingDataModel a : areas.getTotalRanking()) {
            rows.add(a.getTotalRank() + "," + a.getAreaCode() + "," + a.getGetPointTotal());
        }
        for (PlayerRankingDataModel p : players.getTotalRanking()) {
            rows.add(p.getTotalRank() + "," + p.getUserId() + "," + p.getGetPointTotal());
        }
        assertEquals(Arrays.asList("1,13,105", "2,27,70", "3,1,40",
                "1,U1,80", "2,U2,70", "3," + self + ",40", "4,U3,25"), rows);
        // The monthly lists are checked only by their count against what the server reports now.
        assertEquals(standIn("prefectureMonthly").size(), areas.getMonthlyRanking().size());
        assertEquals(standIn("personMonthly").size(), players.getMonthlyRanking().size());
    }

    @Test
    public void offlineAlertsAndServerDownRetriesOnOk() throws Exception {
        // Offline: the alert, no ranking dialog; OK gives the home screen back.
        home = home();
        // The live network info is kept so it can be restored after the offline check.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the app must show an alert instead of opening the dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        View button = home.findViewById(R.id.ecov0001_ranking_button);
        tap(button);
        AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.message_ranking_access_err), shadowOf(off).getMessage().toString());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));
        // The button stays unclickable while the alert is open and is clickable again after OK.
        assertFalse(button.isClickable());
        off.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.frames(500);
        assertTrue(button.isClickable());

        // Server down: the filter stays and "通信エラー" appears; OK retries and the list loads.
        shadowOf(cm).setActiveNetworkInfo(online);
        // No server has been started in this test yet, so this request fails.
        View v = openRanking();
        // Waits for an alert other than the offline one, compared by identity.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != off);
        AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("通信エラー", shadowOf(err).getTitle().toString());
        assertEquals(home.getString(R.string.message_server_access_err), shadowOf(err).getMessage().toString());
        View filter = v.findViewById(R.id.ecof0002_filter_layout);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // The server is started and seeded only now, so the retry that OK triggers is the first
        // request to reach it.
        startServer();
        seed();
        err.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> filter.getVisibility() == View.GONE);
        assertEquals(standIn("prefectureMonthly"), shown((ListView) v.findViewById(R.id.ecof0002_ranking_list)));
    }
}
