package evvito.com.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the app under Robolectric against the server stand-in on the sample data in stubs/data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared by all tests of a class; it is started once per class.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // another test run on this machine may hold the port for a while
        for (int tries = 0; server == null; tries++) {
            try {
                server = StubServer.start(new File("stubs/data"));
            } catch (BindException e) {
                // Up to 300 tries one second apart, about five minutes, then the BindException is
                // rethrown.
                if (tries == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the next class's start loop runs again.
        server = null;
    }

    @Before
    public void resetStatics() {
        AppConfig.items = null;
        AppConfig.adsEnabled = true;
        AppConfig.adCounter = 0;
        AppConfig.imagePaths = null;
        // The grant keeps storage reads from being refused during tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the looper clock 100 ms; the real sleep lets background threads
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Builds the activity that the last click on the given one started, as the system would. */
    static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        settle(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place for getNextStartedActivity below.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, as the system would start it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The file that the chooser started last by the activity sends: a file:// Uri in dir. */
    static File sharedFile(Activity activity, File dir) {
        // Consumes the chooser intent, so a second call reads the next start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", uri.getScheme());
        // The shared file must sit directly in dir.
        assertEquals(dir, new File(uri.getPath()).getParentFile());
        return new File(uri.getPath());
    }

    /** Decodes a saved file, which must be a PNG. */
    static Bitmap png(File f) throws Exception {
        byte[] b = Files.readAllBytes(f.toPath());
        // ISO-8859-1 maps each byte to the char of the same value, so the first four bytes must be
        // the PNG signature 0x89 'P' 'N' 'G'.
        assertEquals("\u0089PNG", new String(b, 0, 4, "ISO-8859-1"));
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /** Taps a home tile and builds the regions screen it opens. */
    static CustomRegionsActivity openTile(MainActivity home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        return next(home, CustomRegionsActivity.class);
    }
}
