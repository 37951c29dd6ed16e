package com.solvenor.storymaker.screen;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy bundled with the app (assets/privacy_policy.html).
 */
public class PrivacyActivity extends AppCompatActivity {
    static final String POLICY_URL = "file:///android_asset/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(POLICY_URL);
    }
}
