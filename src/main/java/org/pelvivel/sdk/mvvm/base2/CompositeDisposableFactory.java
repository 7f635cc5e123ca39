/*
 * Supplies fresh CompositeDisposable instances: invoke takes no arguments and builds a new
 * container on every call, so the one shared INSTANCE can serve many callers without them sharing
 * a container.
 */
package org.pelvivel.sdk.mvvm.base2;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Supplier for RxViewModel's lazy container. Each invoke returns a new CompositeDisposable.
 */
final class CompositeDisposableFactory extends Lambda implements Function0 {
    final static CompositeDisposableFactory INSTANCE = new CompositeDisposableFactory();

    CompositeDisposableFactory() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    @Override
    public final CompositeDisposable invoke() {
        return new CompositeDisposable();
    }
}
