/*
 * Receives the privacy-agreement result and acts only when it is true. It starts the app update
 * scan, then observes the requested version info with MainActivity's shared VersionObserver for as
 * long as the activity lives. It also posts a RecheckPermissionsTask 300 ms later. A false result
 * does nothing, and Unit is returned as Function1 requires.
 */
package com.ellano.gt.ui.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.update.UpdateManager;

final class StartupCallback extends Lambda implements kotlin.jvm.functions.Function1 {

    final MainActivity activity;

    StartupCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object agreed) {
        if ((Boolean) agreed) {
            UpdateManager.provider.get(MainActivity.getContext(this.activity)).scanAndCheckAppUpdates();
            MutableLiveData<VersionInfo> versionData = UpdateManager.provider.get(MainActivity.getContext(this.activity)).requestUpdate();
            MainActivity owner = this.activity;
            versionData.observe((LifecycleOwner) owner, MainActivity.getVersionObserver(owner));

            MainActivity.getHandlerOf(this.activity).postDelayed(new RecheckPermissionsTask(this), 300L);
        }

        return Unit.INSTANCE;
    }

}
