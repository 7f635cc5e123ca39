package com.ellano.gt.weiget;

public class ConstructorGate {
    private ConstructorGate() {
    }

    /**
     * The only public constructor; the byte argument is never read.
     */
    public ConstructorGate(byte gatekeeper) {
        this();
    }
}
