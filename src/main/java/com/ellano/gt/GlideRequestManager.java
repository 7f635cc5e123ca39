/*
 * RequestManager subclass that makes every builder it creates a GlideRequestBuilder and stores its
 * default options as GlideRequestOptions. The load overloads route through loadDrawable and
 * loadString to the base load. The base load builds its request through as, which is overridden
 * here, and that is why the casts succeed.
 */
package com.ellano.gt;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    protected final void setRequestOptions(@NonNull RequestOptions options) {
        // Options that already have the subclass type are stored as given. Any other
        // RequestOptions are copied into a new GlideRequestOptions through applyOptions, so this
        // method always stores the subclass type.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Drawable drawable) {
        // Delegates to loadDrawable, which calls super.load; calling this.load there would loop
        // back here.
        return this.loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable String string) {
        return this.loadString(string);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder as(@NonNull Class resourceClass) {
        // Returning this builder type is what lets loadDrawable and loadString cast the base
        // load's result.
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }
}
