package ej.easyfone.easynote.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Values that differ between the app's package variants. */
public class PackageNameVer {
    /** The analytics app key of this package, from the manifest's UMENG_APPKEY meta-data (null if none). */
    public static String getUmengId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The small icon of the recording notification (the system's microphone icon: the app has no icon of its own here). */
    public static int getNotifyIcon(Context context) {
        return android.R.drawable.ic_btn_speak_now;
    }

    /** Ad ids of this package (placeholders: the ad networks are stand-ins). */
    public static String getGoogleAppId(Context context) {
        return "YOUR_GoogleAppId";
    }
    public static String getSupportUsGoogleAdId(Context context) {
        return "YOUR_SupportUsGoogleAdId";
    }
    public static String getSupportUsFacebookAdId(Context context) {
        return "YOUR_SupportUsFacebookAdId";
    }
    public static String getScreenOnOffGoogleAdId(Context context) {
        return "YOUR_ScreenOnOffGoogleAdId";
    }
    public static String getScreenOnOffFacebookAdId(Context context) {
        return "YOUR_ScreenOnOffFacebookAdId";
    }
    public static String getWaiting8SGoogleAdId(Context context) {
        return "YOUR_Waiting8SGoogleAdId";
    }
    public static String getWaiting8SFacebookAdId(Context context) {
        return "YOUR_Waiting8SFacebookAdId";
    }
    public static String getEditNoteGoogleAdId(Context context) {
        return "YOUR_EditNoteGoogleAdId";
    }
    public static String getEditNoteFacebookAdId(Context context) {
        return "YOUR_EditNoteFacebookAdId";
    }
    public static String getExitAppGoogleAdId(Context context) {
        return "YOUR_ExitAppGoogleAdId";
    }
    public static String getExitAppFacebookAdId(Context context) {
        return "YOUR_ExitAppFacebookAdId";
    }
    public static String getMoveLeftGoogleAdId(Context context) {
        return "YOUR_MoveLeftGoogleAdId";
    }
    public static String getMoveLeftFacebookAdId(Context context) {
        return "YOUR_MoveLeftFacebookAdId";
    }

    /** Shows the view (the shortcuts entry) only where the launcher can pin shortcuts. */
    public static void differVerShouldShowThisView(android.app.Activity activity, android.view.View view) {
        boolean can = android.os.Build.VERSION.SDK_INT >= 26 && ej.easyfone.easynote.Utils.ShortcutUtils.canAddShutCut(activity);
        view.setVisibility(can ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** The note list's "+" button. */
    public static void setAddNoteBackground(android.app.Activity activity, android.widget.ImageView view) {
        view.setImageResource(ej.easyjoy.easynote.R.drawable.theme_icon_edit);
    }

    /** Shows the number of notes (text) at the foot of the note list (root). */
    public static void setNoteListBottomNum(android.app.Activity activity, android.view.View root,
                                            ej.easyfone.easynote.adapter.NoteListAdapter adapter, String text) {
        ((android.widget.TextView) root.findViewById(ej.easyjoy.easynote.R.id.old_note_number)).setText(text);
    }
}
