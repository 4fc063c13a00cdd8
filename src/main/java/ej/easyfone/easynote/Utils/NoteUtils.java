package ej.easyfone.easynote.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import ej.easyfone.easynote.model.ShareAppInfo;
import ej.easyjoy.easynote.cn.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.core.content.FileProvider;
import ej.easyfone.easynote.model.ShareAppInfo;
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
            // An existing folder passes. A folder that can't be made means no file can be written.
            if (!dir.exists() && !dir.mkdirs()) return false;
            // Any leftover probe is removed first, so createNewFile is true only when a file is
            // really created now.
            probe.delete();
            // The probe is deleted again, so the folder is left as it was found.
            return probe.createNewFile() && probe.delete();
        } catch (IOException e) {
            return false;
        }
    }

    /** The text of a note file (UTF-8). */
    public static String getCurCharFormat(File file) {
        // The whole file is read into memory. An empty file or a read error gives "".
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // Bytes are decoded only after all are read, so a UTF-8 character split across two
            // buffers stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Rounded up so that a width of, say, 10.2 pixels is reported as 11 and the text fits.
     */
    public static int getTextWidth(android.graphics.Paint p, String s) { return (int) Math.ceil(p.measureText(s)); }

    /** The longest head of s (with "...") no wider than width. */
    public static String clipText(android.graphics.Paint p, String s, int width) {
        // The width of "..." is kept free before counting characters. "..." is appended even when
        // all of s fits.
        int n = p.breakText(s, true, width - p.measureText("..."), null);
        // A width narrower than "..." keeps no characters and gives just "...".
        return s.substring(0, Math.max(0, n)) + "...";
    }

    /** A background picture by path or asset name; null when it can't be read. */
    public static android.graphics.Bitmap loadBitmap(android.content.Context c, String path) {
        // A null or empty path means no background.
        if (path == null || path.isEmpty()) return null;
        if (ej.easyfone.easynote.database.DbService.isAssetBackground(path)) {
            // Such a path is ASSET_BACKGROUND followed by the asset's name. The prefix is cut off
            // to open the asset.
            return ImageUtil.getImageFromAssetsFile(c, path.substring(DatabaseHelper.ASSET_BACKGROUND.length()));
        }
        return android.graphics.BitmapFactory.decodeFile(path);
    }

    public static boolean createDir(String path) { return makeDir(path); }

    public static boolean makeDir(String path) {
        File f = new File(path);
        // True when the folder already exists or was just made.
        return f.exists() || f.mkdirs();
    }

    /** The ad gates: each chance shows an ad on about half of the tries. */
    public static boolean shouldShowAD() {
        // Math.random is in [0, 1), so this is true on about half the calls. Each call is
        // independent.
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

    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }

    public static int getScreenHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }

    /**
     * Adding 0.5 rounds to the nearest pixel before the cast truncates. For example, 3dp at
     * density 1.5 gives 5 and not 4.
     */
    public static int dip2px(Context context, float dp) { return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f); }

    /** The title made safe as a file name: characters a file system refuses are dropped. */
    public static String sanitize(String name) {
        // Drops \ / : * ? " < > | and all whitespace, so "my note/1?" becomes "mynote1". Null
        // gives "".
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\s]", "").trim();
    }

    public static void copyFile(File from, File to) throws IOException {
        PathUtils.copyFile(from.getPath(), to.getPath());
    }

    /** Sends the file to the app chosen in the share popup (null: the system chooser). noteType 2 is audio. */
    public static void shareFile(Activity activity, File file, ShareAppInfo app, int noteType) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        // Type 2 is sent as audio and every other type as plain text.
        Intent intent = new Intent(Intent.ACTION_SEND).setType(noteType == 2 ? "audio/*" : "text/plain")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (app != null && app.getPackageName() != null) {
            // Naming the app's activity sends the file straight there without a chooser.
            activity.startActivity(intent.setClassName(app.getPackageName(), app.getActivityName()));
        } else {
            // The chooser's title is the file's name.
            activity.startActivity(Intent.createChooser(intent, file.getName()));
        }
    }

    /** Deletes a folder with everything in it. */
    public static void deleteDirWihtFile(File dir) {
        // A null or missing folder is left alone.
        if (dir != null && dir.exists()) PathUtils.deleteFiles(dir);
    }

    private static int count(List<NoteItemModel> notes, int type) {
        int n = 0;
        // Ad rows (isAd not 0) are never counted.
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
            // Both ASCII and full-width marks count, so "Hi, there" gives 2 and "你好，世界" gives 2.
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

    /** The ids of the notes pinned to the top of the list (at most 2), kept in the app's preferences. */
    public static List<Integer> readOverHeadList(Context context) {
        List<Integer> ids = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list. Malformed JSON keeps the ids
            // read before the error.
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

    /** Colours every place of the key word in the view's text (a null or empty word colours nothing). */
    public static void setTextViewKeyWordLight(TextView textView, String keyWord, int color) {
        String text = textView.getText().toString();
        SpannableString span = new SpannableString(text);
        // An empty word ends the loop at once; otherwise indexOf("") would keep finding the same
        // spot. The search resumes after each match, so "aaa" with "aa" colours only the first two
        // letters.
        for (int i = keyWord == null ? -1 : text.indexOf(keyWord); i >= 0 && keyWord.length() > 0; i = text.indexOf(keyWord, i + keyWord.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The view gets a new spannable copy of its plain text.
        textView.setText(span);
    }

    public static DisplayMetrics getMobileDisplay(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    /** The text drawn over the colour, as wide as the screen with a margin. */
    public static Bitmap createTextAsBitmap(Context context, String text, DisplayMetrics display, TextPaint paint, int bgColor) {
        // The 16dp margin is on every side. For example, at density 3 and 1080 pixels wide the
        // text is 984 pixels wide.
        int margin = dip2px(context, 16);
        // The layout gets a copy of the caller's paint.
        StaticLayout layout = new StaticLayout(text, new TextPaint(paint), display.widthPixels - 2 * margin,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // The height is the laid-out text plus the top and bottom margins.
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, layout.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        canvas.translate(margin, margin);
        layout.draw(canvas);
        return bitmap;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String readTextFile(File file) { return getCurCharFormat(file); }

    /** A file's name without its extension. */
    public static String getFileTitle(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name like ".nomedia" whole. "a.b.txt" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Where the title of a text ends: its first line break, or 20 characters in; -1 when the whole text fits. */
    public static int findTitleEnd(String content) {
        int end = content.indexOf('\n');
        // "ab\ncd" gives 2. A 30-character text with no break, or a break after 25, gives 20.
        // "short" gives -1.
        if (end < 0 || end > 20) end = content.length() > 20 ? 20 : -1;
        return end;
    }

    /** Colours every occurrence of the keyword in the field. */
    public static void highlightText(EditText editText, String keyword, int color) {
        // An empty keyword would make the loop below find the same place forever.
        if (keyword == null || keyword.isEmpty()) return;
        Editable text = editText.getText();
        String s = text.toString();
        // Spans are added to the field's own text, and earlier spans stay. Matches don't overlap.
        for (int i = s.indexOf(keyword); i >= 0; i = s.indexOf(keyword, i + keyword.length())) {
            text.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The background picture at path (a file), or null. */
    public static Bitmap getBackgroundBitmap(Context context, String path) { return BitmapFactory.decodeFile(path); }

    public static Bitmap loadBackgroundBitmap(Context context, String path) { return getBackgroundBitmap(context, path); }

    /** Starts the share intent in the app picked, or through the system chooser. */
    public static void startShare(Context context, Intent intent, ShareAppInfo app) {
        if (app != null && app.packageName != null) {
            // The package and class fields both name the target activity.
            intent.setClassName(app.packageName, app.className);
        } else {
            // A null title lets the system choose the chooser's heading.
            intent = Intent.createChooser(intent, null);
        }
        // Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void shareText(Context context, String text, ShareAppInfo app) {
        startShare(context, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), app);
    }

    /** Shares a file (type 1: a text file). */
    public static void shareFile(Context context, File file, ShareAppInfo app, int type) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type == 1 ? "text/plain" : "*/*")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(context, intent, app);
    }

    /** The note as a picture: background, user, title, date and text; the app's mark at the foot unless the user is VIP. */
    public static Bitmap createNotePicture(Context context, String theme, boolean isVip, String userName, Bitmap head,
                                           String title, String content, String dateTime, Paint paint, String bgPath) {
        // The picture is 720 pixels wide with a 40-pixel margin. The text starts 200 pixels down,
        // below the header.
        int width = 720, pad = 40;
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(Color.BLACK);
        StaticLayout layout = StaticLayout.Builder.obtain(content, 0, content.length(), textPaint, width - 2 * pad).build();
        int top = 200;
        // 120 pixels are left under the text for the foot. For example, text 500 pixels tall gives
        // a 720x820 picture.
        Bitmap bitmap = Bitmap.createBitmap(width, top + layout.getHeight() + 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap bg = bgPath == null || bgPath.isEmpty() ? null : BitmapFactory.decodeFile(bgPath);
        // The background is stretched over the whole picture, whatever its own size.
        if (bg != null) canvas.drawBitmap(bg, null, new Rect(0, 0, width, bitmap.getHeight()), null);
        else canvas.drawColor(Color.WHITE);
        // The head picture fills a 60x60 square at (40, 30).
        if (head != null) canvas.drawBitmap(head, null, new Rect(pad, 30, pad + 60, 90), null);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.DKGRAY);
        p.setTextSize(28);
        // The header baselines sit at 70 (user), 140 (title) and 180 (date).
        if (userName != null) canvas.drawText(userName, pad + 80, 70, p);
        p.setTextSize(36);
        canvas.drawText(title == null ? "" : title, pad, 140, p);
        p.setTextSize(24);
        canvas.drawText(dateTime, pad, 180, p);
        // save and restore keep the translate from moving the foot mark drawn after it.
        canvas.save();
        canvas.translate(pad, top);
        layout.draw(canvas);
        canvas.restore();
        // The mark uses the date's 24-pixel size, with its baseline 40 pixels above the bottom.
        if (!isVip) canvas.drawText(context.getString(R.string.app_name_record), pad, bitmap.getHeight() - 40, p);
        return bitmap;
    }

    public static Bitmap createTextPicture(Context context, String theme, boolean isVip, String userName, Bitmap head,
                                           String title, String content, String dateTime, Paint paint, String bgPath) {
        return createNotePicture(context, theme, isVip, userName, head, title, content, dateTime, paint, bgPath);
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
        // The parts go in this order, each ending a line: title, annotation title, annotation
        // text, date, then the text.
        if (saveTitle && title != null) all.append(title).append('\n');
        if (annotationTitle != null && !annotationTitle.isEmpty()) all.append(annotationTitle).append('\n');
        if (annotationText != null && !annotationText.isEmpty()) all.append(annotationText).append('\n');
        if (date != null && !date.isEmpty()) all.append(date).append('\n');
        all.append(text);
        // A non-positive text size is set to 40 on the caller's own paint.
        if (paint.getTextSize() <= 0) paint.setTextSize(40f);
        // A 40-pixel margin on each side. The 1.2 multiplier spreads the lines.
        android.text.StaticLayout layout = new android.text.StaticLayout(all, paint, width - 80,
                android.text.Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, true);
        int bpH = annotationBp == null ? 0 : annotationBp.getHeight();
        // 80 extra pixels give 40 above and 40 below. For example, a 300-pixel picture and 900
        // pixels of text make 1280.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, layout.getHeight() + bpH + 80,
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Bitmap bg = loadBitmap(c, bgPath);
        if (bg != null) canvas.drawBitmap(bg, null, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        else canvas.drawColor(android.graphics.Color.WHITE);
        if (annotationBp != null) canvas.drawBitmap(annotationBp, 40, 40, null);
        // The text starts just under the annotation picture, or at the top margin without one.
        canvas.translate(40, 40 + bpH);
        layout.draw(canvas);
        return bitmap;
    }

    private static Intent sendTo(Intent intent, ShareAppInfo appInfo) {
        // Without a package the intent is left implicit and no chooser is added.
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
        // An existing folder is fine, and the result is not checked.
        new File(path).mkdirs();
    }

    public static boolean isNotificationEnabled(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system page of this app, where its permissions are granted. */
    public static void openAppDetailPermission(Activity activity) {
        // The "package:" uri opens this app's own details page.
        activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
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
        // A path whose file is gone gives null without decoding.
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    /** The title of an outside text file: its name without the extension. */
    public static String getCurTxtTitle(File file) {
        return PathUtils.getFileNameNoEx(file.getName());
    }

    /** The sample text (an asset) the background screen shows under its preview. */
    public static String getBackgroundFileName(Context context) {
        return "background_sample.txt";
    }

    /** The notes of one type (1 text, 2 voice, 3 checklist) with the tag (null: any tag). */
    private static List<NoteItemModel> byTypeAndTag(List<NoteItemModel> notes, int type, ej.easyfone.easynote.model.TagModel tag) {
        List<NoteItemModel> result = new ArrayList<>();
        for (NoteItemModel note : notes) {
            // Type 0 matches any type. Tags are matched by their text.
            if ((type == 0 || note.getNoteType() == type) && (tag == null || tag.getTagText().equals(note.getNoteTag()))) {
                result.add(note);
            }
        }
        return result;
    }

    public static List<NoteItemModel> setAllDocDatas(List<NoteItemModel> notes, ej.easyfone.easynote.model.TagModel tag) {
        return byTypeAndTag(notes, 1, tag);
    }

    public static List<NoteItemModel> setAllRecordDatas(List<NoteItemModel> notes, ej.easyfone.easynote.model.TagModel tag) {
        return byTypeAndTag(notes, 2, tag);
    }

    public static List<NoteItemModel> setAllCheckList(List<NoteItemModel> notes, ej.easyfone.easynote.model.TagModel tag) {
        return byTypeAndTag(notes, 3, tag);
    }

    /** The notes with the tag (null: all) shown under the list's type: 2 all, 3 text, 4 voice, 5 checklist. */
    public static List<NoteItemModel> getAllTagList(List<NoteItemModel> notes, ej.easyfone.easynote.model.TagModel tag, int showType) {
        // For example, showType 4 lists voice notes (type 2). 2 and any other value list all
        // types.
        return byTypeAndTag(notes, showType == 3 ? 1 : showType == 4 ? 2 : showType == 5 ? 3 : 0, tag);
    }

    /**
     * Set only by setCloseListADTime, in milliseconds since the epoch.
     */
    private static long closeListADTime;

    /** When the user closed the list's ad row. */
    public static void setCloseListADTime() {
        closeListADTime = System.currentTimeMillis();
    }

    /** Makes the note folders. */
    public static void init() {
        // mkdirs does nothing for folders that already exist.
        for (String dir : new String[]{PathUtils.EASYNOTE_TEXT_NOTE_PATH, PathUtils.EASYNOTE_VOICE_NOTE_PATH,
                PathUtils.EASYNOTE_EASY_CHECKER_PATH, PathUtils.EASYNOTE_PICTURE_NOTE_PATH}) {
            new java.io.File(dir).mkdirs();
        }
    }
}
