/*
 * Runs the first-launch wizard through the title activity under Robolectric and provides the
 * static helpers that RegistrationTest imports. The helpers advance the main looper after each tap
 * and wait for background work by alternating sleeps with looper idling. They also find the dialog
 * or fragment on top, so each test reads as a chain of taps and waits. A first launch taps start,
 * accepts an opening confirm, then walks a four-page ViewFlipper inside an ECOF0000Dialog.
 * Completion registers the profile with the stub ranking server and opens the home activity;
 * registration fails until startServer is called, which lets a test go through the retry alert
 * first.
 */
package jp.co.allenix.EcoDoraKenKen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import jp.co.allenix.EcoDoraKenKen.activity.ECOL0001Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0000Dialog;
import stubs.RankingServer;

/** Job 2: the first-launch wizard and its registration. */
public class WizardTest extends AppTestBase {

    // ---- helpers shared with RegistrationTest ----

    /**
     * The MAIN BGM loops. Robolectric's MediaPlayer schedules each loop's next completion twice
     * (from doStart and again after the event), so with a short track the main looper's queue
     * doubles every loop. A one-hour track never loops within a test.
     */
    static void longBgm() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @Before
    public void setUp() {
        // Each test starts online with the long track set, before any activity is built.
        longBgm();
        network(true);
    }

    /** Robolectric's ConnectivityManager plays the device's network state. */
    static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as offline; online is a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** The title screen with its start button faded in. */
    static ECOL0001Activity title() {
        // setup() takes the activity through create, start and resume; the 10 s idle lets the
        // start button's fade-in finish, and the assertion fails early if the button is still
        // disabled.
        ECOL0001Activity title = Robolectric.buildActivity(ECOL0001Activity.class).setup().get();
        idle(10000);
        assertTrue(title.findViewById(R.id.ecol0001_start_button).isEnabled());
        return title;
    }

    static void tapStart(Activity title) {
        title.findViewById(R.id.ecol0001_start_button).performClick();
        // The 500 ms idle lets the click's posted work run before the caller looks for the next
        // dialog or activity.
        idle(500);
    }

    /** Runs the main looper until the condition holds, for at most 20 s (AsyncTasks run on real threads). */
    static void await(BooleanSupplier c) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit; each sleep lets the AsyncTask threads progress,
        // and each idle then runs whatever they posted back to the main thread.
        for (int i = 0; i < 400 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        // Checked once more, so a condition that turned true in the last round passes and one that
        // never did fails with "timed out".
        assertTrue("timed out", c.getAsBoolean());
    }

