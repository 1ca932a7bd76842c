/*
 * A single button that leads to the username screen, with the interstitial ad sequence run before
 * the screen changes.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prisavan.tiptoplivevideocall.BaseActivity;
import com.prisavan.tiptoplivevideocall.TipTop_Live_UserName_Activity;

import io.agora.livevideochat.R;

public class TipTop_GetStartedActivity extends BaseActivity {
    Button getStartedButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_get_started);
        getStartedButton = findViewById(R.id.btn_get_started);

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TipTop_GetStartedActivity.this, TipTop_Live_UserName_Activity.class);
                // proceedToIntent finishes this screen after starting the username screen.
                intent.putExtra(AdsManager.finishScreenExtra, true);
                // AdsManager starts the intent once its ad step is over, not at this call. Nothing
                // placed after this line should assume the username screen is already open.
                AdsManager.showInterstitialSequence(TipTop_GetStartedActivity.this, intent);
            }
        });
    }
}
