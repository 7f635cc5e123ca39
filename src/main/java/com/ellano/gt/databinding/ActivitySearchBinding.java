/*
 * Base class for the search screen binding, holding the search box, the word and result lists, the
 * progress wheel, the no-results text and the buttons as fields. It also holds two bound
 * variables. A subclass maps the views, passes them to the constructor by position and implements
 * setSearchHandler. The view model has no setter declared here, so the subclass assigns it itself.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.gt.ui.search.SearchActionHandler;
import com.ellano.gt.ui.search.SearchViewModel;
import com.ellano.gt.weiget.ProgressWheel;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final FrameLayout searchListFrame;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView showWordsButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final LinearLayout searchRootLayout;

  @NonNull
  public final LinearLayout searchWordLayout;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final RecyclerView searchWordRecycler;

  @NonNull
  public final RecyclerView searchResultRecycler;

  /**
   * Held privately, so outside code cannot reach the history action bar through this binding.
   */
  @NonNull
  private RelativeLayout historyActionBar;

  @NonNull
  public final TextView noResultsText;

  /**
   * Written only by the subclass, since no abstract setter is declared for it.
   */
  @Bindable
  protected SearchViewModel searchViewModel;

  /**
   * Receives the back, search and history actions; it may be null, in which case the subclass
   * ignores those clicks.
   */
  @Bindable
  protected SearchActionHandler searchHandler;

  /**
   * The parameter order fixes which mapped view lands in which field, so the subclass must pass
   * the views in exactly this order.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchEditText, FrameLayout searchListFrame, ImageView backButton,
      ImageView showWordsButton, ImageView searchButton, LinearLayout searchRootLayout,
      LinearLayout searchWordLayout, ProgressWheel progressWheel, RecyclerView searchWordRecycler,
      RecyclerView searchResultRecycler, RelativeLayout historyActionBar, TextView noResultsText) {
    super(_bindingComponent, _root, 0);
    this.searchEditText = searchEditText;
    this.searchListFrame = searchListFrame;
    this.backButton = backButton;
    this.showWordsButton = showWordsButton;
    this.searchButton = searchButton;
    this.searchRootLayout = searchRootLayout;
    this.searchWordLayout = searchWordLayout;
    this.progressWheel = progressWheel;
    this.searchWordRecycler = searchWordRecycler;
    this.searchResultRecycler = searchResultRecycler;
    this.historyActionBar = historyActionBar;
    this.noResultsText = noResultsText;
  }

  public abstract void setSearchHandler(@Nullable SearchActionHandler searchHandler);
}
