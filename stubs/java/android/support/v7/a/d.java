// Stand-in for the support library's AppCompatActivity (obfuscated as d), written from its
// callers MainActivity, EditActivity and ViewimageActivity.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {
}
