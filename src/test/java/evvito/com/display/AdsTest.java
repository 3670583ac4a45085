/*
 * Opens the regions screen from the heart tile, sends ten bare touch releases to its scroll view
 * and checks the counter after each one.
 */
package evvito.com.display;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cpe.hdwallpaper.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends AppTestBase {

    @Test
    public void everyTenthReleaseOnTheMosaicRequestsAnInterstitial() throws Exception {
        CustomRegionsActivity regions = openTile(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.img_heart);
        InterstitialAd first = InterstitialAds.interstitialAd;
        assertNotNull(first);
        long t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 10; i++) {
            regions.findViewById(R.id.scrollView1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals(i % 10, AppConfig.adCounter);
            // Identity check: the interstitial object stays the same for releases 1 to 9, and a
            // new one appears at the tenth, when the counter wraps to 0.
            assertEquals(i < 10, InterstitialAds.interstitialAd == first);
        }
    }
}
