package org.pelvivel.sdk.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.AndroidViewModel;

import org.pelvivel.sdk.callback.SimpleViewCreator;
import org.pelvivel.sdk.mvvm.host.ViewModelOwner;

/**
 * Binds the view of the subclass's two-argument createView and unbinds it with the view; the
 * ViewModel contract is left to the subclass.
 */
public abstract class BaseBindFragment<T extends ViewDataBinding, VM extends AndroidViewModel> extends org.pelvivel.sdk.ui.base.BaseFragment implements SimpleViewCreator, ViewModelOwner<VM> {
    private T dataBinding;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.dataBinding = DataBindingUtil.bind(createView(inflater, container));
        return this.dataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.dataBinding.unbind();
    }
}
