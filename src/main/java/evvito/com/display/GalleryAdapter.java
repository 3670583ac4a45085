/*
 * Feeds a grid of remote images, each loaded with Picasso from a base URL joined to a file name.
 * The constructor stores the given path array in the static AppConfig.imagePaths, whose length
 * sets the cell count. getView picks the file name from one of six MainActivity lists according to
 * the integer "all" in the default shared preferences. It writes the chosen name and URL into
 * static fields of CustomRegionsActivity before loading, so those fields hold the values of
 * whichever cell was bound last.
 */
package evvito.com.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cpe.hdwallpaper.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class GalleryAdapter extends BaseAdapter{

	private Context context;
	SharedPreferences prefs;

	public GalleryAdapter(Context context, String[] paths){
		this.context = context;
		// Stored statically, so constructing another GalleryAdapter replaces the array this one
		// counts from.
		AppConfig.imagePaths = paths;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

	}

	@Override
	public int getCount() {
		return AppConfig.imagePaths.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View result = convertView;
		if(result==null){
			// Inflating with parent and false takes layout parameters from the parent without
			// attaching the cell to it.
			result = LayoutInflater.from(context).inflate(R.layout.gallery_item,parent,false);
		}
		final ImageView imageView =(ImageView)result.findViewById(R.id.gallery_img);
		final ProgressBar progressBar = (ProgressBar) result.findViewById(R.id.gallery_load);
		
		// the "all" preference selects which category list the image comes from
		if(prefs.getInt("all", 0)==1){
			// position indexes the chosen list, which must hold at least as many entries as
			// AppConfig.imagePaths; e.g. with "all" set to 2, cell 5 uses
			// MainActivity.naturalPaths.get(5).
			CustomRegionsActivity.currentImageName = MainActivity.heartPaths.get(position);
			CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();
		}else if(prefs.getInt("all", 0)==2){
			CustomRegionsActivity.currentImageName = MainActivity.naturalPaths.get(position);
			CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();
		}else if(prefs.getInt("all", 0)==3){
			CustomRegionsActivity.currentImageName = MainActivity.threePaths.get(position);
			CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();
		}
		else if(prefs.getInt("all", 0)==4){
			CustomRegionsActivity.currentImageName = MainActivity.flowerPaths.get(position);
			CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();
		}else if(prefs.getInt("all", 0)==5){
			CustomRegionsActivity.currentImageName = MainActivity.beachPaths.get(position);
			CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();
		}else if(prefs.getInt("all", 0)==6){
			CustomRegionsActivity.currentImageName = MainActivity.butterflyPaths.get(position);
			CustomRegionsActivity.currentImageUrl = CustomRegionsActivity.baseUrl + CustomRegionsActivity.currentImageName.toString();
		}
		
		// When "all" is 0 or outside 1 to 6 no branch runs, and the URL already in
		// CustomRegionsActivity.currentImageUrl is loaded unchanged.
		Picasso.with(context).load(CustomRegionsActivity.currentImageUrl).into(imageView,new Callback() {

			@Override
			public void onError() {

			}

			@Override
			public void onSuccess() {
				// Picasso calls this after the image is set, and only then is the progress bar
				// hidden.
				progressBar.setVisibility(View.GONE);
			}
		});

		return result;
	}
}
