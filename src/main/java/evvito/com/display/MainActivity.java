/*
 * Home screen with six wallpaper category tiles and an album button. Tapping a tile stores its
 * number (1 to 6) under the "all" preference. It then either reuses that category's cached path
 * list or runs LoadImagesTask. That task POSTs the tile's label as "dirpath" and appends each
 * returned "path" to the list picked by that number. It then sets AppConfig.imagePaths and opens
 * CustomRegionsActivity. The six static lists are recreated empty in each onCreate, so the cache
 * lasts until the next onCreate. Without a network a tile shows a toast and closes the activity,
 * and pressing back opens MoreApps.
 */
package evvito.com.display;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cpe.hdwallpaper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Used only by LoadImagesTask, on its worker thread, for the category POST.
     */
    JsonFetcher jsonClient = new JsonFetcher();
    SharedPreferences prefs;
    private static LayoutInflater inflater=null;
    ImageButton albumButton;
    /**
     * Hold the last parsed reply and its "Apps" array; both are written by fetchImages on the
     * worker thread.
     */
    JSONObject response;
    JSONArray apps = null;
    TextView beachLabel, butterflyLabel, heartLabel, naturalLabel, threeLabel, flowerLabel;
    ImageView beachView, butterflyView, heartView, naturalView, threeView, flowerView;
    Intent customRegionsIntent;

    /**
     * Per-category path caches, chosen by the "all" number: 1 heart, 2 natural, 3 three, 4 flower,
     * 5 beach, 6 butterfly. They are static, but each onCreate replaces them with empty lists.
     */
    static ArrayList<String> beachPaths, butterflyPaths, heartPaths, naturalPaths, threePaths,flowerPaths ;

    /**
     * Label text of the last tapped tile. It is set on the main thread before LoadImagesTask
     * starts, then read on the worker thread as the "dirpath" value.
     */
    String selectedCategory;
    /**
     * Shown in onPreExecute and dismissed in showAlbumAfterLoad, so those two steps run as a pair
     * for each task.
     */
    private ProgressDialog progressDialog;
    public static String imagesUrl = "http://images.example/lwp/c_wall/get_images";
    public static String ID_KEY = "id";
    public static String PARENT_ID_KEY = "parent_id";
    public static String IMAGE_KEY = "img";


    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and MoreApps is then opened in its
        // place. The "no" button in MoreApps brings this screen back.
        super.onBackPressed();
        startActivity(new Intent(MainActivity.this, MoreApps.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GcmHelper.register(this, "cpeHDW", "HD Wallpaper (CPE)");

        // The lists must exist before any tile is tapped, because fetchImages adds to them.
        // Recreating them here drops any paths cached by an earlier instance.
        heartPaths = new ArrayList<>();
        naturalPaths = new ArrayList<>();
        threePaths = new ArrayList<>();
        flowerPaths = new ArrayList<>();
        beachPaths = new ArrayList<>();
        butterflyPaths = new ArrayList<>();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // One intent is shared by every tile; the chosen images reach the next screen through
        // AppConfig.imagePaths, not through intent extras.
        customRegionsIntent = new Intent(MainActivity.this, CustomRegionsActivity.class);

        albumButton = (ImageButton) findViewById(R.id.btn_album);

        heartView = (ImageView) findViewById(R.id.img_heart);
        naturalView = (ImageView) findViewById(R.id.img_natural);
        threeView = (ImageView) findViewById(R.id.img_three);
        flowerView = (ImageView) findViewById(R.id.img_flower);
        beachView = (ImageView) findViewById(R.id.img_beach);
        butterflyView = (ImageView) findViewById(R.id.img_butterfly);

        heartLabel = (TextView) findViewById(R.id.tx_heart);
        naturalLabel = (TextView) findViewById(R.id.tx_natur);
        threeLabel = (TextView) findViewById(R.id.tx_three);
        beachLabel = (TextView) findViewById(R.id.tx_beach);
        flowerLabel = (TextView) findViewById(R.id.tx_flower);
        butterflyLabel = (TextView) findViewById(R.id.tx_butterfly);

        // These label texts are also the category names sent to the server as "dirpath", so
        // changing a label changes which folder is requested.
        heartLabel.setText("Heart");
        naturalLabel.setText("3DNatural");
        threeLabel.setText("3D");
        flowerLabel.setText("3DFlowers");
        beachLabel.setText("Beach");
        butterflyLabel.setText("Butterfly");


        // Opens MyAlbumActivity, which lists the files already saved on the device; it needs no
        // network check.
        albumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyAlbumActivity.class);
                startActivity(intent);
            }
        });


        heartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory =  heartLabel.getText().toString();

                // The "all" preference stores which tile was tapped (1 to 6). LoadImagesTask reads
                // it back to pick the list that receives the results, so each tile must write its
                // own unique number, before the task starts. apply() updates the in-memory value at
                // once, even though the disk write happens later.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("all", 1);
                editor.apply();

                // A non-empty cache is reused with no request, and an empty list triggers a fetch.
                // Example: a first tap on Heart fetches, say, 20 paths. A second tap opens the
                // next screen at once with those 20, in the order left by the shuffle in
                // fetchImages.
                if (isNetworkConnected()) {
                    if (heartPaths != null && heartPaths.size() != 0){
                        AppConfig.imagePaths = heartPaths.toArray(new String[0]);
                        startActivity(customRegionsIntent);
                    } else {
                        new LoadImagesTask().execute(new String[0]);
                    }
                } else {
                    // Offline, no request is made; the toast is shown and this activity finishes.
                    Toast.makeText(MainActivity.this, "Check your Internet connection!   try again", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
            }
        });

        // Same flow as the heart tile, using number 2 and naturalPaths; the four tiles below
        // differ only in their number and list.
        naturalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = naturalLabel.getText().toString();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("all", 2);
                editor.apply();

                if (isNetworkConnected()) {
                    if (naturalPaths != null && naturalPaths.size() != 0){
                        AppConfig.imagePaths = naturalPaths.toArray(new String[0]);
                        startActivity(customRegionsIntent);
                    } else {
                        new LoadImagesTask().execute(new String[0]);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Check your Internet connection!   try again", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
            }
        });

        threeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = threeLabel.getText().toString();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("all", 3);
                editor.apply();

                if (isNetworkConnected()) {
                    if (threePaths != null && threePaths.size() != 0){
                        AppConfig.imagePaths = threePaths.toArray(new String[0]);
                        startActivity(customRegionsIntent);
                    } else {
                        new LoadImagesTask().execute(new String[0]);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Check your Internet connection!   try again", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
            }
        });

        flowerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = flowerLabel.getText().toString();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("all", 4);
                editor.apply();

                if (isNetworkConnected()) {
                    if (flowerPaths != null && flowerPaths.size() != 0){
                        AppConfig.imagePaths = flowerPaths.toArray(new String[0]);
                        startActivity(customRegionsIntent);
                    } else {
                        new LoadImagesTask().execute(new String[0]);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Check your Internet connection!   try again", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
            }
        });

        beachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = beachLabel.getText().toString();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("all", 5);
                editor.apply();

                if (isNetworkConnected()) {
                    if (beachPaths != null && beachPaths.size() != 0){
                        AppConfig.imagePaths = beachPaths.toArray(new String[0]);
                        startActivity(customRegionsIntent);
                    } else {
                        new LoadImagesTask().execute(new String[0]);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Check your Internet connection!   try again", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
            }
        });

        butterflyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = butterflyLabel.getText().toString();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("all", 6);
                editor.apply();

                if (isNetworkConnected()) {
                    if (butterflyPaths != null && butterflyPaths.size() != 0){
                        AppConfig.imagePaths = butterflyPaths.toArray(new String[0]);
                        startActivity(customRegionsIntent);
                    } else {
                        new LoadImagesTask().execute(new String[0]);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Check your Internet connection!   try again", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Exceptions from the permission check are printed and swallowed, so they don't stop
            // onResume.
            PermissionHelper.checkStoragePermission(MainActivity.this, this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is no default network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }


    /**
     * Raw AsyncTask. onPreExecute shows a blocking dialog on the main thread, doInBackground runs
     * fetchImages off it, and onPostExecute dismisses the dialog and opens CustomRegionsActivity.
     * An AsyncTask can execute only once, so each tap creates a new instance.
     */
    class LoadImagesTask extends AsyncTask {

        /**
         * Runs on the worker thread. It always returns null; its real output is the paths added to
         * one category list and the array stored in AppConfig.imagePaths.
         */
        protected String fetchImages(String... args) {

            List params = new ArrayList();

            // The tapped tile's label, for example "Beach", is the only request parameter.
            params.add(new BasicNameValuePair("dirpath", selectedCategory));

            response = jsonClient.makeHttpRequest("http://apps.example/Wlprs/All%20Emojis/wallppr_json.php?", "POST", params);

            try {
                // A null response or a missing "Apps" key throws here and goes straight to the
                // catch below.
                apps = response.getJSONArray("Apps");

                for (int i = 0; i < apps.length(); i++) {
                    JSONObject object = (JSONObject) apps.get(i);
                    String path = object.getString("path");

                    // The stored preference picks the target list, not selectedCategory. After a
                    // Beach tap it holds 5, so each path goes to beachPaths. A value outside 1 to
                    // 6 drops every path.
                    if(prefs.getInt("all",0) == 1){
                        heartPaths.add(path);
                    }else if (prefs.getInt("all",0) == 2){
                        naturalPaths.add(path);
                    } else if (prefs.getInt("all",0) == 3){
                        threePaths.add(path);

                    }else if (prefs.getInt("all",0) == 4){
                        flowerPaths.add(path);

                    }else if (prefs.getInt("all",0) == 5){
                        beachPaths.add(path);

                    }else if (prefs.getInt("all",0) == 6){
                        butterflyPaths.add(path);
                    }

                }

                  /* Shuflling................Array List */
                if(prefs.getInt("all",0) == 1){
                    // toArray copies the list before the shuffle. This run therefore shows the
                    // paths in server order, while the cached list is shuffled for later taps
                    // served from the cache.
                    AppConfig.imagePaths = heartPaths.toArray(new String[heartPaths.size()]);
                    Collections.shuffle(heartPaths);
                }else if (prefs.getInt("all",0) == 2){
                    AppConfig.imagePaths = naturalPaths.toArray(new String[naturalPaths.size()]);
                    Collections.shuffle(naturalPaths);
                } else if (prefs.getInt("all",0) == 3){
                    AppConfig.imagePaths = threePaths.toArray(new String[threePaths.size()]);
                    Collections.shuffle(threePaths);

                }else if (prefs.getInt("all",0) == 4){
                    AppConfig.imagePaths = flowerPaths.toArray(new String[flowerPaths.size()]);
                    Collections.shuffle(flowerPaths);

                }else if (prefs.getInt("all",0) == 5){
                    AppConfig.imagePaths = beachPaths.toArray(new String[beachPaths.size()]);
                    Collections.shuffle(beachPaths);

                }else if (prefs.getInt("all",0) == 6){
                    AppConfig.imagePaths = butterflyPaths.toArray(new String[butterflyPaths.size()]);
                    Collections.shuffle(butterflyPaths);
                }
            } catch (Exception x) {
                // The screen then shows no images, rather than a count left by another category.
                AppConfig.imagePaths = new String[0];
            }

            return null;
        }

        /**
         * Runs whether or not the fetch succeeded. After a failure, CustomRegionsActivity opens
         * with the empty array set in the catch.
         */
        protected void showAlbumAfterLoad(String result) {
            progressDialog.dismiss();
            startActivity(customRegionsIntent);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because each tile passes a String[] straight into execute;
            // fetchImages does not read these arguments.
            return fetchImages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showAlbumAfterLoad((String) result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }
}
