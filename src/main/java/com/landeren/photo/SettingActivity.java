/*
 * Shows the settings screen and applies the user's choices to flags stored through PrefsUtils.
 * onCreate draws the three switch images from the stored flags, and onClick toggles them and
 * writes the flags back. The notification switch also turns Firebase Messaging auto-init on or
 * off. clickSetting dispatches the settings rows by view id; the notification, information and
 * resolution rows call performClick on the switch images, which runs onClick. Other rows start
 * activities, send mail or share intents, or open a store page or social profiles, showing a toast
 * when the network is down or no app handles the intent.
 */
package com.landeren.photo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.bubble.HelpBubble;
import app.bubble.HelpBubbleBuilder;
import app.util.AppUtils;
import app.util.PrefsUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.landeren.photo.tutorial.HelpListActivity;
import com.story.storymaker.R;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Filled with the installed version name and compared against the remote App_Version in
     * clickSetting.
     */
    public TextView versionText;
    /**
     * Shows the regular or high resolution label and is kept in step with switchResolutionImg.
     */
    public TextView resolutionText;
    public ImageView switchNotificationImg, switchInformationImg, switchResolutionImg;
    /**
     * Mirrors the inverted preference notificatoin_enabled: this field is true when the stored
     * flag is false.
     */
    public boolean notificationEnabled = true;
    /**
     * Equals the stored IsBubbleOnce flag; true draws the information switch as off.
     */
    public boolean bubbleOnceEnabled = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        this.switchNotificationImg = findViewById(R.id.switchnotificationimg);
        this.switchInformationImg = findViewById(R.id.switchinformation);
        this.switchResolutionImg = findViewById(R.id.switchresolution);

        TextView saveDirectory = findViewById(R.id.savepath);
        this.versionText = findViewById(R.id.txt_appversion);
        this.resolutionText = findViewById(R.id.txtresolution);

        // Each switch image sends its clicks to onClick, which is also where performClick from the
        // row handlers ends up.
        this.switchNotificationImg.setOnClickListener(this);
        this.switchInformationImg.setOnClickListener(this);
        this.switchResolutionImg.setOnClickListener(this);

        ((TextView) findViewById(R.id.txt_saved)).setText(getResources().getString(R.string.setting));
        // Shows the absolute path of the folder returned by AppUtils.getLandeRenFolder as the save
        // location.
        saveDirectory.setText(AppUtils.getLandeRenFolder().getAbsolutePath());

        // A stored true under notificatoin_enabled means notifications are switched off, so the
        // switch shows off and the field is false; a false flag shows the switch on.
        if (PrefsUtils.getBoolean(getApplicationContext(), "notificatoin_enabled")) {
            this.switchNotificationImg.setImageResource(R.drawable.switchoff);
            this.notificationEnabled = false;
        } else {
            this.switchNotificationImg.setImageResource(R.drawable.switchon);
            this.notificationEnabled = true;
        }

        // IsBubbleOnce true draws the information switch as off.
        if (PrefsUtils.getBoolean(getApplicationContext(), "IsBubbleOnce")) {
            this.switchInformationImg.setImageResource(R.drawable.switchoff);
            this.bubbleOnceEnabled = true;
        } else {
            this.switchInformationImg.setImageResource(R.drawable.switchon);
            this.bubbleOnceEnabled = false;
        }

        // IsResolution true means high resolution; unlike the other two flags, it is not inverted.
        if (PrefsUtils.getBoolean(getApplicationContext(), "IsResolution")) {
            this.switchResolutionImg.setImageResource(R.drawable.switchon);
            this.resolutionText.setText(getString(R.string.high_resolution));
        } else {
            this.switchResolutionImg.setImageResource(R.drawable.switchoff);
            this.resolutionText.setText(getString(R.string.regular_resolution));
        }

        // If the package lookup fails, the exception is only printed and the version text is left
        // unchanged.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            this.versionText.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The back arrow behaves like the system back action.
        findViewById(R.id.ivback).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Each if (id != X) wraps the rest of the chain, so the code right after its closing brace is
     * the action for X. Ids are tested in order from close_icon to switchresolution, and an id
     * matching none returns without effect. Example: ll_howtouse passes the first five checks,
     * fails the sixth, skips that block and reaches the HelpListActivity start.
     */
    public void clickSetting(View view) {
        int id = view.getId();

        if (id != R.id.close_icon)
        {
            if (id != R.id.ll_aboutus) {
                // Shared by the share, feedback and contact branches; each one builds a new
                // intent.
                Intent emailIntent;
                if (id != R.id.ll_contactus) {
                    if (id != R.id.ll_facebook) {
                        if (id != R.id.ll_feedback) {
                            if (id != R.id.ll_howtouse) {
                                if (id != R.id.ll_infocheck) {
                                    if (id != R.id.ll_instagram) {
                                        if (id != R.id.ll_rateapp) {
                                            if (id != R.id.ll_resolution) {
                                                if (id != R.id.ll_shareapp) {
                                                    if (id != R.id.ll_unsubscribe) {
                                                        if (id != R.id.ll_version) {
                                                            if (id != R.id.rwnotification) {
                                                                // switchresolution here toggles the same flag and
                                                                // views as the resolution case in onClick.
                                                                if (id != R.id.switchresolution) {
                                                                    return;
                                                                }
                                                                if (PrefsUtils.getBoolean(getApplicationContext(), "IsResolution")) {
                                                                    switchResolutionImg.setImageResource(R.drawable.switchoff);
                                                                    resolutionText.setText(getString(R.string.regular_resolution));
                                                                    PrefsUtils.putBoolean(getApplicationContext(), "IsResolution", false);
                                                                    return;
                                                                }
                                                                switchResolutionImg.setImageResource(R.drawable.switchon);
                                                                resolutionText.setText(getString(R.string.high_resolution));
                                                                PrefsUtils.putBoolean(getApplicationContext(), "IsResolution", true);
                                                                return;
                                                            } else if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                                                switchNotificationImg.performClick();
                                                                return;
                                                            } else {
                                                                // When offline, only a toast is shown and the switch
                                                                // stays as it was.
                                                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                                                                return;
                                                            }
                                                        } else if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                                            // The store opens only when the shown version name
                                                            // is not the remote "App_Version".
                                                            String versionCode = LandeRenApplication.remoteConfig.getString("App_Version");
                                                            if (!this.versionText.getText().toString().equals(versionCode)) {
                                                                openPlayStore();
                                                                return;
                                                            } else {
                                                                Toast.makeText(getApplicationContext(), getString(R.string.thisislatestversion), Toast.LENGTH_SHORT).show();
                                                                return;
                                                            }
                                                        } else {
                                                            // When offline, the version check is skipped and the
                                                            // same toast is shown.
                                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                    }
                                                    startActivity(new Intent(getApplicationContext(), UnsubscribeActivity.class));
                                                    return;
                                                }
                                                try
                                                {
                                                    // The share text is the share_message string
                                                    // followed directly by the remote ShortLink value.
                                                    // Any exception, not only a missing activity, ends
                                                    // in the toast.
                                                    emailIntent = new Intent("android.intent.action.SEND");
                                                    emailIntent.setType("text/plain");
                                                    emailIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.share_subject));
                                                    emailIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.share_message) + LandeRenApplication.remoteConfig.getString("ShortLink"));
                                                    // The chooser lets the user pick any app that
                                                    // accepts plain text.
                                                    startActivity(Intent.createChooser(emailIntent, "Share Using"));
                                                    return;
                                                } catch (Exception e) {
                                                    Toast.makeText(this, R.string.actvity_not_found, Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                            }
                                            // performClick reaches onClick through the listener
                                            // set in onCreate, so this row and the switch share
                                            // one toggle.
                                            switchResolutionImg.performClick();
                                            return;
                                        }
                                        openPlayStore();
                                        return;
                                    }
                                    // The app link is tried first. setPackage limits it to that
                                    // one app, so if the app is missing startActivity throws and
                                    // the web profile opens instead.
                                    Uri uri = Uri.parse("http://instagram.com/_u/examplestudio");
                                    Intent instagram = new Intent("android.intent.action.VIEW", uri);

                                    instagram.setPackage("com.instagram.android");

                                    try {
                                        startActivity(instagram);
                                        return;
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://instagram.com/examplestudio")));
                                        return;
                                    }
                                }
                                // The information row toggles through the switch image's onClick
                                // handler.
                                switchInformationImg.performClick();
                                return;
                            }
                            Intent howtoIntent = new Intent(getApplicationContext(), HelpListActivity.class);
                            startActivity(howtoIntent);
                            return;
                        }
                        try
                        {
                            // Feedback and contact send the same kind of mail intent, pinned to a
                            // single mail app package; if that app is absent,
                            // ActivityNotFoundException leads to the no_email_app toast.
                            emailIntent = new Intent("android.intent.action.SEND");
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@studio.example"});
                            emailIntent.putExtra("android.intent.extra.SUBJECT", "LandeRen - Story Maker for Instagram Feedback");
                            emailIntent.putExtra("android.intent.extra.TEXT", "");
                            emailIntent.setPackage("com.google.android.gm");
                            startActivity(emailIntent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    Intent facebook = new Intent("android.intent.action.VIEW");

                    // The page URI is tried first. queryIntentActivities with MATCH_DEFAULT_ONLY
                    // checks whether any installed app can open it, and an empty result swaps in
                    // the web page.
                    facebook.setData(Uri.parse("fb://page/000000000000000"));

                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(facebook, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() == 0) {
                        facebook.setData(Uri.parse("https://www.facebook.com/000000000000000"));
                    }
                    startActivity(facebook);
                    return;
                }
                try {
                    emailIntent = new Intent("android.intent.action.SEND");
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@studio.example"});
                    emailIntent.putExtra("android.intent.extra.SUBJECT", "LandeRen - Story Maker for Instagram Feedback Contact");
                    // The body carries AppUtils.uniqueId, which SplashScreen's onCreate sets, or
                    // the empty string if reading it failed there.
                    emailIntent.putExtra("android.intent.extra.TEXT", "Do not change Device Id :- " + AppUtils.uniqueId);
                    emailIntent.setPackage("com.google.android.gm");
                    startActivity(emailIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
            return;
        }
        // close_icon is the outermost check, and its only action is to leave the screen.
        onBackPressed();
    }

    /**
     * Opens the store listing for this app's own package name through any app that handles the
     * URL; if there is none, a toast is shown.
     */
    public final void openPlayStore() {
        try {
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.actvity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Handles the three switch images; each case flips the stored flag, the matching field
        // where there is one, and the drawable.
        switch (v.getId())
        {
            case R.id.switchnotificationimg:
                try {
                    // Order matters if the messaging call throws. In the turn-off branch, the
                    // preference and field are already written before setAutoInitEnabled runs, but
                    // the image is not redrawn. In the turn-on branch, it runs first, so nothing is changed. Either
                    // way the exception is only logged.
                    if (notificationEnabled)
                    {
                        // Turning notifications off writes true, which keeps the inverted meaning
                        // that onCreate reads.
                        PrefsUtils.putBoolean(getApplicationContext(), "notificatoin_enabled", true);
                        notificationEnabled = false;
                        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
                        switchNotificationImg.setImageResource(R.drawable.switchoff);
                    } else {
                        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                        PrefsUtils.putBoolean(getApplicationContext(), "notificatoin_enabled", false);
                        notificationEnabled = true;
                        switchNotificationImg.setImageResource(R.drawable.switchon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case R.id.switchinformation:
                // Turning the information switch on resets IsBubbleOnce and the help flags
                // HelpZoomEdit and IsHelpTemplate to false.
                if (bubbleOnceEnabled)
                {
                    switchInformationImg.setImageResource(R.drawable.switchon);
                    bubbleOnceEnabled = false;
                    PrefsUtils.putBoolean(getApplicationContext(), "IsBubbleOnce", false);
                    PrefsUtils.putBoolean(getApplicationContext(), "HelpZoomEdit", false);
                    PrefsUtils.putBoolean(getApplicationContext(), "IsHelpTemplate", false);
                    // Reset the help bubble's saved preferences
                    HelpBubble helpBubble = new HelpBubbleBuilder(this).build();
                    // The builder is used only to reach the bubble's preferences name and
                    // activity. clear() removes every key in that file, and apply() writes the
                    // change in the background.
                    helpBubble.activityReference.get().getSharedPreferences(helpBubble.preferencesName, MODE_PRIVATE).edit().clear().apply();
                } else {
                    // Turning the switch off only stores the flag; nothing else is reset.
                    PrefsUtils.putBoolean(getApplicationContext(), "IsBubbleOnce", true);
                    bubbleOnceEnabled = true;
                    switchInformationImg.setImageResource(R.drawable.switchoff);
                }
                break;

            case R.id.switchresolution:
                // Same toggle as clickSetting's switchresolution branch; the flag is read back
                // from preferences rather than held in a field.
                if (PrefsUtils.getBoolean(getApplicationContext(), "IsResolution")) {
                    this.switchResolutionImg.setImageResource(R.drawable.switchoff);
                    this.resolutionText.setText(getString(R.string.regular_resolution));
                    PrefsUtils.putBoolean(getApplicationContext(), "IsResolution", false);
                    return;
                }
                this.switchResolutionImg.setImageResource(R.drawable.switchon);
                this.resolutionText.setText(getString(R.string.high_resolution));
                PrefsUtils.putBoolean(getApplicationContext(), "IsResolution", true);
                break;
        }
    }
}
