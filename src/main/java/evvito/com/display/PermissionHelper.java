/*
 * Asks for read access to external storage on API 23 and above; below that the whole body is
 * skipped. If the user has denied access before, a dialog that cannot be cancelled sends them to
 * the app's settings page. Otherwise the system permission prompt is requested.
 */
package evvito.com.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper {


    public static void checkStoragePermission(final Activity activity, Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(activity,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // True after an earlier denial without "don't ask again"; in that case the dialog
                // is shown instead of the system prompt.
                if (activity.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Access Storage");
                    builder.setCancelable(false);
                    builder.setMessage("We need to access your storage to plan a schedule for you.");
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            Intent i = new Intent(android.provider.Settings
                                    .ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                                    activity.getPackageName(), null));
                            // NEW_TASK opens the settings screen as a separate task.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(i);
                        }
                    });

                    builder.show();
                } else {

                    // Request code 100 is returned to the activity's onRequestPermissionsResult;
                    // the grant or denial is not handled here.
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            100
                    );
                }
            }
        }
    }

}
