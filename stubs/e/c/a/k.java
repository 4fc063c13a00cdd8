// Stand-in for a permission library: checks through ContextCompat and requests through the host activity's ActivityResultRegistry.
package e.c.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class k {
    private static final AtomicInteger nextKey = new AtomicInteger();
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    protected k(Activity activity) {
        this.activity = activity;
    }

    /** The app's name for "notifications are on": no runtime permission, never asked of the system. */
    private static final String NOTIFICATIONS = "android.permission.NOTIFICATION_SERVICE";

    /** True when every permission is granted. */
    public static boolean a(Context context, String... permissions) {
        for (String permission : permissions) {
            if (NOTIFICATIONS.equals(permission) ? !NotificationManagerCompat.from(context).areNotificationsEnabled()
                    : ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean a(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!a(context, group)) return false;
        }
        return true;
    }

    public static k b(Activity activity) {
        return new k(activity);
    }

    public k a(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public k a(String[]... groups) {
        for (String[] group : groups) a(group);
        return this;
    }

    /** Asks for the permissions; the callback hears the granted ones, then the denied ones. */
    public void a(final e callback) {
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("e.c.a.k#" + nextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        List<String> granted = new ArrayList<>();
                        List<String> denied = new ArrayList<>();
                        boolean never = false;
                        for (String permission : permissions) {
                            if (Boolean.TRUE.equals(result.get(permission)) || NOTIFICATIONS.equals(permission) && a(activity, permission)) {
                                granted.add(permission);
                            } else {
                                denied.add(permission);
                                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                            }
                        }
                        if (denied.isEmpty()) {
                            callback.onGranted(granted, true);
                            return;
                        }
                        if (!granted.isEmpty()) callback.onGranted(granted, false);
                        callback.onDenied(denied, never);
                    }
                });
        List<String> asked = new ArrayList<>(permissions);
        asked.remove(NOTIFICATIONS);
        launcher[0].launch(asked.toArray(new String[0]));
    }
}
