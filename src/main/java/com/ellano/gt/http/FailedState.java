package com.ellano.gt.http;

public final  class FailedState extends ResultState {
    public FailedState(String message) {
        super(LoadStatus.FAILED, message, (byte) 0);
    }

    /**
     * The chain runs through FailedState(String, int), so the message is null.
     */
    public FailedState() {
        this(null,1);
    }

    /**
     * Ignores both arguments and yields a failure with a null message.
     */
    public FailedState(String message, int mask) {
        this(null);
    }


}
