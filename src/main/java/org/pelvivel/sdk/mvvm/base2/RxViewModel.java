package org.pelvivel.sdk.mvvm.base2;

import android.app.Application;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * ViewModel base with a lazily created CompositeDisposable. release clears it, which disposes
 * every subscription it holds while leaving the container usable.
 */
public class RxViewModel extends AppContextHolder {
    private final Lazy<CompositeDisposable> compositeDisposable = LazyKt.lazy(CompositeDisposableFactory.INSTANCE);

    public RxViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
    }

    @Override
    public final void release() {
        // getValue creates the container if it was never accessed, so release also works before
        // any use.
        compositeDisposable.getValue().clear();
    }

}
