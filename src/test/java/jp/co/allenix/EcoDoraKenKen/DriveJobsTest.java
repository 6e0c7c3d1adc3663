/*
 * Drives the home screen through the pre-drive page, a recorded drive, its end and save, the
 * result screen's send to the ranking server, and the delayed item award, checking screens,
 * database rows, settings and server records along the way. Most tests call openHome, which stores
 * a returning player in ApplicationSettings, taps start on the title and builds home from the
 * intent the title started, then hands the background view a surface by hand; the @After hook
 * destroys that surface. Animation frames advance only through AppLauncher, while java.util.Timer
 * delays run in wall-clock time, so waitFor sleeps and idles the looper in turn. The application
 * object, home, its controller and the background view are the state the helpers share within a
 * test.
 */
package jp.co.allenix.EcoDoraKenKen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import jp.co.allenix.EcoDoraKenKen.activity.ECOL0001Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0004Activity;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.GetItemDialog;
import jp.co.allenix.EcoDoraKenKen.fragment.ECOV0002Fragment;
import jp.co.allenix.EcoDoraKenKen.fragment.ECOV0003Fragment;
import jp.co.allenix.EcoDoraKenKen.serverConnection.ServerConnector;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.sensor.DrivingInfo;
import jp.co.allenix.EcoDoraKenKen.util.sensor.DrivingRecorder;
import jp.co.allenix.EcoDoraKenKen.util.sensor.DrivingRecorderTest;
import jp.co.allenix.EcoDoraKenKen.view.BackgroundAnimationView;
import stubs.RankingServer;

/** Jobs 14-18: pre-drive, drive recording, drive end, result and send to ranking, item received. */
public class DriveJobsTest extends AppTestBase {

    /**
     * The Robolectric application cast to EcodraApplication, so tests can read and set the drive
     * info and the pending item code it holds between screens.
     */
    private final EcodraApplication app = (EcodraApplication) RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can drive home's lifecycle itself, as the three-second test does when it
     * destroys home before the result timer fires.
     */
    private ActivityController<ECOV0000Activity> homeCtl;
    private ECOV0000Activity home;
    private BackgroundAnimationView background;

    /**
     * Polls at most 200 times, each a 50 ms real sleep plus 50 ms of looper idling, so about 10 s
     * of wall time at most. The sleep lets Timer threads run, and the idle drains what they post
     * to the main looper. The final assert runs once more so the failure names what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Takes the latest AlertDialog shown anywhere and checks its message, so each step fails at
     * once if a different dialog replaced the one the test is about to press.
     */
    private static AlertDialog alert(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    /**
     * The 100 ms idle lets the click handler run and show any follow-up dialog before the next
     * alert() call looks for it.
     */
    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle(100);
    }

