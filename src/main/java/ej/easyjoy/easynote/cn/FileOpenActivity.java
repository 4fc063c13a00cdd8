/*
 * Receives a file that another app shares or opens and hands it to a background task chosen by its
 * MIME type or uri ending. On API 30 and above, onCreate first asks for all-files storage access
 * through a PermissionDialog. Once the pendingPermissionCheck flag is set, onResume rechecks the
 * grant and either runs handleIntent or shows a notice and finishes. handleIntent shows a
 * non-cancelable wait dialog, then launches the chosen open task on the IO dispatcher in the
 * lifecycle scope. copyUriToFile and copyFile are static helpers that take the activity as a
 * parameter.
 */
package ej.easyjoy.easynote.cn;

import ui.OpenImageTask;
import ui.OpenPackageTask;
import ui.OpenTextTask;
import ui.OpenTypedFileTask;
import ui.PermissionCall;
import ui.PermissionDialog;
import ui.WaitDialog;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

import utils.CommonUtils;

public final class FileOpenActivity extends AppCompatActivity {
    /**
     * Cleared in onCreate; while true, every onResume rechecks the storage permission.
     */
    public boolean pendingPermissionCheck;
    /**
     * Created on first use and then kept, so the dialog is shown at most once per activity
     * instance.
     */
    public WaitDialog waitDialog;

