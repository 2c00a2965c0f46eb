/*
 * Checks runtime permissions through ContextCompat: hasPermissions walks the array and answers
 * false at the first permission not granted, and the two helpers wrap it for storage writing and
 * for the camera.
 */
package fenrivan.com.fenrivan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/*This Class checks the permissions the app asks for*/

public class CheckPermission {

    /**
     * An empty array gives true, since the loop never runs.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissionForWrite(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static boolean hasPermissionForCamera(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.CAMERA});
    }
}