    private static void assertWentHome(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // launch.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ECOV0000Activity.class.getName(), next.getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A fresh stand-in server holding the player, U1, as REGIST_USER left it (no item). */
    private ServerConnector newServerWithUser() throws Exception {
        // Before this call the test has no server, which is how the result test makes its first
        // send fail.
        startServer();
        ServerConnector con = new ServerConnector(app);
        // Registers U1 through the app's own connector so the user exists on the server before a
        // drive record is sent; the returned connector is reused later for a ranking query.
        con.execute(ServerConnector.ServerClass.REGIST_USER, Arrays.asList(
                new BasicNameValuePair("userName", "たろう"), new BasicNameValuePair("userPrefCode", "13"),
                new BasicNameValuePair("charCode", "1"), new BasicNameValuePair("charBodyColorCode", "0")));
        return con;
    }

    /** Host's part for the home screen, whose character idles without end: frames run step by step. */
    @Before
    public void host() {
        AppLauncher.stepFrames();
    }

    /** Home for a returning player (normal launch from the title); its surface created as Android would. */
    private ECOV0000Activity openHome(boolean gps) throws Exception {
        // The GPS provider flag decides what Start on the pre-drive page does: disabled (first
        // test) opens the location prompt, enabled opens the drive.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        ApplicationSettings s = settings();
        // First login off and the first item already dropped keep home from opening the
        // first-visit welcome; the eco point of 100 is the base the drive test later adds 4 to.
        s.setFirstLogin(false);
        s.setPlayerId("U1");
        s.setHistoricDataRegistered(true);
        s.setItemFirstDropped(true);
        s.setPlayerAreaCode(13);
        s.setGetEcoPoint(100);
        s.commit();
        ECOL0001Activity title = Robolectric.buildActivity(ECOL0001Activity.class).setup().get();
        // Ten seconds of looper time let the title finish starting up before its start button is
        // tapped.
        idle(10000);
        title.findViewById(R.id.ecol0001_start_button).performClick();
        // Home is built from the intent the title started, so it gets the same extras as a real
        // launch.
        homeCtl = Robolectric.buildActivity(ECOV0000Activity.class, shadowOf(title).getNextStartedActivity()).setup();
        home = homeCtl.get();
        background = home.findViewById(R.id.ecov0000_bk_anim_view);
        // Robolectric gives no real surface, so the SurfaceHolder callbacks are called by hand
        // with a 480×800 size, as Android would on showing the window.
        background.surfaceCreated(background.getHolder());
        background.surfaceChanged(background.getHolder(), PixelFormat.TRANSPARENT, 480, 800);
        idle(100);
        return home;
    }

    @After
    public void destroySurface() {
        // Null when a test never opened home, as in the result test, which builds only
        // ECOV0004Activity.
        if (background != null) {
            background.surfaceDestroyed(background.getHolder());
        }
    }

    /** Next on home, then the character's exit, the page flip, its entry and the balloons. */
    private void goToPreDrive() {
        home.findViewById(R.id.ecov0001_next_button).performClick();
        // 2000 frames cover the character's exit, the page flip and its entry before the caller
        // checks the new page.
        AppLauncher.frames(2000);
    }

    /**
     * Returns the first fragment of home's fragment manager that is an instance of cls; none found
     * is an AssertionError naming the class.
     */
    private <T> T fragment(Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls);
    }

    private void pressDialogButton(int buttonId) {
        // Dialogs on home are shown under the tag "dialog"; with none shown, d is null and the
        // lookup throws.
        Fragment d = home.getSupportFragmentManager().findFragmentByTag("dialog");
        d.getView().findViewById(buttonId).performClick();
        idle(100);
    }

    private String dialogText(int textId) {
        Fragment d = home.getSupportFragmentManager().findFragmentByTag("dialog");
        return ((TextView) d.getView().findViewById(textId)).getText().toString();
    }

    @Test
    public void nextFlipsToPreDriveWhereStartWithoutGpsOpensSettingsAndReturnDissolvesHome() throws Exception {
        openHome(false);
        ViewFlipper pages = home.findViewById(R.id.ecov0000_content_flipper);
        goToPreDrive();
        // Child 1 of the flipper is the pre-drive page; the home page is child 0.
        assertEquals(1, pages.getDisplayedChild());
        fragment(ECOV0002Fragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.character_name).getVisibility());
        assertTrue(background.isPause());
        View frame = home.findViewById(R.id.ecov0002_message_frame);
        // The message frame starts fully transparent and reaches alpha 1 only after the balloon
        // animation, checked after 6000 frames below.
        assertEquals(0f, frame.getAlpha(), 0f);
        home.findViewById(R.id.ecov0002_start_button).performClick(); // blocked until the balloons
        idle(100);
        // No dialog here proves the early tap was ignored.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("dialog"));
        AppLauncher.frames(6000);
        assertEquals(1f, home.findViewById(R.id.ecov0002_balloon1_image).getAlpha(), 0f);
        assertEquals(1f, frame.getAlpha(), 0f);

