/*
 * Activity base that wraps the subclass's two-argument createView in data binding. It binds the
 * inflated view, makes the activity its lifecycle owner, passes the ViewModel that onPreCreate
 * cached as binding variable 3, and returns the root view. onDestroy unbinds it.
 */
package org.pelvivel.sdk.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.callback.SimpleViewCreator;
import org.pelvivel.sdk.mvvm.host.ViewModelOwner;

public abstract class BaseBindActivity<T extends ViewDataBinding, VM extends AndroidViewModel> extends BaseActivity<VM> implements SimpleViewCreator, ViewModelOwner<VM> {
    private T dataBinding;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // DataBindingUtil.bind returns null when the view is not a data-binding layout root;
        // throwNpe then throws a NullPointerException.
        T binding = DataBindingUtil.bind(createView(inflater, container));
        if(binding == null){
            Intrinsics.throwNpe();
        }
        this.dataBinding = binding;
        // With the activity as lifecycle owner, LiveData used in the layout's expressions updates
        // with the activity's lifecycle.
        this.dataBinding.setLifecycleOwner(this);
        // setVariable returns false, and sets nothing, if the layout has no variable with id 3.
        this.dataBinding .setVariable(3, this.requireViewModel());
        View root = this.dataBinding .getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "mDataBinding.root");
        return root;
    }

    protected final T getDataBinding() {
        return this.dataBinding;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before createView ran.
        if(this.dataBinding != null){
            this.dataBinding.unbind();
        }
    }
}
