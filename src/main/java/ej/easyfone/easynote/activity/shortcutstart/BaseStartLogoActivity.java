package ej.easyfone.easynote.activity.shortcutstart;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ej.easyjoy.easynote.cn.R;

/** Base of the launcher screens: opens the home screen, or says why it can't. */
public class BaseStartLogoActivity extends AppCompatActivity {
    /** Storage can't be written: tells the user and closes. */
    protected void showHint() {
        Toast.makeText(this, R.string.logo_storage_hint, Toast.LENGTH_LONG).show();
        finish();
    }

    /** Start-up work is over: opens the home screen in place of this one. */
    protected void alreadyStartNote() {
        runOnUiThread(() -> {
            startActivity(new Intent(this, ej.xnote.MainActivity.class));
            finish();
        });
    }
}
