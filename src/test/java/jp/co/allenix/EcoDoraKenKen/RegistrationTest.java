/*
 * Drives the title screen's start button on launches after the first, against the stub ranking
 * server. It checks which dialogs appear, what is registered and uploaded, and that home opens
 * with its task cleared. The @Before method stores a finished profile with no player id. Each test
 * then either lets the start tap register that profile or presets an id so that registration is
 * skipped. Helpers imported from WizardTest run the main looper and wait for alerts or started
 * activities; registration fails until startServer is called.
 */
package jp.co.allenix.EcoDoraKenKen;

import static jp.co.allenix.EcoDoraKenKen.WizardTest.awaitAlert;
import static jp.co.allenix.EcoDoraKenKen.WizardTest.awaitStarted;
import static jp.co.allenix.EcoDoraKenKen.WizardTest.network;
import static jp.co.allenix.EcoDoraKenKen.WizardTest.press;
import static jp.co.allenix.EcoDoraKenKen.WizardTest.tapStart;
import static jp.co.allenix.EcoDoraKenKen.WizardTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.allenix.EcoDoraKenKen.activity.ECOL0001Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import stubs.RankingServer;

/** Jobs 3, 4 and 5: later launches, registration without an id, past-drive upload. */
public class RegistrationTest extends AppTestBase {

    private static final String PAST_PROMPT = "過去運転りれき登録確認";

    @Before
    public void laterLaunch() {
        // Called here because this class does not extend WizardTest, so that class's @Before never
        // runs for these tests.
        WizardTest.longBgm();
        network(true);
        ApplicationSettings s = settings();
        // Not the first login, so the start tap skips the wizard; the name, area, character and
        // colour below are what registration sends, as the first test checks on the server's user.
        s.setFirstLogin(false);
        s.setPlayerName("みどり");
        s.setPlayerAreaCode(27);
        s.setCharacterCode(2);
        s.setCharacterBodyColor(5);
        s.commit();
    }

