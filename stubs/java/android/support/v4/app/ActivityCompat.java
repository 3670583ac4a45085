// Stand-in for the support library's ActivityCompat, written from its caller PermissionHelper.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;
import android.os.Process;

public class ActivityCompat {
    /** The permission's grant state. */
    public static int checkSelfPermission(Activity activity, String permission) {
        return activity.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below M this stub never calls back; the library reports results.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
