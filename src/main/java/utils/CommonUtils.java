package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

/** A permission check that also knows all-files access. */
public final class CommonUtils {
    private CommonUtils() {}

    /** All-files access is an app op that checkSelfPermission never reports, so it is asked of Environment. */
    public static boolean isGranted(Context context, String permission) {
        // Environment.isExternalStorageManager exists only from API 30, hence the version guard.
        if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) && Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        // Any other permission gets the ordinary runtime grant check.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
