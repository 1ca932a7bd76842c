/*
 * Thank-you screen that shows a native ad and offers back, home and rate buttons. Back and home
 * both go through onBackPressed, which finishes the call screen's static instance if it is set and
 * then this screen, so leaving does not return to the call screen. Rate opens the store listing
 * through AdsManager with this package name.
 */
package com.prisavan.tiptoplivevideocall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;

import io.agora.livevideochat.R;

public class TipTop_Live_Thank_Activity extends BaseActivity {
    ImageView backImage, homeImage, rateImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_activity_thanks);
        AdsManager.showNativeSequenceAd(this);
        backImage = findViewById(R.id.img_back);
        homeImage = findViewById(R.id.img_home);
        rateImage = findViewById(R.id.img_rate_us);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsManager.openPlayStore(activity, activity.getPackageName());
            }
        });
    }

    /**
     * Also handles the system back key, so every way out of this screen finishes the call screen
     * first.
     */
    @Override
    public void onBackPressed() {
        if (TipTop_Live_Call_Agora_Activity.instance != null) {
            TipTop_Live_Call_Agora_Activity.instance.finish();
        }
        finish();
    }
}
