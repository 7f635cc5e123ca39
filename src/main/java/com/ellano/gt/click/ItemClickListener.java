/*
 * Click listener that forwards each click to its callback with the fixed position given at
 * construction, whichever view was clicked.
 */
package com.ellano.gt.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    private ItemClickCallback callback;
    private int position;

    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        callback.onItemClick(position);
    }
}
