package ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import ej.easyjoy.easynote.cn.FileOpenActivity;

/** FileOpenActivity's answer to the all-files-access dialog: allow opens the setting and re-checks on return; cancel closes. */
public final class PermissionCall {
    private final FileOpenActivity activity;

    public PermissionCall(FileOpenActivity activity) {
        this.activity = activity;
    }

    /**
     * false closes the activity; true sends the user to the all-files setting.
     */
    public void onCall(boolean sure) {
        if (!sure) {
            activity.finish();
            return;
        }
        // Set before leaving, so the activity checks access again when it resumes.
        activity.pendingPermissionCheck = true;
        // The package: URI opens this app's own entry, not the list of all apps.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
