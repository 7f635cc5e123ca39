/*
 * A ResultState with FAILED status, holding an optional message; the no-argument form has none.
 */
package com.ellano.gt.http;

public final  class FailedState extends ResultState {
    public FailedState(String message) {
        super(LoadStatus.FAILED, message, (byte) 0);
    }


    public FailedState() {
        this(null,1);
    }

    public FailedState(String message, int mask) {
        this(message);
    }


}
