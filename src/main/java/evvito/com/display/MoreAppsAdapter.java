/*
 * Shows a RecyclerView grid of app thumbnails from a list of AppItem. onCreateViewHolder delegates
 * to createHolder, which inflates a cell and finds its image view. onBindViewHolder delegates to
 * bindThumbnail, which loads the item's image with Glide from a fixed remote folder and opens the
 * item's link with ACTION_VIEW when the thumbnail is tapped.
 */
package evvito.com.display;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cpe.hdwallpaper.R;

import java.util.ArrayList;

/**
 * Declared with the raw type, so onBindViewHolder gets a plain ViewHolder and casts it; the cast
 * holds because onCreateViewHolder always returns AppViewHolder.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter {

	ArrayList<AppItem> items = null;
	Context context;

	public AppViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid, parent, false);
		return new AppViewHolder(view);
	}

	public MoreAppsAdapter(ArrayList<AppItem> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindThumbnail((AppViewHolder) holder, position);
	}

	public void bindThumbnail(AppViewHolder holder, final int position) {
		// The image name is appended as given to a folder path whose space is already written as
		// %20; the placeholder shows until loading ends, and crossFade fades the result in.
		Glide.with(context).load("http://apps.example/More%20Apps/"+ items.get(position).getImage())
			.placeholder(R.drawable.loading)
			.crossFade()
			.into(holder.thumbnail);

		// Each bind replaces the listener, so a recycled holder opens the link of its current
		// position.
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		    	// Uri.parse accepts any string; if no app can handle the link, startActivity
		    	// throws ActivityNotFoundException.
		    	context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(items.get(position).getLink())));
			}
		});
	}

	public class AppViewHolder extends RecyclerView.ViewHolder {

		public ImageView thumbnail;

		public AppViewHolder(View view) {
			super(view);
			thumbnail = (ImageView) view.findViewById(R.id.more_app_thumbnail);
		}
	}

}
