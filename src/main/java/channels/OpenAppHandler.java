/*
 * Handles only openApp. It looks up the launch intent of the named package and starts it, replying
 * false when there is no name or nothing to launch.
 */
package channels;

import android.app.Activity;
import android.content.Intent;
import plugins.CallChannel;
import plugins.ChannelResult;
import plugins.MethodCall;

/** Opens another installed app by its package name; replies whether it could. */
public final class OpenAppHandler implements CallChannel.Handler {
    public Activity activity;

    @Override
    public void onMethodCall(MethodCall call, ChannelResult result) {
        if (!"openApp".equals(call.method)) {
            result.notImplemented();
            return;
        }
        String packageName = call.argument("packageName");
        // A missing packageName and a package without a launch entry both end as null here, so
        // both get the false reply.
        Intent launch = packageName == null ? null : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            result.success(false);
            return;
        }
        activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        result.success(true);
    }
}