    // Copies the content behind the uri into the file and returns a FileProvider uri for it,
    // or null when the content cannot be opened.
    public static final Uri copyUriToFile(FileOpenActivity activity, Uri uri, File file) {
        // Any exception, including checked I/O failures from opening or copying, is rethrown
        // unchanged through sneakyThrow, so callers see it although the method declares none.
        try {
            InputStream stream = activity.getContentResolver().openInputStream(uri);
            Uri result;
            if (stream == null) {
                result = null;
            } else {
                // Streams the content into the file in 8192-byte chunks, overwriting whatever the
                // file held.
                ByteStreamsKt.copyTo(stream, new FileOutputStream(file), 8192);
                stream.close();
                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider declared for the app, otherwise getUriForFile throws.
                result = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies in 1024-byte reads and writes exactly the count each read returned; a 2500-byte file
     * takes reads of 1024, 1024 and 452, then -1 ends the loop. The target is created first, so it
     * exists, empty, even when the source is missing. Exceptions are printed and swallowed, so
     * callers get no signal of failure.
     */
    public static final void copyFile(FileOpenActivity activity, String sourcePath, String targetPath) {
        try {
            File source = new File(sourcePath);
            File target = new File(targetPath);
            if (!target.exists()) {
                target.createNewFile();
            }
            if (source.exists()) {
                FileInputStream input = new FileInputStream(sourcePath);
                FileOutputStream output = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                input.close();
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showWaitDialog() {
        if (this.waitDialog == null) {
            WaitDialog newDialog = new WaitDialog();
            this.waitDialog = newDialog;
            // Non-cancelable is set on both the fragment field and its Dialog, if that already
            // exists, so the wait dialog cannot be dismissed while a task runs.
            newDialog.cancelable = false;
            Dialog dialog = newDialog.dialog;
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            WaitDialog shownDialog = this.waitDialog;
            Intrinsics.checkNotNull(shownDialog);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            shownDialog.show(supportFragmentManager, "wait_dialog");
        }
    }

    /**
     * A VIEW intent carries the uri as its data, and any other action takes it from the stream
     * extra. The type comes from the "type" extra, falling back to the intent's MIME type. A null
     * or empty action, an action other than VIEW or SEND, or a null uri leaves the method doing
     * nothing.
     */
    public final void handleIntent() {
        Uri uri;
        String action = getIntent().getAction();
        String stringExtra = getIntent().getStringExtra("type");
        if (Intrinsics.areEqual("android.intent.action.VIEW", action)) {
            uri = getIntent().getData();
        } else {
            uri = (Uri) getIntent().getParcelableExtra("android.intent.extra.STREAM");
        }
        if (TextUtils.isEmpty(stringExtra)) {
            stringExtra = getIntent().getType();
        }
        Log.e("fkfkkfkfk", "uri=" + uri + "...type=" + stringExtra);
        if (!(action == null || action.length() == 0)) {
            if ((Intrinsics.areEqual(action, "android.intent.action.VIEW") || Intrinsics.areEqual(action, "android.intent.action.SEND")) && uri != null) {
                // Package handling is checked first: the package-archive MIME type, or a uri
                // ending in ".apk" or ".1", skips every branch below and reaches the
                // OpenPackageTask.
                if (!Intrinsics.areEqual("application/vnd.android.package-archive", stringExtra)) {
                    String uri2 = uri.toString();
                    if (!uri2.endsWith(".apk")) {
                        String uri3 = uri.toString();
                        if (!uri3.endsWith(".1")) {
                            // A type starting with "image/" goes to OpenImageTask.
                            if (stringExtra != null && stringExtra.length() != 0 && stringExtra.startsWith("image/")) {
                                showWaitDialog();
                                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
                                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new OpenImageTask(uri, this, null));
                                return;
                            } else if (stringExtra == null || stringExtra.length() == 0 || stringExtra.startsWith("text") || stringExtra.startsWith("application")) {
                                showWaitDialog();
                                LifecycleCoroutineScope scope2 = LifecycleOwnerKt.getLifecycleScope(this);
                                BuildersKt.launch(scope2, Dispatchers.getIO(), CoroutineStart.DEFAULT, new OpenTextTask(uri, this, null));
                                return;
                            } else {
                                showWaitDialog();
                                LifecycleCoroutineScope scope3 = LifecycleOwnerKt.getLifecycleScope(this);
                                BuildersKt.launch(scope3, Dispatchers.getIO(), CoroutineStart.DEFAULT, new OpenTypedFileTask(uri, this, stringExtra, null));
                                return;
                            }
                        }
                    }
                }
                showWaitDialog();
                LifecycleCoroutineScope scope4 = LifecycleOwnerKt.getLifecycleScope(this);
                BuildersKt.launch(scope4, Dispatchers.getIO(), CoroutineStart.DEFAULT, new OpenPackageTask(uri, this, null));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.pendingPermissionCheck = false;
        int i = Build.VERSION.SDK_INT;
        Window window = getWindow();
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(9232);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(getResources().getColor(R.color.line));
        window.setNavigationBarColor(getResources().getColor(R.color.line));
        setContentView(R.layout.activity_open_file);
        // On API 30 and above without all-files access, the intent is not handled here. Both the
        // confirm and cancel actions are a PermissionCall on this activity, and the dialog cannot
        // be dismissed any other way.
        if (i >= 30 && !CommonUtils.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            PermissionDialog permissionDialog = new PermissionDialog();
            permissionDialog.cancelable = false;
            Dialog dialog = permissionDialog.dialog;
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            String string = getResources().getString(R.string.check_storage_permission);
            permissionDialog.title = string;
            String string2 = getResources().getString(R.string.permission_ex_notice);
            permissionDialog.content = string2;
            String string3 = getResources().getString(R.string.allow_it);
            permissionDialog.okStr = string3;
            String string4 = getResources().getString(R.string.cancel);
            permissionDialog.cancelStr = string4;
            permissionDialog.sureCall = new PermissionCall(this);
            permissionDialog.cancelCall = new PermissionCall(this);
            permissionDialog.show(getSupportFragmentManager(), "permission_check");
            return;
        }
        // Below API 30, or with access already granted, the intent is handled at once.
        this.pendingPermissionCheck = false;
        handleIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pendingPermissionCheck) {
            // Granted: the flag is cleared first so later resumes do not handle the intent again.
            if (CommonUtils.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                this.pendingPermissionCheck = false;
                handleIntent();
                return;
            }
            // Denied: shows the notice and closes without opening anything.
            Toast.makeText(this, getResources().getString(R.string.storage_permission_notice), 0).show();
            finish();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
