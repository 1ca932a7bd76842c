/*
 * Hosts the settings menu. onCreate sets the layout, asks AdsManager to show a native ad and check
 * the rate dialog, then binds every row with this activity as the click listener. onClick routes
 * by view id to back, rating, sharing, the developer's store page, or the about, privacy, name and
 * age screens, which open through an interstitial sequence. Before the name and age screens it
 * sets a preference flag; the name screen reads its flag to show a save icon and to finish after
 * saving. The store, share and URL helpers start intents through the inherited activity field.
 */
package com.prisavan.tiptoplivevideocall;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;

import io.agora.livevideochat.R;

public class TipTop_Live_Settings_Activity extends BaseActivity implements View.OnClickListener {
    ImageView backButton;
    LinearLayout shareLayout,rateLayout,aboutLayout,privacyLayout,genderLayout,ageLayout,otherAppLayout;

    /**
     * Must run after setContentView so the lookups find views in the inflated layout; every row
     * shares the single onClick below.
     */
    public void bindViews() {
        backButton = findViewById(R.id.imgback);
        shareLayout = findViewById(R.id.linshare);
        rateLayout = findViewById(R.id.linrate);
        otherAppLayout = findViewById(R.id.linotherapp);
        genderLayout = findViewById(R.id.lingender);
        ageLayout = findViewById(R.id.linage);
        aboutLayout = findViewById(R.id.linabout);
        privacyLayout = findViewById(R.id.linprivacy);

        backButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        otherAppLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.imgback:
                onBackPressed();
                break;
            case R.id.linrate:
                openPlayStore();
                break;
            case R.id.linshare:
                shareApp();
                break;
            case R.id.linabout:
                AdsManager.showInterstitialSequence(this, new Intent(this, TipTop_Live_AbtUs_Activity.class));
                break;
            case R.id.linprivacy:
                AdsManager.showInterstitialSequence(this, new Intent(this, TipTop_Live_Privacy_Activity.class));
                break;
            case R.id.lingender:
                // Marks name editing: the name screen copies this flag into
                // SplashActivity.isInitialized, so saving there finishes instead of moving on to
                // the age screen.
                AdsManager.putPrefBoolean(this, PreferenceKeys.nameValueKey, true);
                AdsManager.showInterstitialSequence(this, new Intent(this, TipTop_Live_UserName_Activity.class));
                break;
            case R.id.linage:
                // Sets the matching flag for the age screen before opening it.
                AdsManager.putPrefBoolean(this, PreferenceKeys.ageValueKey, true);
                AdsManager.showInterstitialSequence(this, new Intent(this, TipTop_Live_Age_Range_activity.class));
                break;
            case R.id.linotherapp:
                openUrl("https://play.google.com/store/apps/developer?id=Example+Studio");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_setting_activity);
        AdsManager.showNativeSequenceAd(this);
        AdsManager.checkRateDialog(this);
        bindViews();
    }

    public void openPlayStore() {

        // First tries the store app's own URI scheme for this package.
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(rateAppIntent);


        } catch (ActivityNotFoundException e) {
            // When no store app handles that scheme, the same details page is opened over http in
            // whatever handles web links.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Appends the store link for this package straight after the share_text string, so any
     * separating space must come from the resource; a chooser lets the user pick the target app,
     * and any failure is only logged.
     */
    public void shareApp() {
        try {
            String sharetext = activity.getResources().getString(R.string.share_text);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, sharetext + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            intent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(intent, "Share this via");
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the given URL; if nothing can handle it, falls back to a store publisher search built
     * from the app_name string of the io.agora.rtc resources.
     */
    public void openUrl(String urlString) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            activity.startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + activity.getResources().getString(io.agora.rtc.R.string.app_name)));
            activity.startActivity(browserIntent);
        }
    }
}
