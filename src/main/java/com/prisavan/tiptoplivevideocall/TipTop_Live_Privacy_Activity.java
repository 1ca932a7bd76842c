/*
 * Displays the bundled privacy policy HTML page from the app's assets in a WebView, with a single
 * button labelled ok that finishes the screen and returns to whatever opened it.
 */
package com.prisavan.tiptoplivevideocall;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.prisavan.tiptoplivevideocall.view.VButton;

import io.agora.livevideochat.R;

public class TipTop_Live_Privacy_Activity extends BaseActivity {

    VButton acceptButton;
    WebView webView;
    /**
     * Empty until onCreate points it at the asset page.
     */
    public String policyUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_privacy_dialog);

        acceptButton = findViewById(R.id.btn_accept);
        webView = findViewById(R.id.webView);
        policyUrl = "file:///android_asset/privacyPolicy.htm";
        webView.loadUrl(policyUrl);
        acceptButton.setText("ok");
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
