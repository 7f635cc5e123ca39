package com.ellano.gt.ui.search;

public final class SyntheticConstructorToken {
    private SyntheticConstructorToken() {
    }

    /**
     * The marker value is ignored; only the distinct signature selects this constructor.
     */
    public SyntheticConstructorToken(byte marker) {
        this();
    }
}
