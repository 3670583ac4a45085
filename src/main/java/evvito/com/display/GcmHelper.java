/*
 * Sends a one-time registration POST carrying an app name to a server and tracks it with an
 * integer flag in shared preferences. register reads the flag, writes it back, and when it was 0
 * and a connected network exists, starts a background task that posts the form, then sets the flag
 * to 1. The flag becomes 1 once the task is started, whatever the outcome of the POST.
 */
package evvito.com.display;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GcmHelper {

	/**
	 * Last value read by register; static, so it is shared by all callers.
	 */
	static int registered;

	/**
	 * One string names both the preference file and the key inside it; a missing key reads as 0.
	 */
	private static int readRegisteredFlag(String storedPrefValue, Activity context) {
		SharedPreferences prefs = context.getSharedPreferences(storedPrefValue, Context.MODE_PRIVATE);
		return prefs.getInt(storedPrefValue, 0);
	}

	public static void register(Activity context, String storedPrefValue, String gcmAppName) {

		registered = readRegisteredFlag(storedPrefValue, context);
		// Writes back what was read, with any nonzero value stored as 1, e.g. a stored 2 becomes
		// 1.
		if (registered == 0)
			saveRegisteredFlag(storedPrefValue,0,context);
		else {
			saveRegisteredFlag(storedPrefValue,1,context);
		}
		// register only once, and only while a network is available
		if (isNetworkAvailable(context) && registered==0) {
			sendRegistrationToServer(gcmAppName);
			// Saved right after the task is queued, before the POST has run.
			saveRegisteredFlag(storedPrefValue,1,context);
		}
	}

	private static void sendRegistrationToServer(final String appName) {

		// Reads the app name from the enclosing final parameter, not from the arguments passed to
		// execute.
		class RegistrationTask extends AsyncTask<String, Void, String> {
			@Override
			protected String doInBackground(String... arg0) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("appname", appName));

				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpPost httppost = new HttpPost("http://apps.example/GCM/customegcmusers1.php");
					// Sends the name as one URL-encoded form field named appname.
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					// The response entity is consumed and the client shut down, so the connection
					// is released; a network error gives "failure".
					EntityUtils.consume(response.getEntity());
				} catch (IOException e) {
					Log.e("GCM Failed", "GCM Failed!", e);
					return "failure";
				} finally {
					// Runs on both the success and the failure path.
					httpclient.getConnectionManager().shutdown();
				}
				// Reached for any HTTP response, whatever its status code, since only an
				// IOException leads to failure.
				Log.e("GCM Successfully","GCM Successfully!");
				return "success";
			}

			@Override
			protected void onPostExecute(String result) {
				// The result string is not acted on, and register never sees it.
				super.onPostExecute(result);
			}

		}

		RegistrationTask task = new RegistrationTask();
		task.execute(appName);

	}

	private static void saveRegisteredFlag(String storedPrefValue, int token, Activity context) {
		SharedPreferences settings = context.getSharedPreferences(storedPrefValue, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(storedPrefValue,token);
		// commit writes synchronously and returns whether the write succeeded; that return value
		// is not checked here.
		editor.commit();
	}
	private static boolean isNetworkAvailable(Activity context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null
				&& activeNetwork.isConnected();
	}
}
