/*
 * Asks the package manager for this app's own launcher activities. Each one is built through
 * Robolectric's full start-up lifecycle, the main looper is drained, and its decor view is drawn
 * into an ARGB bitmap that is written out as a PNG. Native graphics mode makes the drawing produce
 * real pixels.
 */
package app.eyeglasses.photo.maker.bonso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: opens each MAIN/LAUNCHER activity of the manifest and draws
 * its window into target/screens/NAME.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> activityClass =
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass).setup().get();
            // Twenty idle passes with 50 ms sleeps give about one second for work posted to the
            // main thread to finish before the screen is drawn, including results that background
            // threads hand back to it.
            for (int i = 0; i < 20; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View window = activity.getWindow().getDecorView();
            // The decor view must already be laid out: a zero width or height makes createBitmap
            // throw.
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            // Files are named by simple class name, so two launcher activities that share one in
            // different packages overwrite each other's file.
            File file = new File(screens, activityClass.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + file.getAbsolutePath());
        }
    }
}
