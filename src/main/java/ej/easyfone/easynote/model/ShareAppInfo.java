package ej.easyfone.easynote.model;

/** An app that can receive a share: its name, package and the activity that takes it. */
public class ShareAppInfo {
    private String appName;
    private String pkgName;
    private String appLauncherClassName;

    public ShareAppInfo() {
    }

    public ShareAppInfo(String appName, String pkgName, String appLauncherClassName) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.appLauncherClassName = appLauncherClassName;
    }

    public String getAppName() { return appName; }
    public String getPkgName() { return pkgName; }
    public String getAppLauncherClassName() { return appLauncherClassName; }
}
