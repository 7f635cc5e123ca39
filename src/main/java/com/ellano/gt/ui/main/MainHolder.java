package com.ellano.gt.ui.main;

public final class MainHolder {
    private MainHolder() {
    }

    /**
     * The byte argument is ignored and the class keeps no state.
     */
    public MainHolder(byte b) {
        this();
    }
}
