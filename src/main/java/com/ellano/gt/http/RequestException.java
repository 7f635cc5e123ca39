/*
 * A checked exception that holds only a message.
 */
package com.ellano.gt.http;

public final  class RequestException extends Exception {
    public RequestException(String msg) {
        super(msg);
    }
}
