package com.ellano.gt.ui.main;

final class StartupCallback$1 implements Runnable {

    @Override
    public final void run() {
        MainActivity.recheckPermissions(this.owner.activity, false);
    }

    private StartupCallback owner;

    StartupCallback$1(StartupCallback owner) {
        super();
        this.owner = owner;
    }

}
