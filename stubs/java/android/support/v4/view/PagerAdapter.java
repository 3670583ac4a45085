// Stand-in for the support library's PagerAdapter, written from its caller ViewimageActivity.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /** getCount */
    public abstract int a();

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException();
    }

    /** destroyItem */
    public void a(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isViewFromObject(View view, Object object);
}
