// Stand-in: the permission library under another name (with / request / listener); the requester is e.c.a.k.
package permissions.core.request;

import android.app.Activity;
import android.content.Context;

public class PermissionRequest extends e.c.a.k {
    protected PermissionRequest(Activity activity) {
        super(activity);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return a(context, permissions);
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest request(String... permissions) {
        a(permissions);
        return this;
    }

    public void listener(PermissionListener listener) {
        a(listener);
    }
}
