/*
 * Lists locally stored images as rows that show a title and a bitmap decoded from a file path,
 * both taken by row position from two parallel arrays given to the constructor. Rows are recycled
 * through a view holder kept in each row's tag. Each bind sets a share button listener that sends
 * the file through a chooser and a thumbnail listener that opens it in a viewer, and both
 * listeners read the path from MyAlbumActivity.imagePaths at that position.
 */
package evvito.com.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cpe.hdwallpaper.R;

public class AlbumAdapter extends BaseAdapter {

	private Activity activity;
	private String[] imagePaths;
	/**
	 * Static, so every instance shares one inflater, replaced by whichever adapter was constructed
	 * last.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Holder of the row most recently bound; reassigned on each getView call.
	 */
	AlbumViewHolder holder;
	private String[] titles;

	/**
	 * titles must be at least as long as imagePaths, since getCount uses imagePaths.length and
	 * getView indexes titles by the same position.
	 */
	public AlbumAdapter(Activity a, String[] imagePaths, String[] titles) {
		activity = a;
		this.imagePaths=imagePaths;
		this.titles = titles;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return imagePaths.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, boxed, rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and tagged with a new holder; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new AlbumViewHolder();
			convertView = inflater.inflate(R.layout.myalbum_item, null);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder)convertView.getTag();
		}
		
		// The child views are looked up on every bind, so the holder's fields always match the row
		// being bound.
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
		holder.title = (TextView) convertView.findViewById(R.id.text);
        holder.shareButton = (ImageButton) convertView.findViewById(R.id.btn_shr);
        holder.title.setText(this.titles[position]);
		// Decodes the whole file on the UI thread; if decoding fails the result is null and
		// setImageBitmap clears the image.
		Bitmap bmp = BitmapFactory.decodeFile(imagePaths[position]);
		holder.thumbnail.setImageBitmap(bmp);

        // position is final, so the listener captures this bind's index; a recycled row gets a new
        // listener on its next bind.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		String imgFileName=MyAlbumActivity.imagePaths[position];
        		Uri uri = Uri.parse("file://"+imgFileName);
        		Intent share = new Intent();
        		share.setAction(Intent.ACTION_SEND);
        		share.setType("image/*");
        		share.putExtra(Intent.EXTRA_SUBJECT, "");
        		share.putExtra(Intent.EXTRA_TEXT, "");
        		share.putExtra(Intent.EXTRA_STREAM, uri);
        		view.getContext().startActivity(Intent.createChooser(share, "Share Photo "));
        	}
		});
        
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://"+ MyAlbumActivity.imagePaths[position]), "image/*");
				view.getContext().startActivity(i);
			}
		});

		return convertView;
	}

	static class AlbumViewHolder {
		public ImageView thumbnail;
		public TextView title;
		public ImageButton shareButton;

	}
}
