/*
 * Shows the picture captured in ViewimageActivity and lets the user apply effects from a thumbnail
 * strip and add clipart on top. The user can then save, share or set the composed result as
 * wallpaper. Effect thumbnails come from EffectAdapter, and tapping one runs a FilterTask on the
 * original captured bitmap and shows its output when ready. Clipart goes in through the static
 * addDrawableView, so onCreate must already have set the static container. The save, share and
 * wallpaper buttons all work on the container's drawing cache, so their output holds the filtered
 * image plus any overlays.
 */
package evvito.com.display;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cpe.hdwallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EditActivity extends AppCompatActivity {

    ImageButton shareButton, downloadButton, wallpaperButton, editButton;
    Bitmap currentBitmap;
    /**
     * Static counter for overlay ids: the first overlay gets 1000, the next 1001, and the count
     * carries on across activity instances.
     */
    static int nextViewId = 1000;
    /**
     * Set by saveBitmap to the written file, or to null when writing failed; the share button
     * reads it right after saving.
     */
    File savedFile;
    /**
     * Static so addDrawableView can reach it without an instance; it points to the layout of the
     * most recently created EditActivity.
     */
    static RelativeLayout container;
    ImageView editImage;
    HorizontalListView thumbList;
    private EffectAdapter thumbAdapter = null;

    /**
     * Each overlay is appended above the earlier children and then receives the next id from
     * nextViewId.
     */
    public static void addDrawableView(Context context, BitmapDrawable bd) {
        ClipartView subImage = new ClipartView(context, bd);
        container.addView(subImage);
        subImage.setId(EditActivity.nextViewId++);
    }

    private void scanFile(File path) {
        // Uses ViewimageActivity.appContext, which saveBitmap assigns just before calling this.
        // Null mime types let the scanner go by the file extension, and the completion callback
        // does nothing.
        MediaScannerConnection.scanFile(ViewimageActivity.appContext,
                new String[]{path.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }


    public void saveBitmap(Context context, Bitmap bitmap) {

        ViewimageActivity.appContext = context;

        // Files go to a Heart folder at the root of external storage. mkdirs does nothing if the
        // folder exists, and its result is unchecked, so a folder that cannot be made shows up as
        // a failed write below.
        final File extDir = Environment.getExternalStorageDirectory();
        File dir = new File(extDir.getAbsolutePath() + "/Heart/");
        dir.mkdirs();
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // The name holds the date and the time to the second, so a save at another time does not
        // overwrite an earlier file.
        savedFile = new File(dir, "Photo_" + now.format("%Y%m%d_%H%M%S") + ".png");
        // Two saves within the same second get the same name, so the later one replaces the
        // earlier; the stream is closed on success and on failure.
        try (OutputStream fOut = new FileOutputStream(savedFile)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            Toast.makeText(getApplicationContext(), "Successfully Save To Gallery", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is scanned or shared when writing the file failed.
            Toast.makeText(getApplicationContext(), "Error! Image not saved!", Toast.LENGTH_SHORT).show();
            savedFile = null;
            return;
        }
        scanFile(savedFile);

    }

    public Bitmap captureBitmap() {
        // Dropping the old cache first makes the next getDrawingCache redraw the container, so the
        // capture reflects the current filter and overlays rather than an earlier frame.
        container.destroyDrawingCache();
        container.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(container.getDrawingCache());
        bm = container.getDrawingCache();
        return bm;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);


        // Opening the editor is one of the points where a due interstitial ad may be reloaded.
        InterstitialAds.reloadAdIfDue(this.getApplicationContext());

        editImage = (ImageView) findViewById(R.id.eddit_img);
        shareButton = (ImageButton) findViewById(R.id.share);
        downloadButton = (ImageButton) findViewById(R.id.download);
        editButton = (ImageButton) findViewById(R.id.editing);
        wallpaperButton = (ImageButton) findViewById(R.id.ibSetAsWallpaper);
        container = (RelativeLayout) findViewById(R.id.llayout);
        thumbList = (HorizontalListView) findViewById(R.id.horlist);

        editImage.setImageBitmap(ViewimageActivity.capturedBitmap);

        thumbList = (HorizontalListView) findViewById(R.id.horlist);
        thumbAdapter = new EffectAdapter(this, ViewimageActivity.capturedBitmap);
        thumbList.setAdapter(thumbAdapter);
        thumbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The view is reset to the unfiltered picture, and the filter always starts from
                // capturedBitmap, so effects replace each other instead of stacking.
                editImage.setImageBitmap(ViewimageActivity.capturedBitmap);
                final ProgressDialog pd;
                // The dialog cannot be cancelled and is dismissed only in onBitmapReady, so it
                // stays up until the task delivers a bitmap.
                pd = new ProgressDialog(EditActivity.this);
                pd.setCancelable(false);
                pd.setMessage("Loading...");
                pd.show();
                FilterTask task = new FilterTask(EditActivity.this, ViewimageActivity.capturedBitmap, new FilterTask.FilterCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        pd.dismiss();
                        editImage.setImageBitmap(bitmap);
                    }
                });
                // The clicked thumbnail position selects the argument handed to the task.
                task.execute(com.b.a.b.a.get(position));

            }
        });

        thumbList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    InterstitialAds.reloadAdIfDue(getApplicationContext());
                }
                return false;
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveBitmap already shows its own success or error toast; the toast here follows
                // either outcome.
                currentBitmap = captureBitmap();
                saveBitmap(getApplicationContext(), currentBitmap);
                Toast.makeText(getApplicationContext(), "dana", Toast.LENGTH_SHORT).show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveBitmap sets savedFile, so it has to run before the Uri is built from
                // savedFile below. A failed save leaves nothing to share.
                saveBitmap(getApplicationContext(), captureBitmap());
                if (savedFile == null) {
                    return;
                }
                // Uri.fromFile gives a file-path Uri to the PNG in the Heart folder, which
                // receiving apps read from EXTRA_STREAM.
                Uri uri = Uri.fromFile(savedFile);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, "");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Photo "));
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentBitmap = captureBitmap();

                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // On IOException the error is only printed, and no message is shown to the
                    // user.
                    myWallpaperManager.setBitmap(currentBitmap);
                    Toast.makeText(getApplicationContext(),
                            "Set wallpaper successfully!",
                            Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text editor on top, and this activity stays on the back stack beneath
                // it.
                Intent intent = new Intent(EditActivity.this, TextActivity.class);
                startActivity(intent);
            }
        });
    }

}
