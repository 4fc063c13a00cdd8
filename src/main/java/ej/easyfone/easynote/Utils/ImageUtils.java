package ej.easyfone.easynote.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import ej.easyfone.easynote.model.ShareAppInfo;

public class ImageUtils {
    /** A picture from the app's assets; null when absent. */
    public static Bitmap getAssetBitmap(Context c, String name) {
        try (InputStream in = c.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap b, int w, int h) { return Bitmap.createScaledBitmap(b, w, h, true); }

    /** a with b below it (vertical) or to its right. */
    public static Bitmap mergeBitmap(Bitmap a, Bitmap b, boolean vertical) {
        int w = vertical ? Math.max(a.getWidth(), b.getWidth()) : a.getWidth() + b.getWidth();
        int h = vertical ? a.getHeight() + b.getHeight() : Math.max(a.getHeight(), b.getHeight());
        Bitmap r = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(r);
        c.drawBitmap(a, 0, 0, null);
        c.drawBitmap(b, vertical ? 0 : a.getWidth(), vertical ? a.getHeight() : 0, null);
        return r;
    }

    public static void shareImage(Context c, String path, ShareAppInfo app) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        if (app != null && app.getPackageName() != null) i.setComponent(new ComponentName(app.getPackageName(), app.getClassName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    public static void sharePictureToApp(Context c, String path, ShareAppInfo app) throws FileNotFoundException {
        if (!new File(path).exists()) throw new FileNotFoundException(path);
        shareImage(c, path, app);
    }

    /** Writes the bitmap as PNG; false when the file can't be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static void shareImageTo(Context c, String path, ShareAppInfo app) { shareImage(c, path, app); }
}
