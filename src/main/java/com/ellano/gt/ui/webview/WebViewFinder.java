/*
 * Supplies the lazy WebView for WebViewActivity by looking up web_view in the activity's layout,
 * so it only works once setContentView has run.
 */
package com.ellano.gt.ui.webview;

import com.ellano.gt.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WebViewFinder extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        return this.activity.findViewById(R.id.web_view);
    }

    WebViewFinder(final WebViewActivity activity) {
        super(0);
        this.activity = activity;
    }

    private WebViewActivity activity;


}
