/*
 * Fragment base that stores the subclass's ViewModel just before the superclass builds the view;
 * onDestroyView adds nothing of its own.
 */
package org.pelvivel.sdk.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.mvvm.host.ViewModelOwner;

public abstract class BaseFragment<VM extends AndroidViewModel> extends org.pelvivel.sdk.ui.base.BaseFragment implements ViewModelOwner<VM> {
    private VM viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Runs on every view creation, so a recreated view fetches the ViewModel again.
        this.viewModel = this.getViewModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
