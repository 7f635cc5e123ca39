package com.ellano.gt;

import java.util.HashMap;

final class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<>(18);

    static {
        // Each value is the resource id of the layout named in its key, so adding a layout means
        // adding both the key and the matching R.layout reference here.
        layoutIds.put("layout/activity_app_detail_0", Integer.valueOf(R.layout.activity_app_detail));
        layoutIds.put("layout/activity_sales_list_0", Integer.valueOf(R.layout.activity_sales_list));
        layoutIds.put("layout/activity_search_0", Integer.valueOf(R.layout.activity_search));
        layoutIds.put("layout/dialog_app_update_0", Integer.valueOf(R.layout.dialog_app_update));
        layoutIds.put("layout/fragment_download_0", Integer.valueOf(R.layout.fragment_download));
        layoutIds.put("layout/fragment_download_manager_0",
                Integer.valueOf(R.layout.fragment_download_manager));
        layoutIds.put("layout/fragment_home_0", Integer.valueOf(R.layout.fragment_home));
        layoutIds.put("layout/fragment_update_0", Integer.valueOf(R.layout.fragment_update));
        layoutIds.put("layout/item_app_0", Integer.valueOf(R.layout.item_app));
        layoutIds.put("layout/item_app_list_0", Integer.valueOf(R.layout.item_app_list));
        layoutIds.put("layout/item_download_0", Integer.valueOf(R.layout.item_download));
        layoutIds.put("layout/item_download_completed_0",
                Integer.valueOf(R.layout.item_download_completed));
        layoutIds.put("layout/item_download_list_0", Integer.valueOf(R.layout.item_download_list));
        layoutIds.put("layout/item_sales_app_0", Integer.valueOf(R.layout.item_sales_app));
        layoutIds.put("layout/item_search_word_0", Integer.valueOf(R.layout.item_search_word));
        layoutIds.put("layout/item_update_app_0", Integer.valueOf(R.layout.item_update_app));
        layoutIds.put("layout/item_update_new_0", Integer.valueOf(R.layout.item_update_new));
        layoutIds.put("layout/layout_loadmore_0", Integer.valueOf(R.layout.layout_loadmore));
    }
}
