// Stand-in: the permission library's check under another name; see e.c.a.k.
package app.permission.check;

import android.app.Activity;
import android.content.Context;

public class PermissionHelper extends e.c.a.k {
    protected PermissionHelper(Activity activity) {
        super(activity);
    }

    public static boolean isGranted(Context context, String permission) {
        return a(context, permission);
    }
}