    /** Waits for the activity that the app starts next and returns its intent. */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        // Peeking leaves the intent queued, and getNextStartedActivity then removes it, so a later
        // call waits for the start after this one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for a showing alert (not a progress dialog) with the given title. */
    static AlertDialog awaitAlert(String title, AlertDialog previous) throws InterruptedException {
        // The latest alert stays the old one until a new one is shown, so the previous dialog is
        // excluded; ProgressDialog is an AlertDialog subclass and is ruled out so that a progress
        // dialog never matches a title.
        await(() -> {
            AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
            return a != null && a != previous && !(a instanceof ProgressDialog) && a.isShowing()
                    && title.equals(String.valueOf(shadowOf(a).getTitle()));
        });
        // Read again after the wait, which returns the dialog that met the condition as long as no
        // newer alert appeared in between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog a, int which) {
        // which is a DialogInterface button constant; the half-second idle lets the button's
        // handler start its follow-up before the caller waits on it.
        a.getButton(which).performClick();
        idle(500);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Activity a, Class<T> cls) {
        T last = null;
        // Keeps the last match in the manager's list and skips fragments that are removing, so a
        // dialog on its way out is not taken for the one on screen.
        for (Fragment f : ((ECOL0001Activity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                last = (T) f;
            }
        }
        assertNotNull("no " + cls.getSimpleName() + " shown", last);
        return last;
    }

    /** The message of the ConfirmDialog on top; clicks the given button. */
    static String confirm(Activity a, int buttonId) {
        ConfirmDialog d = shown(a, ConfirmDialog.class);
        // The message is read before the button is clicked, and the 1 s idle afterwards lets the
        // click's handler run before the caller goes on.
        String message = ((TextView) d.getView().findViewById(R.id.confirm_message_text)).getText().toString();
        d.getView().findViewById(buttonId).performClick();
        idle(1000);
        return message;
    }

    /** Opens the wizard from the title as a first launch does and returns its flipper. */
    static ViewFlipper openWizard(ECOL0001Activity title) {
        tapStart(title);
        // A first launch shows this confirm first; its centre button leads on to the wizard
        // dialog, whose flipper holds the pages.
        assertEquals(title.getString(R.string.message_ecoc0006), confirm(title, R.id.confirm_center_button));
        return (ViewFlipper) shown(title, ECOF0000Dialog.class).getView().findViewById(R.id.ecof0000_content_flipper);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // The 1.5 s idle covers the page change that each wizard button starts.
        idle(1500);
    }

    // ---- tests ----

    @Test
    public void firstLaunchWizardRegistersTheUserAndOpensHome() throws Exception {
        ECOL0001Activity title = title();
        ViewFlipper flipper = openWizard(title);
        // The four pages are player name and area, character, body colour and character name; the
        // displayed child index below tracks which page is on screen.
        assertEquals(4, flipper.getChildCount());

        ((EditText) flipper.findViewById(R.id.ecop0001_player_name_edit)).setText("えこ太郎");
        ((Spinner) flipper.findViewById(R.id.ecop0001_area_spinner)).setSelection(13); // 東京都
        // Area selection 13 is what reaches the server as prefCode at the end.
        click(flipper, R.id.ecop0001_next_button);
        assertEquals(1, flipper.getDisplayedChild());
        View back = shown(title, ECOF0000Dialog.class).getView().findViewById(R.id.ecof0000_return_button);
        // The dialog's return button shows on later pages and is hidden on the first, as the step
        // back below confirms.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle(1500);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(View.INVISIBLE, back.getVisibility());
        // Leaving the first page saved the name, so it survives the trip back.
        assertEquals("えこ太郎", settings().getPlayerName());
        click(flipper, R.id.ecop0001_next_button);
        assertEquals(1, flipper.getDisplayedChild());

        // One step right from the default character shows this name, and it is sent as character
        // code 3.
        click(flipper, R.id.characterchoice_right_button);
        assertEquals("ビーグル", ((TextView) flipper.findViewById(R.id.characterchoice_name_text)).getText().toString());
        click(flipper, R.id.ecop0004_next_button);
        assertEquals(2, flipper.getDisplayedChild());

        ((Spinner) flipper.findViewById(R.id.ecop0002_body_color_spinner)).setSelection(4);
        // Gives the spinner's selection time to take effect before leaving the page; selection 4
        // becomes colorCode 4.
        idle(500);
        click(flipper, R.id.ecop0002_next_button);
        assertEquals(3, flipper.getDisplayedChild());

        ((EditText) flipper.findViewById(R.id.ecop0003_character_name_edit)).setText("ポチ");
        click(flipper, R.id.ecop0003_completion_button);
        // Server down first: the wizard's own error alert, then OK retries.
        assertEquals(title.getString(R.string.message_ecoc0007), confirm(title, R.id.confirm_right_button));
        AlertDialog err = awaitAlert("通信エラー", null);
        assertEquals("", settings().getPlayerId());
        startServer();
        // With the server now running, the alert's positive button retries the registration.
        press(err, AlertDialog.BUTTON_POSITIVE);

        Intent home = awaitStarted(title);
        assertEquals(ECOV0000Activity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, server.users().size());
        RankingServer.User u = server.users().values().iterator().next();
        assertEquals("えこ太郎", u.name);
        assertEquals(13, u.prefCode);
        assertEquals(3, u.charCode);
        assertEquals(4, u.colorCode);
        assertEquals(u.id, settings().getPlayerId());
        // The character name is checked in settings, not on the server's user.
        assertEquals("ポチ", settings().getCharacterName());
        assertTrue(settings().isHistoricDataRegistered());
    }

    @Test
    public void badPlayerNameShowsTheErrorAndStaysOnThePage() throws Exception {
        ECOL0001Activity title = title();
        ViewFlipper flipper = openWizard(title);
        EditText name = (EditText) flipper.findViewById(R.id.ecop0001_player_name_edit);
        ((Spinner) flipper.findViewById(R.id.ecop0001_area_spinner)).setSelection(1);

        // Each row pairs an input with the error the app must show: empty, half-width kana and a
        // symbol; area 1 was chosen above so that only the name is at fault.
        String[][] cases = {
                {"", title.getString(R.string.msg_err_empty, "プレイヤー名")},
                {"ｴｺ", title.getString(R.string.msg_err_can_not_enter, "半角カナ")},
                {"えこ!", title.getString(R.string.msg_err_can_not_enter, "特殊文字・機種依存文字")},
        };
        for (String[] c : cases) {
            name.setText(c[0]);
            click(flipper, R.id.ecop0001_next_button);
            // The error comes as a confirm closed with its centre button; the page stays first and
            // no name is saved.
            assertEquals(c[1], confirm(title, R.id.confirm_center_button));
            assertEquals(0, flipper.getDisplayedChild());
            assertEquals("", settings().getPlayerName());
        }
        // No prefecture chosen.
        name.setText("えこ");
        ((Spinner) flipper.findViewById(R.id.ecop0001_area_spinner)).setSelection(0);
        // Index 0 of the area spinner counts as no choice, which gives the must-select error even
        // with a valid name.
        click(flipper, R.id.ecop0001_next_button);
        assertEquals(title.getString(R.string.msg_err_selected, "自分の県"), confirm(title, R.id.confirm_center_button));
        assertEquals(0, flipper.getDisplayedChild());
    }
}
