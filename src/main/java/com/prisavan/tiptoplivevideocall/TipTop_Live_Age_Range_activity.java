/*
 * Age picker: lists the ages 18 to 100 in a RecyclerView, restores the stored selection and
 * scrolls near it, and sets the button icon from the stored age flag that the splash screen clears
 * in its onCreate. While that flag is false the button finishes the user name screen and moves to
 * MainActivity through the interstitial sequence; otherwise it only closes this screen.
 */
package com.prisavan.tiptoplivevideocall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;

import io.agora.livevideochat.R;

import java.util.ArrayList;
import java.util.List;

public class TipTop_Live_Age_Range_activity extends BaseActivity {
    ImageView nextButton;
    RecyclerView recyclerView;
    SelectionAdapter ageAdapter;
    int scrollPosition = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_age_activity);
        AdsManager.showNativeSequenceAd(TipTop_Live_Age_Range_activity.this);
        nextButton = findViewById(R.id.imgnext);
        recyclerView = findViewById(R.id.recyclerView);
        // Read from preferences each time the screen is created, so the shared static flag matches
        // the stored one here.
        SplashActivity.isProfileComplete = AdsManager.getPrefBoolean(this, PreferenceKeys.ageValueKey, false);
        if (!SplashActivity.isProfileComplete) {
            nextButton.setImageResource(R.drawable.ic_vid_next);
        } else {
            nextButton.setImageResource(R.drawable.ic_save_vid);

        }


        // Create a list to hold the values from 18 to 100
        List<String> valuesList = new ArrayList<>();
        // Builds 83 entries, so a list index equals the age minus 18.
        for (int i = 18; i <= 100; i++) {
            valuesList.add("" + i); // Add each value as a String to the list
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ageAdapter = new SelectionAdapter(valuesList,getApplicationContext());
        recyclerView.setAdapter(ageAdapter);
        // The default index 4 selects "22"; the scroll target is two rows earlier, index 2 in that
        // case.
        SelectionAdapter.selectedPosition = AdsManager.getPrefInt(this, PreferenceKeys.ageKeyPos,4);
        scrollPosition = SelectionAdapter.selectedPosition - 2;
        recyclerView.getLayoutManager().scrollToPosition(scrollPosition);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SplashActivity.isProfileComplete) {
                    // The user name screen's static instance, if set, is finished so it does not
                    // remain behind MainActivity.
                    Activity userNameActivity = TipTop_Live_UserName_Activity.instance;
                    if (userNameActivity != null) {
                        userNameActivity.finish();
                    }
                    Intent intent = new Intent(TipTop_Live_Age_Range_activity.this, MainActivity.class);
                    intent.putExtra(AdsManager.finishScreenExtra, true);
                    AdsManager.showInterstitialSequence(TipTop_Live_Age_Range_activity.this, intent);
                } else {
                    finish();
                }

            }
        });

    }
}
