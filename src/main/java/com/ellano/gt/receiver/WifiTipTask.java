/*
 * Zero-argument Kotlin function run on the database executor when wifi becomes connected. If the
 * download manager reports resumable downloads, it shows a toast with the text stored under
 * download_tips_on_wifi and then calls resumeAll. Unlike MobileCheckTask, it tells the user before
 * resuming.
 */
package com.ellano.gt.receiver;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.ellano.gt.download2.DownloadManager2;

import org.pelvivel.sdk.tools.DrawableUtils;
import org.pelvivel.sdk.tools.ToastUtil;

final class WifiTipTask extends Lambda implements Function0 {
    private Context context;

    WifiTipTask(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // With no paused or failed download, neither the tip nor the resume happens.
        if (DownloadManager2.FACTORY.getInstance(this.context).hasResumableDownloads()) {
            ToastUtil.show(this.context, DrawableUtils.getString(this.context, "download_tips_on_wifi"));
            DownloadManager2.FACTORY.getInstance(this.context).resumeAll();
        }
        return Unit.INSTANCE;
    }
}
