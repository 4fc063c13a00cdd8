/*
 * Application object that installs MultiDex, publishes itself through a static reference, starts
 * FileCheckService and initialises the analytics SDK when the process starts. It also holds
 * app-wide state: a DbService that is created on first use and then shared by every caller, a
 * registry of live themed activities that exit() finishes together, and a list of theme-change
 * observers that notifyByThemeChanged walks in registration order.
 */
package ej.easyfone.easynote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.appcompat.app.AppCompatDelegate;

import com.umeng.commonsdk.UMConfigure;

import ej.xnote.ui.base.BaseThemeActivity;
import ej.easyfone.easynote.common.PackageNameVer;
import ej.easyfone.easynote.common.ThemeChangeObserver;
import ej.easyfone.easynote.database.DbService;
import ej.easyfone.easynote.service.FileCheckService;

import java.util.ArrayList;
import java.util.List;

public class NoteApplication extends MultiDexApplication {

    /**
     * Live themed activities, kept free of duplicates by addActivity and emptied by exit() or
     * clearActivity().
     */
    private List<BaseThemeActivity> activities = new ArrayList<>();
    /**
     * Set at the start of onCreate; getContext() throws a NullPointerException if it is called
     * before that.
     */
    private static NoteApplication mInstance;
    private List<ThemeChangeObserver> mThemeChangeObserverStack;
    protected boolean isThemeChange = false;

    public boolean isMainActivityStart() {
        return isMainActivityStart;
    }

    public void setMainActivityStart(boolean mainActivityStart) {
        isMainActivityStart = mainActivityStart;
    }

    private boolean isMainActivityStart = false;
        static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private DbService dbService = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed at the earliest hook so classes from secondary dex files can load before
        // onCreate needs them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede the service start, which builds its Intent from mInstance.
        setInstance(this);
        mThemeChangeObserverStack = new ArrayList<>();
        // startService can throw, for example when the app may not start a background service; the
        // failure is only logged, so the analytics init below still runs.
        try {
            Intent intent = new Intent(mInstance,FileCheckService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.init(this,PackageNameVer.getUmengId(this),"Umeng",UMConfigure.DEVICE_TYPE_PHONE,null);
    }

    private void setInstance(NoteApplication app){
        NoteApplication.mInstance=app;
    }

    public static Context getContext(){
        return NoteApplication.mInstance.getApplicationContext();
    }

    public static NoteApplication getmInstance(){
        return NoteApplication.mInstance;
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two DbService instances;
     * every later call returns the same one.
     */
    public synchronized DbService getDbService(){
        if(dbService == null){
            dbService = new DbService(this);
        }
        return dbService;
    }

    /**
     * Both branches come to the same thing: the activity is added only if it is not already
     * present.
     */
    public void addActivity(BaseThemeActivity activity) {
        if (activities != null) {
            if (activities.size() > 0) {
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
            } else {
                activities.add(activity);
            }
        }

    }

    public void removeActivity(BaseThemeActivity activity) {
        if (activities != null) {
            if (activities.size() > 0) {
                if (activities.contains(activity)) {
                    activities.remove(activity);
                }
            }
        }
    }


    public void clearActivity() {
        if (activities != null) {
            activities.clear();
        }
    }

    /**
     * 退出程序
     */
    public void exit() {

        // Each activity is asked to finish, then the registry is emptied at once rather than
        // waiting for each activity to remove itself.
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
        clearActivity();

    }

    /**
     * 返回Activity集合
     */
    public List<BaseThemeActivity> getActivitys() {
        // Returns the live list itself, so changes made by the caller change the registry.
        return activities;
    }

    private List<ThemeChangeObserver> obtainThemeChangeObserverStack() {
        if (mThemeChangeObserverStack == null) {
            mThemeChangeObserverStack = new ArrayList<>();
        }
        return mThemeChangeObserverStack;
    }

    /**
     * 注册主题切换观察者
     *
     * @param observer
     */
    public void registerObserver(ThemeChangeObserver observer) {
        // Null and already registered observers are ignored, so one theme change reaches each
        // observer once.
        if (observer != null && !obtainThemeChangeObserverStack().contains(observer)) {
            obtainThemeChangeObserverStack().add(observer);
        }
    }

    /**
     * 取消主题切换观察者注册
     *
     * @param observer
     */
    public void unregisterObserver(ThemeChangeObserver observer) {
        if (observer != null && obtainThemeChangeObserverStack().contains(observer)) {
            obtainThemeChangeObserverStack().remove(observer);
        }
    }

    /**
     * 响应主题切换，
     * 加载当前主题
     */
    public void notifyByThemeChanged() {
        List<ThemeChangeObserver> observers = obtainThemeChangeObserverStack();

        // For every observer the current theme is loaded before it is told to refresh.
        for (ThemeChangeObserver observer : observers) {

            observer.loadingCurrentTheme();

            observer.notifyByThemeChanged();
        }

    }

    public boolean isThemeChange() {
        return isThemeChange;
    }

    public void setThemeChange(boolean themeChange) {
        isThemeChange = themeChange;
    }
}
