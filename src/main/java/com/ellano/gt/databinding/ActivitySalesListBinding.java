/*
 * Base binding for the sales list screen, holding the list and its pull-to-refresh container as
 * public views; it declares no bound variables. The title bar view is held privately and is passed
 * in third by the subclass.
 */
package com.ellano.gt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ActivitySalesListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  private View titleBar;

  protected ActivitySalesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, View titleBar) {
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
  }
}
