/*
 * Static, app-wide settings that the viewer, gallery and ad code read and write. They cover image
 * paths, size limits, ad thresholds and the ad call counter.
 */
package evvito.com.display;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class AppConfig {

    public static String[] imagePaths;

    public static String imagePathPrefix;

    public static int selectedIndex;
    public static int maxWidth = 512;
    public static int maxHeight = 512;
    public static int thumbWidth = 250;
    public static int thumbHeight = 250;

    public static int firstAdThreshold = 10, secondAdThreshold = 12, adCounter = 0;
    public static boolean adsEnabled = true;

    public static ArrayList<AppItem> items = null;

    /**
     * Returns a value from min to max inclusive. For min 3 and max 5, nextInt(3) gives 0 to 2, and
     * adding 3 gives 3 to 5.
     */
    public static int randomInRange(int min, int max) {

        Random r = new Random();
        int value = r.nextInt(max - min + 1) + min;
        Log.d(" random value", value + "");

        return value;
    }
}
