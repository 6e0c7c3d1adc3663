/*
 * Checks the home screen for first and later visits, the character's dialect lines, the music and
 * background refresh across the lifecycle, and the background's three scrolling layers, then the
 * XML readers and the season and time-of-day rules those screens rest on. HomeScreenTestBase steps
 * frames and tears down surfaces and home after each test. registered stores a player in
 * ApplicationSettings, title builds the title and waits for its start button, and home builds
 * ECOV0000Activity from the intent the title started, so tests call them in that order. surface
 * hands home's views their surfaces and returns the HostSurface shadow, whose captured Drawn
 * records (bitmap, x, y, frame index) let tests compare drawn pixels with drawables decoded here
 * under native graphics.
 */
package jp.co.allenix.EcoDoraKenKen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import jp.co.allenix.EcoDoraKenKen.AppLauncher.Drawn;
import jp.co.allenix.EcoDoraKenKen.AppLauncher.HostSurface;
import jp.co.allenix.EcoDoraKenKen.activity.ECOL0001Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.GetItemDialog;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.util.SoundPlayer;
import jp.co.allenix.EcoDoraKenKen.util.SoundPlayer2;
import jp.co.allenix.EcoDoraKenKen.view.BackgroundAnimationView;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.BackgroundItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.CharacterListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.ConsumptionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.DialectListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.ImageFiles;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

