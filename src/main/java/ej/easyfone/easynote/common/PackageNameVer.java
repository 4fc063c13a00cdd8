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
}
