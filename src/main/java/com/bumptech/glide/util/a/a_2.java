package com.bumptech.glide.util.a;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates {@link Pools.Pool}s that make new instances through a {@link b_2} when they are empty
 * and reset instances through an {@link e} when they are released.
 */
public final class a_2 {
    private static final e<Object> a =
            new e<Object>() {
                @Override
                public void a(@NonNull Object object) {
                    // Do nothing.
                }
            };

    /**
     * Returns a synchronized pool. Items that implement {@link d} are marked as released when they
     * are put back and as in use when they are taken out.
     *
     * @param size    The maximum number of items that will be held in the pool before objects are
     *                discarded.
     * @param factory An implementation of {@link b_2} to use to construct new instances
     *                if there are none in the pool.
     * @param <T>     The type of the item that the pool will store.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends d> Pools.Pool<T> a(int size, @NonNull b_2<T> factory) {
        return a(new Pools.SynchronizedPool<T>(size), factory, (e<T>) a);
    }

    /** Returns a synchronized pool for {@link java.util.List}s that are cleared on release. */
    @NonNull
    public static <T> Pools.Pool<List<T>> a() {
        final Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(20);
        final b_2<List<T>> factory =
                new b_2<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> b() {
                        return new ArrayList<>();
                    }
                };
        final e<List<T>> resetter =
                new e<List<T>>() {
                    @Override
                    public void a(@NonNull List<T> object) {
                        object.clear();
                    }
                };
        return a(pool, factory, resetter);
    }

    @NonNull
    private static <T> Pools.Pool<T> a(
            @NonNull Pools.Pool<T> pool, @NonNull b_2<T> factory, @NonNull e<T> resetter) {
        return new c_2<T>(pool, factory, resetter);
    }
}
