/*
 * Shows the bundled privacy policy page in a WebView and closes when the user taps Accept, which
 * stores the "dialogShown" preference as true. Both key handlers report back and home as handled.
 */
package com.prisavan.tiptoplivevideocall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.view.VButton;

import io.agora.livevideochat.R;

public class TipTop_Live_Policy_Activity extends BaseActivity {
    WebView webView;
    VButton acceptButton;
    public String policyUrl = "";


    /**
     * Never calls super, so no key reaches the default dispatch. Back and home return true as
     * handled, while volume, power and every other key return false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tiptoplive_privacy_dialog);
        webView = findViewById(R.id.webView);
        acceptButton = findViewById(R.id.btn_accept);

        policyUrl = "file:///android_asset/privacyPolicy.htm";

        webView.loadUrl(policyUrl);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the acceptance before closing; no other code in this screen sets it.
                AdsManager.putPrefBoolean(TipTop_Live_Policy_Activity.this, "dialogShown", true);
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for volume, camera, power, home and back, and false for every other key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_POWER) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
