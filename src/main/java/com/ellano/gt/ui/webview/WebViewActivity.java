/*
 * Loads a web page whose address comes from the "url" extra of the launching intent. If there is
 * no intent, no extra or an empty address, it shows an error toast and closes the screen instead.
 */
package com.ellano.gt.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ellano.gt.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.pelvivel.sdk.tools.ToastUtil;

public final class WebViewActivity extends FragmentActivity {
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = this.getIntent();
        String url;
        if (intent == null || (url = intent.getStringExtra("url")) == null) {
            url = "";
        }
        this.currentUrl = url;
        if (TextUtils.isEmpty(this.currentUrl)) {
            ToastUtil.show(this.getApplicationContext(), this.getString(R.string.illegal_url));
            this.finish();
        } else {
            // Reading the lazy value runs WebViewFinder the first time. It has to come after
            // setContentView, or findViewById would find no web view.
            this.webViewDelegate.getValue().loadUrl(this.currentUrl);
        }
    }

    // The WebView is looked up on first use
    private final Lazy<WebView> webViewDelegate = LazyKt.lazy(new WebViewFinder(this));

    private String currentUrl = "";


    public static final WebViewCompanion companion = new WebViewCompanion();
}
