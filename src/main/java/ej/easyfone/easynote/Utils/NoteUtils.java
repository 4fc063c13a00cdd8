package ej.easyfone.easynote.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import ej.easyfone.easynote.database.DbService;
import ej.easyfone.easynote.database.DatabaseHelper;
import ej.easyfone.easynote.model.ShareAppInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import ej.easyfone.easynote.model.NoteItemModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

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

    /** Deletes a folder with everything in it. */
    public static void deleteDirWihtFile(File dir) {
        if (dir != null && dir.exists()) PathUtils.deleteFiles(dir);
    }

    private static int count(List<NoteItemModel> notes, int type) {
        int n = 0;
        for (NoteItemModel note : notes) if (note.getIsAd() == 0 && note.getNoteType() == type) n++;
        return n;
    }

    public static int getAllDocNumber(List<NoteItemModel> notes) {
        return count(notes, 1);
    }

    public static int getAllRecordNumber(List<NoteItemModel> notes) {
        return count(notes, 2);
    }

    public static int getAllCheckNumber(List<NoteItemModel> notes) {
        return count(notes, 3);
    }

    /** Index of the first line break or sentence mark of a text (where a title ends), -1 if none. */
    public static int getSplitCharIndex(String text) {
        for (int i = 0; i < text.length(); i++) {
            if ("\n\r.,;!?。，；！？".indexOf(text.charAt(i)) >= 0) return i;
        }
        return -1;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The ids of the notes pinned to the top of the list (at most 2), kept in the app's preferences. */
    public static List<Integer> readOverHeadList(Context context) {
        List<Integer> ids = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences("easy_note_setting", Context.MODE_PRIVATE)
                    .getString("over_head_list", "[]"));
            for (int i = 0; i < array.length(); i++) ids.add(array.getInt(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    public static void writeOverHeadList(Context context, List<Integer> ids) {
        context.getSharedPreferences("easy_note_setting", Context.MODE_PRIVATE).edit()
                .putString("over_head_list", new JSONArray(ids).toString()).apply();
    }

    /** Colours every place of the key word in the view's text. */
    public static void setTextViewKeyWordLight(TextView textView, String keyWord, int color) {
        String text = textView.getText().toString();
        SpannableString span = new SpannableString(text);
        for (int i = text.indexOf(keyWord); keyWord.length() > 0 && i >= 0; i = text.indexOf(keyWord, i + keyWord.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    public static DisplayMetrics getMobileDisplay(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    /** The text drawn over the colour, as wide as the screen with a margin. */
    public static Bitmap createTextAsBitmap(Context context, String text, DisplayMetrics display, TextPaint paint, int bgColor) {
        int margin = dip2px(context, 16);
        StaticLayout layout = new StaticLayout(text, new TextPaint(paint), display.widthPixels - 2 * margin,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, layout.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        canvas.translate(margin, margin);
        layout.draw(canvas);
        return bitmap;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static Intent sendTo(Intent intent, ShareAppInfo appInfo) {
        if (appInfo != null && appInfo.getPkgName() != null) {
            intent.setComponent(new ComponentName(appInfo.getPkgName(), appInfo.getAppLauncherClassName()));
        }
        return intent;
    }

    public static void shareContentsToApp(Activity activity, String text, ShareAppInfo appInfo) {
        activity.startActivity(sendTo(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), appInfo));
    }

    /** Sends a file: type 1 text, 2 audio. */
    public static void shareFileToApp(Activity activity, File file, ShareAppInfo appInfo, int type) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type == 2 ? "audio/*" : "text/plain")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(sendTo(intent, appInfo));
    }

    public static void checkPathExist(String path) {
        new File(path).mkdirs();
    }

    /**
     * The background of the note screens: a paper of the assets (DatabaseHelper.ASSET_BACKGROUND and
     * its name), a picture file, or none ("" or a missing file).
     */
    public static Bitmap readEasyNoteBackgroundFile(Context context, String path) {
        if (path == null || path.isEmpty()) return null;
        if (DbService.isAssetBackground(path)) {
            return ImageUtil.getImageFromAssetsFile(context, path.substring(DatabaseHelper.ASSET_BACKGROUND.length()));
        }
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    /** The title of an outside text file: its name without the extension. */
    public static String getCurTxtTitle(File file) {
        return PathUtils.getFileNameNoEx(file.getName());
    }
}
