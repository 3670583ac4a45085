/*
 * Creates and shows Google Mobile Ads interstitials. loadInterstitial requests one right away,
 * while reloadAdIfDue counts calls in AppConfig.adCounter and requests one only when a threshold
 * is hit. Both show the ad from onAdLoaded, so it appears as soon as it finishes loading. The
 * static field is replaced on every request.
 */
package evvito.com.display;

import android.content.Context;

import com.cpe.hdwallpaper.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAds {

    static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context ctx) {

        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(ctx.getResources().getString(R.string.admob_intersitials));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The listener reads the static field when the callback runs, so if a newer request has
        // replaced it, the check and show apply to the newer ad.
        interstitialAd.setAdListener(new InterstitialAdListener(ctx) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }


    // counts calls and only requests a new ad once the counter hits a threshold
    public static void reloadAdIfDue(Context ctx) {

        AppConfig.adCounter++;

        // Both checks use ==, and randomInRange gets the same bound twice, so it always returns
        // firstAdThreshold. With the defaults the ad loads on the 10th call and the counter resets
        // to 0, so 12 is never reached unless the thresholds change.
        if (AppConfig.adCounter == AppConfig.secondAdThreshold || AppConfig.adCounter == AppConfig
                .randomInRange(AppConfig.firstAdThreshold, AppConfig.firstAdThreshold)) {
            AppConfig.adCounter = 0;

            interstitialAd = new InterstitialAd(ctx);
            interstitialAd.setAdUnitId(ctx.getResources().getString(R.string.admob_intersitials));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new InterstitialAdListener(ctx) {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });

        }

    }
}
