/*
 * Drives the profile onboarding and editing screens under Robolectric and checks two things: which
 * activities end up on an ActivityHost stack, and what AdsManager stores in preferences. Each test
 * builds a fresh host and starts one screen with start. It then clicks views by id and calls
 * step(100) before reading the stack or the preferences. The first test runs with the
 * "dialogShown" flag unset; the other two store it as true first. The flows cover Get Started
 * through policy acceptance, name and gender through age to MainActivity, and edits opened from
 * settings that return to settings.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_GetStartedActivity;

import io.agora.livevideochat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * One application context, used to build intents and to read or write the preferences the
     * assertions check.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void getStartedOpensNameScreenWithPolicyOnTopUntilAccepted() throws Exception {
        AdsManager.setConfig(null);
        ActivityHost host = new ActivityHost();
        // start returns the created activity, so its button can be clicked straight away.
        host.start(new Intent(app, TipTop_GetStartedActivity.class)).findViewById(R.id.btn_get_started).performClick();
        host.step(100);
        // Worked case: the stack holds exactly two entries, the name screen at index 0 and the
        // policy screen on top, so the Get Started screen is no longer on it.
        assertEquals(2, host.stack.size());
        assertTrue(host.stack.get(0).get() instanceof TipTop_Live_UserName_Activity);
        // The cast fails the test if anything other than the policy screen is on top.
        TipTop_Live_Policy_Activity policy = (TipTop_Live_Policy_Activity) host.top();
        policy.findViewById(R.id.btn_accept).performClick();
        host.step(100);
        // Accepting the policy stores "dialogShown" as true, and the name screen underneath
        // becomes the top again.
        assertTrue(AdsManager.getPrefBoolean(app, "dialogShown", false));
        assertTrue(host.top() instanceof TipTop_Live_UserName_Activity);
        // Launching the name screen a second time, with the flag stored, must not bring the policy
        // screen back on top.
        host.start(new Intent(app, TipTop_Live_UserName_Activity.class));
        host.step(100);
        assertTrue(host.top() instanceof TipTop_Live_UserName_Activity);
    }

    @Test
    public void nameAndGenderLeadToAgeThenMain() throws Exception {
        AdsManager.setConfig(null);
        // With "dialogShown" already true, this flow starts at the name screen with nothing over
        // it, unlike the first test.
        AdsManager.putPrefBoolean(app, "dialogShown", true);
        ActivityHost host = new ActivityHost();
        TipTop_Live_UserName_Activity name = (TipTop_Live_UserName_Activity) host.start(new Intent(app, TipTop_Live_UserName_Activity.class));
        // Next with an empty name field only shows a toast; no activity is started.
        name.findViewById(R.id.imgnext).performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(name).getNextStartedActivity());
        ((EditText) name.findViewById(R.id.editText_name)).setText("Ann");
        // Choosing the female option is stored as gender 1. It is read back below with a default
        // of 0, so an unsaved choice would fail.
        name.findViewById(R.id.relfemale).performClick();
        name.findViewById(R.id.imgnext).performClick();
        host.step(100);
        assertEquals(1, AdsManager.getPrefInt(app, PreferenceKeys.genderKey, 0));
        assertEquals("Ann", AdsManager.getPrefString(app, PreferenceKeys.nameKey, null));
        assertTrue(host.top() instanceof TipTop_Live_Age_Range_activity);
        // Finishing the age step must leave MainActivity as the only entry and destroy the name
        // screen.
        host.top().findViewById(R.id.imgnext).performClick();
        host.step(100);
        assertEquals(1, host.stack.size());
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(name.isDestroyed());
    }

    @Test
    public void editFromSettingsSavesAndFinishes() throws Exception {
        AdsManager.setConfig(null);
        AdsManager.putPrefBoolean(app, "dialogShown", true);
        ActivityHost host = new ActivityHost();
        TipTop_Live_Settings_Activity settings = (TipTop_Live_Settings_Activity) host.start(new Intent(app, TipTop_Live_Settings_Activity.class));
        // The gender row of settings opens the same name screen used in onboarding.
        settings.findViewById(R.id.lingender).performClick();
        host.step(100);
        ((EditText) host.top().findViewById(R.id.editText_name)).setText("Bo");
        host.top().findViewById(R.id.imgnext).performClick();
        host.step(100);
        // Opened from settings, Next saves the name and finishes, so the same settings instance is
        // on top instead of the age screen.
        assertSame(settings, host.top());
        assertEquals("Bo", AdsManager.getPrefString(app, PreferenceKeys.nameKey, null));
        settings.findViewById(R.id.linage).performClick();
        host.step(100);
        assertTrue(host.top() instanceof TipTop_Live_Age_Range_activity);
        // The age screen opened from settings likewise finishes back to settings instead of
        // opening MainActivity.
        host.top().findViewById(R.id.imgnext).performClick();
        host.step(100);
        assertSame(settings, host.top());
    }
}
