/*
 * Creates MainActivity's MigrationHandler when the activity's lazy handler field is first read, as
 * the Function0 that Lazy calls.
 */
package com.ellano.gt.ui.main;

import kotlin.jvm.internal.Lambda;

final class HandlerHolder extends Lambda implements kotlin.jvm.functions.Function0 {

    final MainActivity activity;

    HandlerHolder(MainActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return (Object) (new MigrationHandler(this));
    }

}
