package jp.co.allenix.EcoDoraKenKen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;

import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;

/**
 * Starts the app as its launcher icon would, with Robolectric as the host, and writes a
 * screenshot of each screen it reaches to target/screenshots/ (mvn -B -Prun-app test).
 * A second launch taps start once the settings say the player is registered and reaches home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppLauncher.HostSurface.class)
public class AppLauncher extends AppTestBase {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @After
    public void destroySurfaces() {
        HostSurface.destroyAll();
    }

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);

        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
        idle(100);
        screenshot(splash, "1-splash");
        waitTimer(1700);
        Activity title = startNext(splash);
        idle(10000);
        screenshot(title, "2-title");

        // The player registered earlier (the wizard and the server did this on a first launch).
        ApplicationSettings s = settings();
        s.setPlayerId("launcher");
        s.setPlayerName("ランチャー");
        s.setPlayerAreaCode(13);
        s.setCharacterName("ポチ");
        s.setHistoricDataRegistered(true);
        s.setItemFirstDropped(true);
        s.setMenuViewing(true);
        s.setGetEcoPoint(1234);
        s.setFirstLogin(false);
        s.commit();
        stepFrames();
        title.findViewById(R.id.ecol0001_start_button).performClick();
        Activity home = startNext(title);
        frames(100);
        createSurfaces(home);
        Thread.sleep(1000);
        frames(1000);
        screenshot(home, "3-home");
    }

    /** Time between two frames of the display, in ms. */
    static final long FRAME = 16;

    /**
     * Host's part for screens that animate without end (the home character restarts its moves
     * from their end callbacks): Robolectric's Choreographer would run frames and move the clock
     * by itself, so idling the looper never ends. Paused, it runs one frame each time the clock
     * moves: {@link #frames(long)} moves it frame by frame.
     */
    static void stepFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME));
    }

    /** Runs the display for the given time, frame by frame. */
    static void frames(long millis) {
        for (long t = 0; t < millis; t += FRAME) {
            idle(FRAME);
        }
    }

    /** Creates the surface of every SurfaceView on the screen, as the window manager would. */
    static void createSurfaces(Activity activity) {
        List<SurfaceView> views = new ArrayList<>();
        findSurfaceViews(activity.getWindow().getDecorView(), views);
        for (SurfaceView v : views) {
            HostSurface surface = Shadow.extract(v);
            surface.create(v.getWidth(), v.getHeight());
        }
    }

    private static void findSurfaceViews(View v, List<SurfaceView> out) {
        if (v instanceof SurfaceView) {
            out.add((SurfaceView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findSurfaceViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the window as the compositor shows it: background, surfaces, then the views. */
    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = root.getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        List<SurfaceView> views = new ArrayList<>();
        findSurfaceViews(root, views);
        for (SurfaceView v : views) {
            Bitmap content = ((HostSurface) Shadow.extract(v)).content;
            if (content != null) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                canvas.drawBitmap(content, at[0], at[1], null);
            }
        }
        root.setBackground(null);
        root.draw(canvas);
        root.setBackground(background);
        File dir = new File(System.getProperty("app.screenshots", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file + " (" + activity.getClass().getSimpleName() + ")");
    }

    /** One bitmap drawn on a surface, with its position and the number of its frame. */
    public static class Drawn {
        public final Bitmap bitmap;
        public final float x;
        public final float y;
        public final int frame;

        Drawn(Bitmap bitmap, float x, float y, int frame) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
            this.frame = frame;
        }
    }

    /**
     * Host's part: the surface behind a SurfaceView. Robolectric's holder gives no canvas, so
     * nothing would be drawn; this one gives a canvas on a bitmap and keeps what each posted
     * frame drew.
     */
    @Implements(SurfaceView.class)
    public static class HostSurface extends ShadowSurfaceView {
        private static final List<HostSurface> created = new CopyOnWriteArrayList<>();

        private final Holder holder = new Holder();
        private final List<SurfaceHolder.Callback> callbacks = new CopyOnWriteArrayList<>();
        volatile Bitmap content;
        private volatile List<Drawn> lastFrame = new ArrayList<>();
        private volatile int frames;

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        /** surfaceCreated and surfaceChanged, as Android calls them when the window shows. */
        public void create(int width, int height) {
            content = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            created.add(this);
            for (SurfaceHolder.Callback c : callbacks) {
                c.surfaceCreated(holder);
                c.surfaceChanged(holder, PixelFormat.TRANSPARENT, width, height);
            }
        }

        /** surfaceDestroyed, as Android calls it when the window hides. */
        public void destroy() {
            created.remove(this);
            for (SurfaceHolder.Callback c : callbacks) {
                c.surfaceDestroyed(holder);
            }
        }

        static void destroyAll() {
            for (HostSurface s : created) {
                s.destroy();
            }
        }

        /** Number of frames posted so far. */
        public int frames() {
            return frames;
        }

        /** The bitmaps the last posted frame drew, in drawing order. */
        public List<Drawn> lastFrame() {
            return lastFrame;
        }

        /** Waits (up to 10 s) for the given number of further frames and returns the last. */
        public List<Drawn> awaitFrames(int count) throws InterruptedException {
            int target = frames + count;
            for (int i = 0; i < 1000 && frames < target; i++) {
                Thread.sleep(10);
            }
            if (frames < target) {
                throw new AssertionError("the surface got no new frame");
            }
            return lastFrame;
        }

        private class Frame extends Canvas {
            final List<Drawn> drawn = new ArrayList<>();
            final int index;

            Frame(Bitmap bitmap, int index) {
                super(bitmap);
                this.index = index;
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(new Drawn(bitmap, left, top, index));
                super.drawBitmap(bitmap, left, top, paint);
            }
        }

        private class Holder implements SurfaceHolder {
            private final Rect frame = new Rect();

            @Override
            public void addCallback(Callback callback) {
                callbacks.add(callback);
            }

            @Override
            public void removeCallback(Callback callback) {
                callbacks.remove(callback);
            }

            @Override
            public boolean isCreating() {
                return false;
            }

            @Override
            public void setType(int type) {
            }

            @Override
            public void setFixedSize(int width, int height) {
            }

            @Override
            public void setSizeFromLayout() {
            }

            @Override
            public void setFormat(int format) {
            }

            @Override
            public void setKeepScreenOn(boolean screenOn) {
            }

            @Override
            public Canvas lockCanvas() {
                Bitmap b = content;
                if (b == null || !created.contains(HostSurface.this)) {
                    return null;
                }
                return new Frame(b, frames + 1);
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return lockCanvas();
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                lastFrame = ((Frame) canvas).drawn;
                frames++;
            }

            @Override
            public Rect getSurfaceFrame() {
                Bitmap b = content;
                if (b != null) {
                    frame.set(0, 0, b.getWidth(), b.getHeight());
                }
                return frame;
            }

            @Override
            public Surface getSurface() {
                return null;
            }
        }
    }
}
