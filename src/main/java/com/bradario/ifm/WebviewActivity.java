/*
 * Shows a web page full-screen in a WebView created in code, using the title and URL that callers
 * pack into the launching Intent through buildIntent.
 */
package com.bradario.ifm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bradario.ifm.base.ImmersiveSubActivity;

public class WebviewActivity extends ImmersiveSubActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    /**
     * onCreate reads both extras back under these same keys, so Intents for this screen should be
     * built here.
     */
    public static Intent buildIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // This replaces the transparent color set just above with the drawable background.
        webView.setBackgroundResource(R.drawable.bg_doc_full);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on before the page is loaded.
        webSettings.setJavaScriptEnabled(true);
        setContentView(webView);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
