package com.milevio.core;

/**
 * Holds the single Stats instance.
 */
public final class StatsHolder {
    /**
     * Created when the class first loads, so getInstance() needs no locking.
     */
    static Stats instance = new Stats((byte) 0);
}
