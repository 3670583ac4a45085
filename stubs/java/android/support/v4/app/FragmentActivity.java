// Stand-in for the support library's FragmentActivity: Glide 3.7.0 (used by MoreAppsAdapter) names
// it in its Glide.with overloads and tests contexts against it, so it must exist to compile and run.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
