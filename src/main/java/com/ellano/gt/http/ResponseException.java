/*
 * A checked exception that holds a message and nothing else.
 */
package com.ellano.gt.http;

public final  class ResponseException extends Exception {
    public ResponseException(String msg) {
        super(msg);
    }
}
