/*
 * Creates home-screen shortcuts for three fixed ids, each opening an activity with
 * SHORTCUT_START_DATA set to true so getIsFormShortCut can tell the launch came from a shortcut.
 * From API 26 it asks ShortcutManager to pin a ShortcutInfo, after checking the pinned shortcuts
 * by id; below that it broadcasts the legacy launcher install intent, after looking the title up
 * in the launcher's favorites provider. On both paths the label is chosen from the id, and an
 * unknown id creates nothing.
 */
package ej.easyfone.easynote.Utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import ej.easyfone.easynote.common.MyReceiver;
import ej.easyjoy.easynote.R;

import java.util.List;

public class ShortcutUtils {

    /**
     * Extra set to true on every shortcut launch intent and read back by getIsFormShortCut.
     */
    public static final String SHORTCUT_START_DATA = "SHORTCUT_S";

    /**
     * Legacy install extra; false asks the launcher not to add a second copy.
     */
    private static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";
    private static final String EASY_NOTE_SHORTCUT = "shortcut";
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * These ids are the ShortcutInfo ids on API 26 and up, and they pick the label on both paths.
     */
    public static final String SHORTCUT_TEXT_ID = "easynote_shortcut_text_id";
    public static final String SHORTCUT_RECORD_ID = "easynote_shortcut_record_id";
    public static final String SHORTCUT_CHECKER_ID = "easynote_shortcut_checker_id";

    /**
     * False for a null intent or for one without the extra.
     */
    public static boolean getIsFormShortCut(Intent intent) {
        return intent != null ? intent.getBooleanExtra(SHORTCUT_START_DATA, false) : false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createShortCutAbove26(Context context, int icon, String id, Class<?> activityClass) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // Returns silently when pinning is unsupported; when the id is already pinned,
        // isExistShortCutAbove26 has already shown the toast.
        if (null == shortcutManager || !shortcutManager.isRequestPinShortcutSupported() || isExistShortCutAbove26(context, id)) {
            return;
        }
        Intent shortcutInfoIntent = new Intent(context, activityClass);
        // ShortcutInfo rejects an intent without an action, so one is set even though the
        // component is explicit.
        shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
        shortcutInfoIntent.putExtra(SHORTCUT_START_DATA, true);

        String label = "";
        // id must be non-null here; any id other than the three constants ends the method without
        // a request.
        if (id.equals(SHORTCUT_TEXT_ID)) {
            label = context.getResources().getString(R.string.setting_import_content);
        } else if (id.equals(SHORTCUT_RECORD_ID)) {
            label = context.getResources().getString(R.string.setting_import);
        } else if (id.equals(SHORTCUT_CHECKER_ID)) {
            label = context.getResources().getString(R.string.setting);
        } else return;

        ShortcutInfo info = new ShortcutInfo.Builder(context, id)
                .setIcon(Icon.createWithResource(context, icon))
                .setShortLabel(label)
                .setIntent(shortcutInfoIntent)
                .build();


        Intent callbackIntent = new Intent(context, MyReceiver.class);
        // Broadcast to MyReceiver when the launcher pins the shortcut; an explicit mutability flag
        // is required when targeting Android 12 or later.
        PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        boolean addResult = shortcutManager.requestPinShortcut(info, shortcutCallbackIntent.getIntentSender());
        // A false result means the request could not be made; the user's answer arrives only
        // through the callback above.
        if (!addResult) {
            Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean canAddShutCut(Context context) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        return shortcutManager != null && shortcutManager.isRequestPinShortcutSupported();
    }

    /**
     * 创建快捷方式
     *
     * @param context       上下文
     * @param icon          图标
     * @param id            快捷方式的 id
     * @param activityName  快捷方式需要打开的 Activity
     * @param activityClass 快捷方式需要打开的 Activity class
     */
    public static void createShortCut(Context context, int icon, String id, String activityName, Class<?> activityClass) {
        // activityName is needed only by the legacy path, but it is checked on both.
        if (context == null || TextUtils.isEmpty(activityName)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            createShortCutAbove26(context, icon, id, activityClass);
            return;
        }

        String name = "";
        if (id.equals(SHORTCUT_TEXT_ID)) {
            name = context.getResources().getString(R.string.setting_import_content);
        } else if (id.equals(SHORTCUT_RECORD_ID)) {
            name = context.getResources().getString(R.string.setting_import);
        } else if (id.equals(SHORTCUT_CHECKER_ID)) {
            name = context.getResources().getString(R.string.setting);
        } else return;

        // Here duplicates are detected by visible title, not by id.
        if (isExistShortCut(context, name)) {
            Toast.makeText(context, context.getResources().getString(R.string.september), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent shortcutintent = new Intent(ACTION_INSTALL_SHORTCUT);

        shortcutintent.putExtra(EXTRA_SHORTCUT_DUPLICATE, false);

        // 快捷方式名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

        // The icon is passed as a resource reference so the launcher loads it from this package.
        Parcelable icon1 = Intent.ShortcutIconResource.fromContext(context, icon);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon1);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The launcher starts this from outside any task of the app, hence NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra(SHORTCUT_START_DATA, true);
        String packageName = context.getPackageName();
        // activityName must be a fully qualified class name inside this package.
        intent.setComponent(new ComponentName(packageName, activityName));

        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // The broadcast reports no result, so the toast below is shown whether or not a shortcut
        // appears.
        context.sendBroadcast(shortcutintent);

        Toast.makeText(context, context.getResources().getString(R.string.share) + ":" + name, Toast.LENGTH_SHORT).show();
    }

    /**
     * 通过Url判断数据库中是否存在该条快捷方式
     *
     * @param context 上下文
     * @param name    名字
     * @return true:存在; false:不存在
     */
    public static boolean isExistShortCut(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return false;
        }
        boolean isExits = false;
        // If no provider answers at this authority, query returns null and the method reports
        // false.
        String Url = "content://com.android.launcher2.settings/favorites?notify=true";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(Url), null, "title=?", new String[]{name}, null);// 从系统当中的数据库当中去读取自己的数据
        if (cursor != null && cursor.moveToFirst()) {
            isExits = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isExits;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static boolean isExistShortCutAbove26(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return false;
        }
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        boolean exist = false;
        if (shortcutManager != null) {
            // Only this app's pinned shortcuts are listed; on a match the toast is shown here, so
            // callers do not show their own.
            List<ShortcutInfo> shortcutInfos = shortcutManager.getPinnedShortcuts();
            for (ShortcutInfo shortcutInfo : shortcutInfos) {
                if (shortcutInfo.getId().equals(id)) {
                    Toast.makeText(context, context.getResources().getString(R.string.september), Toast.LENGTH_SHORT).show();
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

}
