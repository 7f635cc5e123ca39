/*
 * Holds the views of a load-more footer, a LinearLayout with a progress bar and a text view. It
 * exposes only the layout publicly and keeps the other two private.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutLoadmoreBinding extends ViewDataBinding {
  
  @NonNull
  public final android.widget.LinearLayout loadMoreLayout;
  
  @NonNull
  private android.widget.ProgressBar progressBar;
  
  @NonNull
  private TextView loadText;
  
  protected LayoutLoadmoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.LinearLayout loadMoreLayout,
      android.widget.ProgressBar progressBar, TextView loadText) {
    // _localFieldCount is not used; zero is passed up instead, so no observable fields are
    // tracked.
    super(_bindingComponent, _root, 0);
    this.loadMoreLayout = loadMoreLayout;
    this.progressBar = progressBar;
    this.loadText = loadText;
  }
}
