/*
 * Splash screen that goes fullscreen with a black navigation bar, then either shows a hint when
 * NoteUtils reports that files cannot be created, or runs RecoverVersion35Data on the TaskManager
 * and starts the main screen through alreadyStartNote once its listener reports recoverOver.
 */
package ej.easyfone.easynote.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.activity.shortcutstart.BaseStartLogoActivity;
import ej.easyfone.easynote.task.RecoverVersion35Data;
import ej.easyfone.easynote.task.TaskManager;

/**
 * 启动页。
 * 先检查并恢复正确版本的文件，再初始化首页
 */
public class LogoActivity extends BaseStartLogoActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate because Android requires
        // requestFeature to come before any content view is set.
        if(Build.VERSION.SDK_INT > 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(0xff000000);
        }
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (!NoteUtils.checkCanCreateFile(LogoActivity.this)) {
            showHint();
        } else {
            //recover v3.5 data
            RecoverVersion35Data recoverVersion35Data = new RecoverVersion35Data(new RecoverVersion35Data.Listener() {
                @Override
                public void recoverOver() {
                    //启动首页Activiy
                    Log.i("LogoActivity", "ready start easyNote");
                    alreadyStartNote();
                }
            },getPackageName());
            TaskManager.getManager().executeTask(recoverVersion35Data);
        }
    }

}
