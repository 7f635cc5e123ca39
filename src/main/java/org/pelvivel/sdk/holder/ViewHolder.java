package org.pelvivel.sdk.holder;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * The protected no-argument constructor passes null as the item view.
     */
    protected ViewHolder() {
        super(null);
    }
}