/** Jobs 5, 6 and 19: the home screen, and the data rules it rests on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends HomeScreenTestBase {

    /**
     * Suffixes of the three background layers; the index is the layer number used by layer(),
     * isLayer() and the drawn order, where layer i is drawn as entries 2i and 2i + 1.
     */
    private static final String[] LAYERS = {"sky", "lnd1", "lnd2"};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause, stop, restart or destroy the title.
     */
    private ActivityController<ECOL0001Activity> titleCtl;
    /**
     * Taken when the test instance is built, so a test that runs across a season or hour boundary
     * still matches one of the two images in isLayer.
     */
    private final int startSeason = SeasonAndTimeUtil.getSeason();
    private final int startTime = SeasonAndTimeUtil.getTimeZone();

    /** The settings a registered player has (wizard and server done). */
    private static void registered(boolean firstLogin) {
        ApplicationSettings s = settings();
        s.setPlayerId("u1");
        s.setPlayerAreaCode(13);
        s.setHistoricDataRegistered(true);
        // The first-dropped flag is always the opposite of first login, matching a player whose
        // first item has or has not been handed out.
        s.setItemFirstDropped(!firstLogin);
        s.setFirstLogin(firstLogin);
        s.setGetEcoPoint(12345);
        s.commit();
    }

    private ECOL0001Activity title() {
        titleCtl = Robolectric.buildActivity(ECOL0001Activity.class).setup();
        // The start button must be enabled after 10000 frames, or later taps would do nothing.
        AppLauncher.frames(10000);
        assertTrue(titleCtl.get().findViewById(R.id.ecol0001_start_button).isEnabled());
        return titleCtl.get();
    }

    private ECOV0000Activity home(ECOL0001Activity from) {
        // Consumes the intent the title started, so each call builds home from a different launch.
        Intent next = shadowOf(from).getNextStartedActivity();
        homeCtl = Robolectric.buildActivity(ECOV0000Activity.class, next).setup();
        AppLauncher.frames(100);
        return homeCtl.get();
    }

    /** Job 5: a tap on start with the player registered. */
    private ECOV0000Activity normalLaunch() {
        registered(false);
        ECOL0001Activity title = title();
        title.findViewById(R.id.ecol0001_start_button).performClick();
        return home(title);
    }

    private static HostSurface surface(ECOV0000Activity home) {
        // createSurfaces gives home's surface views their surfaces; the shadow of the background
        // view then records what its render loop draws.
        AppLauncher.createSurfaces(home);
        return Shadow.extract(home.findViewById(R.id.ecov0000_bk_anim_view));
    }

    private Bitmap image(String drawable) {
        return BitmapFactory.decodeResource(app.getResources(),
                app.getResources().getIdentifier(drawable, "drawable", app.getPackageName()));
    }

    /**
     * Assumes the view shows a BitmapDrawable; the cast fails otherwise.
     */
    private static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /** The drawable of a layer of background {@code code} at a season and time of day. */
    private Bitmap layer(int code, int layer, int season, int time) {
        // Code 3, layer 1 gives "item_bgd_003_<season>_<time>_lnd1", with the names
        // SeasonAndTimeUtil returns for the season and time.
        return image(String.format("item_bgd_%03d_%s_%s_%s", code, SeasonAndTimeUtil.getSeasonName(season),
                SeasonAndTimeUtil.getTimeZoneName(time), LAYERS[layer]));
    }

    /** Whether a drawn bitmap is that layer for the season and time of the test's start or now. */
    private boolean isLayer(Drawn drawn, int code, int layer) {
        return drawn.bitmap.sameAs(layer(code, layer, startSeason, startTime))
                || drawn.bitmap.sameAs(layer(code, layer, SeasonAndTimeUtil.getSeason(), SeasonAndTimeUtil.getTimeZone()));
    }

    /** Lets Timer threads and the looper run until the condition holds (at most 10 s). */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 50 ms sleep and 50 ms of looper idling, about 10 s; the sleep
        // lets Timer threads run and the idle drains what they post.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean bgmPlaying() {
        return SoundControl.getInstance(RuntimeEnvironment.getApplication()).isBGMPlaying();
    }

    @Test
    public void firstVisitWelcomesAndItsRightButtonGrantsTheAreaItem() throws Exception {
        // The title is built before the first-login settings are stored, and home is then started
        // directly instead of by a tap.
        title();
        registered(true);
        ECOL0001Activity title = titleCtl.get();
        title.startActivity(new Intent(title, ECOV0000Activity.class));
        ECOV0000Activity home = home(title);

        ConfirmDialog welcome = (ConfirmDialog) home.getSupportFragmentManager().findFragmentByTag("dialog");
        // First login shows the welcome confirm; its right button grants the item of the player's
        // area, 13.
        assertEquals(home.getString(R.string.message_ecoc0008), text(welcome.getView(), R.id.confirm_message_text));
        welcome.getView().findViewById(R.id.confirm_right_button).performClick();
        // The item dialog follows the welcome after a delay, so the test waits in real time.
        until("item dialog", () -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof GetItemDialog);

        Fragment shown = home.getSupportFragmentManager().findFragmentByTag("dialog");
        FashionItem item = new FashionItemListXml(home).getFashionItem(13);
        assertEquals(home.getString(R.string.get_item_dialog_message1_2), text(shown.getView(), R.id.getitem_message1_text));
        assertEquals(home.getString(R.string.get_item_dialog_message2, item.getName()),
                text(shown.getView(), R.id.getitem_message2_text));
        assertTrue(shown(shown.getView().findViewById(R.id.getitem_item_image)).sameAs(image("itemtmnl_fsn_013_on")));
        TblItemManage saved = new TblItemManageModel(home).select(13, 0);
        assertNotNull(saved);
        assertEquals(1, saved.getItemGetMethod());
        // Once the item is granted, first login is cleared and the first-dropped flag is set, so
        // later launches skip the welcome.
        assertFalse(settings().getFirstLogin());
        assertTrue(settings().isItemFirstDropped());
    }

    @Test
    public void firstVisitInAFreshProcessWelcomesWithNoTrackToResume() throws Exception {
        // Android opens home again in a new process when it dropped the app during the welcome.
        title();
        registered(true);
        titleCtl.pause().stop().destroy();
        // The title is destroyed and a new process begun before home is built without an intent,
        // as when Android reopens it; the welcome still shows and no music plays.
        newProcess();
        homeCtl = Robolectric.buildActivity(ECOV0000Activity.class).setup();
        assertTrue(homeCtl.get().getSupportFragmentManager().findFragmentByTag("dialog") instanceof ConfirmDialog);
        assertFalse(bgmPlaying());

        // the second player resumes neither before a track, nor a stopped or a released one
        SoundPlayer2 player = new SoundPlayer2(app);
        // restartBGM must not start anything when no track was started, after stopBGM, or after
        // releaseBGM.
        player.restartBGM();
        player.startBGM(R.raw.m01_topa);
        player.stopBGM();
        player.restartBGM();
        assertFalse(player.isBGMPlaying());
        player.releaseBGM();
        player.restartBGM();
        assertFalse(player.isBGMPlaying());
    }

    @Test
    public void aVoicePlayedAtOnceSoundsWhenItHasLoaded() throws Exception {
        SoundControl sound = SoundControl.getInstance(app);
        // The SoundPool is read by reflection from SoundPlayer so the test can mark the voice
        // loaded.
        Field f = SoundPlayer.class.getDeclaredField("mSoundPool");
        f.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) f.get(sound));
        sound.playCVNow(R.raw.vc_01);
        // playCVNow plays nothing until the resource has loaded; the load notice then plays it.
        assertFalse(pool.wasResourcePlayed(R.raw.vc_01));
        pool.notifyResourceLoaded(R.raw.vc_01, true);
        assertTrue(pool.wasResourcePlayed(R.raw.vc_01));
    }

    @Test
    public void laterVisitShowsPointsPrefectureAndBadgeAndRefreshesTheBackground() throws Exception {
        ECOV0000Activity home = normalLaunch();
        // The 12345 points stored by registered appear with a grouping separator.
        assertEquals("12,345", text(home.getWindow().getDecorView(), R.id.ecov0001_point_text));
        assertTrue(shown(home.findViewById(R.id.ecov0001_prefecture_image)).sameAs(image("view_ecov0001_pref_013")));
        assertNotNull(home.findViewById(R.id.ecov0001_info_button).getAnimation());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ecov0001_notice_image).getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));

        HostSurface surface = surface(home);
        // The first frame shows background 0 until settings change; after code 2 is committed the
        // running loop switches without a new surface.
        assertTrue(isLayer(surface.awaitFrames(1).get(0), 0, 0));
        settings().setBackgroundItemCode(2);
        settings().commit();
        until("refresh", () -> isLayer(surface.lastFrame().get(0), 2, 0));
        List<Drawn> frame = surface.awaitFrames(1);
        for (int i = 0; i < 3; i++) {
            // Entry 2i is the first of the two tiles drawn for layer i.
            assertTrue(LAYERS[i], isLayer(frame.get(2 * i), 2, i));
        }
    }

    private void touch(ECOV0000Activity home, int action, long down) {
        View area = home.findViewById(R.id.character_touch_area);
        int[] at = new int[2];
        area.getLocationInWindow(at);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                at[0] + area.getWidth() / 2f, at[1] + area.getHeight() / 2f, 0);
        home.getWindow().getDecorView().dispatchTouchEvent(e);
    }

    private String tap(ECOV0000Activity home) {
        View serif = home.findViewById(R.id.character_serif);
        long down = SystemClock.uptimeMillis();
        touch(home, MotionEvent.ACTION_DOWN, down);
        AppLauncher.frames(300);
        // The line shows while the finger is down and hides after release, each checked after 300
        // frames.
        assertEquals(View.VISIBLE, serif.getVisibility());
        touch(home, MotionEvent.ACTION_UP, down);
        AppLauncher.frames(300);
        assertEquals(View.INVISIBLE, serif.getVisibility());
        return ((TextView) serif).getText().toString();
    }

    private List<String> lines(int area) {
        List<String> lines = new ArrayList<>();
        for (String s : new DialectListXml(app).getDialect(area).getSerifs()) {
            // The XML stores line breaks as a literal backslash-n, replaced here so the lines
            // match the displayed text.
            lines.add(s.replace("\\n", System.getProperty("line.separator")));
        }
        return lines;
    }

    @Test
    public void tapOnTheCharacterSpeaksADialectLineOfTheAreaOrOfTheWornItem() throws Exception {
        ECOV0000Activity home = normalLaunch();
        String first = tap(home);
        String second = tap(home);
        // Both taps speak lines of area 13, and two taps in a row give different lines.
        assertTrue(first, lines(13).contains(first));
        assertTrue(second, lines(13).contains(second));
        assertNotEquals(first, second);

        settings().setFashionItemCode(47);
        settings().commit();
        String worn = tap(home);
        // Wearing fashion item 47 switches the lines to dialect 47 instead of the player's area.
        assertTrue(worn, lines(47).contains(worn));
    }

    @Test
    public void leavingPausesMusicAndRefreshAndReturningRestoresThem() throws Exception {
        registered(false);
        ECOL0001Activity title = title();
        assertTrue(bgmPlaying());
        // The title's music stops when it is stopped and plays again on return; once Start was
        // tapped, stopping the title leaves the music on for home.
        titleCtl.pause().stop();
        assertFalse(bgmPlaying());
        titleCtl.restart().start().resume();
        assertTrue(bgmPlaying());
        title.findViewById(R.id.ecol0001_start_button).performClick();
        titleCtl.pause().stop();
        assertTrue(bgmPlaying());

        ((EcodraApplication) app).setGetItemCode(14);
        ECOV0000Activity home = home(title);
        HostSurface surface = surface(home);
        // Home is paused within 1.5 s of opening, before the award dialog shows.
        homeCtl.pause().saveInstanceState(new Bundle()); // left before the award shows (1.5 s)
        idle(1);
        assertFalse(bgmPlaying());
        settings().setBackgroundItemCode(1);
        settings().commit();
        waitTimer(5500);
        // While paused, the background stays on code 0 even after code 1 is committed and 5.5 s
        // pass, yet the award row is already stored.
        assertTrue(isLayer(surface.awaitFrames(1).get(0), 0, 0));
        assertNotNull("the award is saved", new TblItemManageModel(app).select(14, 0));

        // The surface is destroyed and recreated around the restart, as Android does when the
        // window hides and shows again.
        surface.destroy();
        homeCtl.stop().restart().start().resume();
        surface.create(surface.content.getWidth(), surface.content.getHeight());
        assertTrue(bgmPlaying());
        // On return the award dialog shows, the music plays, and the background refreshes to code
        // 1.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof GetItemDialog);
        until("refresh", () -> surface.frames() > 0 && isLayer(surface.lastFrame().get(0), 1, 0));

        // Paused without stop, the music stops and resumes on resume, and the refresh still
        // follows later setting changes.
        homeCtl.pause(); // a system dialog covers it: paused, not stopped
        idle(1);
        assertFalse(bgmPlaying());
        homeCtl.resume();
        assertTrue(bgmPlaying());
        settings().setBackgroundItemCode(2);
        settings().commit();
        until("refresh after resume", () -> isLayer(surface.lastFrame().get(0), 2, 0));
    }

    /** The threads running a background view's render loop. */
    private static long renderThreads() {
        // Counts threads whose stack holds BackgroundAnimationView.run, so the test can see how
        // many render loops are alive.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(
                f -> f.getClassName().equals(BackgroundAnimationView.class.getName()) && f.getMethodName().equals("run")))
                .count();
    }

    @Test
    public void backgroundLoadsThreeLayersOnSurfaceCreatedMovesThemAndPauseLandStopsLandOnly() throws Exception {
        settings().setBackgroundItemCode(3);
        ECOV0000Activity home = normalLaunch();
        BackgroundAnimationView view = home.findViewById(R.id.ecov0000_bk_anim_view);
        HostSurface surface = surface(home);
        List<Drawn> before = surface.awaitFrames(1);
        List<Drawn> after = surface.awaitFrames(1);
        float[] speed = {1, 4, 6};
        // Frames elapsed between the two captures, used to check each layer's movement.
        int frames = after.get(0).frame - before.get(0).frame;
        assertEquals(6, after.size());
        for (int i = 0; i < 3; i++) {
            Drawn first = after.get(2 * i);
            assertTrue(LAYERS[i], isLayer(first, 3, i));
            // The second tile of each layer starts where the first ends.
            assertEquals(first.x + first.bitmap.getWidth(), after.get(2 * i + 1).x, 0f);
            // Layers move left 1, 4 and 6 pixels per frame; over 5 frames lnd2 moves 30 pixels.
            assertEquals(LAYERS[i], before.get(2 * i).x - speed[i] * frames, first.x, 0f);
        }
        // lnd2's bottom meets the view's bottom, and lnd1 sits directly above lnd2.
        assertEquals(view.getHeight(), after.get(4).y + after.get(4).bitmap.getHeight(), 0f);
        assertEquals(after.get(4).y, after.get(2).y + after.get(2).bitmap.getHeight(), 0f);

        // pauseLand stops both land layers while the sky keeps moving.
        view.pauseLand();
        before = surface.awaitFrames(1);
        after = surface.awaitFrames(1);
        assertTrue(after.get(0).x < before.get(0).x);
        assertEquals(before.get(2).x, after.get(2).x, 0f);
        assertEquals(before.get(4).x, after.get(4).x, 0f);

        long threads = renderThreads();
        surface.destroy(); // the window hides and shows again at once: one render thread still
        surface.create(surface.content.getWidth(), surface.content.getHeight());
        surface.awaitFrames(1);
        // Destroying and recreating the surface at once must leave the render thread count
        // unchanged.
        assertEquals(threads, renderThreads());
    }

    @Test
    public void xmlReadersFindByCodeAndPositionAndEveryAreaHasItsData() {
        AreaListXml areas = new AreaListXml(app);
        // Positions are code minus one (13 at 12); getListItem clamps out-of-range positions to
        // the last (47) or first (1) entry, code 0 has position -1, and its name image is empty.
        assertEquals(47, areas.getList().size());
        assertEquals("東京都", areas.getAreaData(13).getName());
        assertEquals(12, areas.getItemPosition(13));
        assertEquals(13, areas.getListItem(12).getCode());
        assertEquals(47, areas.getListItem(99).getCode());
        assertEquals(1, areas.getListItem(-1).getCode());
        assertEquals(-1, areas.getItemPosition(0));
        assertEquals("", areas.getAreaData(0).getNameImage());

        FashionItemListXml fashion = new FashionItemListXml(app);
        DialectListXml dialects = new DialectListXml(app);
        for (int code = 1; code <= 47; code++) {
            // For each of the 47 codes, the fashion item of code n comes from area n and sits at
            // position n - 1, each dialect has at least two lines, and every image name resolves
            // to a drawable.
            assertEquals(code, fashion.getFashionItem(code).getGetAreaCode());
            assertEquals(code, fashion.getListItem(code - 1).getCode());
            assertTrue(dialects.getDialect(code).getSerifs().size() >= 2);
            for (String name : new String[] {areas.getAreaData(code).getNameImage(),
                    areas.getAreaData(code).getIcon(), areas.getAreaData(code).getImage(),
                    fashion.getFashionItem(code).getImageFile().getItem()}) {
                assertNotEquals(name, 0, app.getResources().getIdentifier(name, "drawable", app.getPackageName()));
            }
        }
        assertNull(fashion.getFashionItem(0));
        assertNull(dialects.getDialect(0));

        ConsumptionItemListXml consumption = new ConsumptionItemListXml(app);
        assertEquals(3, consumption.getList().size());
        // getItem looks up by code and getListItem by position, so 2 gives codes 2 and 3.
        assertEquals(2, consumption.getItem(2).getCode());
        assertEquals(3, consumption.getListItem(2).getCode());
        CharacterListXml characters = new CharacterListXml(app);
        assertEquals(4, characters.getList().size());
        assertEquals(3, characters.getCharacterData(3).getCode());
        assertEquals(0, characters.getListItem(0).getCode());

        BackgroundItemListXml backgrounds = new BackgroundItemListXml(app);
        assertEquals(0, backgrounds.getListData(0).getCode());
        String[] seasons = {"sp", "su", "au", "wi"};
        String[] times = {"no", "ev", "ni"};
        // Each background code 0 to 4 names its images by code, season (sp, su, au, wi), time of
        // day (no, ev, ni) and layer.
        for (int code = 0; code <= 4; code++) {
            ImageFiles files = backgrounds.getBackground(code).getImageFiles();
            for (int s = 0; s < 4; s++) {
                for (int t = 0; t < 3; t++) {
                    for (int l = 0; l < 3; l++) {
                        assertEquals(String.format("item_bgd_%03d_%s_%s_%s", code, seasons[s], times[t], LAYERS[l]),
                                files.getSeasonImage(s).getTimeZoneImage(t).getImageName(l));
                    }
                }
            }
        }
    }

    @Test
    public void seasonsAndTimesOfDayFollowTheCalendar() {
        // Season index by month: March to May 0, June to August 1, September to November 2,
        // December to February 3.
        int[] seasonOfMonth = {3, 3, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3};
        for (int month = 1; month <= 12; month++) {
            assertEquals("month " + month, seasonOfMonth[month - 1], SeasonAndTimeUtil.getSeason(month));
        }
        for (int hour = 0; hour < 24; hour++) {
            // Hours 6 to 15 are time zone 0, 16 and 17 are 1, and all other hours are 2.
            int expected = hour >= 6 && hour <= 15 ? 0 : hour <= 17 && hour >= 16 ? 1 : 2;
            assertEquals("hour " + hour, expected, SeasonAndTimeUtil.getTimeZone(hour));
        }
    }
}
