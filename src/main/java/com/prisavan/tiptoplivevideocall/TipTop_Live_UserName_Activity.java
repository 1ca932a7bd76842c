/*
 * Collects the user's name and gender and stores both in preferences through AdsManager. onCreate
 * publishes the activity through the static instance field, which the exit dialog uses to finish
 * it, opens the policy screen while the dialogShown flag is unset, and restores the saved name and
 * gender. The nameValueKey preference, copied into SplashActivity.isInitialized, picks the mode:
 * when it is false the screen shows a next icon and saving moves on to the age screen through an
 * interstitial, and when it is true it shows a save icon and saving just finishes. Gender taps are
 * saved at once, but the name is saved only through the next button.
 */
package com.prisavan.tiptoplivevideocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;

import io.agora.livevideochat.R;

public class TipTop_Live_UserName_Activity extends BaseActivity implements View.OnClickListener {
    public static TipTop_Live_UserName_Activity instance;
    ImageView nextButton, maleIcon, femaleIcon;
    EditText nameInput;
    /**
     * 0 means male and 1 female, matching the icon states; any stored value other than 0 is shown
     * as female.
     */
    int gender;
    LinearLayout maleLayout, femaleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_detail_main);
        AdsManager.showNativeSequenceAd(this);
        AdsManager.checkRateDialog(this);
        instance = this;
        bindViews();

        // The policy screen opens on top on every creation until something stores dialogShown as
        // true; this screen never sets it.
        if (!AdsManager.getPrefBoolean(this, "dialogShown", false)) {
            startActivity(new Intent(this, TipTop_Live_Policy_Activity.class));

        }
        // With nothing saved, the null default leaves the field empty; the cursor is then moved to
        // the end of any restored text.
        String name = AdsManager.getPrefString(this, PreferenceKeys.nameKey, null);
        nameInput.setText(name);
        nameInput.setSelection(nameInput.getText().length());
        gender = AdsManager.getPrefInt(this, PreferenceKeys.genderKey, 0);
        // Overwrites the shared static flag from preferences each time this screen is created, so
        // the icon below and saveName both branch on the value read here.
        SplashActivity.isInitialized = AdsManager.getPrefBoolean(this, PreferenceKeys.nameValueKey, false);
        if (!SplashActivity.isInitialized) {
            nextButton.setImageResource(R.drawable.ic_vid_next);
        } else {
            nextButton.setImageResource(R.drawable.ic_save_vid);
        }
        if (gender == 0) {
            maleIcon.setImageResource(R.drawable.ic_vid_male_selecte);
            femaleIcon.setImageResource(R.drawable.ic_vid_female_unselecte);
        } else {
            maleIcon.setImageResource(R.drawable.ic_vid_male_unselecte);
            femaleIcon.setImageResource(R.drawable.ic_vid_female_selecte);
        }

    }

    public void bindViews() {
        nameInput = findViewById(R.id.editText_name);
        nextButton = findViewById(R.id.imgnext);
        maleIcon = findViewById(R.id.imgmale);
        femaleIcon = findViewById(R.id.imgfemale);
        maleLayout = findViewById(R.id.relmale);
        femaleLayout = findViewById(R.id.relfemale);

        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        // Taps on the name field reach onClick but match no case.
        nameInput.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgnext:
                saveName();
                break;

            case R.id.relmale:
                gender = 0;
                maleIcon.setImageResource(R.drawable.ic_vid_male_selecte);
                femaleIcon.setImageResource(R.drawable.ic_vid_female_unselecte);
                // Stored immediately, so the choice persists even if the name is never saved.
                AdsManager.putPrefInt(this, PreferenceKeys.genderKey, gender);
                break;

            case R.id.relfemale:
                gender = 1;
                maleIcon.setImageResource(R.drawable.ic_vid_male_unselecte);
                femaleIcon.setImageResource(R.drawable.ic_vid_female_selecte);
                AdsManager.putPrefInt(this, PreferenceKeys.genderKey, gender);
                break;

        }
    }

    public void saveName() {
        String name = nameInput.getText().toString();
        // Only a non-empty name is stored, so an empty entry keeps the saved name.
        if (name.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
        } else {
            AdsManager.putPrefString(this, PreferenceKeys.nameKey, name);
            // Uses the flag read in onCreate: false sends the user on to the age screen, true
            // returns to the screen that opened this one.
            if (!SplashActivity.isInitialized) {
                AdsManager.showInterstitialSequence(this, new Intent(this, TipTop_Live_Age_Range_activity.class));
            } else {
                finish();
            }
        }
    }
}
