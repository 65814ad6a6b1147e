/*
 * Shows one bundled HTML policy page in a WebView under a matching header. A "title" extra equal
 * to "t" selects the terms of service, and any other value selects the privacy policy. Tapping the
 * close icon finishes the activity.
 */
package com.landeren.photo;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.story.storymaker.R;

public class PolicyInfoActivity extends AppCompatActivity {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policylayout);

        TextView header = findViewById(R.id.txt_title);

        String url = "";
        // The extra is compared exactly with "t", so only that value picks the terms page.
        String title = getIntent().getStringExtra("title");

        /* Same path as in assets directory */
        if (title.equals("t")) {
            header.setText(R.string.termsandcondition);
            url = "file:///android_asset/policy/termsofservice.html";

        } else {
            header.setText(R.string.privacypolicy);
            url = "file:///android_asset/policy/privacy.html";
        }

        WebView mywebview = findViewById(R.id.webView);
        WebSettings settings = mywebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page errors are dropped by this client's empty error handlers.
        mywebview.setWebViewClient(new PolicyWebViewClient());
        mywebview.loadUrl(url);

        findViewById(R.id.close_icon).setOnClickListener(view -> finish());
    }

}
