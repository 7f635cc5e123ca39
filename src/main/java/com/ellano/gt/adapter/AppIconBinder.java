package com.ellano.gt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.ellano.gt.support.CommonUtils;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ellano.gt.GlideRequestBuilder;
import com.ellano.gt.GlideRequestManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.pelvivel.sdk.badge.BadgeBuilder;
import org.pelvivel.sdk.badge.BadgeShape;
import org.pelvivel.sdk.tools.DrawableUtils;

public final class AppIconBinder {
    static {
        new AppIconBinder();
    }

    private AppIconBinder() {
    }

    /**
     * Data binding calls this whenever the bound iconUrl changes; a null name does nothing, so
     * whatever image the view already shows stays.
     */
    @BindingAdapter("adapter:iconUrl")
    public static final void loadIcon(ImageView view, String name) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (name != null) {
            GlideRequestBuilder<Drawable> requestBuilder;
            // 网络地址和本地 drawable 用 Glide 加载，否则生成首字母图标
            BaseRequestOptions<?> requestOptions = ((RequestOptions) RequestOptions.bitmapTransform((Transformation) new RoundedCorners(CommonUtils.dpToPx(view.getContext(), 16.0f)))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)).skipMemoryCache(false);
            Intrinsics.checkExpressionValueIsNotNull(requestOptions, "RequestOptions.bitmapTra…  .skipMemoryCache(false)");
            RequestOptions options = (RequestOptions) requestOptions;

            // This is a case-sensitive substring test anywhere in the name, not a prefix test, so
            // a name such as "icon_http.png" also goes to Glide as a URL string.
            if (StringsKt.contains((CharSequence) name, (CharSequence) "http", false) || StringsKt.contains((CharSequence) name, (CharSequence) "https", false)) {
                requestBuilder = ((GlideRequestManager) Glide.with(view.getContext()))
                        .loadString(name);
            } else if (StringsKt.startsWith(name, "drawable://", false)) {
                requestBuilder = ((GlideRequestManager) Glide.with(view.getContext()))
                        .loadDrawable(DrawableUtils.getDrawable(view.getContext(), StringsKt.replace(name, "drawable://", "", false)));
                // Glide has no disk encoder for a Drawable model: a local drawable is not disk-cached.
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else {
                // SalesListAdapter replaces an empty icon with "NONE" before binding, so this
                // branch sees at least one character; "NONE" is drawn as an "N" badge.
                Context context = view.getContext();
                float unit = 20.0f;
                // Converts 20sp to pixels with rounding, using system resources if the context is
                // null. At scaledDensity 2.0 this gives 20*2+0.5 = 40.5, which truncates to 40.
                int textS = (int) ((context == null ? Resources.getSystem() : context.getResources())
                        .getDisplayMetrics().scaledDensity * unit + 0.5f);
                // The badge takes the view's current width and height, which are 0 if the view has
                // not been laid out yet.
                Drawable drawable = new BadgeBuilder()
                        .setWidth(view.getWidth())
                        .setHeight(view.getHeight())
                        .setBgColor(Color.parseColor("#4285F4"))
                        .setText(String.valueOf(name.charAt(0)))
                        .setTextColorWhite(0xFFFFFFFF)
                        .setShape(BadgeShape.ROUND_RECT)
                        .setTextSize(textS)
                        .setRadius(CommonUtils.dpToPx(view.getContext(), 7.0f))
                        .build(view.getContext());
                view.setImageDrawable(drawable);
                // Returning here keeps the badge path away from the Glide options below.
                return;
            }
            // Both Glide branches meet here; into(view) starts the load asynchronously and
            // replaces any earlier Glide request on the same view.
            requestBuilder.applyOptions((BaseRequestOptions) options).into(view);
        }
    }
}
