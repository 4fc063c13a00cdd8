package ej.easyfone.easynote.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.FileProvider;

import ej.easyfone.easynote.model.ShareAppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Pictures of the older screens: asset pictures, saving and sharing a picture. */
public class ImageUtil {
    /** The picture over white, without transparency (as a JPEG would be). */
    public static Bitmap convertBitmap2Jpg(Bitmap bitmap) {
        // The new picture has the same size and starts out transparent.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // White is painted before the picture, so transparent pixels end up white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /** A picture of the app's assets, or null. */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // try-with-resources closes the asset stream even when decoding fails. Data that can't be
        // decoded also gives null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the picture as PNG to path; false on failure. */
    public static boolean saveShareBmp(String path, Bitmap bitmap) {
        File file = new File(path);
        // The folders are made before the stream is opened. If they can't be made, opening the
        // stream fails and the method returns false.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. The result is whatever
            // compress reports.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sends the picture file to the chosen app. */
    public static void sharePicToApp(Activity activity, String path, ShareAppInfo appInfo) {
        // The authority must match the FileProvider declared as package name plus ".fileprovider".
        // The file must also lie under a path that provider shares, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Without a package the intent stays implicit and the system resolves the receiver.
        if (appInfo != null && appInfo.getPkgName() != null) {
            intent.setComponent(new ComponentName(appInfo.getPkgName(), appInfo.getAppLauncherClassName()));
        }
        activity.startActivity(intent);
    }
}
