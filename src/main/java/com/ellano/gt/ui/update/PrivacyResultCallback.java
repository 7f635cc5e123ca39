/*
 * Handles the answer from the privacy check that starts on pull-to-refresh. On consent it starts
 * an app scan and update check through the update manager. Otherwise it stops the refresh spinner
 * and shows the empty view.
 */
package com.ellano.gt.ui.update;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellano.gt.update.UpdateManager;
import com.ellano.gt.update.UpdateManagerProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PrivacyResultCallback extends Lambda implements Function1 {

    private UpdateFragment fragment;

    PrivacyResultCallback(UpdateFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument is unboxed from Boolean, so a null result throws a NullPointerException
        // rather than counting as refusal.
        if ((Boolean) o) {
            UpdateManagerProvider provider = UpdateManager.provider;
            FragmentActivity activity = UpdateFragment.getHostActivity(fragment);
            // No list arrives here; UpdateListObserver is what clears the spinner once a list
            // comes back.
            provider.get((Context) activity).scanAndCheckAppUpdates();
        } else {
            // Without consent no check runs, so the spinner and the empty view are reset here
            // directly.
            SwipeRefreshLayout refreshLayout = UpdateFragment.getBinding(fragment).swipeRefreshLayout;
            refreshLayout.setRefreshing(false);
            TextView tvEmpty = UpdateFragment.getBinding(fragment).emptyView;
            tvEmpty.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }
}
