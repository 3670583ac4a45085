/*
 * A layout that inflates the clipart layout into itself and lets the user drag, pinch-zoom and
 * two-finger-rotate its image by editing one Matrix that is applied to the ImageView after each
 * handled event. On the first finger the touch listener snapshots the matrix into savedMatrix and
 * records the start point. When a second finger lands far enough away it switches to zoom. On
 * every move it rebuilds matrix from savedMatrix, so each change is measured from the start of the
 * gesture. A static frozen flag, set through setFreeze, stops handling for every instance at once,
 * and setColor tints the drawable and records the color in the image tag.
 */
package evvito.com.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cpe.hdwallpaper.R;

/*
 * This class is used to add and work on Clipart images
 */
public class ClipartView extends RelativeLayout {

    Context context;
    /**
     * Each clipart keeps its own container and image, so the touch handling of each one acts on
     * its own image.
     */
    RelativeLayout container;
    ImageView clipartImage;
    /**
     * Static, so freezing one clipart freezes all of them; it is checked at the start of every
     * touch event.
     */
    static boolean frozen = false;

    public LayoutInflater inflater;
    RelativeLayout.LayoutParams layoutParams;

    float minScale = 1.0f;

    /**
     * The current transform. savedMatrix holds a copy of it taken when a gesture or its zoom phase
     * begins.
     */
    Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Finger spacing when the second finger went down; the zoom factor is the current spacing
     * divided by it, so 100 px growing to 150 px gives scale 1.5.
     */
    float baseDistance = 1f;
    private float lastDistance = 0f, currentAngle = 0f, startAngle = 0f;
    /**
     * Both fingers' coordinates from the second touch. It is reset to null on each first touch,
     * and rotation runs only while it is set.
     */
    public float[] pointerCoords = null;
    private PointF midPoint = new PointF();
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * 0 means no gesture is active; otherwise it holds DRAG or ZOOM.
     */
    int touchMode = 0;
    String logTag = "error";
    PointF pivot = new PointF();
    PointF startTouch = new PointF();

    float minZoom = 1.0f, maxZoom = 3.0f, currentScale = 1.0f;
    float[] matrixValues = new float[9];

    int offsetX, offsetY;
    int lastLeft = 0;
    int lastTop = 0;


    @SuppressLint("ClickableViewAccessibility")
    public ClipartView(Context context, Drawable drawable) {
        super(context);
        this.context = context;
        // container is this view itself, so the long click fired in setColor goes to this clipart.
        container = this;

        offsetX = 0;
        offsetY = 0;

        lastLeft = 0;
        lastTop = 0;

        inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the clipart layout's views become children of this
        // layout and findViewById below can find them.
        inflater.inflate(R.layout.clipart, this, true);

        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);

        clipartImage = (ImageView) findViewById(R.id.clipart);
        clipartImage.setImageDrawable(drawable);
        // The tag starts at 0 and afterwards holds the last tint color set by setColor.
        clipartImage.setTag(0);


