/*
 * A ResultState with SUCCESS status and no message.
 */
package com.ellano.gt.http;

public final  class SuccessState extends ResultState {
    public SuccessState() {
        super(LoadStatus.SUCCESS, null, 2);
    }


}
