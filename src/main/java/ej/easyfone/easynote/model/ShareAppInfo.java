package ej.easyfone.easynote.model;

/** An app the share popup offers: its label and the activity that receives the share; no package means the system chooser. */
public class ShareAppInfo {
    public String appName = "";
    public String packageName;
    public String className;

    public ShareAppInfo() {
    }

    public ShareAppInfo(String appName, String packageName, String className) {
        this.appName = appName;
        this.packageName = packageName;
        this.className = className;
    }

    public String getAppName() { return appName; }
    public String getPackageName() { return packageName; }
    public String getClassName() { return className; }
    public String getActivityName() { return className; }

    public String getName() { return appName; }

    public String getPkgName() { return packageName; }
    public String getAppLauncherClassName() { return className; }
}
