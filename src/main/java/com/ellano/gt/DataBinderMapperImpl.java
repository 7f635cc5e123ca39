/*
 * Maps layout resource ids to this module's generated binding classes for the data binding
 * library. A layout id is first turned into a local number from 1 to 18 through a sparse table
 * that is filled once at class load. A switch on that number then checks the root view's tag
 * before building the matching binding. Lookups by tag and by binding id go to LayoutIdMap and
 * BindingIdMap, and collectDependencies hands the library's base adapters mapper to the caller so
 * its layouts resolve too.
 */
package com.ellano.gt;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.databinding.ActivityAppDetailBindingImpl;
import com.ellano.gt.databinding.ActivitySalesListBindingImpl;
import com.ellano.gt.databinding.ActivitySearchBindingImpl;
import com.ellano.gt.databinding.DialogAppUpdateBindingImpl;
import com.ellano.gt.databinding.FragmentDownloadBindingImpl;
import com.ellano.gt.databinding.FragmentDownloadManagerBindingImpl;
import com.ellano.gt.databinding.FragmentHomeBindingImpl;
import com.ellano.gt.databinding.FragmentUpdateBindingImpl;
import com.ellano.gt.databinding.ItemAppBindingImpl;
import com.ellano.gt.databinding.ItemAppListBindingImpl;
import com.ellano.gt.databinding.ItemDownloadBindingImpl;
import com.ellano.gt.databinding.ItemDownloadCompletedBindingImpl;
import com.ellano.gt.databinding.ItemDownloadListBindingImpl;
import com.ellano.gt.databinding.ItemSalesAppBindingImpl;
import com.ellano.gt.databinding.ItemSearchWordBindingImpl;
import com.ellano.gt.databinding.ItemUpdateAppBindingImpl;
import com.ellano.gt.databinding.ItemUpdateNewBindingImpl;
import com.ellano.gt.databinding.LayoutLoadmoreBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for the 18 layouts start at 1 so that 0 can mean that a layout is not handled
   * here.
   */
  private static final int LAYOUT_ACTIVITYAPPDETAIL = 1;

  private static final int LAYOUT_ACTIVITYSALESLIST = 2;

  private static final int LAYOUT_ACTIVITYSEARCH = 3;

  private static final int LAYOUT_DIALOGAPPUPDATE = 4;

  private static final int LAYOUT_FRAGMENTDOWNLOAD = 5;

  private static final int LAYOUT_FRAGMENTDOWNLOADMANAGER = 6;

  private static final int LAYOUT_FRAGMENTHOME = 7;

  private static final int LAYOUT_FRAGMENTUPDATE = 8;

  private static final int LAYOUT_ITEMAPP = 9;

  private static final int LAYOUT_ITEMAPPLIST = 10;

  private static final int LAYOUT_ITEMDOWNLOAD = 11;

  private static final int LAYOUT_ITEMDOWNLOADCOMPLETED = 12;

  private static final int LAYOUT_ITEMDOWNLOADLIST = 13;

  private static final int LAYOUT_ITEMSALESAPP = 14;

  private static final int LAYOUT_ITEMSEARCHWORD = 15;

  private static final int LAYOUT_ITEMUPDATEAPP = 16;

  private static final int LAYOUT_ITEMUPDATENEW = 17;

  private static final int LAYOUT_LAYOUTLOADMORE = 18;

  /**
   * Keyed by R.layout id and valued by the local numbers above. The initial capacity of 18 matches
   * the 18 entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Filled once when the class loads. Every layout handled by the switch in getDataBinder needs
    // an entry here, or the method returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_detail, LAYOUT_ACTIVITYAPPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sales_list, LAYOUT_ACTIVITYSALESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_app_update, LAYOUT_DIALOGAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download, LAYOUT_FRAGMENTDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download_manager, LAYOUT_FRAGMENTDOWNLOADMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update, LAYOUT_FRAGMENTUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app, LAYOUT_ITEMAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_list, LAYOUT_ITEMAPPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download, LAYOUT_ITEMDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_completed, LAYOUT_ITEMDOWNLOADCOMPLETED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_list, LAYOUT_ITEMDOWNLOADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sales_app, LAYOUT_ITEMSALESAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_word, LAYOUT_ITEMSEARCHWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_update_app, LAYOUT_ITEMUPDATEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_update_new, LAYOUT_ITEMUPDATENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loadmore, LAYOUT_LAYOUTLOADMORE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout id from another module skips the
    // switch and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view of an inflated data-binding layout carries a string tag naming its layout. A
      // view with no tag cannot be matched and fails at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. For item_app, the tag "layout/item_app_0" yields
      // an ItemAppBindingImpl, while any other tag throws an IllegalArgumentException naming the
      // received value instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPDETAIL: {
          if("layout/activity_app_detail_0".equals(tag)) {
            return new ActivityAppDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSALESLIST: {
          if("layout/activity_sales_list_0".equals(tag)) {
            return new ActivitySalesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sales_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPUPDATE: {
          if("layout/dialog_app_update_0".equals(tag)) {
            return new DialogAppUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOAD: {
          if("layout/fragment_download_0".equals(tag)) {
            return new FragmentDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADMANAGER: {
          if("layout/fragment_download_manager_0".equals(tag)) {
            return new FragmentDownloadManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATE: {
          if("layout/fragment_update_0".equals(tag)) {
            return new FragmentUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPP: {
          if("layout/item_app_0".equals(tag)) {
            return new ItemAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPLIST: {
          if("layout/item_app_list_0".equals(tag)) {
            return new ItemAppListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOWNLOAD: {
          if("layout/item_download_0".equals(tag)) {
            return new ItemDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_download is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOWNLOADCOMPLETED: {
          if("layout/item_download_completed_0".equals(tag)) {
            return new ItemDownloadCompletedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_download_completed is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOWNLOADLIST: {
          if("layout/item_download_list_0".equals(tag)) {
            return new ItemDownloadListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_download_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSALESAPP: {
          if("layout/item_sales_app_0".equals(tag)) {
            return new ItemSalesAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sales_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHWORD: {
          if("layout/item_search_word_0".equals(tag)) {
            return new ItemSearchWordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUPDATEAPP: {
          if("layout/item_update_app_0".equals(tag)) {
            return new ItemUpdateAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_update_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUPDATENEW: {
          if("layout/item_update_new_0".equals(tag)) {
            return new ItemUpdateNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_update_new is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADMORE: {
          if("layout/layout_loadmore_0".equals(tag)) {
            return new LayoutLoadmoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loadmore is invalid. Received: " + tag);
        }
      }
    }
    // Null signals that this mapper does not handle the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: a null or empty array gives null at once.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked. No case builds a binding here, so
    // every call that passes the check returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // The null check avoids unboxing a missing entry, which would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns whatever BindingIdMap.bindingNames holds for localId, passed through unchanged.
    String tmpVal = BindingIdMap.bindingNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
