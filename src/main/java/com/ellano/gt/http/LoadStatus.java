/*
 * The three phases a ResultState reports: running, succeeded, failed.
 */
package com.ellano.gt.http;

public enum LoadStatus{
    RUNNING,
    SUCCESS,
    FAILED;

}
