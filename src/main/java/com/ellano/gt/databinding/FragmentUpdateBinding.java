/*
 * Abstract base that holds the update screen's RecyclerView, SwipeRefreshLayout and empty-state
 * TextView as public final fields, plus a bindable UpdateViewModel slot that subclasses fill.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellano.gt.ui.update.UpdateViewModel;

public abstract class FragmentUpdateBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView emptyView;

  @Bindable
  protected UpdateViewModel viewModel;

  protected FragmentUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView emptyView) {
    // Passes 0 local fields to ViewDataBinding whatever _localFieldCount holds, so no observable
    // fields are tracked.
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyView = emptyView;
  }
}
