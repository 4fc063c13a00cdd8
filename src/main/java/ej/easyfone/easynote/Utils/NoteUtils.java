package ej.easyfone.easynote.Utils;

import android.app.Activity;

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

    public static int getStatusBarHeight(android.content.Context c) {
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(android.content.Context c) { return c.getResources().getDisplayMetrics().widthPixels; }

    public static int getScreenHeight(android.content.Context c) { return c.getResources().getDisplayMetrics().heightPixels; }

    public static int dip2px(android.content.Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sends text to the app the user picked in the share popup. */
    public static void shareText(android.content.Context c, String text, ej.easyfone.easynote.model.ShareAppInfo app) {
        android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, text);
        if (app != null && app.getPackageName() != null) i.setComponent(new android.content.ComponentName(app.getPackageName(), app.getClassName()));
        i.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    public static int getTextWidth(android.graphics.Paint p, String s) { return (int) Math.ceil(p.measureText(s)); }

    /** The longest head of s (with "...") no wider than width. */
    public static String clipText(android.graphics.Paint p, String s, int width) {
        int n = p.breakText(s, true, width - p.measureText("..."), null);
        return s.substring(0, Math.max(0, n)) + "...";
    }

    /** A background picture by path or asset name; null when it can't be read. */
    public static android.graphics.Bitmap loadBitmap(android.content.Context c, String path) {
        if (path == null || path.isEmpty()) return null;
        if (ej.easyfone.easynote.database.DbService.isAssetBackground(path)) return null;
        return android.graphics.BitmapFactory.decodeFile(path);
    }

    public static boolean makeDir(String path) {
        File f = new File(path);
        return f.exists() || f.mkdirs();
    }

    /** The ad gates: each chance shows an ad on about half of the tries. */
    public static boolean shouldShowAD() {
        return Math.random() < 0.5;
    }

    /** Picks the QQ network (true) or Baidu (false) at random. */
    public static boolean isShowQQAD() {
        return Math.random() < 0.5;
    }

    public static boolean randomYesOrNoTwo() {
        return Math.random() < 0.5;
    }

    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(android.content.Context c, float dp) { return dip2px(c, dp); }

    public static android.graphics.Bitmap loadBackground(android.content.Context c, String path) { return loadBitmap(c, path); }

    /**
     * A picture of a text: the title (when saveTitle), the annotation picture and text, then the text in the
     * given paint, on white or on the background picture at bgPath.
     */
    public static android.graphics.Bitmap createTextBitmap(android.content.Context c, String annotationText, boolean saveTitle,
            String title, android.graphics.Bitmap annotationBp, String annotationTitle, String date, String text,
            android.text.TextPaint paint, String bgPath) {
        int width = getScreenWidth(c);
        StringBuilder all = new StringBuilder();
        if (saveTitle && title != null) all.append(title).append('\n');
        if (annotationTitle != null && !annotationTitle.isEmpty()) all.append(annotationTitle).append('\n');
        if (annotationText != null && !annotationText.isEmpty()) all.append(annotationText).append('\n');
        if (date != null && !date.isEmpty()) all.append(date).append('\n');
        all.append(text);
        if (paint.getTextSize() <= 0) paint.setTextSize(40f);
        android.text.StaticLayout layout = new android.text.StaticLayout(all, paint, width - 80,
                android.text.Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, true);
        int bpH = annotationBp == null ? 0 : annotationBp.getHeight();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, layout.getHeight() + bpH + 80,
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Bitmap bg = loadBitmap(c, bgPath);
        if (bg != null) canvas.drawBitmap(bg, null, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        else canvas.drawColor(android.graphics.Color.WHITE);
        if (annotationBp != null) canvas.drawBitmap(annotationBp, 40, 40, null);
        canvas.translate(40, 40 + bpH);
        layout.draw(canvas);
        return bitmap;
    }
}
