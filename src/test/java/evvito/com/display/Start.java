/*
 * Launches the app the way a launcher would and reports what it shows. It resolves the launcher
 * activity from the package manager, builds it with that launch intent, and lets the main looper
 * run for about two seconds. It then prints every shown non-empty text and draws the decor view
 * into a PNG.
 */
package evvito.com.display;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: `mvn -q test -Dtest=Start`. Serves the sample data in stubs/data, launches the
 * manifest's launcher activity as the launcher does, prints the texts on screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(new File("stubs/data"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity matching MAIN and LAUNCHER in this package; get(0) throws
            // if the manifest declares none.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0);
            // Setting the resolved component makes the built activity receive the same explicit
            // intent a launcher sends.
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            // Twenty rounds of 100 ms looper time, for 2 s of scheduled work, with short real
            // sleeps so other threads get wall time to post their results back.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("On screen (" + activity.getClass().getSimpleName() + "):");
            printTexts(decor);
            // Uses the decor's laid-out size; a zero width or height would make createBitmap
            // throw. NATIVE graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            // Stops the server even when launching, drawing or writing fails.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Depth-first walk of the view tree. Any TextView subclass counts, such as a Button, but
        // only when shown and non-empty.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
