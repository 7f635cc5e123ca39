/*
 * A ResultState with RUNNING status; both public constructors set the message "loading".
 */
package com.ellano.gt.http;

public final  class LoadingState extends ResultState {
    private LoadingState(String msg) {
        super(LoadStatus.RUNNING, msg, (byte) 0);
    }

    public LoadingState() {
        this("loading");
    }

    public LoadingState(String msg, int mask) {
        this("loading");
    }


}
