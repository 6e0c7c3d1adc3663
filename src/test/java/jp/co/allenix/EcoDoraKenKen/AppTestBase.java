package jp.co.allenix.EcoDoraKenKen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewAnimator;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;

import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.LocationUtil;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import stubs.RankingServer;

/**
 * The host's part for the tests: Robolectric plays Android. Each test gets a fresh process, so the
 * app's singletons are dropped, and MediaPlayer gets media info for the raw sounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.AnimatingViewAnimator.class)
public abstract class AppTestBase {

    /**
     * Robolectric's own ViewAnimator shadow switches pages without the in/out animations, so the
     * flip listeners the screens rely on (ScreenTransitionController) would never fire. This
     * empty shadow lets the real ViewAnimator run and start the animations, as on a device. Every
     * test has it: shadows that differ between test classes clash in one Robolectric sandbox.
     */
    @Implements(ViewAnimator.class)
    public static class AnimatingViewAnimator extends ShadowViewGroup {
    }

    @Before
    public void newProcess() throws Exception {
        clearStatic(ApplicationSettings.class, "instance");
        clearStatic(SoundControl.class, "sInstance");
        clearStatic(LocationUtil.class, "mInstance");
        OnClickListenerAdapter.clearClickEvent();
        // Ten minutes: Robolectric's MediaPlayer posts events on every loop of a looping track.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** The stand-in ranking server, when a test started one. */
    protected RankingServer server;

    /** Starts the stand-in ranking server on the port that the app's SERVER_URL names. */
    protected RankingServer startServer() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.SERVER_URL);
        server = RankingServer.start(URI.create(url).getPort());
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static ApplicationSettings settings() {
        return ApplicationSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper for the given time, animations and posted work included. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a java.util.Timer fire, then runs what it posted. */
    protected static void waitTimer(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle(millis);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started from " + from);
        }
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next);
        return c.setup().get();
    }
}
