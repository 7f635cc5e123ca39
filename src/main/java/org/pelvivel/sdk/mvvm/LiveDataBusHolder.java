/*
 * Holds the shared LiveDataBus, created when this holder class first loads.
 */
package org.pelvivel.sdk.mvvm;

final class LiveDataBusHolder {
    static final LiveDataBus INSTANCE = new LiveDataBus((byte) 0);
}
