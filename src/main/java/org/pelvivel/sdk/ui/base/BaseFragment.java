package org.pelvivel.sdk.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.pelvivel.sdk.callback.ViewCreator;

/**
 * Fragment base: the subclass builds its root view in createView; onContentReady runs once the
 * view is created.
 */
public abstract class BaseFragment extends Fragment implements ViewCreator {
    protected final String mTag = getClass().getSimpleName();
    protected FragmentActivity mContext;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentReady();
    }

    protected void onContentReady() {
    }
}
