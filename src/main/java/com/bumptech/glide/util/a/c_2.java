package com.bumptech.glide.util.a;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

final class c_2<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> c;
    private final b_2<T> a;
    private final e<T> b;

    c_2(
            @NonNull Pools.Pool<T> pool, @NonNull b_2<T> factory, @NonNull e<T> resetter) {
        this.c = pool;
        this.a = factory;
        this.b = resetter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        T result = c.acquire();
        if (result == null) {
            result = a.b();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + result.getClass());
            }
        }
        if (result instanceof d) {
            ((d) result).a_().a(false /*isRecycled*/);
        }
        return (T) result;
    }

    @Override
    public boolean release(@NonNull T instance) {
        if (instance instanceof d) {
            ((d) instance).a_().a(true /*isRecycled*/);
        }
        b.a(instance);

        return c.release(instance);
    }
}
