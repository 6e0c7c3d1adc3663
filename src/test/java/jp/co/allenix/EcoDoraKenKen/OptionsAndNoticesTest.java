/*
 * Robolectric tests of the home screen's notice dialog and options pages, the first-visit how-to
 * with its bonus item, and the user update sent to the ranking server when a home dialog closes.
 * Each test builds the title and then the home screen through home(), which writes a fixed
 * registered player into the settings and sets the network state. The dialogs are then reached by
 * tapping home-screen buttons. Every dialog is looked up under the fragment tag "dialog", and taps
 * go through performClick after checking the view is shown and enabled. Time moves only through
 * frames, idle and until, so each tap that flips a page is followed by FLIP ms of frames.
 */
package jp.co.allenix.EcoDoraKenKen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import jp.co.allenix.EcoDoraKenKen.activity.ECOL0001Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblInfoStatusModel;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0009Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0005Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0006Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.GetItemDialog;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0131Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0132Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0133Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0160Layout;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.view.AccordionView;
import stubs.RankingServer;

/**
 * Jobs 7 (notices), 13 (options), the how-to path of 6 (welcome) and 10 (UPDATE_USER after a
 * home dialog closes), each started from the home screen's buttons.
 */
public class OptionsAndNoticesTest extends HomeScreenTestBase {

    /**
     * Frame time given to one page flip before the displayed child is checked.
     */
    private static final long FLIP = 1000;


    // ---------------------------------------------------------------- notices (job 7)

    @Test
    public void infoButtonListsNoticesMarksThemReadAndFlipsToDetailAndBack() throws Exception {
        // A later visit, offline, with no extra settings.
        ECOV0000Activity a = home(false, false, null);
        View info = a.findViewById(R.id.ecov0001_info_button);
        assertNotNull("unread notices: the info button pulses", info.getAnimation());

        tap(info);
        frames(500);
        Fragment d = dialog(a, ECOC0009Dialog.class);
        // Opening the notices marks the first status row read (1) at once, and the pulse stops
        // while the dialog is still open.
        assertEquals(1, new TblInfoStatusModel(a).findAll().get(0).getReadStatus());
        assertNull(info.getAnimation());

        ListView list = find(d, R.id.ecoc0009_info_list);
        // Three notices are listed; row 0 carries this summary and date.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("バージョンアップのお知らせ", text(row, R.id.list_row_info_summary));
        assertEquals("2014年7月18日", text(row, R.id.list_row_info_date));

        ScrollView scroll = find(d, R.id.ecoc0009_info_advanced_scroll);
        ViewFlipper flipper = find(d, R.id.ecoc0009_content_flipper);
        View ret = find(d, R.id.ecoc0009_return_button);
        assertEquals(View.INVISIBLE, ret.getVisibility());
        // A tap on row 1 while the page flips must be ignored, so the scroll view holds exactly
        // one child, the page of row 0.
        list.performItemClick(row, 0, 0);
        // A second tap while the page flips is ignored (it used to add a second child and crash).
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, scroll.getChildCount());
        frames(FLIP);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(hasText(scroll, "ランキング機能を追加しました。"));
        assertEquals(View.VISIBLE, ret.getVisibility());

        tap(ret);
        frames(FLIP);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(View.INVISIBLE, ret.getVisibility());
        // Going back removes the detail page from the scroll view rather than hiding it.
        assertEquals(0, scroll.getChildCount());

