package org.pelvivel.sdk.mvvm.viewmodel;

import a.a.a.b_2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import b.c_2;
import b.d.a.a_2;
import b.d_2;

/**
 * The tag is the runtime subclass's simple name, so each subclass logs under its own tag.
 */
public class RxAndroidViewModel extends AndroidViewModel {
    private final String tag;
    private final c_2 mCompositeDisposable$delegate;

    private final a.a.a.a_2 getMCompositeDisposable() {
        c_2 lazy = this.mCompositeDisposable$delegate;
        return (a.a.a.a_2) lazy.a();
    }

    /**
     * Passes the disposable to a() on the object held by the delegate; onCleared later calls b()
     * on that same accessor.
     */
    public final void addDisposable(b_2 disposable) {
        getMCompositeDisposable().a(disposable);
    }

    protected final String getTag() {
        return this.tag;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs after super.onCleared(), once this view model is cleared.
        getMCompositeDisposable().b();
    }

    public RxAndroidViewModel(Application application) {
        super(application);
        String simpleName = getClass().getSimpleName();
        this.tag = simpleName;
        this.mCompositeDisposable$delegate = d_2.a((a_2) CompositeDisposableFactory.INSTANCE);
    }

    /**
     * Returns the Application, which outlives activities, so a view model can keep it.
     */
    public final Context getAppContext() {
        Application application = getApplication();
        return (Context) application;
    }
}
