/*
 * Checks AdsManager's rotation rules through real screens under Robolectric. It covers the
 * fullscreen network sequence and its stored position, the native ad rotation, the rate dialog
 * counter, and the rules that decide whether a fullscreen ad shows and where the intent goes next.
 * Each test installs a fresh AppInfo through AdsManager.setConfig. Robolectric gives each test a
 * new application, so stored positions and counters count from zero within a test.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.agora.livevideochat.R;

@RunWith(RobolectricTestRunner.class)
public class AdsSequenceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fully set-up About screen to serve as the activity that the AdsManager calls need.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(TipTop_Live_AbtUs_Activity.class).setup().get();
    }

    /**
     * Records one character per call, x when a fullscreen ad is allowed and - when not; with N=3,
     * six calls give "--x--x".
     */
    private static String shows(Activity a, int calls) {
        String shown = "";
        for (int i = 0; i < calls; i++) {
            shown += AdsManager.shouldShowFullscreenAd(a) ? "x" : "-";
        }
        return shown;
    }

    @Test
    public void interstitialSequenceRotatesNetworksAndEachNoFillGoesOnToTheScreen() throws Exception {
        AppInfo config = new AppInfo();
        config.setAdsSequence("g,f,u,a,gs,fs");
        // With priority 1 every call is allowed, so each click runs the whole sequence.
        config.setAdsPriority(1);
        config.setUnityFallback("g"); // is_unity_fail: Unity's error falls back to Google
        config.setAppOpen("1");
        AdsManager.setConfig(config);
        AdsManager.initAppOpenAds(); // loads through the stand-in: no fill, nothing shown
        ActivityHost host = new ActivityHost();
        Activity settings = host.start(new Intent(app, TipTop_Live_Settings_Activity.class));
        // Seven clicks over a six-entry sequence: the stored position runs 1 through 6, and the
        // seventh click wraps back to 1.
        for (int call = 1; call <= 7; call++) {
            settings.findViewById(R.id.linabout).performClick();
            // The loading dialog shows from the click until the ad step ends. Each network's
            // no-fill must still open the About screen within one simulated second.
            assertTrue(AdsManager.loadingDialog.isShowing());
            host.step(1000);
            assertTrue(host.top() instanceof TipTop_Live_AbtUs_Activity);
            assertFalse(AdsManager.loadingDialog.isShowing());
            assertEquals(call == 7 ? 1 : call, AdsManager.getPrefInt(app, "FullscreenAdPosition", 0));
            // Closing About returns to the settings screen, so every click starts from the same
            // state.
            host.top().findViewById(R.id.btn_about_back).performClick();
            host.step(100);
        }
        host.step(31000); // no timeout left running opens the screen again
        assertSame(settings, host.top());
    }

    @Test
    public void nativeSequenceRotatesAndHidesLoadingOnNoFillOrBothWhenOff() {
        AppInfo config = new AppInfo();
        config.setShowNative("g,f");
        AdsManager.setConfig(config);
        // Each new settings screen takes the next native code: g, then f, then g again, stored as
        // positions 1, 2 and 1.
        for (int position : new int[]{1, 2, 1}) {
            Activity settings = Robolectric.buildActivity(TipTop_Live_Settings_Activity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(position, AdsManager.getPrefInt(app, "NativeAdPosition", 0));
            assertEquals(View.GONE, settings.findViewById(R.id.tv_ads_loading).getVisibility());
            assertEquals(View.VISIBLE, settings.findViewById(R.id.adsLayout).getVisibility());
        }
        // Both "0" and the empty string count as off, so neither the loading text nor the ad
        // layout is shown.
        for (String off : new String[]{"0", ""}) {
            config.setShowNative(off);
            Activity settings = Robolectric.buildActivity(TipTop_Live_Settings_Activity.class).setup().get();
            assertEquals(View.GONE, settings.findViewById(R.id.tv_ads_loading).getVisibility());
            assertEquals(View.GONE, settings.findViewById(R.id.adsLayout).getVisibility());
        }
    }

    @Test
    public void rateDialogEveryNthCallUntilRated() {
        AppInfo config = new AppInfo();
        config.setShowRate(2);
        AdsManager.setConfig(config);
        Activity activity = screen();
        // With showRate 2, the first call shows nothing and the second call shows the dialog.
        AdsManager.checkRateDialog(activity);
        assertNull(ShadowDialog.getLatestDialog());
        AdsManager.checkRateDialog(activity);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btnRate).performClick();
        assertEquals(1, AdsManager.getPrefInt(app, "RATE_APP", 0));
        // After rating, RATE_APP is 1, so four more calls open no new dialog and the latest dialog
        // is still the same one.
        for (int i = 0; i < 4; i++) {
            AdsManager.checkRateDialog(activity);
        }
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fullscreenRulesRotationProceedAndAdIds() {
        AppInfo config = new AppInfo();
        config.setAdsPriority(3);
        config.setAdsSequence("G,F");
        config.setGoogleInterstitialId("server-g");
        config.setFacebookInterstitialId("server-f");
        AdsManager.setConfig(config);
        Activity a = screen();

        // With N=3, only the third and sixth calls are allowed.
        assertEquals("--x--x", shows(a, 6));
        AdsManager.putPrefInt(a, "FullscreenAdPriority", 5); // N now below the counter: it restarts
        assertEquals("---x", shows(a, 4));
        // Priority 0 turns fullscreen ads off, so no call is allowed.
        config.setAdsPriority(0);
        assertEquals("---", shows(a, 3));

        // Codes come out lowercased and wrap around: "G,F" gives g, f, g.
        assertEquals("gfg", AdsManager.getNextFullscreenAdType(a) + AdsManager.getNextFullscreenAdType(a) + AdsManager.getNextFullscreenAdType(a));
        AdsManager.putPrefInt(a, "FullscreenAdPosition", 5); // past the end: first entry
        assertEquals("g", AdsManager.getNextFullscreenAdType(a));
        assertEquals(1, AdsManager.getPrefInt(a, "FullscreenAdPosition", 0));

        // A null intent starts nothing and does not throw.
        AdsManager.proceedToIntent(a, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent target = new Intent(a, TipTop_Live_Privacy_Activity.class);
        // With no extras, the intent is started and the current screen stays open.
        AdsManager.proceedToIntent(a, target);
        assertSame(target, shadowOf(app).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // finishScreenExtra makes proceedToIntent start the intent and also finish the current
        // screen.
        AdsManager.proceedToIntent(a, new Intent(target).putExtra(AdsManager.finishScreenExtra, true));
        assertTrue(shadowOf(app).getNextStartedActivity() != null && a.isFinishing());
        Activity b = screen();
        // onBackExtra finishes the screen without starting the intent.
        AdsManager.proceedToIntent(b, new Intent(target).putExtra(AdsManager.onBackExtra, true));
        assertTrue(shadowOf(app).getNextStartedActivity() == null && b.isFinishing());

        // The plain codes g and f use unit ids from the app resources, while codes with an s
        // suffix use the ids from the config.
        assertEquals(a.getString(R.string.admob_interstitial_id), AdsManager.getGoogleInterstitialId(a, "g"));
        assertEquals("server-g", AdsManager.getGoogleInterstitialId(a, "gs"));
        assertEquals(a.getString(R.string.facebook_interstitial_id), AdsManager.getFacebookInterstitialId(a, "f"));
        assertEquals("server-f", AdsManager.getFacebookInterstitialId(a, "fs"));
    }
}
