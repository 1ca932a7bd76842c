/*
 * Walks every row of the settings screen in one test. The share, rate and other-apps rows must
 * each start an outgoing intent. The profile, about and privacy rows must each open a screen that
 * closes back to the same settings instance. Intents fired by rows are read from the application
 * shadow. Opened screens are read from the shared ActivityHost through the open and back helpers,
 * which click, call step(100) and then check the top.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.agora.livevideochat.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One host for the whole test, shared by open and back so that both work on the same stack.
     */
    private final ActivityHost host = new ActivityHost();

    @Test
    public void rowsShareRateOpenAppsAndEditProfileAboutAndPrivacy() throws Exception {
        AdsManager.setConfig(new AppInfo()); // no fullscreen ad, no native ad, no rate dialog
        AdsManager.putPrefBoolean(app, "dialogShown", true);
        Activity settings = host.start(new Intent(app, TipTop_Live_Settings_Activity.class));
        // The package name, appended to the expected share and rate links.
        String id = app.getPackageName();

        settings.findViewById(R.id.linshare).performClick();
        // Share starts an ACTION_CHOOSER wrapping the send intent. Its EXTRA_TEXT is share_text
        // followed directly by the store link, with no separator between them.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_text) + "https://play.google.com/store/apps/details?id=" + id,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.linrate).performClick();
        // Rate uses the market scheme, not the web store link that share uses.
        assertEquals("market://details?id=" + id, shadowOf(app).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.linotherapp).performClick();
        // Only the prefix of the developer page link is checked; the developer id after it is not.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        // After the gender row opens the name screen, nameValueKey reads true.
        Activity name = open(settings, R.id.lingender, TipTop_Live_UserName_Activity.class);
        assertTrue(AdsManager.getPrefBoolean(app, PreferenceKeys.nameValueKey, false));
        ((EditText) name.findViewById(R.id.editText_name)).setText("Sam");
        // Next with a name typed saves it and closes back to settings.
        back(settings, name, R.id.imgnext);
        assertEquals("Sam", AdsManager.getPrefString(app, PreferenceKeys.nameKey, null));

        Activity age = open(settings, R.id.linage, TipTop_Live_Age_Range_activity.class);
        // Likewise, ageValueKey reads true once the age row has opened the age screen.
        assertTrue(AdsManager.getPrefBoolean(app, PreferenceKeys.ageValueKey, false));
        back(settings, age, R.id.imgnext);

        Activity about = open(settings, R.id.linabout, TipTop_Live_AbtUs_Activity.class);
        // About shows the app_name string and the fixed text "Version 1.0"; both are compared
        // exactly.
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_about_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        back(settings, about, R.id.btn_about_back);

        // The privacy screen closes with its accept button rather than a back control.
        back(settings, open(settings, R.id.linprivacy, TipTop_Live_Privacy_Activity.class), R.id.btn_accept);
    }

    /**
     * Clicks a settings row and calls step(100). Fails unless the top activity is an instance of
     * screen, then returns it so the caller can act on it.
     */
    private Activity open(Activity settings, int row, Class<? extends Activity> screen) throws Exception {
        settings.findViewById(row).performClick();
        host.step(100);
        assertTrue(screen.isInstance(host.top()));
        return host.top();
    }

    /** Clicks the screen's closing control: the screen finishes and settings is on top again. */
    private void back(Activity settings, Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        host.step(100);
        assertSame(settings, host.top());
    }
}
