/*
 * Builds a scrollable Voronoi mosaic of remote images and opens the image viewer for a tapped
 * region. onCreate starts ad loading, then inflates one region per entry of AppConfig.imagePaths.
 * Each region gets an image from the category list chosen by the "all" preference, which Picasso
 * loads while that region's progress bar shows. A region click records the index in AppConfig and
 * starts ViewimageActivity through the shared static intent. Lifting a finger on the scroll view
 * lets the interstitial ad reload if it is due.
 */
package evvito.com.display;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.cpe.hdwallpaper.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import evvito.com.vorolay.VoronoiView;

public class CustomRegionsActivity extends Activity {
    ScrollView scrollView;
    ImageView regionImage;
    SharedPreferences prefs;
    /**
     * Static, so when the preference matches no category these keep the values left by an earlier
     * region or an earlier instance of this activity.
     */
    static String currentImageName;
    static String currentImageUrl;
    /**
     * Every image URL is this prefix followed by the name taken from the chosen category list.
     */
    public static String baseUrl = "http://images.example/Wlprs/All%20Emojis/";
    /**
     * Created anew in each onCreate; every region click puts the path array and position into it
     * before starting the viewer.
     */
    static Intent imageIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_regions);
        final LayoutInflater inflater = this.getLayoutInflater();
        InterstitialAds.loadInterstitial(this.getApplicationContext());
        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
// Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
// Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        final VoronoiView voronoiView = (VoronoiView) findViewById(R.id.voronoi);

        scrollView = (ScrollView) findViewById(R.id.scrollView1);

        imageIntent = new Intent(getApplicationContext(), ViewimageActivity.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Any exception while building regions stops the loop and is only printed, and regions
        // already added stay on screen. A category list with fewer entries than
        // AppConfig.imagePaths is one such case.
        try {
            for (int n = 0; n < (AppConfig.imagePaths.length); n++) {

                View v = inflater.inflate(R.layout.item_voronoi_1, null, false);

                // The region is added before its image loads, so the mosaic is laid out up front
                // and pictures fill in later.
                voronoiView.addView(v);

                // Final so this iteration's Picasso callback hides this region's own bar, while
                // regionImage is a field overwritten on every pass.
                final ProgressBar loadingBar = (ProgressBar) v.findViewById(R.id.loadinggg);
                regionImage = (ImageView) v.findViewById(R.id.image);

                // the "all" preference selects which category list supplies the image names
                if (prefs.getInt("all", 0) == 1) {
                    currentImageName = MainActivity.heartPaths.get(n);
                    currentImageUrl = baseUrl + currentImageName.toString();
                } else if (prefs.getInt("all", 0) == 2) {
                    currentImageName = MainActivity.naturalPaths.get(n);
                    currentImageUrl = baseUrl + currentImageName.toString();
                } else if (prefs.getInt("all", 0) == 3) {
                    currentImageName = MainActivity.threePaths.get(n);
                    currentImageUrl = baseUrl + currentImageName.toString();
                } else if (prefs.getInt("all", 0) == 4) {
                    currentImageName = MainActivity.flowerPaths.get(n);
                    currentImageUrl = baseUrl + currentImageName.toString();

                } else if (prefs.getInt("all", 0) == 5) {
                    currentImageName = MainActivity.beachPaths.get(n);
                    currentImageUrl = baseUrl + currentImageName.toString();

                } else if (prefs.getInt("all", 0) == 6) {
                    currentImageName = MainActivity.butterflyPaths.get(n);
                    currentImageUrl = baseUrl + currentImageName.toString();

                }

                // Loading runs asynchronously, but the target view is bound at this call, so
                // reassigning regionImage on the next pass does not redirect it.
                Picasso.with(getApplicationContext()).
                        load(currentImageUrl).
                        resize(AppConfig.maxHeight, AppConfig.maxWidth).
                        into(regionImage, new Callback() {

                            @Override
                            public void onSuccess() {
                                loadingBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        voronoiView.setOnRegionClickListener(new VoronoiView.OnRegionClickListener() {
            @Override
            public void onRegionClick(View region, int point_index) {
                // The tapped region's index is stored globally and also sent as the start
                // position, together with the full path array, to ViewimageActivity.
                AppConfig.selectedIndex = point_index;
                AppConfig.imagePathPrefix = "3D_wallpaper";
                imageIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", AppConfig.imagePaths);
                imageIntent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", point_index);
                startActivity(imageIntent);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    InterstitialAds.reloadAdIfDue(getApplicationContext());
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls;
                // only the release of a touch triggers the ad check.
                return false;
            }
        });

    }

}
