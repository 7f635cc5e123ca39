/*
 * Handles a tap on a link in the privacy text. invoke takes the context from the handler's dialog
 * and opens the matching bundled page in WebViewActivity through WebViewCompanion. It returns
 * Unit, as a Kotlin Function0 must.
 */
package com.ellano.gt.ui.home;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.ellano.gt.ui.webview.WebViewActivity;
import com.ellano.gt.ui.webview.WebViewCompanion;

final class OpenLinkTask extends Lambda implements kotlin.jvm.functions.Function0 {
    private LinkClickHandler linkHandler;
    private String url;

    /**
     * url is the link key from the privacy text, not an address.
     */
    OpenLinkTask(LinkClickHandler linkHandler, String url) {
        // super(0) records that this lambda takes no arguments.
        super(0);
        this.linkHandler = linkHandler;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        // The dialog may have detached by the time this runs. A null context means nothing opens.
        Context context = linkHandler.dialog.getContext();
        if (context != null) {
            // Keys other than "agreement" and "privacy" are ignored.
            if (url.equals("agreement")) {
                Intrinsics.checkExpressionValueIsNotNull(context, "ctx");
                WebViewCompanion.open(context, "file:///android_asset/agreement.html");
            } else if (url.equals("privacy")) {
                Intrinsics.checkExpressionValueIsNotNull(context, "ctx");
                WebViewCompanion.open(context, "file:///android_asset/privacy.html");
            }
        }
        return Unit.INSTANCE;
    }
}
