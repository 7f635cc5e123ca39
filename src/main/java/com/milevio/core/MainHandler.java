/*
 * Handler bound to the Looper passed in, used for posting runnables.
 */
package com.milevio.core;

import android.os.Handler;
import android.os.Looper;

final class MainHandler extends Handler {
    public MainHandler(Looper main) {
        super(main);
    }
}
