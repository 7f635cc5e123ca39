/*
 * Lazy-load fragment base that stores the subclass's ViewModel just before the superclass builds
 * the view; onDestroyView only defers to the superclass.
 */
package org.pelvivel.sdk.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.base.LazyLoadFragment;
import org.pelvivel.sdk.mvvm.host.ViewModelOwner;

public abstract class BaseLazyFragment<VM extends AndroidViewModel> extends LazyLoadFragment implements ViewModelOwner<VM> {
    private VM viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Fetched again each time a view is created.
        this.viewModel = this.getViewModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