        tap(find(d, R.id.ecoc0009_close_button));
        frames(500);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertNull("read notices: no pulse after the close", info.getAnimation());
    }

    // ---------------------------------------------------------------- options (job 13)

    @Test
    public void optionsShowVersionAndSoundPreviewsThenFinishSavesAndCancelRestores() throws Exception {
        ECOV0000Activity a = home(false, false, null);
        Fragment d = openOptions(a);
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals("Version " + version, text(d.getView(), R.id.ecof0005_version_name_text));
        // Opening options sets the menu-viewing flag and hides the notice image.
        assertTrue(settings().isMenuViewing());
        assertEquals(View.GONE, a.findViewById(R.id.ecov0001_notice_image).getVisibility());

        SoundControl sc = SoundControl.getInstance(a);
        openPage(d, R.id.ecof0005_sound_settings_button);
        View bgm = find(d, R.id.ecop0120_bgm_view);
        // A volume of 0.5 shows as five lit bars. Plus lights the sixth and sets SoundControl's
        // preview to 0.6; the saved value is checked after cancel.
        assertTrue(((ToggleButton) bgm.findViewById(R.id.soundvolume_bar5_toggle)).isChecked());
        assertFalse(((ToggleButton) bgm.findViewById(R.id.soundvolume_bar6_toggle)).isChecked());
        tap(bgm.findViewById(R.id.soundvolume_plus_button));
        assertTrue(((ToggleButton) bgm.findViewById(R.id.soundvolume_bar6_toggle)).isChecked());
        assertEquals(0.6f, sc.getBGMVol(), 1e-6f);
        // Cancel restores the preview volume, and the saved 0.5 is left untouched.
        tap(find(d, R.id.ecop0120_cancel_button));
        frames(FLIP);
        assertMenu(d);
        assertEquals(0.5f, sc.getBGMVol(), 1e-6f);
        assertEquals(0.5f, settings().getSoundBgmVol(), 1e-6f);

        openPage(d, R.id.ecof0005_sound_settings_button);
        // Voice goes from 0 to 0.1, SE from 0.5 down to 0.4, and the BGM off toggle drops BGM to
        // 0; finish saves all three and switches BGM off.
        tap(find(d, R.id.ecop0120_voice_view).findViewById(R.id.soundvolume_plus_button));
        assertEquals(0.1f, sc.getCVVol(), 1e-6f);
        tap(find(d, R.id.ecop0120_se_view).findViewById(R.id.soundvolume_minus_button));
        tap(find(d, R.id.ecop0120_bgm_view).findViewById(R.id.soundvolume_off_toggle));
        assertEquals(0f, sc.getBGMVol(), 1e-6f);
        tap(find(d, R.id.ecop0120_finish_button));
        frames(FLIP);
        assertMenu(d);
        ApplicationSettings s = settings();
        assertEquals(0.1f, s.getSoundVoiceVol(), 1e-6f);
        assertEquals(0.4f, s.getSoundSeVol(), 1e-6f);
        assertEquals(0f, s.getSoundBgmVol(), 1e-6f);
        assertFalse(s.getSoundBgmOnoff());
    }

    /** A model of one volume row, named as BindingUtil reads it: soundvolume_ + the field. */
    static class SoundVolumeModel {
        /**
         * Receives the view soundvolume_on_toggle under the naming rule.
         */
        ToggleButton onToggle;
        /**
         * No view has a matching id, so binding must leave this value as it was.
         */
        String note = "kept";
    }

    @Test
    public void bindingAVolumeRowGivesItsToggleTheListenerAndKeepsAFieldWithNoView() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_sound_volume, null);
        SoundVolumeModel m = new SoundVolumeModel();
        // The listener does nothing; the test only checks that one was attached.
        BindingUtil.setBind(row, m, v -> { });
        assertSame(row.findViewById(R.id.soundvolume_on_toggle), m.onToggle);
        assertTrue(m.onToggle.hasOnClickListeners());
        assertEquals("kept", m.note);
    }

    @Test
    public void optionsCharacterColourAndPlayerNameAreConfirmedAndSaved() throws Exception {
        ECOV0000Activity a = home(false, false, null);
        Fragment d = openOptions(a);

        openPage(d, R.id.ecof0005_character_settings_button);
        assertEquals("しばいぬ", text(d.getView(), R.id.ecop0100_dog_breed_text));
        assertEquals("ポチ", text(d.getView(), R.id.ecop0100_character_name_text));
        Spinner colour = find(d, R.id.ecop0100_body_color_spinner);
        // The body colour starts at position 0; position 3 is saved only after the confirm
        // dialog's right button.
        assertEquals(0, colour.getSelectedItemPosition());
        colour.setSelection(3);
        frames(100);
        tap(find(d, R.id.ecop0100_finish_button));
        confirm(a, R.string.message_ecoc0003, R.id.confirm_right_button);
        frames(FLIP);
        assertEquals(3, settings().getCharacterBodyColor());
        assertMenu(d);

        openPage(d, R.id.ecof0005_player_settings_button);
        assertEquals("U1", text(d.getView(), R.id.ecop0110_player_id_text));
        assertEquals("東京都", text(d.getView(), R.id.ecop0110_area_name_text));
        // Id U1 and area 13, shown as Tokyo, come from home() and are plain text, not edit fields.
        assertFalse("id and area are shown, not edited", find(d, R.id.ecop0110_player_id_text) instanceof EditText
                || find(d, R.id.ecop0110_area_name_text) instanceof EditText);
        EditText name = find(d, R.id.ecop0110_player_name_edit);
        assertEquals("たろう", name.getText().toString());
        // Each rejected name opens an error ConfirmDialog with that message, which is closed with
        // its centre button. A full-width space alone counts as empty, and half-width kana and the
        // symbol are refused, so the saved name stays unchanged.
        String[][] rejected = {
                { "　", a.getString(R.string.msg_err_empty, "プレイヤー名") },
                { "ﾀﾛｳ", a.getString(R.string.msg_err_can_not_enter, "半角カナ") },
                { "たろう!", a.getString(R.string.msg_err_can_not_enter, "特殊文字・機種依存文字") } };
        for (String[] r : rejected) {
            name.setText(r[0]);
            tap(find(d, R.id.ecop0110_finish_button));
            frames(300);
            ConfirmDialog err = dialog(a, ConfirmDialog.class);
            assertEquals(r[1], text(err.getView(), R.id.confirm_message_text));
            tap(find(err, R.id.confirm_center_button));
            frames(300);
        }
        assertEquals("たろう", settings().getPlayerName());
        // A valid name is saved only after the confirm dialog's right button.
        name.setText("はなこ");
        tap(find(d, R.id.ecop0110_finish_button));
        confirm(a, R.string.message_ecoc0004, R.id.confirm_right_button);
        frames(FLIP);
        assertEquals("はなこ", settings().getPlayerName());
        assertMenu(d);
    }

    @Test
    public void optionsHowToOpensSixPagesAndReturnStepsBack() throws Exception {
        ECOV0000Activity a = home(false, false, null);
        Fragment d = openOptions(a);
        openPage(d, R.id.ecof0005_how_to_use_button);
        ViewFlipper inner = find(d, R.id.ecop0130_content_flipper);
        // The first three entries open their own layout classes and are checked by type; the other
        // three are checked by a text resource found anywhere on the page.
        Object[][] pages = {
                { R.id.ecop0130_eco_driving_manual_button, ECOP0131Layout.class },
                { R.id.ecop0130_driving_history_manual_button, ECOP0132Layout.class },
                { R.id.ecop0130_point_manual_button, ECOP0133Layout.class },
                { R.id.ecop0130_item_get_manual_button, R.string.ecop0134_text_1 },
                { R.id.ecop0130_item_use_manual_button, R.string.ecop0135_text_1 },
                { R.id.ecop0130_ranking_button, R.string.ecop0136_text_1 } };
        for (Object[] p : pages) {
            tap(find(d, (Integer) p[0]));
            frames(FLIP);
            assertEquals(1, inner.getDisplayedChild());
            View page = inner.getCurrentView();
            if (p[1] instanceof Class) {
                assertTrue(((Class<?>) p[1]).isInstance(page));
            } else {
                assertTrue(hasText(page, a.getString((Integer) p[1])));
            }
            tap(find(d, R.id.ecof0005_return_button));
            frames(FLIP);
            // Return on an inner page steps back only one level. The inner flipper drops its page,
            // leaving one child, while the outer flipper stays on the how-to page; only the next
            // return reaches the menu.
            assertEquals(0, inner.getDisplayedChild());
            assertEquals(1, inner.getChildCount());
            assertEquals("still on the how-to page", 1,
                    ((ViewFlipper) find(d, R.id.ecof0005_content_flipper)).getDisplayedChild());
        }
        tap(find(d, R.id.ecof0005_return_button));
        frames(FLIP);
        assertMenu(d);
    }

    @Test
    public void optionsEcoDrivingAccordionTermsAndLinks() throws Exception {
        ECOV0000Activity a = home(false, false, null);
        Fragment d = openOptions(a);

        openPage(d, R.id.ecof0005_eco_driving_button);
        ViewGroup container = find(d, R.id.ecop0140_container_linear);
        // The eco-driving page holds 11 children, and child 1 is an AccordionView.
        assertEquals(11, container.getChildCount());
        AccordionView acc = (AccordionView) container.getChildAt(1);
        ToggleButton toggle = (ToggleButton) acc.findViewById(R.id.accordion_open_close_toggle);
        View content = acc.findViewById(R.id.accordion_content_linear);
        assertEquals(a.getString(R.string.ecop0140_message_000), text(acc, R.id.accordion_content_text));
        // The closed state has the close drawable and the content GONE. Each tap toggles the
        // content's visibility and swaps the background between the close and open drawables.
        assertEquals(R.drawable.tgl_ecop0140_000_close, shadowOf(toggle.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, content.getVisibility());
        tap(toggle);
        frames(FLIP);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(R.drawable.tgl_ecop0140_000_open, shadowOf(toggle.getBackground()).getCreatedFromResId());
        tap(toggle);
        frames(FLIP);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(R.drawable.tgl_ecop0140_000_close, shadowOf(toggle.getBackground()).getCreatedFromResId());
        tap(find(d, R.id.ecof0005_return_button));
        frames(FLIP);

        openPage(d, R.id.ecof0005_terms_of_service_button);
        View terms = ((ViewFlipper) find(d, R.id.ecof0005_content_flipper)).getCurrentView();
        assertTrue(terms instanceof ECOP0160Layout);
        assertTrue(hasText(terms, a.getString(R.string.ecop0160_message_000)));
        tap(find(d, R.id.ecof0005_return_button));
        frames(FLIP);

        openPage(d, R.id.ecof0005_corporate_profile_button);
        int[][] links = { { R.id.ecop0170_link1_ibutton, R.string.link1 },
                { R.id.ecop0170_link3_ibutton, R.string.link3 } };
        for (int[] l : links) {
            tap(find(d, l[0]));
            // getNextStartedActivity takes the intent off the queue, so each round reads the one
            // its own tap started. Each link must open ACTION_VIEW on the URI from its string
            // resource.
            Intent browse = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            assertEquals(Uri.parse(a.getString(l[1])), browse.getData());
        }
    }

    // ---------------------------------------------------------------- welcome how-to (job 6)

    @Test
    public void firstVisitLeftButtonOpensHowToAndClosingItGrantsTheBonusItem() throws Exception {
        // On a first visit the home screen is started directly and shows the welcome
        // ConfirmDialog.
        ECOV0000Activity a = home(true, false, null);
        ConfirmDialog welcome = dialog(a, ConfirmDialog.class);
        assertEquals(a.getString(R.string.message_ecoc0008), text(welcome.getView(), R.id.confirm_message_text));
        tap(find(welcome, R.id.confirm_left_button));
        frames(500);
        // The left button clears the first-login flag and brings up the how-to dialog in place of
        // the welcome.
        assertFalse(settings().getFirstLogin());

        Fragment howTo = dialog(a, ECOF0006Dialog.class);
        View ret = find(howTo, R.id.ecof0006_return_button);
        ViewFlipper inner = find(howTo, R.id.ecop0130_content_flipper);
        tap(find(howTo, R.id.ecop0130_point_manual_button));
        frames(FLIP);
        assertTrue(inner.getCurrentView() instanceof ECOP0133Layout);
        // The return button is visible only while a page is open.
        assertEquals(View.VISIBLE, ret.getVisibility());
        tap(ret);
        frames(FLIP);
        assertEquals(0, inner.getDisplayedChild());
        assertEquals(View.INVISIBLE, ret.getVisibility());
        assertFalse("no bonus before the how-to closes", settings().isItemFirstDropped());

        tap(find(howTo, R.id.ecof0006_close_button));
        // Closing the how-to grants the bonus: GetItemDialog appears, the flag is set, and a
        // fashion item for area 13 is stored.
        until("the bonus item dialog", () -> a.getSupportFragmentManager()
                .findFragmentByTag("dialog") instanceof GetItemDialog);
        assertTrue(settings().isItemFirstDropped());
        assertNotNull("the item of the player's area (13)",
                new TblItemManageModel(a).select(13, TblItemManageModel.ITEM_TYPE_FASHION));
    }

    // ---------------------------------------------------------------- user update (job 10)

    @Test
    public void closingAHomeDialogOnlineSendsTheCurrentUserToTheServer() throws Exception {
        // The user is first registered under a different name, so a changed name on the server
        // proves the update arrived.
        RankingServer srv = startServer();
        String id = registerAtServer("もと");
        // Online, with the registered id, character 2, colour 5 and fashion item 13 in the
        // settings.
        ECOV0000Activity a = home(false, true, s -> {
            s.setPlayerId(id);
            s.setCharacterCode(2);
            s.setCharacterBodyColor(5);
            s.setFashionItemCode(13);
        });

        tap(a.findViewById(R.id.ecov0001_info_button));
        frames(500);
        // Closing the notices dialog is what sends the update.
        tap(find(dialog(a, ECOC0009Dialog.class), R.id.ecoc0009_close_button));
        until("the update reached the server", () -> !"もと".equals(srv.user(id).name));
        RankingServer.User u = srv.user(id);
        // Every stored field matches the settings: name and area from home(), and character, item
        // and colour from the consumer.
        assertEquals("たろう", u.name);
        assertEquals(13, u.prefCode);
        assertEquals(2, u.charCode);
        assertEquals(13, u.itemCode);
        assertEquals(5, u.colorCode);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The home screen as a player reaches it: the title (first launch seeds the tables and the
     * volumes), then a registered player in area 13 with notices unread and options never
     * opened. A later visit taps start (job 5); the first visit comes from the wizard's end.
     */
    private ECOV0000Activity home(boolean firstVisit, boolean online, Consumer<ApplicationSettings> more) {
        // The title is built first so that a first launch seeds the tables and the volume
        // defaults, and 10 s of frames let its start button show. The settings below overwrite the
        // player fields afterwards.
        ActivityController<ECOL0001Activity> titleCtl = Robolectric.buildActivity(ECOL0001Activity.class).setup();
        frames(10000);
        ApplicationSettings s = settings();
        s.setPlayerId("U1");
        s.setPlayerName("たろう");
        s.setPlayerAreaCode(13);
        s.setCharacterName("ポチ");
        s.setHistoricDataRegistered(true);
        s.setFirstLogin(firstVisit);
        s.setItemFirstDropped(!firstVisit);
        // The caller's changes run after the fixed ones, so they can override them, and before the
        // single commit.
        if (more != null) {
            more.accept(s);
        }
        s.commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network; offline means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        ECOL0001Activity title = titleCtl.get();
        // A first visit starts the home screen directly, and a later visit taps start; in both
        // cases the started intent is read back and the home activity is built from it.
        if (firstVisit) {
            title.startActivity(new Intent(title, ECOV0000Activity.class));
        } else {
            tap(title.findViewById(R.id.ecol0001_start_button));
        }
        // The controller is kept in homeCtl, surfaces are created for the home screen, and 500 ms
        // of frames let it settle.
        homeCtl = Robolectric.buildActivity(ECOV0000Activity.class, shadowOf(title).getNextStartedActivity()).setup();
        AppLauncher.createSurfaces(homeCtl.get());
        frames(500);
        return homeCtl.get();
    }

    private Fragment openOptions(ECOV0000Activity a) {
        tap(a.findViewById(R.id.ecov0001_option_button));
        // 500 ms for the options dialog to appear under the tag.
        frames(500);
        return dialog(a, ECOF0005Dialog.class);
    }

    /** Taps a menu entry of the options dialog and waits for the flip to its page. */
    private static void openPage(Fragment d, int button) {
        tap(find(d, button));
        frames(FLIP);
        ViewFlipper f = find(d, R.id.ecof0005_content_flipper);
        // The page must be child 1 of the outer flipper, with the return button shown while it is
        // open.
        assertEquals(1, f.getDisplayedChild());
        assertEquals(View.VISIBLE, find(d, R.id.ecof0005_return_button).getVisibility());
    }

    /** The options dialog is back on its menu and the page it showed is gone. */
    private static void assertMenu(Fragment d) {
        ViewFlipper f = find(d, R.id.ecof0005_content_flipper);
        assertEquals(0, f.getDisplayedChild());
        // A single remaining child means the page view was removed from the flipper, not just
        // flipped away.
        assertEquals(1, f.getChildCount());
        assertEquals(View.INVISIBLE, find(d, R.id.ecof0005_return_button).getVisibility());
    }

    /** The confirm dialog on top shows the message; the given button is tapped. */
    private static void confirm(FragmentActivity a, int message, int button) {
        // 300 ms lets the confirm dialog take over the tag.
        frames(300);
        ConfirmDialog c = dialog(a, ConfirmDialog.class);
        assertEquals(a.getString(message), text(c.getView(), R.id.confirm_message_text));
        tap(find(c, button));
    }

    private static void frames(long ms) {
        AppLauncher.frames(ms);
    }

    /** Lets background threads and the looper run until the condition holds (at most 10 s). */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms real sleep, so network threads can run, plus 50 ms of idle
        // looper time, about 10 s in all. The failure message names the awaited condition.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static <T extends Fragment> T dialog(FragmentActivity a, Class<T> cls) {
        // Every dialog here shares this one tag, so only the current one is found; the failure
        // message names the fragment actually found.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue("expected " + cls.getSimpleName() + " but was " + f, cls.isInstance(f));
        return cls.cast(f);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Fragment f, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller.
        View v = f.getView().findViewById(id);
        assertNotNull(v);
        return (T) v;
    }

    /** A user's tap: only on a shown and enabled view. */
    private static void tap(View v) {
        // isShown needs the view and all its ancestors visible and attached. performClick runs no
        // touch listener and moves no time, so callers add frames themselves.
        assertTrue("not shown: " + v, v.isShown());
        assertTrue("not enabled: " + v, v.isEnabled());
        v.performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean hasText(View v, String s) {
        // Depth-first search for a TextView whose text contains s; it stops at the first hit.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The player registered earlier (job 2 or 3): returns the id the stand-in issued. */
    private String registerAtServer(String name) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.SERVER_URL) + "registUser");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Registers with area 1 and with character and colour 0; the credentials are written here
        // as literals, not read from resources.
        c.setRequestProperty("BASIC_USER_ID", "ecodra");
        c.setRequestProperty("BASIC_USER_PASS", "ecodra");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userName=" + java.net.URLEncoder.encode(name, "UTF-8")
                    + "&userPrefCode=1&charCode=0&charBodyColorCode=0").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // would throw NoSuchElementException.
            String xml = URLDecoder.decode(sc.useDelimiter("\\A").next(), "UTF-8");
            // Returns the text between the <userId> tags, or the whole reply when there are none.
            return xml.replaceAll(".*<userId>(.*)</userId>.*", "$1");
        }
    }
}
