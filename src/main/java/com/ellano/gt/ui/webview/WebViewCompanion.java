/*
 * Starts WebViewActivity for a URL. FLAG_ACTIVITY_NEW_TASK lets callers pass a Context that is not
 * an activity.
 */
package com.ellano.gt.ui.webview;

import android.content.Context;
import android.content.Intent;

public final class WebViewCompanion {

    /**
     * Opens url in WebViewActivity; the "url" extra is what the activity reads.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
