/*
 * Runnable that calls MainActivity.recheckPermissions again for the callback owner's activity,
 * passing false.
 */
package com.ellano.gt.ui.main;

final class RecheckPermissionsTask implements Runnable {

    @Override
    public final void run() {
        MainActivity.recheckPermissions(this.owner.activity, false);
    }

    private StartupCallback owner;

    RecheckPermissionsTask(StartupCallback owner) {
        super();
        this.owner = owner;
    }

}
