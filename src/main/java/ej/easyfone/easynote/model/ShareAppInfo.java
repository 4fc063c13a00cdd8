package ej.easyfone.easynote.model;

/** An app to share to; no package means the system chooser. */
public class ShareAppInfo {
    public String appName = "";
    public String packageName;
    public String className;

    public String getAppName() {
        return appName;
    }
}
