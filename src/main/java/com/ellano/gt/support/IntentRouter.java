/*
 * Opens a detail screen from a deep link. route reads appId from a hierarchical data URI, sends it
 * as a JSON body on an IO thread, and opens the detail screen only when the response succeeds and
 * carries data. A null intent, an opaque URI, an empty appId, a JSON error or a failed request all
 * end quietly with nothing opened.
 */
package com.ellano.gt.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.model.PackageInfo;
import com.ellano.gt.model.ResponseData;
import com.ellano.gt.ui.detail.DetailLauncher;
import com.net.http.request.body.JsonRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Routes the intent MainActivity was opened with: a shared link carrying an "appId" query
 * parameter is resolved through sharedown/getdownpkg and opens that app's detail screen.
 */
public final class IntentRouter {

    /**
     * One shared instance. It keeps no state between calls, so route can be called for every
     * incoming intent.
     */
    public static final IntentRouter instance = new IntentRouter();

    /**
     * The download source recorded for apps opened from a shared link.
     */
    private static final int SOURCE_SHARED_LINK = 3;

    private IntentRouter() {
    }

    public void route(final Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // getQueryParameter throws on opaque URIs such as mailto:, so those count as having no
        // appId.
        String appId = data == null || data.isOpaque() ? null : data.getQueryParameter("appId");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
        } catch (JSONException e) {
            return;
        }
        ApiClient.INSTANCE.getApiService(context).webDetailDeepLink(JsonRequestBody.create(body.toString()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseData<PackageInfo>>() {
                    @Override
                    public void accept(ResponseData<PackageInfo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            // This runs on the IO scheduler thread, with the context that was
                            // passed to route.
                            DetailLauncher.startDetailByPackage(context, response.getData().getPkg(), SOURCE_SHARED_LINK);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped, so a failed lookup neither opens nor shows anything.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
