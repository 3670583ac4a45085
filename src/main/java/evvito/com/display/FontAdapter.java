/*
 * Fills a gallery with "Aa" samples, one for each font asset named in the FontFamily string array.
 * The constructor loads the names into a static array shared by all instances. getView builds a
 * new TextView on every call and loads its typeface from assets.
 */
package evvito.com.display;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cpe.hdwallpaper.R;

public final class FontAdapter extends BaseAdapter {

    /**
     * Static, so constructing another adapter replaces the list for every instance.
     */
    public static String[] fontFamilies;
    public TextView textView;
    public Typeface typeface;
    Context context;

    public FontAdapter(Context c) {
        context = c;
        fontFamilies = context.getResources().getStringArray(R.array.FontFamily);
    }

    @Override
    public final int getCount() {
        return fontFamilies.length;
    }

    /**
     * Returns null and id 0, so callers must look up the font from the position and fontFamilies.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {


        // convertView is never reused: each call creates a view and reads the font file again, and
        // textView and typeface keep only the last one built.
        textView = new TextView(context);
        typeface = Typeface.createFromAsset(context.getAssets(), fontFamilies[position]);
        textView.setTypeface(typeface);
        textView.setText("Aa");
        textView.setPadding(6, 6, 6, 6);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setWidth(context.getResources().getInteger(R.integer.text_gallery_width));
        textView.setHeight(context.getResources().getInteger(R.integer.text_gallery_height));

        return textView;
    }
}
