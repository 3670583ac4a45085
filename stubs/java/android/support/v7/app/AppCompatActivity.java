// Stand-in for the support library's AppCompatActivity, written from its callers MainActivity,
// EditActivity and ViewimageActivity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Extends Activity here; the library's class extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
