package org.pelvivel.sdk.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.pelvivel.sdk.callback.ViewCreator;

/**
 * Activity base: the subclass builds its root view in createView; the hooks run once, in the order
 * onPreCreate, onContentReady, bindView, observeData.
 */
public abstract class BaseActivity extends FragmentActivity implements ViewCreator {
    protected FragmentActivity mContext;
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        onPreCreate();
        super.onCreate(savedInstanceState);
        rootView = createView(getLayoutInflater(), null, savedInstanceState);
        setContentView(rootView);
        onContentReady();
        bindView();
        observeData();
    }

    /** Runs before super.onCreate and before the view exists. */
    protected void onPreCreate() {
    }

    /** Runs once the content view is set. */
    protected void onContentReady() {
    }

    protected void bindView() {
    }

    protected void observeData() {
    }
}
