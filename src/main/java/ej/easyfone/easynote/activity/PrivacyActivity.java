/*
 * Shows a privacy policy screen. onCreate registers the activity with the application, sets up the
 * title bar, loads a text asset chosen by the running package name into one TextView, and puts a
 * fixed contact block into another. The title-bar exit button and the back key both leave through
 * finishLeft with the same code. onDestroy unregisters the activity, so the add and remove calls
 * pair across the lifecycle.
 */
package ej.easyfone.easynote.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyjoy.easynote.R;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyActivity extends BaseCheckFingerPrintActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ((NoteApplication) getApplication()).addActivity(this);
        // The activity is registered with the application before the base onCreate runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.time_current);
        commonTitleBar.setTitleLeftBtnListener(R.mipmap.exit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishLeft(null, 10007);
                    }
                }
        );
        commonTitleBar.setTitleThinAndBigWithColor(getResources().getString(R.string.password_toggle_content_description));
        TextView policy1TextView = (TextView) findViewById(R.id.parentPanel);
        String policyUrl = "privacy_policy.txt";
        // The default asset is used unless the package name matches one of two specific names.
        if (getPackageName().equals("ej.easyjoy.easychecker.cn")) {
            policyUrl = "privacy_policy_checker.txt";
        } else if (getPackageName().equals("ej.easyjoy.easyrecorder.cn")) {
            policyUrl = "privacy_policy_record.txt";
        }
        // On IOException the stack trace is printed and the TextView keeps its layout text.
        try {
            InputStream input = getAssets().open(policyUrl);
            // available() is taken as the size of the whole asset, and the buffer is sized to it
            // before the bytes are decoded as UTF-8.
            int lenght = input.available();
            byte[] buffer = new byte[lenght];
            input.read(buffer);
            String policyStr = new String(buffer, "utf8");
            policy1TextView.setText(policyStr);
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView policy2TextView = (TextView) findViewById(R.id.parent_matrix);
        String policy2Str = "Sample Software Co., Ltd.\n" +
                "contact@company.example\n" +
                "Room 100, Example Center, \n" +
                "No.1 Example Road, \n" +
                "Example District, Example City, Example Province, Country, 000000\n";
        policy2TextView.setText(policy2Str);
    }

    @Override
    protected void onDestroy() {
        ((NoteApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and exits the same way as the title-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishLeft(null, 10007);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
