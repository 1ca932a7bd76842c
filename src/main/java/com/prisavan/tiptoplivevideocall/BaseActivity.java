/*
 * Serves as the common base for the app's screens: on creation it picks either a no-action-bar
 * theme or a full-screen window from the status bar height, then stores the activity in a public
 * field that subclasses use as their context. It also builds two modal dialogs. The exit prompt
 * can finish other screens through their static instance fields, and the no-connection notice
 * finishes the calling activity. A rotation index kept in static PreferenceKeys fields is advanced
 * here, and dpToPx converts density-independent units using system display metrics.
 */
package com.prisavan.tiptoplivevideocall;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_TrendingAppActivity;

import io.agora.livevideochat.R;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this at the end of onCreate; subclasses start intents and read the package name
     * through it, so it is null until super.onCreate has run.
     */
    public Activity activity;
    public Dialog dialog;

    // Cycles the shared index through 0..count-1; returns -1 when no count is set.
    public int nextRotationIndex() {
        // With a count of 3 and an index of 2, the index becomes 3, wraps to 0, and 0 is
        // returned.
        if ((PreferenceKeys.rateScreenCount == -1) || (PreferenceKeys.rateScreenCount == 0)) {
            return -1;
        }
        PreferenceKeys.rateScreenIndex += 1;
        if (PreferenceKeys.rateScreenIndex >= PreferenceKeys.rateScreenCount) {
            PreferenceKeys.rateScreenIndex = 0;
        }
        return PreferenceKeys.rateScreenIndex;
    }

    /**
     * Scales dp by densityDpi divided by 160 and rounds, so 24 dp on a 480 dpi screen gives 24 * 3
     * = 72 px; it reads system resources, so no Context is needed.
     */
    public static int dpToPx(float dp) {
        return Math.round(
                dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi
                        / (float) DisplayMetrics.DENSITY_DEFAULT)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the platform status bar height dimension by name; getIdentifier returns 0 when
        // it is not found, which leaves the height at 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        // A status bar taller than 24 dp keeps the bar and switches to the no-action-bar theme; a
        // bar of 24 dp or less, or one not found, makes the window full screen instead.
        if (statusBarHeight > BaseActivity.dpToPx(24)) {
            this.setTheme(R.style.AppTheme_NoActionBar);
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.activity = this;
    }

    /**
     * Shows an exit prompt on the given activity; back presses and outside touches are disabled,
     * so it closes only through one of its three buttons.
     */
    public void showExitDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tiptoplive_exit_app);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView rateUs = dialog.findViewById(R.id.iv_rateUs);
        TextView no = dialog.findViewById(R.id.tv_no);
        TextView yes = dialog.findViewById(R.id.tv_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes dismisses the dialog, then finishes the name screen and the main screen if
                // their static instances are set, and finally the calling activity.
                dialog.dismiss();
                if (TipTop_Live_UserName_Activity.instance != null) {
                    TipTop_Live_UserName_Activity.instance.finish();
                }
                if (MainActivity.currentInstance != null) {
                    MainActivity.currentInstance.finish();
                }
                activity.finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No always dismisses the dialog, and also finishes the trending-app screen when
                // its static instance is set.
                if (TipTop_TrendingAppActivity.instance != null) {
                    dialog.dismiss();
                    TipTop_TrendingAppActivity.instance.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rate-us dismisses first and leaves the app open, passing this package name to
                // AdsManager to open the store listing.
                dialog.dismiss();
                AdsManager.openPlayStore(activity, activity.getPackageName());
            }
        });

        dialog.show();
    }

    /**
     * Shows a notice that can't be cancelled; its only button dismisses it and also finishes the
     * given activity.
     */
    public void showNoConnectionDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_connection_diloag);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView dialogClose = dialog.findViewById(R.id.btnClose);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

}
