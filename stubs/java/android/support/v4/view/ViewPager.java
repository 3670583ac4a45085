// Stand-in for the support library's ViewPager, written from its caller ViewimageActivity.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int page);
    }

    private final Map<Integer, Object> items = new HashMap<Integer, Object>();
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int cur;
    private float downX;
    private long downTime;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter a) {
        for (Map.Entry<Integer, Object> e : items.entrySet()) {
            adapter.destroyItem(this, e.getKey(), e.getValue());
        }
        items.clear();
        adapter = a;
        setCurrentItem(cur);
        update();
    }

    public void setCurrentItem(int item) {
        if (adapter != null) {
            item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        }
        if (item != cur) {
            cur = item;
            update();
            // The page changes at once, with no smooth scroll and no onPageScrolled call, unlike
            // the real ViewPager, which animates and reports scroll offsets.
            if (adapter != null && listener != null) {
                listener.onPageSelected(item);
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    // As in the real pager, pages are first built at measure time, then at once on each change.
    private void update() {
        if (isLaidOut()) {
            populate();
        }
        requestLayout();
    }

    private void populate() {
        int n = adapter == null ? 0 : adapter.getCount();
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> e = it.next();
            if (Math.abs(e.getKey() - cur) > 1 || e.getKey() >= n) {
                it.remove();
                adapter.destroyItem(this, e.getKey(), e.getValue());
            }
        }
        for (int i : new int[] {cur, cur - 1, cur + 1}) {
            if (i >= 0 && i < n && !items.containsKey(i)) {
                items.put(i, adapter.instantiateItem(this, i));
            }
        }
        for (Map.Entry<Integer, Object> e : items.entrySet()) {
            View v = viewFor(e.getValue());
            if (v != null) {
                // Pages other than the current one are made INVISIBLE here, while the real
                // ViewPager leaves page visibility alone and only offsets them.
                v.setVisibility(e.getKey() == cur ? VISIBLE : INVISIBLE);
            }
        }
        scrollTo(cur * getWidth(), 0);
    }

    private View viewFor(Object object) {
        for (int i = 0; i < getChildCount(); i++) {
            if (adapter.isViewFromObject(getChildAt(i), object)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        populate();
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Map.Entry<Integer, Object> e : items.entrySet()) {
            View v = viewFor(e.getValue());
            if (v != null) {
                v.layout(e.getKey() * (r - l), 0, (e.getKey() + 1) * (r - l), b - t);
            }
        }
        scrollTo(cur * (r - l), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev) && dragging;
    }

    // A swipe past a quarter of the width, or a fling, turns one page.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX, d = getResources().getDisplayMetrics().density;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downTime = ev.getEventTime();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging
                && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
            if (listener != null) {
                listener.onPageScrollStateChanged(1);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float v = dx * 1000f / Math.max(1, ev.getEventTime() - downTime);
            if (action == MotionEvent.ACTION_UP && (Math.abs(dx) > getWidth() / 4f
                    || Math.abs(dx) > 25 * d && Math.abs(v) > 400 * d)) {
                setCurrentItem(dx < 0 ? cur + 1 : cur - 1);
            }
            // Only states 1 and 0 are reported; the real pager also reports settling (2) while it
            // animates to the page.
            if (dragging && listener != null) {
                listener.onPageScrollStateChanged(0);
            }
            dragging = false;
        }
        return true;
    }
}
