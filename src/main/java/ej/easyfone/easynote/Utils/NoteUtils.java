package ej.easyfone.easynote.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.core.content.FileProvider;
import ej.easyfone.easynote.model.ShareAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class NoteUtils {
    /** True when a file can be made in the note folder (storage present and writable). */
    public static boolean checkCanCreateFile(Activity activity) {
        File dir = new File(PathUtils.EASYNOTE_ROOT);
        File probe = new File(dir, ".probe");
        try {
            if (!dir.exists() && !dir.mkdirs()) return false;
            probe.delete();
            return probe.createNewFile() && probe.delete();
        } catch (IOException e) {
            return false;
        }
    }

    /** The text of a note file (UTF-8). */
    public static String getCurCharFormat(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The title made safe as a file name: characters a file system refuses are dropped. */
    public static String sanitize(String name) {
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\s]", "").trim();
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static void copyFile(File from, File to) throws IOException {
        PathUtils.copyFile(from.getPath(), to.getPath());
    }

    /** Sends the file to the app chosen in the share popup (null: the system chooser). noteType 2 is audio. */
    public static void shareFile(Activity activity, File file, ShareAppInfo app, int noteType) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType(noteType == 2 ? "audio/*" : "text/plain")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (app != null) {
            activity.startActivity(intent.setClassName(app.getPackageName(), app.getActivityName()));
        } else {
            activity.startActivity(Intent.createChooser(intent, file.getName()));
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
