/*
 * Shows the app name and the installed package's versionName, and closes when the back button is
 * pressed.
 */
package com.prisavan.tiptoplivevideocall;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.agora.livevideochat.R;

public class TipTop_Live_AbtUs_Activity extends BaseActivity {
    TextView nameText, versionText;
    Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_about_us);
        nameText = findViewById(R.id.tv_about_name);
        versionText = findViewById(R.id.tv_about_version);
        backButton = findViewById(R.id.btn_about_back);

        nameText.setText(R.string.app_name);
        // The version is looked up for this app's own package name. If NameNotFoundException is
        // thrown anyway, the version view keeps whatever text the layout gave it.
        try {
            versionText.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to the screen that started this one.
                finish();
            }
        });
    }
}
