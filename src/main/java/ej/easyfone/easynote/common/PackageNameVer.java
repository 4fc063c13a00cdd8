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
}
