/*
 * Lazy-load fragment base that sets up data binding and the ViewModel together inside createView.
 * It binds the subclass's two-argument view, fetches the ViewModel, makes the fragment the
 * lifecycle owner, passes the ViewModel as binding variable 3 and returns the root view. Both
 * fields are set only there, so requireDataBinding and requireViewModel return null before the
 * first createView call. onDestroyView unbinds the binding.
 */
package org.pelvivel.sdk.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.base.LazyLoadFragment;
import org.pelvivel.sdk.callback.SimpleViewCreator;
import org.pelvivel.sdk.mvvm.host.ViewModelOwner;
import org.pelvivel.sdk.mvvm.host.ViewModelUtils;

public abstract class BaseBindLazyFragment<T extends ViewDataBinding, VM extends AndroidViewModel> extends LazyLoadFragment implements SimpleViewCreator, ViewModelOwner<VM> {
    private VM viewModel;
    private T dataBinding;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        T binding = DataBindingUtil.bind(createView(inflater, container));
        if (binding == null) {
            // DataBindingUtil.bind returns null for a view that is not a data-binding layout root;
            // throwNpe throws a NullPointerException.
            Intrinsics.throwNpe();
        }
        this.dataBinding = binding;
        // The ViewModel is fetched before setVariable so that the binding receives it.
        this.viewModel = this.getViewModel();
        this.dataBinding.setLifecycleOwner(this);
        this.dataBinding.setVariable(3, this.viewModel);
        View root = this.dataBinding.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "mDataBinding.root");
        return root;
    }

    /**
     * The method's own T is independent of the class's binding type T; the ViewModel is scoped to
     * the given fragment.
     */
    public final <T extends ViewModel> T obtainViewModel(Fragment fragment, Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(cls, "cls");
        return ViewModelUtils.obtainViewModel(fragment, cls);
    }

    @Override
    public void onLazyDestroy() {
    }

    protected final T requireDataBinding() {
        return this.dataBinding;
    }

    protected final VM requireViewModel() {
        return viewModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on createView having set dataBinding for this view.
        this.dataBinding.unbind();
    }
}
