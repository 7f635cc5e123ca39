package org.pelvivel.sdk.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Callback that builds a view from an inflater and parent container.
 */
public interface SimpleViewCreator {
    View createView(LayoutInflater inflater, ViewGroup container);
}
