/*
 * Sends the search-word statistics event built by SearchViewModel.reportSearch, then empties that
 * model's searched-package set, so later reportPackageSearch payloads restart their package list.
 */
package com.ellano.gt.ui.search;

import kotlin.jvm.internal.Ref;

import com.milevio.core.Stats;

import org.pelvivel.sdk.BaseApp;
import org.json.JSONObject;

final class ReportAndClearRunnable implements Runnable {

    private SearchViewModel model;
    /**
     * Holds the JSONObject set up by reportSearch; run casts element to JSONObject.
     */
    private Ref.ObjectRef params;

    ReportAndClearRunnable(SearchViewModel model, Ref.ObjectRef jsonParams) {
        this.model = model;
        this.params = jsonParams;
    }

    @Override
    public final void run() {
        // The returned instance is discarded; reportCodedEvent is called statically.
        Stats.getInstance();
        Stats.reportCodedEvent(BaseApp.getInstance(), 9000, "用户搜索词上报", ((JSONObject) this.params.element).toString());
        SearchViewModel.getSearchedPackages(this.model).clear();
    }
}
