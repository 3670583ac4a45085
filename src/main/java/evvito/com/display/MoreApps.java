/*
 * Shows a three-column grid of other apps, whose logos and links come from a remote JSON list. Two
 * buttons either return to MainActivity or just close this screen. The parsed list is cached in
 * AppConfig.items and reused on later visits. AppConfig.adsEnabled controls the fetch. When it is
 * set and a network is up, onCreate clears it and calls loadMoreApps, which POSTs, parses and then
 * calls populateGrid; otherwise only a cached list is shown.
 */
package evvito.com.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cpe.hdwallpaper.R;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps extends Activity implements View.OnClickListener {

	ImageView noButton, yesButton;

	private MoreAppsAdapter adapter;
	private RecyclerView recyclerView;

	ArrayList<AppItem> items;

	private void loadMoreApps(){

		// Fetches only when nothing is cached. When offline with no cache, nothing is shown.
		if(AppConfig.items == null){

			if(isNetworkAvailable()){

				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				String categoryName = "Camera Photo Editor";
				params.put("categoryName", categoryName);

				client.post("http://apps.example/More%20Apps/json.php", params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header [] headers, String responseBody) {

						try {

							JSONObject jsonObject = new JSONObject(responseBody);
							// getString throws when an entry lacks "logo" or "link_path", so one
							// bad entry discards the whole reply.
							JSONArray arrayObj = jsonObject.getJSONArray("frontlink");

							// The cache is replaced only once the whole list is parsed. An exception
							// partway through leaves it as it was.
							ArrayList<AppItem> parsed = new ArrayList<AppItem>();
							for (int i = 0; i < arrayObj.length(); i++) {

								JSONObject obj = arrayObj.getJSONObject(i);

								AppItem item = new AppItem();
								String logo = obj.getString("logo");
								String linkPath = obj.getString("link_path");

								item.setImage(logo);
								item.setLink(linkPath);

								parsed.add(item);
							}
							AppConfig.items = parsed;

							// The grid is built only after the cache is set, because populateGrid
							// reads AppConfig.items.
							populateGrid();
						} catch (Exception e) {
						}
					}

					// A failed request leaves AppConfig.items null. Because onCreate cleared
					// adsEnabled before calling, later visits skip loadMoreApps and show no grid.
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					}
				});

			}

		} else if(AppConfig.items != null) {
			populateGrid();
		}
	}

	/**
	 * Requires AppConfig.items to be non-null, and every caller checks this first. Copies the
	 * cached items into this screen's list and binds them to recycler_more with three columns.
	 */
	private void populateGrid(){
		items = new ArrayList<>();
		for (int i = 0; i < AppConfig.items.size(); i++) {

			if(i < AppConfig.items.size()) {
				items.add(AppConfig.items.get(i));
			}
		}

		recyclerView = (RecyclerView) findViewById(R.id.recycler_more);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(MoreApps.this, 3));
		adapter = new MoreAppsAdapter(items, MoreApps.this);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * True only for an active network that is both available and connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * iv_no returns to MainActivity; iv_yes only closes this screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_no) {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			finish();
		}
		if (v.getId() == R.id.iv_yes) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.moreapps);

		noButton = (ImageView) findViewById(R.id.iv_no);
		yesButton = (ImageView) findViewById(R.id.iv_yes);

		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);


		// With the flag set but no network, nothing happens and the flag stays set, so a later
		// visit can still fetch. With the flag cleared, the cached list is shown when present,
		// online or not.
		if(AppConfig.adsEnabled) {

			if(isNetworkAvailable()) {
				AppConfig.adsEnabled = false;
				loadMoreApps();
			}
		} else if(!isNetworkAvailable() && AppConfig.items != null) {
			populateGrid();
		} else if(AppConfig.adsEnabled){
			try {
				AppConfig.adsEnabled = false;
				loadMoreApps();
			} catch (Exception ex){
			}

		} else {

			try {
				if(AppConfig.items != null) {
					populateGrid();
				}
			} catch (Exception ex){
			}
		}
	}
}
