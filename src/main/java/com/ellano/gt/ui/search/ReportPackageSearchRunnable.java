package com.ellano.gt.ui.search;

import b.d.b.o;

import com.milevio.core.Stats;

import org.pelvivel.sdk.BaseApp;
import org.json.JSONObject;

/**
 * Sends the joined package report. It leaves searchedPackages intact, so later reports still
 * include earlier packages.
 */
final class ReportPackageSearchRunnable implements Runnable {

    private o params;

    ReportPackageSearchRunnable(o jsonParams) {
        this.params = jsonParams;
    }

    @Override
    public final void run() {
        Stats.getInstance();
        Stats.reportCodedEvent(BaseApp.getInstance(), 9000, "用户搜索词上报", ((JSONObject) this.params.a).toString());
    }
}
