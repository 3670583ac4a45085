/*
 * Shows a swipeable pager of images with a thumbnail gallery, plus buttons to save, share, set as
 * wallpaper or edit what the image container currently displays. The image list and start page
 * come from the launch intent's extras, and a restored state overrides the start page. Each button
 * captures the container's drawing cache as a bitmap, and share goes through the save path and
 * reads savedFile afterwards. Page changes and gallery taps advance the ad counter. Each page
 * loads its URL from a path list chosen by the stored category, using Picasso.
 */
package evvito.com.display;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cpe.hdwallpaper.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ViewimageActivity extends AppCompatActivity {

    SharedPreferences preferences;

    /**
     * Static fields keep the last values written by any instance until an instance or saveBitmap
     * writes them again.
     */
    public static Gallery gallery;
    public static Context appContext;

    ImageButton saveButton, shareButton, wallButton, effectButton;

    /**
     * Overwritten by each new activity and by each page built, so pagerImage is the page
     * instantiated last, which may not be the visible one.
     */
    static RelativeLayout imageContainer;
    static ImageView pagerImage;

    ViewPager viewPager;

    String[] imageUrls;

    int initialPosition, currentPosition;
    /**
     * The AppConfig prefix followed by the position; for example, prefix "img" at page 3 gives
     * "img3".
     */
    String currentImageKey;

    /**
     * Copy of the container taken when the effect button is pressed; static, so it outlives this
     * instance.
     */
    public static Bitmap capturedBitmap;
    Bitmap currentBitmap;

    File savedFile;


    // let the media scanner index the saved image
    private void scanMedia(File photofile) {

        String path = photofile.toString();
        // Uses the static appContext, which saveBitmap sets before calling this.
        MediaScannerConnection.scanFile(ViewimageActivity.appContext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
            }
        });
    }


    /**
     * Every caller here passes the application context, which becomes the static appContext used
     * by scanMedia.
     */
    public void saveBitmap(Context context, Bitmap bitmap) {

        appContext = context;
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File image = new File(sdCardDirectory.getAbsolutePath() + "/Heart/");

        // mkdirs does nothing if the folder exists, and its result is not checked, so a folder
        // that cannot be created surfaces as the stream failing below.
        image.mkdirs();

        // Uses the device's current time zone. Two saves within the same second get the same name,
        // and the later one replaces the earlier file.
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();

        // The name holds the date and the time to the second, so a save at another time does not
        // overwrite an earlier file.
        savedFile = new File(image, "Photo_" + now.format("%Y%m%d_%H%M%S") + ".png");

        // If writing fails, an error is shown and savedFile is cleared, so nothing is scanned or
        // shared.
        try (OutputStream outputStream = new FileOutputStream(savedFile)) {

            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            // Toasts use this activity's application context rather than the context passed in.
            Toast.makeText(this.getApplicationContext(), "Successfully Save To Gallery", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Error! Image not saved!", Toast.LENGTH_SHORT).show();
            savedFile = null;
            return;
        }

        // Its completion callback is empty, so nothing waits for the scan to finish.
        scanMedia(savedFile);
    }


    /**
     * Rebuilds the drawing cache so the capture shows the current content, then returns the cache
     * bitmap itself, which the next destroyDrawingCache on the container releases.
     */
    public Bitmap captureView() {
        imageContainer.destroyDrawingCache();
        imageContainer.setDrawingCacheEnabled(true);
        Bitmap.createBitmap(imageContainer.getDrawingCache());

        return imageContainer.getDrawingCache();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewimage);

        saveButton = (ImageButton) findViewById(R.id.save);
        shareButton = (ImageButton) findViewById(R.id.share);
        wallButton = (ImageButton) findViewById(R.id.wall);
        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        imageContainer = (RelativeLayout) findViewById(R.id.rlayoutw);
        effectButton = (ImageButton) findViewById(R.id.effect);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        gallery = (Gallery) findViewById(R.id.gallery1);
        gallery.setAdapter(new GalleryAdapter(this.getApplicationContext(), AppConfig.imagePaths));

        Bundle bundle = getIntent().getExtras();
        // Assertions are off by default on Android, so missing extras surface on the next line as
        // a null pointer.
        assert bundle != null;
        imageUrls = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
        initialPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

        // A restored instance takes STATE_POSITION from the saved state, defaulting to 0, instead
        // of the intent value.
        if (savedInstanceState != null) {
            initialPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        currentPosition = initialPosition;
        currentImageKey = AppConfig.imagePathPrefix + initialPosition;

        // The page count comes from imageUrls, but the image each page loads comes from the
        // category lists in instantiateItem.
        viewPager.setAdapter(new ImagePagerAdapter(imageUrls));
        viewPager.setCurrentItem(initialPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int pagenumber, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pagenumber) {

                InterstitialAds.reloadAdIfDue(getApplicationContext());

                currentPosition = pagenumber;
                currentImageKey = AppConfig.imagePathPrefix + currentPosition;

            }

        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saves the container's current rendering at its on-screen size, not the
                // downloaded source file.
                currentBitmap = captureView();
                saveBitmap(getApplicationContext(), currentBitmap);
            }
        });

        wallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentBitmap = captureView();
                WallpaperManager wall = WallpaperManager.getInstance(getApplicationContext());

                try {
                    // setBitmap can throw IOException; failure is only logged and no message is
                    // shown.
                    wall.setBitmap(currentBitmap);
                    Toast.makeText(ViewimageActivity.this.getApplicationContext(),
                            "Set wallpaper successfully!", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The save must run first because it sets savedFile, which the share Uri is built
                // from. A failed save leaves nothing to share.
                saveBitmap(getApplicationContext(), captureView());
                if (savedFile == null) {
                    return;
                }

                Uri uri = Uri.fromFile(savedFile);
                Intent shareIntent = new Intent();

                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Photo "));
            }

        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout layout = imageContainer;
                layout.destroyDrawingCache();
                layout.setDrawingCacheEnabled(true);
                try {
                    // Copied with createBitmap, so the copy survives destroyDrawingCache. If
                    // copying throws, capturedBitmap keeps its previous value and the edit screen
                    // still opens.
                    capturedBitmap = Bitmap.createBitmap(layout.getDrawingCache());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent in = new Intent(ViewimageActivity.this, EditActivity.class);
                startActivity(in);
            }

        });


        // A tap that changes the page can count twice toward the ad counter: once on ACTION_UP
        // below and once in onPageSelected triggered by setCurrentItem.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                viewPager.setCurrentItem(currentPosition);
            }
        });

        gallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    InterstitialAds.reloadAdIfDue(getApplicationContext());
                }

                // Returning false lets the gallery still scroll and deliver item clicks.
                return false;
            }
        });
    }

    private class ImagePagerAdapter extends PagerAdapter {

        String[] imageUrls;
        private LayoutInflater inflater;

        ImagePagerAdapter(String[] imageUrls) {
            this.imageUrls = imageUrls;
            inflater = getLayoutInflater();

        }

        @Override
        public int getCount() {
            return imageUrls.length;

        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Set for whichever page is being built, including neighbour pages built off screen,
            // so it can differ from the visible page.
            currentPosition = position;
            View imageLayout = inflater.inflate(R.layout.pager, view, false);

            assert imageLayout != null;
            pagerImage = (ImageView) imageLayout.findViewById(R.id.imageee);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loadimg);


            // the stored category selects which image list the position refers to
            if (preferences.getInt("all", 0) == 1) {

                // Values 1 to 6 pick the heart, natural, three, flower, beach and butterfly lists.
                // Any other value leaves the static URL from the previous page, so that image is
                // loaded again.
                CustomRegionsActivity.currentImageName = MainActivity.heartPaths.get(position);
                CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();

            } else if (preferences.getInt("all", 0) == 2) {

                CustomRegionsActivity.currentImageName = MainActivity.naturalPaths.get(position);
                CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();

            } else if (preferences.getInt("all", 0) == 3) {

                CustomRegionsActivity.currentImageName = MainActivity.threePaths.get(position);
                CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();

            } else if (preferences.getInt("all", 0) == 4) {

                CustomRegionsActivity.currentImageName = MainActivity.flowerPaths.get(position);
                CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();

            } else if (preferences.getInt("all", 0) == 5) {

                CustomRegionsActivity.currentImageName = MainActivity.beachPaths.get(position);
                CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();

            } else if (preferences.getInt("all", 0) == 6) {

                CustomRegionsActivity.currentImageName = MainActivity.butterflyPaths.get(position);
                CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();

            }

            // Loaded resized to thumbWidth by thumbHeight, 250 by 250 by default. The spinner is
            // hidden only on success and stays visible on error.
            Picasso.with(ViewimageActivity.this.getApplicationContext()).load(CustomRegionsActivity.currentImageUrl)
                    .resize(AppConfig.thumbWidth, AppConfig.thumbHeight)
                    .into(pagerImage, new Callback() {

                        @Override
                        public void onSuccess() {
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });

            // Index 0 puts the page first among the container's children; the returned view itself
            // is the key that isViewFromObject matches.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup view, int pos, Object object) {
            // Removes the same view object that instantiateItem returned as the key.
            view.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
