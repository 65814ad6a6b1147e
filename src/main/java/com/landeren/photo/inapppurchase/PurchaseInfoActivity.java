/*
 * Shows the purchase info screen. Its privacy line ends in two clickable links, privacy policy and
 * terms. Each link opens PolicyInfoActivity, with a "title" extra of "p" or "t" so that screen
 * knows which text to show. The close icon acts like the back button.
 */
package com.landeren.photo.inapppurchase;

import common.StringUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.landeren.photo.PolicyInfoActivity;
import com.story.storymaker.R;

import androidx.appcompat.app.AppCompatActivity;

public class PurchaseInfoActivity extends AppCompatActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchaseinfoactivity);
        String priv_text = getResources().getString(R.string.privacy_bottom);
        String privacypolicy = getResources().getString(R.string.privacypolicy);
        String termsandcondition = getResources().getString(R.string.termsandcondition);
        // The text is built as priv_text, a space, the policy name, " & ", then the terms name.
        // The span offsets below count on this exact layout, so changing a separator means
        // changing the offsets too.
        SpannableString str = new SpannableString(StringUtils.concat(priv_text, " ", privacypolicy, " & ", termsandcondition));
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent nIntent = new Intent(getApplicationContext(), PolicyInfoActivity.class);
                nIntent.putExtra("title", "p");
                startActivity(nIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                // Links are drawn blue and underlined, whatever the theme's link style.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent nIntent = new Intent(getApplicationContext(), PolicyInfoActivity.class);
                nIntent.putExtra("title", "t");
                startActivity(nIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };
        // The policy link starts just past priv_text and its space. If priv_text is 10 chars and
        // the policy name is 14, the span covers 11 to 25.
        str.setSpan(privacy, priv_text.length() + 1, priv_text.length() + 1 + privacypolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The terms link skips the 3 chars of " & ". With the numbers above it starts at 28, and
        // the end uses +4 (1 space plus 3) to reach 28 plus the terms length.
        str.setSpan(terms, priv_text.length() + 1 + privacypolicy.length() + 3, priv_text.length() + 4 + privacypolicy.length() + termsandcondition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView txtPrivacypolicy = (TextView) findViewById(R.id.txt_privacypolicy);
        txtPrivacypolicy.setText(str);
        // Without LinkMovementMethod the ClickableSpans get no taps. The transparent highlight
        // hides the tap colour.
        txtPrivacypolicy.setMovementMethod(LinkMovementMethod.getInstance());
        txtPrivacypolicy.setHighlightColor(Color.TRANSPARENT);
        findViewById(R.id.img_closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseInfoActivity.this.onBackPressed();
            }
        });
    }
}