        ClipartView.this.setOnTouchListener(new OnTouchListener() {
            // The detector only receives ACTION_DOWN events below, and its double-tap handler
            // returns false, so it leaves the gesture handling unchanged.
            final GestureDetector gestureDetector = new GestureDetector(ClipartView.this.context,
                    new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }

                    });

            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (!frozen) {
                    // The MATRIX scale type is required for the setImageMatrix call at the end to
                    // take effect.
                    clipartImage.setScaleType(ImageView.ScaleType.MATRIX);

                    // Masking removes the pointer index bits, so a second finger's down and up
                    // events match the POINTER cases.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_DOWN:
                            gestureDetector.onTouchEvent(event);
                            // Snapshot taken so each move is applied to the transform from the
                            // gesture start instead of piling up.
                            savedMatrix.set(matrix);
                            startTouch.set(event.getX(), event.getY());
                            Log.d(logTag, "mode=DRAG");
                            touchMode = DRAG;
                            // Clears the previous gesture's pointer coordinates, so rotation
                            // cannot run with one finger.
                            pointerCoords = null;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                            // Lifting either finger ends the gesture; a finger still down does not
                            // drag again until a new down event.
                            touchMode = 0;
                            Log.d(logTag, "mode=NONE");
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            baseDistance = spacing(event);
                            // Fingers 5 px or less apart do not start a zoom, so the later scale
                            // never divides by a near-zero spacing.
                            if (baseDistance > 5f) {
                                savedMatrix.set(matrix);
                                midPointOf(midPoint, event);
                                touchMode = ZOOM;
                            }
                            // rotating element
                            pointerCoords = new float[4]; // array that will store the
                            // coordinates of both pointer
                            pointerCoords[0]/*x1*/ = event.getX(0);
                            // The pointer coordinates are stored even below 5 px, but rotation
                            // only runs in ZOOM mode.
                            pointerCoords[1]/*x2*/ = event.getX(1);
                            pointerCoords[2]/*y1*/ = event.getY(0);
                            pointerCoords[3]/*y2*/ = event.getY(1);
                            // Angle of the line between the two fingers at the start; each move
                            // rotates by the change from this angle.
                            startAngle = rotationAngle(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (touchMode == DRAG) {
                                // Resets to the snapshot and adds the full offset from the start
                                // touch, so the image follows the finger without drift.
                                matrix.set(savedMatrix);

                                if (clipartImage.getLeft() >= -392) {
                                    matrix.postTranslate(event.getX() - startTouch.x, event.getY()
                                            - startTouch.y);
                                }
                            } else if (touchMode == ZOOM) {
                                lastDistance = spacing(event);
                                if (lastDistance > 5f) {
                                    matrix.set(savedMatrix);
                                    // For example, spacing growing from 100 to 200 gives 2.0,
                                    // applied around the midpoint the fingers had at the second
                                    // touch.
                                    float scale = lastDistance / baseDistance;
                                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }


                                // The matrix was reset above only when the fingers are more
                                // than 5 px apart, so the rotation is applied only then.
                                if (pointerCoords != null && event.getPointerCount() == 2 && lastDistance > 5f) {
                                    currentAngle = rotationAngle(event);
                                    float difference;
                                    // calculate rotation angle
                                    difference = currentAngle - startAngle;


                                    float matrixValues[] = new float[9];
                                    matrix.getValues(matrixValues);
                                    float trans_x = matrixValues[Matrix.MTRANS_X];
                                    float trans_y = matrixValues[Matrix.MTRANS_Y];
                                    float scale = matrixValues[Matrix.MSCALE_X];

                                    // The pivot is the image center carried through the current
                                    // scale and translation; a width of 200 at scale 1.5 puts it
                                    // 150 px right of trans_x.
                                    float px = (clipartImage.getWidth() / 2) * scale;
                                    float py = (clipartImage.getHeight() / 2) * scale;

                                    matrix.postRotate(difference, trans_x + px, trans_y + py);
                                }

                            }

                            break;
                    }

                    clipartImage.setImageMatrix(matrix);
                }
                // Returns true even while frozen, so touch events are consumed in that state as
                // well.
                return true;
            }

        });

    }

    @SuppressLint("FloatMath")
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Writes the average position of the first two pointers into the caller's PointF instead of
     * allocating a new one.
     */
    private void midPointOf(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    private float rotationAngle(
            MotionEvent event) {

        double delta_x = (event.getX(0) - event.getX(1));

        double delta_y = (event.getY(0) - event.getY(1));

        // atan2 gives -180 to 180 degrees after conversion; for example, dx 10 and dy 10 give 45.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);

    }

    public ImageView getImageView() {
        return clipartImage;
    }

    @SuppressLint("NewApi")
    public float getOpacity() {
        // The ImageView's alpha, from 0 to 1.
        return clipartImage.getAlpha();
    }

    public void setColor(int color) {


        clipartImage.getDrawable().setColorFilter(null);

        // Each output channel is the sum of the source R, G and B times 0.33, plus the tint's
        // channel, and alpha is kept. A pixel with 120 in every channel and red 100 gives red
        // 118.8 + 100, clamped to 255 at most.
        float[] cm = new float[]
                {
                        0.33f, 0.33f, 0.33f, 0, Color.red(color),
                        0.33f, 0.33f, 0.33f, 0, Color.green(color),
                        0.33f, 0.33f, 0.33f, 0, Color.blue(color),
                        0, 0, 0, 1, 0,
                };

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
        clipartImage.getDrawable().setColorFilter(colorFilter);
        clipartImage.setTag(color);

        // Fires this view's long-click listener after every tint, so a color change also triggers
        // whatever listens for long clicks.
        container.performLongClick();
    }

    /**
     * Writes the static flag, which affects every ClipartView.
     */
    public void setFreeze(boolean yes) {
        frozen = yes;
    }
}
