package org.pelvivel.sdk.adapter;

import androidx.recyclerview.widget.RecyclerView;

import org.pelvivel.sdk.holder.ViewHolder;

/**
 * Every subclass uses org.pelvivel.sdk.holder.ViewHolder as its holder type.
 */
public abstract class BaseRecyclerAdapter<T>
        extends RecyclerView.Adapter<ViewHolder> {
}
