package jp.co.allenix.EcoDoraKenKen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher icon would, with Robolectric as the host, and writes a
 * screenshot of each screen it reaches to target/screenshots/ (mvn -B -Prun-app test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestBase {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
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
        screenshot(splash, "1-splash");
        waitTimer(1700);
        Activity title = startNext(splash);
        idle(10000);
        screenshot(title, "2-title");
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("app.screenshots", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file + " (" + activity.getClass().getSimpleName() + ")");
    }
}
