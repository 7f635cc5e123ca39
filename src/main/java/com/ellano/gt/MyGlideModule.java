package com.ellano.gt;

import android.content.Context;

import androidx.annotation.NonNull;

public final class MyGlideModule extends com.bumptech.glide.c.a_2 {

    @Override
    public final void a(@NonNull Context context, @NonNull com.bumptech.glide.e_2 builder) {
        // A new instance, built from the given context, is created on each call.
        builder.a(new com.bumptech.glide.load.b.b.k(context));
    }

}
