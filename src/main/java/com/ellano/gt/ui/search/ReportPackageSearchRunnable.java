/*
 * Sends one statistics event whose JSONObject payload comes from
 * SearchViewModel.reportPackageSearch; unlike ReportAndClearRunnable, it leaves the model's
 * package set untouched.
 */
package com.ellano.gt.ui.search;

import kotlin.jvm.internal.Ref;

import com.milevio.core.Stats;

import org.pelvivel.sdk.BaseApp;
import org.json.JSONObject;

final class ReportPackageSearchRunnable implements Runnable {

    private Ref.ObjectRef params;

    ReportPackageSearchRunnable(Ref.ObjectRef jsonParams) {
        this.params = jsonParams;
    }

    @Override
    public final void run() {
        Stats.getInstance();
        Stats.reportCodedEvent(BaseApp.getInstance(), 9000, "用户搜索词上报", ((JSONObject) this.params.element).toString());
    }
}
