/*
 * Base Android ViewModel that gathers Rx subscriptions in one CompositeDisposable, created on
 * first use through a lazy delegate, and clears them all when the ViewModel is cleared. Subclasses
 * register work with addDisposable, and can use getTag and getAppContext for logging and context
 * access.
 */
package org.pelvivel.sdk.mvvm.viewmodel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

public class RxAndroidViewModel extends AndroidViewModel {
    private final String tag;
    private final Lazy compositeDisposable;

    private final CompositeDisposable getCompositeDisposable() {
        return (CompositeDisposable) this.compositeDisposable.getValue();
    }

    /**
     * Passes the disposable to add() on the object held by the delegate; onCleared later calls clear()
     * on that same accessor.
     */
    public final void addDisposable(Disposable disposable) {
        getCompositeDisposable().add(disposable);
    }

    protected final String getTag() {
        return this.tag;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() disposes every added subscription but leaves the container usable. If nothing
        // was ever added, this first access creates an empty container just to clear it.
        getCompositeDisposable().clear();
    }

    public RxAndroidViewModel(Application application) {
        super(application);
        // getClass() returns the runtime subclass, so each subclass gets its own simple name as
        // its tag.
        this.tag = getClass().getSimpleName();
        // Kotlin's lazy(initializer) defaults to synchronized mode, so one container is created
        // even if threads race on the first access.
        this.compositeDisposable = LazyKt.lazy(CompositeDisposableFactory.INSTANCE);
    }

    public final Context getAppContext() {
        return getApplication();
    }
}
