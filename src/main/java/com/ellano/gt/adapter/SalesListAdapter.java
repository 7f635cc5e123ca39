/*
 * RecyclerView adapter for the sales app list, built on a binding-based base adapter that holds
 * the item list, the context and the load-more footer. Each row binds an AppInfo and a new
 * SalesItemClickHandler into the item_sales_app layout. The footer texts are looked up by resource
 * name.
 */
package com.ellano.gt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.ellano.gt.R;
import com.ellano.gt.databinding.ItemSalesAppBinding;
import com.ellano.gt.db.entity.AppInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter;
import org.pelvivel.sdk.tools.DrawableUtils;

public final class SalesListAdapter extends BaseBindingRecyclerAdapter<AppInfo, ItemSalesAppBinding> {
	public SalesListAdapter(Context context, List<AppInfo> list) {
		super(context, list);
	}

	/**
	 * Static accessor that SalesItemClickHandler uses to reach the mContext this adapter inherits
	 * from its base class.
	 */
	public static final Context contextOf(SalesListAdapter adapter) {
		return adapter.mContext;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.item_sales_app;
	}

	@Override
	protected final void bindView(BaseBindingRecyclerAdapter.BindingViewHolder holder, int i) {
		AppInfo appInfo = getItem(i);
		Log.i(getClass().getSimpleName(), "SalesListAdapter/bindView() item:" + appInfo);
		// A blank icon or name is replaced with "NONE" on the item object itself, so the change is
		// not only a display value; AppIconBinder then draws an "N" badge for the icon.
		if (TextUtils.isEmpty((CharSequence) appInfo.getIcon())) {
			appInfo.setIcon("NONE");
		}

		if (TextUtils.isEmpty((CharSequence) appInfo.getName())) {
			appInfo.setName("NONE");
		}

		// A null holder or binding skips the binding step, but the "NONE" replacement above has
		// already been made.
		if (holder != null) {
			Object dataBinding = holder.getBinding();
			if (dataBinding != null) {
				ItemSalesAppBinding vb = (ItemSalesAppBinding) dataBinding;
				vb.setAppInfo(appInfo);
				// A new handler is made on every bind; it holds only a reference to this adapter.
				vb.setAdapter(new SalesItemClickHandler((SalesListAdapter) this));
				// Setting exactly this flag drops any other paint flags the view had.
				TextView textView = ((ItemSalesAppBinding) dataBinding).priceOldText;
				Intrinsics.checkExpressionValueIsNotNull(textView, "dataBinding.priceOldText");
				// 原价加删除线
				textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
	}

	@Override
	protected final int getLoadMoreLayoutId() {
		return R.layout.layout_loadmore;
	}

	@Override
	protected final String getLoadErrorText() {
		String text = DrawableUtils.getString(mContext, "load_error");
		Intrinsics.checkExpressionValueIsNotNull(text, "ResourceUtil.getString(mContext,\"load_error\")");
		return text;
	}

	@Override
	protected final String getLoadingText() {
		String text = DrawableUtils.getString(mContext, "loading");
		Intrinsics.checkExpressionValueIsNotNull(text, "ResourceUtil.getString(mContext,\"loading\")");
		return text;
	}

	@Override
	protected final String getNoMoreDataText() {
		String text = DrawableUtils.getString(mContext, "no_more_data");
		Intrinsics.checkExpressionValueIsNotNull(text, "ResourceUtil.getString(mContext,\"no_more_data\")");
		return text;
	}
}
