package org.pelvivel.sdk.mvvm.viewmodel;

import b.d.a.a_2;
import b.d.b.i;

/**
 * One shared instance; a() builds a new object on every call and keeps no state.
 */
final class CompositeDisposableFactory extends i implements a_2 {
    public static final CompositeDisposableFactory INSTANCE = new CompositeDisposableFactory();

    CompositeDisposableFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new a.a.a.a_2();
    }
}
