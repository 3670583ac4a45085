/*
 * Lays out every adapter item in one horizontally scrollable row and turns each gesture into
 * either a drag or an item click. setAdapter creates all child views up front. onMeasure sums
 * their natural widths into contentWidth, which onLayout and scrollTo then use to place the
 * children and to clamp the scroll offset. Because onInterceptTouchEvent claims every gesture,
 * onTouchEvent alone decides between scrolling and a tap, and clickAt maps a tap to the child
 * under the finger.
 */
package evvito.com.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/*
 * A horizontal strip that shows every item of its adapter side by side. A drag scrolls the
 * strip and a tap on an item reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Distance in pixels a finger may travel and still count as a tap; it is also the threshold
     * that starts a drag.
     */
    private final int touchSlop;
    /**
     * Sum of the children's measured widths from the last onMeasure, and so the upper end of the
     * scroll range.
     */
    private int contentWidth;
    private float downX, downY;
    /**
     * Scroll offset at ACTION_DOWN; drag positions are computed from it instead of being added up
     * move by move.
     */
    private int downScroll;
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * All item views are built here at once, since the adapter does not report data changes.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        scrollTo(0, 0);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convert view is passed, so every position gets a new view of its own.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Children are added without a layout request each; the single requestLayout below
                // covers the whole batch.
                addViewInLayout(child, -1,
                        params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED width lets each child take its natural width, which may exceed the
            // strip's own width.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Three items of 300 px under an AT_MOST 720 spec give contentWidth 900 and a width of
        // 720, leaving 180 px to scroll.
        setMeasuredDimension(resolveSize(contentWidth, widthSpec), resolveSize(maxHeight, heightSpec));
    }

    /**
     * Items are placed left to right at their measured widths and the full height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child measured against the parent's spec may not get the final height, so it is
            // measured again at its own width and exactly that height.
            if (child.getMeasuredHeight() != height) {
                int widthSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        scrollTo(getScrollX(), 0);
    }

    /**
     * Keeps the scroll offset between 0 and contentWidth - width.
     */
    @Override
    public void scrollTo(int x, int y) {
        // With contentWidth 900 and width 720, scrollTo(250) lands at 180; when the content is
        // narrower, min gives a negative bound and max pins the offset at 0.
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    /**
     * Touches are handled here, so a tap over an item still reaches onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downScroll = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        // Keeps an enclosing scroller from taking the gesture once the strip is
                        // dragging.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // A finger moved 50 px right from a down offset of 100 gives 50, so the
                    // content follows the finger.
                    scrollTo(downScroll - (int) (event.getX() - downX), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop) {
                    // Adding the scroll offset turns the view x into the children's layout
                    // coordinates.
                    clickAt((int) event.getX() + getScrollX());
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    private void clickAt(int x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The left edge is inclusive and the right edge exclusive, so a boundary pixel belongs
            // to the item on its right.
            if (x >= child.getLeft() && x < child.getRight()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
