/*
 * Abstract holder for a layout with a MagicIndicator tab strip and a ViewPager. Both are exposed
 * as public final fields set once in the constructor, and the class declares no bindable
 * variables.
 */
package com.ellano.gt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentDownloadManagerBinding extends ViewDataBinding {

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  protected FragmentDownloadManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, ViewPager viewPager) {
    super(_bindingComponent, _root, 0);
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }
}
