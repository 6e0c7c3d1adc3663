package jp.co.allenix.EcoDoraKenKen;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import jp.co.allenix.EcoDoraKenKen.AppLauncher.HostSurface;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;

/**
 * The host's part for tests that run the home screen: its character idles without end, so the
 * display runs frame by frame, and the background view gets a surface. Both go when the test ends.
 */
@Config(shadows = HostSurface.class)
public abstract class HomeScreenTestBase extends AppTestBase {

    /** The home screen, once a test has opened it. */
    protected ActivityController<ECOV0000Activity> homeCtl;

    @Before
    public void host() {
        AppLauncher.stepFrames();
    }

    @After
    public void leave() {
        HostSurface.destroyAll();
        if (homeCtl != null) {
            homeCtl.pause().stop().destroy();
        }
    }
}
