/*
 * RecyclerView holder that only wraps an item view; only subclasses and this package can construct
 * it.
 */
package org.pelvivel.sdk.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    protected ViewHolder(View itemView) {
        super(itemView);
    }
}
