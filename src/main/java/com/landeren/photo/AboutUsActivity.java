/*
 * Shows the about screen, fills the version text from the package manager's entry for this app's
 * own package, and makes the back icon act like system Back.
 */
package com.landeren.photo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.story.storymaker.R;

import app.base.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_activity);
        // NameNotFoundException is a checked exception, so the lookup must be caught; when it is
        // thrown, the version text keeps its layout value.
        try {
            ((TextView) findViewById(R.id.txt_appversion)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.ivback).setOnClickListener(v -> onBackPressed());
    }
}
