/*
 * Tests ViewimageActivity reached by a real tap on the third Heart region. open drives that path
 * and stores the viewer, its pager and the centre colour of the tapped region's image. The tests
 * check the pager position and the thumbnail gallery, saving and sharing a PNG under a Heart
 * folder on external storage, a failed save, the wallpaper and the editor. assertPicture checks
 * each produced bitmap against the rlayoutw box's size and that colour.
 */
package evvito.com.display;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cpe.hdwallpaper.R;

import evvito.com.vorolay.VoronoiView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest extends AppTestBase {

    /**
     * Set by open and read by every test.
     */
    ViewimageActivity viewer;
    ViewPager pager;
    int colour;

    /** Home, Heart tile, a real tap on region 2, then the viewer once its page image is shown. */
    void open() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomRegionsActivity regions = openTile(home, R.id.img_heart);
        VoronoiView voronoi = (VoronoiView) regions.findViewById(R.id.voronoi);
        ImageView region = (ImageView) voronoi.getChildAt(2).findViewById(R.id.image);
        settle(() -> region.getDrawable() != null);
        // Reference colour: every saved, shared or set picture must show it at its centre.
        colour = centre(((BitmapDrawable) region.getDrawable()).getBitmap());
        Rect r = new Rect();
        voronoi.getChildAt(2).getHitRect(r);
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP at one time and one point, the centre of region 2's hit rect,
        // dispatched through the VoronoiView so its own touch handling picks the region.
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            voronoi.dispatchTouchEvent(MotionEvent.obtain(t, t, a, r.exactCenterX(), r.exactCenterY(), 0));
        }
        viewer = next(regions, ViewimageActivity.class);
        pager = (ViewPager) viewer.findViewById(R.id.myviewpager);
        settle(() -> page().getDrawable() != null);
        // One more simulated second lets work posted by the viewer finish before the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The image of the page the pager shows. */
    ImageView page() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            // The stub pager lays page i at left i × width, scrolls to current × width and makes
            // only the current page VISIBLE, so the shown page is the visible child whose left
            // equals scrollX.
            if (v.getVisibility() == View.VISIBLE && v.getLeft() == pager.getScrollX()) {
                return (ImageView) v.findViewById(R.id.imageee);
            }
        }
        throw new AssertionError("no page shown");
    }

    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    void assertPicture(Bitmap b) {
        ViewGroup box = (ViewGroup) viewer.findViewById(R.id.rlayoutw);
        assertEquals(box.getWidth(), b.getWidth());
        assertEquals(box.getHeight(), b.getHeight());
        assertEquals(colour, centre(b));
    }

    @Test
    public void regionTapOpensViewerOnThatImageAndThumbnailMovesPager() throws Exception {
        open();
        assertEquals(2, viewer.getIntent().getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", -1));
        assertTrue(pager.getWidth() > 0);
        // Position 2 means a scroll of two page widths; for a 1080-pixel pager that is 2160.
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        assertEquals(colour, centre(((BitmapDrawable) page().getDrawable()).getBitmap()));
        // Clicking gallery item 0 must move the pager straight to page 0.
        ViewimageActivity.gallery.performItemClick(null, 0, 0);
        assertEquals(0, pager.getScrollX());
        assertNotNull(page());
    }

    @Test
    public void saveWritesPngUnderHeartAndShareSendsTheSavedFile() throws Exception {
        open();
        File dir = new File(Environment.getExternalStorageDirectory(), "Heart");
        viewer.findViewById(R.id.save).performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertPicture(png(saved[0]));

        viewer.findViewById(R.id.share).performClick();
        // The shared file, looked up under the same Heart folder, must hold the same picture.
        assertPicture(png(sharedFile(viewer, dir)));

        // a save an hour later keeps the earlier file
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        viewer.findViewById(R.id.save).performClick();
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void failedSaveShowsAnErrorAndSharesNothing() throws Exception {
        open();
        // A plain temporary file in place of the storage directory makes the save fail. Share must
        // then toast the error and start nothing.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", null).toPath());
        viewer.findViewById(R.id.share).performClick();
        assertEquals("Error! Image not saved!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperSetsTheShownPicture() throws Exception {
        open();
        viewer.findViewById(R.id.wall).performClick();
        assertPicture(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void effectOpensEditorWithTheCapturedPicture() throws Exception {
        open();
        // Cleared first so the assertion shows that the effect click captured a new bitmap.
        ViewimageActivity.capturedBitmap = null;
        viewer.findViewById(R.id.effect).performClick();
        assertEquals(EditActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertPicture(ViewimageActivity.capturedBitmap);
    }
}
