/*
 * Static helpers that fetch a ViewModel of a given class through ViewModelProviders, scoped either
 * to a fragment or to an activity. For the same scope and class the provider returns the existing
 * instance, and it creates one only when none exists.
 */
package org.pelvivel.sdk.mvvm.host;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelUtils {

    public static <VM extends AndroidViewModel, T extends ViewModel> T obtainViewModel(Fragment fragment, Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(cls, "cls");
        // A fragment-scoped instance is separate from any instance of the same class scoped to its
        // activity.
        T viewModel = ViewModelProviders.of(fragment).get(cls);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(fragment).get(cls)");
        return viewModel;
    }

    public static<VM extends AndroidViewModel, T extends ViewModel> T obtainViewModel(FragmentActivity activity, Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(cls, "cls");
        // An activity-scoped instance is shared by all callers passing the same activity and
        // class, including that activity's fragments.
        T viewModel = ViewModelProviders.of(activity).get(cls);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(activity).get(cls)");
        return viewModel;
    }
}
