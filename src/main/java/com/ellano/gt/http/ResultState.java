/*
 * Base for load results, pairing a LoadStatus with an optional message; LoadingState, SuccessState
 * and FailedState each fix the status.
 */
package com.ellano.gt.http;

public abstract  class ResultState {
    private  LoadStatus status;
    private final  String message;
    public final  String getMessage() {
        return this.message;
    }

    /**
     * Equality compares status only, so two failures with different messages are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof ResultState) {
            return this.status==((ResultState)other).status;
        } else {
            return false;
        }
    }

    private ResultState(LoadStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public ResultState(LoadStatus status, String message, byte marker) {
        this(status, message);
    }

    /**
     * SuccessState uses this form; the message is set to null.
     */
    ResultState(LoadStatus status, String message, int mask) {
        this(status, null);
    }



}
