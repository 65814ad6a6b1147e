/*
 * Checks the settings screen and the screens it opens. The resolution and notification rows flip
 * stored preferences, and the version row reports the app as current. Other rows start the about,
 * help and contact flows, the policy screen loads its page, and unsubscribe hands off to the
 * store's subscription page. Rows are clicked by passing their view to clickSetting.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;

public class SettingsTest extends AppTest {
    static SettingActivity settings() {
        return start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    @Test
    public void togglesFlipTheirPreferenceAndAreShownWhenReopened() {
        SettingActivity settings = settings();
        // One click on each row turns both stored flags to true.
        settings.clickSetting(settings.findViewById(R.id.ll_resolution));
        settings.clickSetting(settings.findViewById(R.id.rwnotification));
        assertTrue(PrefsUtils.getBoolean(settings, "IsResolution"));
        assertTrue(PrefsUtils.getBoolean(settings, "notificatoin_enabled"));
        SettingActivity reopened = settings();
        // A second screen reads the stored resolution back into its label.
        assertEquals(settings.getString(R.string.high_resolution), ((TextView) reopened.findViewById(R.id.txtresolution)).getText().toString());
        assertFalse(reopened.notificationEnabled);
    }

    @Test
    public void versionRowSaysTheAppIsUpToDate() {
        SettingActivity settings = settings();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.txt_appversion)).getText().toString());
        // The version row answers a click with the thisislatestversion toast.
        settings.clickSetting(settings.findViewById(R.id.ll_version));
        assertEquals(settings.getString(R.string.thisislatestversion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity settings = settings();
        settings.clickSetting(settings.findViewById(R.id.ll_aboutus));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.clickSetting(settings.findViewById(R.id.ll_howtouse));
        assertEquals(com.landeren.photo.tutorial.HelpListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // From here on, starting an intent that no app handles throws, so the contact row finds no
        // email app and shows no_email_app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.clickSetting(settings.findViewById(R.id.ll_contactus));
        assertEquals(settings.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyScreenShowsThePageOfItsTitle() {
        // The title extra "t" makes the screen load the terms of service page from the assets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyInfoActivity.class).putExtra("title", "t");
        PolicyInfoActivity policy = start(PolicyInfoActivity.class, intent);
        WebView page = policy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/policy/termsofservice.html", shadowOf(page).getLastLoadedUrl());
        policy.findViewById(R.id.close_icon).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void unsubscribeOpensTheStoreSubscriptions() {
        SettingActivity settings = settings();
        settings.clickSetting(settings.findViewById(R.id.ll_unsubscribe));
        UnsubscribeActivity unsubscribe = follow(settings, UnsubscribeActivity.class);
        // The unsubscribe screen starts a view of the store's subscription page for this package
        // and then finishes itself.
        Intent store = shadowOf(unsubscribe).getNextStartedActivity();
        assertTrue(store.getDataString().contains("subscriptions?package=com.story.storymaker"));
        assertTrue(unsubscribe.isFinishing());
    }
}
