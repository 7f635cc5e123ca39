/*
 * Double-checked lazy creation: the volatile field lets readers skip the lock once the instance is
 * set. Only the argument of the call that creates the instance is used; later arguments are
 * ignored.
 */
package com.ellano.gt.support;

import kotlin.jvm.functions.Function1;

/**
 * The app's own singleton holder: the first getInstance builds the instance from its argument
 * through the creator, later calls return that instance.
 */
public class SingletonHolder<T, A> {
    private Function1<A, T> creator;
    private volatile T instance;

    public SingletonHolder(Function1<A, T> creator) {
        this.creator = creator;
    }

    public final T getInstance(A arg) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = creator.invoke(arg);
                    // Dropping the creator lets it, and anything it captured, be garbage-collected
                    // once the instance exists.
                    creator = null;
                }
            }
        }
        return instance;
    }
}
