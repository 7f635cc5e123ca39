/*
 * Subclass of LinearLayoutManager using its context-only constructor, which gives a vertical,
 * non-reversed layout; it adds nothing else.
 */
package org.pelvivel.sdk.weiget.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical linear layout manager for the SDK's lists.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }
}
