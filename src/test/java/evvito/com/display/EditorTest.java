/*
 * Drives the editing screen on a 60 by 40 picture whose left half is LEFT and right half is RIGHT;
 * the picture is handed over through ViewimageActivity.capturedBitmap before the activity is
 * built. The tests cover the effect strip and the filter task, the save, share and wallpaper
 * actions on the picture with a clipart on it, and the text screen's font, style, colour and size
 * controls. Others drag, pinch and rotate a clipart with synthetic multi-touch events. Pixel
 * checks need native graphics, and settle or idle runs the main looper until asynchronous work
 * lands.
 */
package evvito.com.display;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;

import com.cpe.hdwallpaper.R;

import java.io.File;
import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTestBase {

    static final int LEFT = Color.rgb(200, 30, 60), RIGHT = Color.rgb(10, 120, 250), CLIP = Color.GREEN;
    EditActivity edit;
    Bitmap src;

    @Before
    public void openEditor() {
        src = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        src.eraseColor(LEFT);
        for (int x = 30; x < 60; x++) for (int y = 0; y < 40; y++) src.setPixel(x, y, RIGHT);
        ViewimageActivity.capturedBitmap = src;
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    static int inverse(int c) {
        // Flipping every bit also clears alpha, so the colour is made opaque again; LEFT (200, 30,
        // 60) becomes (55, 225, 195).
        return 0xFF000000 | ~c;
    }

    static Bitmap bitmap(ImageView v) {
        // Null until a drawable is set, which lets settle wait for one.
        return v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void stripShowsEveryEffectFilteredAndATapFiltersTheImage() throws Exception {
        AdapterView<?> strip = (AdapterView<?>) edit.findViewById(R.id.horlist);
        // The strip builds every item at once, so it has one child per entry of that list.
        assertEquals(com.b.a.b.b.size(), strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = (TextView) strip.getChildAt(i).findViewById(R.id.name_effect);
            assertEquals(com.b.a.b.b.get(i).b(), name.getText().toString());
            ImageView thumb = (ImageView) strip.getChildAt(i).findViewById(R.id.image_effect);
            // Thumbnails arrive asynchronously, so the test waits for each one.
            settle(() -> bitmap(thumb) != null);
        }
        // Strip position of the code 3 in that list; the same position is used for the thumbnail
        // check and the click.
        int invert = com.b.a.b.a.indexOf(3);
        Bitmap thumb = bitmap((ImageView) strip.getChildAt(invert).findViewById(R.id.image_effect));
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
        // Point (10, 75) lies in the left part of the 150 by 150 thumbnail, where the source is
        // LEFT.
        assertEquals(inverse(LEFT), thumb.getPixel(10, 75));

        // The position doubles as the item id.
        strip.performItemClick(strip.getChildAt(invert), invert, invert);
        ImageView image = (ImageView) edit.findViewById(R.id.eddit_img);
        // Done once the image no longer shows the source bitmap.
        settle(() -> bitmap(image) != src);
        // (5, 5) lies in the left half and (55, 35) in the right half of the 60 by 40 result.
        assertEquals(inverse(LEFT), bitmap(image).getPixel(5, 5));
        assertEquals(inverse(RIGHT), bitmap(image).getPixel(55, 35));
        // The latest dialog must no longer be showing once the filtered image is set.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownFilterCodeGivesNull() throws Exception {
        // A one-slot array lets the lambda store the result; it starts at src so that a null
        // result can be told apart.
        Object[] got = {src};
        new FilterTask(edit, src, b -> got[0] = b).execute(1);
        settle(() -> got[0] != src);
        assertNull(got[0]);
    }

    /** Adds a CLIP-coloured clipart, shown at the container's centre. */
    ClipartView addClipart() {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(CLIP);
        EditActivity.addDrawableView(edit, new BitmapDrawable(edit.getResources(), b));
        // Lets posted work finish so the new view is attached and laid out.
        idle();
        return (ClipartView) EditActivity.container.getChildAt(EditActivity.container.getChildCount() - 1);
    }

    void assertComposed(Bitmap b) {
        assertEquals(EditActivity.container.getWidth(), b.getWidth());
        assertEquals(EditActivity.container.getHeight(), b.getHeight());
        // The clipart sits at the centre, on top of the picture.
        assertEquals(CLIP, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        // A quarter of the way across lies left of the centred clipart, in the picture's LEFT
        // half.
        assertEquals(LEFT, b.getPixel(b.getWidth() / 4, b.getHeight() / 2));
    }

    @Test
    public void downloadAndShareSaveTheComposedPicture() throws Exception {
        addClipart();
        File dir = new File(Environment.getExternalStorageDirectory(), "Heart");
        edit.findViewById(R.id.download).performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertComposed(png(saved[0]));

        edit.findViewById(R.id.share).performClick();
        // The shared file must also be in the Heart folder and hold the picture with the clipart.
        assertComposed(png(sharedFile(edit, dir)));
    }

    @Test
    public void wallpaperSetsTheComposedPicture() throws Exception {
        addClipart();
        edit.findViewById(R.id.ibSetAsWallpaper).performClick();
        // The wallpaper shadow keeps the bitmap last set for the system flag.
        assertComposed(shadowOf(WallpaperManager.getInstance(edit)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    TextActivity openText() throws Exception {
        edit.findViewById(R.id.editing).performClick();
        return next(edit, TextActivity.class);
    }

    /**
     * Collects seek bars depth first in view order; the colour step depends on that order for red,
     * green and blue.
     */
    static void seekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) seekBars(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void textScreenSetsFontStyleColourAndSize() throws Exception {
        TextActivity text = openText();
        EditText input = (EditText) text.findViewById(R.id.editText1);
        ((Gallery) text.findViewById(R.id.fontgallery)).performItemClick(null, 1, 0);
        assertSame(Typeface.createFromAsset(text.getAssets(), FontAdapter.fontFamilies[1]), input.getTypeface());

        int[][] styles = {{R.id.btnbold, Typeface.BOLD}, {R.id.btnitalic, Typeface.ITALIC},
                {R.id.btnbolditalic, Typeface.BOLD_ITALIC}, {R.id.btnregular, Typeface.NORMAL}};
        for (int[] s : styles) {
            text.findViewById(s[0]).performClick();
            assertEquals(s[1], input.getTypeface().getStyle());
        }

        text.findViewById(R.id.btncolor).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> rgb = new ArrayList<>();
        seekBars(dialog.getWindow().getDecorView(), rgb);
        // Progress values 10, 30 and 50 on the first three bars are expected as the red, green and
        // blue of the text colour.
        for (int i = 0; i < 3; i++) rgb.get(i).setProgress(10 + 20 * i);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's result reach the text field.
        idle();
        assertEquals(Color.rgb(10, 30, 50), input.getCurrentTextColor());

        ((SeekBar) text.findViewById(R.id.sbfontsize)).setProgress(20);
        // Progress 20 is expected to give 30 sp, converted to pixels for the screen density.
        float sp30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, text.getResources().getDisplayMetrics());
        assertEquals(sp30, input.getTextSize(), 0.01);
    }

    @Test
    public void addPutsTheTypedTextOnThePictureAndCancelAddsNothing() throws Exception {
        // Child count before any text is added.
        int n = EditActivity.container.getChildCount();
        TextActivity text = openText();
        text.findViewById(R.id.btncancel).performClick();
        assertTrue(text.isFinishing());
        assertEquals(n, EditActivity.container.getChildCount());

        text = openText();
        ((EditText) text.findViewById(R.id.editText1)).setText("Hello");
        text.findViewById(R.id.btnadd).performClick();
        assertTrue(text.isFinishing());
        assertEquals(n + 1, EditActivity.container.getChildCount());
        ClipartView clip = (ClipartView) EditActivity.container.getChildAt(n);
        // The typed text is expected as a bitmap on the new clipart's image view.
        Bitmap b = bitmap(clip.getImageView());
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // More than 20 black pixels shows that the text was drawn.
        assertTrue(Arrays.stream(px).filter(p -> p == Color.BLACK).count() > 20);
        // only the black text shows: the field's underline stays out of the picture
        assertTrue(Arrays.stream(px).allMatch(p -> Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p)));
    }

    static void touch(View v, int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per pointer, with pointer ids 0, 1 and so on.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0; the pointer count and the arrays make a true multi-touch
        // event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static float[] values(ClipartView c) {
        float[] m = new float[9];
        c.getImageView().getImageMatrix().getValues(m);
        return m;
    }

    /**
     * Pointer index 1 packed into the action: ACTION_POINTER_DOWN (5) combined with 1 shifted by 8
     * gives 261.
     */
    static final int POINTER_2_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void clipartDragsPinchesAndRotates() {
        ClipartView c = addClipart();
        ClipartView newer = addClipart();
        // Snapshot of the newer clipart, which must stay put while the older one is dragged.
        float[] untouched = values(newer);
        touch(c, MotionEvent.ACTION_DOWN, 100, 100);
        touch(c, MotionEvent.ACTION_MOVE, 130, 80);
        touch(c, MotionEvent.ACTION_UP, 130, 80);
        // A drag from (100, 100) to (130, 80) translates by (30, -20).
        assertEquals(30, values(c)[Matrix.MTRANS_X], 1e-3);
        assertEquals(-20, values(c)[Matrix.MTRANS_Y], 1e-3);
        assertArrayEquals(untouched, values(newer), 1e-3f);

        c = addClipart();
        touch(c, MotionEvent.ACTION_DOWN, 100, 100);
        touch(c, POINTER_2_DOWN, 100, 100, 200, 100);
        touch(c, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        // The pointers start 100 apart and end 200 apart, so the scale is 2.
        assertEquals(2, values(c)[Matrix.MSCALE_X], 1e-3);
        assertEquals(2, values(c)[Matrix.MSCALE_Y], 1e-3);

        c = addClipart();
        touch(c, MotionEvent.ACTION_DOWN, 200, 100);
        touch(c, POINTER_2_DOWN, 200, 100, 100, 100);
        touch(c, MotionEvent.ACTION_MOVE, 150, 150, 150, 50);
        // The vector between the pointers turns from (-100, 0) to (0, -100) at the same length.
        // That is a 90 degree turn with no scaling: cos 0 on the diagonal, and -sin and sin as -1
        // and 1 in the skew slots.
        assertEquals(0, values(c)[Matrix.MSCALE_X], 1e-3);
        assertEquals(-1, values(c)[Matrix.MSKEW_X], 1e-3);
        assertEquals(1, values(c)[Matrix.MSKEW_Y], 1e-3);
    }
}
