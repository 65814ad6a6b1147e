/*
 * Has no layout. onCreate starts a view intent for the store's subscription management page,
 * carrying this app's package name, then finishes so the user returns to the previous screen.
 */
package com.landeren.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.base.BaseActivity;

/**
 * Opens the store's subscriptions page for this app and closes.
 */
public class UnsubscribeActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?package=" + getPackageName())));
        finish();
    }
}
