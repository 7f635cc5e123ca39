package org.pelvivel.sdk.mvvm.viewmodel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * The tag is the runtime subclass's simple name, so each subclass logs under its own tag.
 */
public class RxAndroidViewModel extends AndroidViewModel {
    private final String tag;
    private final Lazy mCompositeDisposable$delegate;

    private final CompositeDisposable getMCompositeDisposable() {
        Lazy lazy = this.mCompositeDisposable$delegate;
        return (CompositeDisposable) lazy.getValue();
    }

    /**
     * Passes the disposable to add() on the object held by the delegate; onCleared later calls clear()
     * on that same accessor.
     */
    public final void addDisposable(Disposable disposable) {
        getMCompositeDisposable().add(disposable);
    }

    protected final String getTag() {
        return this.tag;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs after super.onCleared(), once this view model is cleared.
        getMCompositeDisposable().clear();
    }

    public RxAndroidViewModel(Application application) {
        super(application);
        String simpleName = getClass().getSimpleName();
        this.tag = simpleName;
        this.mCompositeDisposable$delegate = LazyKt.lazy((Function0) CompositeDisposableFactory.INSTANCE);
    }

    /**
     * Returns the Application, which outlives activities, so a view model can keep it.
     */
    public final Context getAppContext() {
        Application application = getApplication();
        return (Context) application;
    }
}
