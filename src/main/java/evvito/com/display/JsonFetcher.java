package evvito.com.display;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends name/value pairs to a url and parses the response body as JSON. "POST" sends the pairs as a
 * form body, "GET" appends them to the url as a query.
 */
public class JsonFetcher {

    /**
     * Returns null when the request or the parsing fails; the failure is only logged.
     */
    public JSONObject makeHttpRequest(String url, String method, List params) {
        try {
            HttpUriRequest request;
            if ("POST".equals(method)) {
                HttpPost httppost = new HttpPost(url);
                httppost.setEntity(new UrlEncodedFormEntity(params));
                request = httppost;
            } else {
                request = new HttpGet(url + (url.contains("?") ? "" : "?") + URLEncodedUtils.format(params, "utf-8"));
            }
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(request);
            return new JSONObject(EntityUtils.toString(response.getEntity()));
        } catch (Exception e) {
            Log.e("JsonFetcher", "request to " + url + " failed", e);
        }
        return null;
    }
}
