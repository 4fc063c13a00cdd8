package ej.easyfone.easynote.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import ej.easyfone.easynote.NoteApplication;

/**
 * The older screens' base: the core layer's fingerprint-lock screen with the members the older
 * screens call (results on leaving, background picture, theme tag).
 */
public class BaseCheckFingerPrintActivity extends ej.xnote.ui.base.BaseCheckFingerPrintActivity {
    /** Set when the next screen is opened by this one, so coming back does not ask for the fingerprint. */
    protected boolean isUpdateAndNoNeedCheckFingerprint = false;
    protected boolean isAlreadyShowAD = false;

    public void finishLeft(Intent intent, int resultCode) {
        finish(intent, resultCode);
    }

    public void finishSetting(Intent intent, int resultCode) {
        finish(intent, resultCode);
    }

    public void startActivityForResultLeft(Intent intent, int requestCode) {
        isUpdateAndNoNeedCheckFingerprint = true;
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultNoFingerprint(Intent intent, int requestCode) {
        isUpdateAndNoNeedCheckFingerprint = true;
        startActivityForResult(intent, requestCode);
    }

    public void logAction(String action) {
        Log.i(getClass().getSimpleName(), action);
    }

    /** The idle ad (8 s) belongs to the ads issue; these keep its timer calls in place. */
    public void initWaiting8SAd() {
    }

    public void setRest8SecondAd() {
    }

    public void removeRest8SecondAd() {
    }

    public void setMainActivity() {
        NoteApplication.getmInstance().setMainActivityStart(true);
    }

    /** Shows the background picture behind the view (none when null). */
    public void showBackground(View view, Bitmap bitmap) {
        view.setBackground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    /** Keeps the theme the user chose (light, red_theme, cyan_theme or orange_theme). */
    public void switchCurrentThemeTag(String theme) {
        NoteApplication.getmInstance().getDbService().updateThemeMode(theme);
    }
}
