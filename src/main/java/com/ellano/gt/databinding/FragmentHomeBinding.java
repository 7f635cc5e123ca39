/*
 * Abstract base for the home screen binding. It holds the app bar, two RecyclerViews, the swipe
 * layout and a TextView as public fields, keeps the coordinator and a title TextView in private
 * fields, and declares a bindable HomeNavigator and HomeViewModel. Only the navigator has an
 * abstract setter and a getter here; subclasses store the view model themselves.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ellano.gt.ui.home.HomeNavigator;
import com.ellano.gt.ui.home.HomeViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerSales;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView moreButton;

  /**
   * Unlike the public views, this field is private and non-final, so only this class can reach it;
   * it is assigned once in the constructor.
   */
  @NonNull
  private CoordinatorLayout coordinator;

  @NonNull
  private TextView salesTitle;

  @Bindable
  protected HomeNavigator handler;

  @Bindable
  protected HomeViewModel viewModel;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CoordinatorLayout coordinator, RecyclerView recyclerSales,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView moreButton,
      TextView salesTitle) {
    super(_bindingComponent, _root, 0);
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.recyclerSales = recyclerSales;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.moreButton = moreButton;
    this.salesTitle = salesTitle;
  }

  /**
   * Implementations decide whether a new navigator triggers a rebind; getHandler returns whatever
   * was last stored, possibly null.
   */
  public abstract void setHandler(@Nullable HomeNavigator handler);

  @Nullable
  public HomeNavigator getHandler() {
    return handler;
  }
}
