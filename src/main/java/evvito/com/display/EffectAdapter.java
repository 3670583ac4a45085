/*
 * Fills a list with one row per entry of the shared list com.b.a.b.b. Each row shows the entry's
 * b() text and a 150x150 copy of the source bitmap processed by a FilterTask. Rows are recycled
 * through a ViewHolder. Each getView starts a new task, and its callback only draws when the row
 * still holds the same entry. The adapter declares one view type and reports itself as never
 * empty.
 */
package evvito.com.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cpe.hdwallpaper.R;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<com.b.a.c> effects;
    private Bitmap thumbnail;

    /**
     * The holder bound most recently; it is overwritten on every getView.
     */
    public ViewHolder lastHolder;

    /**
     * The last newly inflated row; recycled rows do not update it.
     */
    public View cachedView;

    /**
     * Only the latest task is kept here; earlier tasks keep running.
     */
    private FilterTask loadTask;

    public EffectAdapter(Context c, Bitmap bitmap) {
        context = c;
        thumbnail = bitmap;
        // The field refers to the same list object, so entries added to it elsewhere change
        // getCount.
        effects = com.b.a.b.b;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final com.b.a.c effect = effects.get(position);
        final ViewHolder holder;

        // Inflates only when no recycled row is offered; the holder is stored in the tag so later
        // calls skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.effect_view, null);
            convertView.setDrawingCacheEnabled(true);
            holder = new ViewHolder();
            holder.progress = (ProgressBar) (convertView.findViewById(R.id.progBar));
            holder.image = (ImageView) convertView.findViewById(R.id.image_effect);
            holder.name = (TextView) convertView.findViewById(R.id.name_effect);
            convertView.setTag(holder);
            cachedView = convertView;
        } else {
            convertView.setDrawingCacheEnabled(true);
            holder = (ViewHolder) convertView.getTag();
        }

        // The old image is cleared before the new filter finishes, so a recycled row does not show
        // the previous effect. The row remembers its effect, so a task started earlier for the
        // same view that finishes later leaves the row alone.
        holder.image.setImageBitmap(null);
        holder.name.setText(effect.b());
        holder.effect = effect;

        // A new 150x150 scaled copy is made on every bind, even for a recycled row, and the task
        // processes that copy.
        Bitmap thumbnail100 = Bitmap.createScaledBitmap(thumbnail, 150,
                150, true);
        loadTask = new FilterTask(context, thumbnail100,
                new FilterTask.FilterCallback() {
                    @Override
                    public void onBitmapReady(Bitmap filteredBitmap) {
                        // Handed to the entry before the stale check, so the entry receives the
                        // result even after the row has moved on.
                        effect.a(filteredBitmap);
                        if (holder.effect != effect) {
                            return;
                        }
                        holder.progress.setVisibility(View.GONE);
                        holder.image.setImageBitmap(filteredBitmap);
                    }
                });
        loadTask.execute(effect.a());

        lastHolder = holder;

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Registration is ignored, so notifyDataSetChanged on this adapter reaches no observer.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * Per-row views plus the entry the row currently shows; comparing that entry is how late
     * results are dropped.
     */
    static class ViewHolder {
        ImageView image;
        TextView name;
        ProgressBar progress;
        com.b.a.c effect;
    }

}
