package ej.easyfone.easynote.model;

/** An app that can receive a shared note: its label and the activity that takes ACTION_SEND. */
public class ShareAppInfo {
    private final String appName;
    private final String packageName;
    private final String activityName;

    public ShareAppInfo(String appName, String packageName, String activityName) {
        this.appName = appName;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public String getAppName() { return appName; }

    public String getPackageName() { return packageName; }

    public String getActivityName() { return activityName; }
}
