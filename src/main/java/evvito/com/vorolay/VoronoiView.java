/*
 * Splits the view into one Voronoi cell per child, lays out each child clipped to its cell,
 * outlines the cells and reports taps by cell. computeRegions derives sites, polygons and bounding
 * boxes from the size and child count, and caches them until either changes. onMeasure and
 * onLayout both call it, so bounds is filled before the children are placed. drawChild clips each
 * child to its path, dispatchDraw strokes every path, and onTouchEvent picks the nearest site.
 */
package evvito.com.vorolay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Random;

/*
 * Shows each child clipped to its own Voronoi region, with two sites per row.
 */
public class VoronoiView extends ViewGroup {

    /** Receives the tapped region's child and its index. */
    public interface OnRegionClickListener {
        void onRegionClick(View region, int point_index);
    }

    private OnRegionClickListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /**
     * Sites by child index; xs and ys start as the same empty array and are replaced together.
     */
    private float[] xs = new float[0], ys = xs;
    private Path[] paths = new Path[0];
    private Rect[] bounds = new Rect[0];
    /**
     * Size used by the last computation; together with the child count it decides whether the
     * regions are rebuilt.
     */
    private int lastW, lastH;
    private float downX, downY;

    public VoronoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        // Outline width of two density-independent pixels.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnRegionClickListener(OnRegionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With no width constraint the screen width is used.
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthSpec);
        // each row of two sites is half the width tall, so regions stay roughly square
        int h = resolveSize((getChildCount() + 1) / 2 * w / 2, heightSpec);
        setMeasuredDimension(w, h);
        computeRegions(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed at the final size, which can differ from the measured one.
        computeRegions(r - l, b - t);
        for (int i = 0; i < getChildCount(); i++) {
            Rect box = bounds[i];
            getChildAt(i).layout(box.left, box.top, box.right, box.bottom);
        }
    }

    /**
     * Puts one site per child on a jittered grid (fixed seed), clips the view rectangle against
     * the bisector to every other site, and measures each child to its region's bounding box.
     */
    private void computeRegions(int w, int h) {
        int n = getChildCount();
        // Children are measured again below on every call, even when the cached shapes are reused.
        if (w != lastW || h != lastH || n != paths.length) {
            lastW = w;
            lastH = h;
            xs = new float[n];
            ys = new float[n];
            paths = new Path[n];
            bounds = new Rect[n];
            // A fixed seed gives the same jitter, and so the same cells, on every build.
            Random random = new Random(7);
            // Rows hold two sites each; 5 children give 3 rows, each h/3 tall.
            float cellH = (float) h / Math.max(1, (n + 1) / 2);
            for (int i = 0; i < n; i++) {
                // a lone site in the last row gets the full width
                float cellW = (float) w / Math.min(2, n - i / 2 * 2);
                // Jitter keeps each site in the middle half of its cell, 0.25 to 0.75 of the way
                // across and down.
                xs[i] = cellW * (i % 2 + 0.25f + 0.5f * random.nextFloat());
                ys[i] = cellH * (i / 2 + 0.25f + 0.5f * random.nextFloat());
            }
            for (int i = 0; i < n; i++) {
                float[] poly = {0, 0, w, 0, w, h, 0, h};
                for (int j = 0; j < n; j++) {
                    if (j != i) {
                        // Each clip keeps the half-plane nearer site i, so after all the other
                        // sites the polygon is i's cell within the rectangle.
                        poly = clip(poly, i, j);
                    }
                }
                // never empty: a region always contains its own site
                Path path = paths[i] = new Path();
                path.moveTo(poly[0], poly[1]);
                RectF box = new RectF(poly[0], poly[1], poly[0], poly[1]);
                for (int k = 2; k < poly.length; k += 2) {
                    path.lineTo(poly[k], poly[k + 1]);
                    box.union(poly[k], poly[k + 1]);
                }
                path.close();
                // Rounded outward so the child's rectangle covers every point of the cell.
                box.roundOut(bounds[i] = new Rect());
            }
        }
        // Exact specs make each child fill its cell's bounding box, and the path clip in drawChild
        // hides the corners outside the cell.
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(bounds[i].width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bounds[i].height(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Keeps the part of the polygon closer to site i than to site j.
     */
    private float[] clip(float[] poly, int i, int j) {
        float nx = xs[j] - xs[i], ny = ys[j] - ys[i];
        // The bisector is n·p = c with n = sj - si; for si (0,0) and sj (2,0), n = (2,0) and c =
        // 2, so the points with x <= 1 are kept.
        float c = (nx * (xs[i] + xs[j]) + ny * (ys[i] + ys[j])) / 2;
        // Each edge emits at most two points, so twice the input length always fits; the copy
        // trims the array to what was written.
        float[] out = new float[2 * poly.length];
        int o = 0;
        for (int k = 0; k < poly.length; k += 2) {
            float px = poly[k], py = poly[k + 1];
            float qx = poly[(k + 2) % poly.length], qy = poly[(k + 3) % poly.length];
            float dp = nx * px + ny * py - c, dq = nx * qx + ny * qy - c;
            // Vertices lying on the bisector (dp = 0) are kept.
            if (dp <= 0) {
                out[o++] = px;
                out[o++] = py;
            }
            if (dp * dq < 0) {
                // For the edge from (0,0) to (4,0) in that example, dp = -2 and dq = 6, so s =
                // 0.25 and the crossing is at x = 1.
                float s = dp / (dp - dq);
                out[o++] = px + s * (qx - px);
                out[o++] = py + s * (qy - py);
            }
        }
        return Arrays.copyOf(out, o);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int i = indexOfChild(child);
        canvas.save();
        // A child added since the last computation has no path yet and is drawn without a clip.
        if (i >= 0 && i < paths.length) {
            canvas.clipPath(paths[i]);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the outlines sit on top.
        for (Path path : paths) {
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Taps are handled here, so children never receive touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * A tap goes to the nearest site, whose region contains the point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null
                && Math.hypot(x - downX, y - downY) <= touchSlop) {
            int best = -1;
            float bestD = Float.MAX_VALUE;
            // Bounded by both counts in case the children changed after the regions were built.
            for (int i = 0; i < Math.min(paths.length, getChildCount()); i++) {
                float dx = xs[i] - x, dy = ys[i] - y;
                if (dx * dx + dy * dy < bestD) {
                    bestD = dx * dx + dy * dy;
                    best = i;
                }
            }
            if (best >= 0) {
                listener.onRegionClick(getChildAt(best), best);
            }
        }
        return true;
    }
}
