/*
 * Shows the files of the "Heart" folder on external storage in a grid through AlbumAdapter, with a
 * native ad loaded above it. onCreate builds two parallel arrays, absolute paths and file names,
 * with one entry per file in listFiles order. It publishes the paths in the static imagePaths.
 */
package evvito.com.display;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;
import android.widget.Toast;

import com.cpe.hdwallpaper.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

public class MyAlbumActivity extends Activity {

	GridView gridView;
	AlbumAdapter adapter;
	File albumDir;
	private File[] files;
	private String[] fileNames;
	public static String[] imagePaths;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myalbum);

		NativeExpressAdView adView= (NativeExpressAdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		// Without mounted storage the method returns before the grid gets an adapter, so the grid
		// stays empty.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(MyAlbumActivity.this, "Error! No SDCARD Found!",Toast.LENGTH_SHORT).show();
			return;
		} else {

			albumDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Heart");
			// Creates the folder when it is missing, so a first visit shows an empty grid instead
			// of failing the directory check.
			albumDir.mkdirs();
		}

		if (albumDir.isDirectory()) {

			files = albumDir.listFiles();
			// listFiles gives null when the folder can't be read; the grid is then empty.
			if (files == null) {
				files = new File[0];
			}
			imagePaths = new String[files.length];
			fileNames = new String[files.length];

			for (int i = 0; i < files.length; i++) {

				imagePaths[i] = files[i].getAbsolutePath();
				fileNames[i] = files[i].getName();
			}

		}

		gridView = (GridView) findViewById(R.id.gvmyphoto);
		adapter = new AlbumAdapter(MyAlbumActivity.this, imagePaths, fileNames);
		gridView.setAdapter(adapter);

	}

}
