package com.bumptech.glide.util.a;

final class g extends f {
    private volatile boolean a;

    g() {
        super((byte) 0);
    }

    @Override
    public void a(boolean released) {
        a = released;
    }

    @Override
    public void b() {
        if (a) {
            throw new IllegalStateException("Already released");
        }
    }
}
