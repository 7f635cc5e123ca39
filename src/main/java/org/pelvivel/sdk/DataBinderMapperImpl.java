package org.pelvivel.sdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.R;

import org.pelvivel.sdk.databinding.LayoutLoadMoreBindingImpl;

/**
 * Binding mapper of the SDK's own layouts: only layout_loadmore.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_LOADMORE = "layout/layout_loadmore_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.layout_loadmore) {
            return null;
        }
        Object tag = view.getTag();
        if (!TAG_LOADMORE.equals(tag)) {
            throw new IllegalArgumentException("The tag for layout_loadmore is invalid. Received: " + tag);
        }
        return new LayoutLoadMoreBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_LOADMORE.equals(tag) ? R.layout.layout_loadmore : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
