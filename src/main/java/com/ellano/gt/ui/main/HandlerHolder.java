package com.ellano.gt.ui.main;

import b.d.b.i;

final class HandlerHolder extends i implements b.d.a.a_2 {

    final MainActivity activity;

    HandlerHolder(MainActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object a() {
        return (Object) (new MigrationHandler(this));
    }

}
