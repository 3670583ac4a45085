package evvito.com.display;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends name/value pairs to a url as a form body and parses the response body as JSON.
 */
public class JsonFetcher {

    /**
     * Returns null when the request or the parsing fails; the failure is only logged.
     */
    public JSONObject makeHttpRequest(String url, String method, List params) {
        try {
            HttpPost httppost = new HttpPost(url);
            // The list items become the form body of the POST.
            httppost.setEntity(new UrlEncodedFormEntity(params));
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            // A body that is not a JSON object throws, so the caller gets null, the same as on a
            // network failure.
            return new JSONObject(EntityUtils.toString(response.getEntity()));
        } catch (Exception e) {
            // Every exception ends here, so callers must check for null.
            Log.e("JsonFetcher", "request to " + url + " failed", e);
        }
        return null;
    }
}