        home.findViewById(R.id.ecov0002_start_button).performClick();
        idle(100);
        assertEquals("GPSを使用して位置情報を取得できるように設定してください。",
                dialogText(R.id.confirm_message_text));
        // Without GPS the confirm's center button opens the system location settings rather than a
        // drive.
        pressDialogButton(R.id.confirm_center_button);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(home).getNextStartedActivity().getAction());

        home.findViewById(R.id.ecov0002_return_button).performClick();
        AppLauncher.frames(1500);
        assertEquals(0, pages.getDisplayedChild());
        // home takes taps again: a tap on Next reaches its handler
        View next = home.findViewById(R.id.ecov0001_next_button);
        // Raw DOWN and UP events go through the touch path, not performClick, so the check shows
        // home accepts taps again after the return animation.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            next.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        idle(100);
        assertTrue(OnClickListenerAdapter.isClickEvent());
    }

    @Test
    public void driveRecordsGradesAndEndSavesItThenOpensTheResult() throws Exception {
        // The linear acceleration sensor is added before home opens so the recorder can register
        // for it when the drive starts.
        Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(linear);
        openHome(true);
        goToPreDrive();
        AppLauncher.frames(6000);
        home.findViewById(R.id.ecov0002_start_button).performClick();
        AppLauncher.frames(1000);
        ECOV0003Fragment drive = fragment(ECOV0003Fragment.class);
        // Start with GPS on opens the drive fragment behind a start confirm showing text and an
        // image; the drive is recorded once its center button is pressed.
        assertEquals("エコドライブをスタートします。", dialogText(R.id.confirm_message_text));
        assertEquals(View.VISIBLE, home.getSupportFragmentManager().findFragmentByTag("dialog").getView()
                .findViewById(R.id.confirm_image).getVisibility());
        pressDialogButton(R.id.confirm_center_button);

        // The recorder is read out of the drive fragment by a reflection helper so the test can
        // feed it geocoding results, positions and samples directly.
        DrivingRecorder rec = (DrivingRecorder) DrivingRecorderTest.field(drive, DrivingRecorder.class);
        // The first area is set before the first position update, giving start area 13; the later
        // area gives end area 14.
        DrivingRecorderTest.geocodeTo(rec, "東京都");
        DrivingRecorderTest.fix(home, 0);
        DrivingRecorderTest.acc(linear, 1_000_000_000L, 0, 13.945f); // a -0.31 sample
        DrivingRecorderTest.fix(home, 7.5f);  // 27 km/h: START, very bad
        assertEquals("うーわんわん！！", text(home, R.id.character_serif));
        DrivingRecorderTest.geocodeTo(rec, "神奈川県");
        for (int i = 0; i < 60; i++) {
            DrivingRecorderTest.fix(home, 20f);
        }
        DrivingRecorderTest.fix(home, 1f);    // 3.6 km/h: STOP, good
        DrivingRecorderTest.fix(home, 7.5f);  // START, good
        DrivingRecorderTest.fix(home, 1f);    // STOP, good
        // D = 7.5 + 60 * 20 + 1 + 7.5 + 1 = 1217 m
        assertEquals("走行距離：1.2km\n現在地　：神奈川県", text(home, R.id.ecov0003_driving_info_text));

        // Taken before End so the later check proves the result screen waited at least three
        // seconds after the tap.
        long ended = System.nanoTime();
        home.findViewById(R.id.ecov0003_end_button).performClick();
        idle(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ecov0003_loading_linear).getVisibility());
        DrivingInfo info = rec.getDrivingInfo();
        // The recorder's info and the application's are the same object, which is how the result
        // screen later reads this drive.
        assertTrue(info == app.getDrivingInfo());
        // Would add 1000 m if the recorder still counted; the mileage below staying 1.2 proves it
        // stopped at End.
        DrivingRecorderTest.fix(home, 1000f); // recording has stopped: not counted
        // 1217 m from the trace above, shown and stored in kilometres with one decimal: 1.2.
        assertEquals(1.2f, info.getMileage(), 0f);
        List<TblDriveHistory> rows = new TblDriveHistoryModel(app).findAll();
        TblDriveHistory row = rows.get(rows.size() - 1);
        assertEquals(info.getDrivingStartDate(), row.getRecordStartDate());
        assertEquals(info.getDrivingEndDate(), row.getRecordEndDate());
        assertEquals(1.2f, row.getRunningDistance(), 0f);
        assertEquals(13, row.getRunningStartArea());
        assertEquals(14, row.getRunningEndArea());
        // One soft start (the second START), two soft stops, one sudden start (the first START,
        // graded very bad) and no sudden stop.
        assertEquals(1, row.getSoftlyStart());
        assertEquals(2, row.getSoftlyStop());
        assertEquals(1, row.getSuddenStart());
        assertEquals(0, row.getSuddenStop());
        // Two points for each of the three soft events minus two for the one sudden event: 6 - 2 =
        // 4.
        assertEquals(2 * 3 - 2 * 1, row.getGetPoint());
        // The stored item code matches the end area's code, 14.
        assertEquals(14, row.getGetItemCode());
        // The 100 stored by openHome plus the 4 points of this drive.
        assertEquals(100 + 4, settings().getGetEcoPoint());
        assertEquals(14, app.getGetItemCode());

        // The result screen opens from a Timer three seconds after End, so the wait is real time,
        // up to about 10 s.
        waitFor("result", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(System.nanoTime() - ended >= 3_000_000_000L); // a java.util.Timer: real time
        int flags = shadowOf(home).peekNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, flags); // Back can't return
        ECOV0004Activity result = startNext(home);
        assertEquals("東京都", text(result, R.id.drivingresult_from_text));
        assertEquals("神奈川県", text(result, R.id.drivingresult_to_text));
        // Small point totals are padded with leading spaces; the result test shows 1234 as
        // "1,234".
        assertEquals("  4", text(result, R.id.drivingresult_point_text));
    }

    @Test
    public void driveEndedThenLeftWithinTheThreeSecondsSavesItAndOpensNothing() throws Exception {
        openHome(true);
        goToPreDrive();
        AppLauncher.frames(6000);
        home.findViewById(R.id.ecov0002_start_button).performClick();
        AppLauncher.frames(1000);
        pressDialogButton(R.id.confirm_center_button);
        // Counted before End so the check below sees exactly one new row.
        int drives = new TblDriveHistoryModel(app).findAll().size();
        home.findViewById(R.id.ecov0003_end_button).performClick();
        idle(100);
        // Home is destroyed inside the three-second window, before the timer that opens the result
        // fires.
        homeCtl.pause().stop().destroy();
        // 3.5 s outlasts the three-second timer, so any launch it would make has happened by then.
        waitTimer(3500);
        assertEquals(drives + 1, new TblDriveHistoryModel(app).findAll().size());
        // The drive row is still saved, but a home already destroyed starts no result screen.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void homeOpenedWithAnAwardShowsTheItemAfterOneAndAHalfSecondsAndSavesIt() throws Exception {
        // A pending item code on the application makes home show the award dialog once it opens.
        app.setGetItemCode(14);
        long opened = System.nanoTime();
        openHome(true);
        waitFor("item dialog", () -> home.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // The delay is a java.util.Timer (real time): not shown before 1.5 s.
        assertTrue(System.nanoTime() - opened >= 1_500_000_000L);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof GetItemDialog);
        assertEquals(home.getString(R.string.get_item_dialog_message1_1), dialogText(R.id.getitem_message1_text));
        assertEquals(home.getString(R.string.get_item_dialog_message2, "しゅうまいの帽子"),
                dialogText(R.id.getitem_message2_text));
        // The award is stored under item 14 with get method 1, and the pending code on the
        // application is cleared to -1.
        TblItemManage item = new TblItemManageModel(app).select(14, 0);
        assertEquals(1, item.getItemGetMethod());
        assertEquals(-1, app.getGetItemCode());
    }

    @Test
    public void resultShowsTheLastDriveAndFinishSendsItToTheRankingOrGoesHome() throws Exception {
        TblDriveHistoryModel history = new TblDriveHistoryModel(app);
        // An empty row is saved first so the result must show the last row, not the first.
        history.save(new TblDriveHistory());
        TblDriveHistory row = new TblDriveHistory();
        row.setRecordEndDate("2024/05/01 10:30:00");
        // Start area 0 has no prefecture, so the from field shows the fallback text instead of a
        // name.
        row.setRunningStartArea(0);
        row.setRunningEndArea(14);
        row.setRunningDistance(12.3f);
        row.setSoftlyStart(2);
        row.setSoftlyStop(1);
        row.setSuddenStop(1);
        row.setGetPoint(1234);
        history.save(row);
        // The result screen shows counts, points and dates from the last history row, while Finish
        // sends the areas and counts held in this DrivingInfo: one soft start and one sudden stop.
        DrivingInfo info = new DrivingInfo();
        info.setDrivingStartArea(13, "東京都");
        info.setDrivingEndArea(14, "神奈川県");
        info.getAccelScore().addGood();
        info.getDecelScore().addBad();
        info.setDrivingStartDate("2024/05/01 10:00:00");
        info.setDrivingEndDate("2024/05/01 10:30:00");
        app.setDrivingInfo(info);
        ApplicationSettings s = settings();
        s.setPlayerId("U1");
        s.setPlayerName("たろう");
        s.setPlayerAreaCode(13);
        s.setFashionItemCode(14);
        s.commit();

        ECOV0004Activity result = Robolectric.buildActivity(ECOV0004Activity.class).setup().get();
        // Only the date part of the last row's end timestamp is shown.
        assertEquals("2024/05/01", text(result, R.id.drivingresult_driving_date_text));
        assertEquals("取得に失敗", text(result, R.id.drivingresult_from_text));
        assertEquals("神奈川県", text(result, R.id.drivingresult_to_text));
        assertEquals("75％", text(result, R.id.drivingresult_score_text));
        ImageView stamp = result.findViewById(R.id.drivingresult_rank_image);
        assertEquals(R.drawable.view_ecov0004_icn_004, shadowOf(stamp.getDrawable()).getCreatedFromResId());
        assertEquals("12.3", text(result, R.id.drivingresult_mileage_text));
        assertEquals("2", text(result, R.id.drivingresult_soft_axel_count_text));
        assertEquals("2", text(result, R.id.drivingresult_axel_count_text));
        assertEquals("1", text(result, R.id.drivingresult_soft_stop_count_text));
        assertEquals("2", text(result, R.id.drivingresult_stop_count_text));
        // 1234 is shown with a grouping separator.
        assertEquals("1,234", text(result, R.id.drivingresult_point_text));

        // Finish -> confirm; its "キャンセル" asks again, whose "キャンセル" goes back to the confirm.
        String confirm = result.getString(R.string.message_confirm_regist_drive_data);
        result.findViewById(R.id.ecov0004_finish_button).performClick();
        idle(100);
        // On these dialogs BUTTON_POSITIVE carries the cancel action and BUTTON_NEGATIVE the OK
        // action, as the steps below show.
        press(alert(confirm), DialogInterface.BUTTON_POSITIVE);
        press(alert("本当によろしいですか？"), DialogInterface.BUTTON_POSITIVE);
        // OK with the server down: "通信エラー"; OK retries, now with the server up.
        press(alert(confirm), DialogInterface.BUTTON_NEGATIVE);
        // A ProgressDialog shows while sending; the wait ends once a later dialog, the error
        // alert, has replaced it.
        waitFor("error alert", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog error = alert(result.getString(R.string.message_server_access_err));
        // The server starts only now, so OK on the error alert retries against a running server.
        ServerConnector con = newServerWithUser();
        press(error, DialogInterface.BUTTON_NEGATIVE);
        waitFor("sent", () -> shadowOf(result).peekNextStartedActivity() != null);
        assertWentHome(result);
        RankingServer.DriveRecord rec = server.records().get(0);
        assertEquals("U1", rec.userId);
        assertEquals(13, rec.startAreaCode);
        assertEquals(14, rec.endAreaCode);
        assertEquals(1, rec.softlyStart);
        assertEquals(1, rec.suddenStop);
        // One soft start (2 points) minus one sudden stop (1 point) gives 1, which also becomes
        // U1's total and ranks U1 first.
        assertEquals(2 - 1, rec.getPoint);
        // The user's item code on the server comes from the fashion item code 14 stored in
        // settings above.
        assertEquals(14, server.user("U1").itemCode);
        con.execute(ServerConnector.ServerClass.GET_RANKING_TOTAL,
                Arrays.asList(new BasicNameValuePair("userID", "U1")));
        assertTrue(con.getStrResponse().contains("<personTotalSelfRank>1</personTotalSelfRank>"
                + "<personTotalSelfPoint>1</personTotalSelfPoint>"));

        // Cancel, then OK on "本当によろしいですか？": home without sending.
        ECOV0004Activity again = Robolectric.buildActivity(ECOV0004Activity.class).setup().get();
        again.findViewById(R.id.ecov0004_finish_button).performClick();
        idle(100);
        press(alert(confirm), DialogInterface.BUTTON_POSITIVE);
        press(alert("本当によろしいですか？"), DialogInterface.BUTTON_NEGATIVE);
        assertWentHome(again);
        assertEquals(1, server.records().size());

        // No start area: "ランキング情報不足", OK goes home.
        app.setDrivingInfo(new DrivingInfo());
        ECOV0004Activity noArea = Robolectric.buildActivity(ECOV0004Activity.class).setup().get();
        noArea.findViewById(R.id.ecov0004_finish_button).performClick();
        idle(100);
        AlertDialog lacking = alert(noArea.getString(R.string.message_err_drive_data));
        assertEquals("ランキング情報不足", shadowOf(lacking).getTitle().toString());
        press(lacking, DialogInterface.BUTTON_POSITIVE);
        assertWentHome(noArea);
        assertEquals(1, server.records().size());
    }
}
