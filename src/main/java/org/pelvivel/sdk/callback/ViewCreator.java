package org.pelvivel.sdk.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Callback that builds a view from an inflater, parent container and saved-state bundle.
 */
public interface ViewCreator {
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
