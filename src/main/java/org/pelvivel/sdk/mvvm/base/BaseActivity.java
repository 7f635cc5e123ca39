/*
 * Activity base that caches its ViewModel. onPreCreate calls the subclass's getViewModel once and
 * stores the result, and requireViewModel then returns it. obtainViewModel fetches any ViewModel
 * class scoped to a given activity.
 */
package org.pelvivel.sdk.mvvm.base;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.mvvm.host.ViewModelOwner;
import org.pelvivel.sdk.mvvm.host.ViewModelUtils;

public abstract class BaseActivity<VM extends AndroidViewModel> extends org.pelvivel.sdk.ui.base.BaseActivity implements ViewModelOwner<VM> {
    private VM viewModel;

    public final <T extends ViewModel> T obtainViewModel(FragmentActivity activity, Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(cls, "cls");
        return ViewModelUtils.obtainViewModel(activity, cls);
    }

    @Override
    @CallSuper
    protected void onPreCreate() {
        super.onPreCreate();
        // Runs after the superclass pre-create step; until then requireViewModel returns null.
        viewModel = getViewModel();
    }

    protected final VM requireViewModel() {
        return viewModel;
    }
}
