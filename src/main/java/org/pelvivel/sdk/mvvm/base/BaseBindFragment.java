package org.pelvivel.sdk.mvvm.base;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.callback.SimpleViewCreator;
import org.pelvivel.sdk.mvvm.host.ViewModelOwner;

/**
 * Declares the view creator and ViewModel contracts but implements none of their methods here.
 */
public abstract class BaseBindFragment<T extends ViewDataBinding, VM extends AndroidViewModel> extends org.pelvivel.sdk.ui.base.BaseFragment implements SimpleViewCreator, ViewModelOwner<VM> {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No data binding is ever assigned in this class, so this always fails.
        Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
        Intrinsics.throwNpe();
        ((ViewDataBinding) null).unbind();
    }
}