    /**
     * Checks that the intent targets the home activity and whether FLAG_ACTIVITY_CLEAR_TASK is
     * set, so that home replaces the title instead of stacking on it.
     */
    private static void assertHome(Intent home, boolean taskCleared) {
        assertEquals(ECOV0000Activity.class.getName(), home.getComponent().getClassName());
        assertEquals(taskCleared, (home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Saves one past drive in the local history; the fixed 3 soft starts and 1 sudden stop let the
     * upload test check that these counts travel with the record.
     */
    private static void addDrive(int point, int startArea, float km) {
        TblDriveHistory h = new TblDriveHistory();
        h.setGetPoint(point);
        h.setRunningStartArea(startArea);
        h.setRunningDistance(km);
        h.setSoftlyStart(3);
        h.setSuddenStop(1);
        new TblDriveHistoryModel(RuntimeEnvironment.getApplication()).save(h);
    }

    @Test
    public void startWithoutPlayerIdRegistersAndOpensHomeWhenThereIsNoHistory() throws Exception {
        startServer();
        ECOL0001Activity title = title();
        tapStart(title);

        assertHome(awaitStarted(title), true);
        // Only one user exists after this registration, so the first value is the one just
        // created, and its id must be what was stored as the player id.
        RankingServer.User u = server.users().values().iterator().next();
        assertEquals("みどり", u.name);
        assertEquals(27, u.prefCode);
        assertEquals(2, u.charCode);
        assertEquals(5, u.colorCode);
        assertEquals(u.id, settings().getPlayerId());
        // With no local history there is nothing to upload, so the flag is set without the
        // past-drive prompt.
        assertTrue(settings().isHistoricDataRegistered());
    }

    @Test
    public void pastDrivesAreUploadedOnOkAfterRegistration() throws Exception {
        startServer();
        // A negative point and a start area of -1 are saved as well, so the test can check that
        // they are uploaded unchanged.
        addDrive(-5, -1, 2.5f);
        addDrive(40, 13, 12.5f);
        ECOL0001Activity title = title();
        tapStart(title);

        AlertDialog prompt = awaitAlert(PAST_PROMPT, null);
        // The prompt follows registration: the id is already stored and the server already holds
        // the user before the prompt is answered.
        String id = settings().getPlayerId();
        assertEquals(1, server.users().size());
        press(prompt, AlertDialog.BUTTON_NEGATIVE); // labelled OK

        assertHome(awaitStarted(title), true);
        assertTrue(settings().isHistoricDataRegistered());
        // Records arrive in the order the drives were saved, each flagged as past and tied to the
        // new player id.
        List<RankingServer.DriveRecord> rs = server.records();
        assertEquals(2, rs.size());
        RankingServer.DriveRecord a = rs.get(0), b = rs.get(1);
        assertTrue(a.past && b.past);
        assertEquals(id, a.userId);
        assertEquals(-5, a.getPoint);
        assertEquals(-1, a.startAreaCode);
        assertEquals(2.5f, a.totalDistance, 0f);
        assertEquals(40, b.getPoint);
        assertEquals(13, b.startAreaCode);
        assertEquals(3, b.softlyStart);
        assertEquals(1, b.suddenStop);
        assertEquals(12.5f, b.totalDistance, 0f);
    }

    @Test
    public void cancelOpensHomeAndThePromptReturnsNextLaunch() throws Exception {
        // A preset id means no registration, so this test needs no server; only the prompt for the
        // one saved drive appears.
        settings().setPlayerId("U7");
        settings().commit();
        addDrive(10, 13, 1f);
        ECOL0001Activity title = title();
        tapStart(title);
        AlertDialog prompt = awaitAlert(PAST_PROMPT, null);
        press(prompt, AlertDialog.BUTTON_POSITIVE); // labelled キャンセル
        assertHome(awaitStarted(title), true);
        // Cancelling leaves the flag unset, which is why the next launch asks again.
        assertFalse(settings().isHistoricDataRegistered());

        ECOL0001Activity next = title();
        tapStart(next);
        // Passing the first prompt makes the wait skip it and require a new one; until that prompt
        // is answered, no activity is started.
        awaitAlert(PAST_PROMPT, prompt);
        assertNull(shadowOf(next).peekNextStartedActivity());
    }

    @Test
    public void normalLaunchOpensHomeWithTheTaskCleared() throws Exception {
        settings().setPlayerId("U7");
        settings().setHistoricDataRegistered(true);
        settings().commit();
        ECOL0001Activity title = title();
        tapStart(title);
        // With an id and the flag both set, home starts within the tap's own idle, so no wait is
        // needed.
        assertHome(shadowOf(title).getNextStartedActivity(), true);
    }

    @Test
    public void offlineAndServerDownAlertsRetryOnOk() throws Exception {
        network(false);
        ECOL0001Activity title = title();
        tapStart(title);
        AlertDialog offline = awaitAlert("通信環境エラー", null);
        assertEquals(title.getString(R.string.message_network_access_err), shadowOf(offline).getMessage().toString());
        // The positive button retries the network check; while still offline a new alert with the
        // same title appears, told apart from the old one by passing it as previous.
        press(offline, AlertDialog.BUTTON_POSITIVE); // still offline: asked again
        AlertDialog again = awaitAlert("通信環境エラー", offline);

        network(true); // online, but the server is down
        press(again, AlertDialog.BUTTON_POSITIVE);
        AlertDialog down = awaitAlert("通信エラー", null);
        // A failed registration leaves the empty id in place and opens nothing.
        assertEquals("", settings().getPlayerId());
        assertNull(shadowOf(title).peekNextStartedActivity());

        startServer();
        // The same button now retries registration against the running server, which ends at home
        // with exactly one user whose key is the stored id.
        press(down, AlertDialog.BUTTON_POSITIVE);
        assertHome(awaitStarted(title), true);
        assertEquals(1, server.users().size());
        assertEquals(server.users().keySet().iterator().next(), settings().getPlayerId());
    }
}
