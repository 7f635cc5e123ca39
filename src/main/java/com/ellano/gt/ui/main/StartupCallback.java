package com.ellano.gt.ui.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import b.d.b.i;
import b.l;

import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.update.UpdateManager;

final class StartupCallback extends i implements b.d.a.b_2 {

    final MainActivity activity;

    StartupCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object a(Object agreed) {
        if ((Boolean) agreed) {
            UpdateManager.provider.get(MainActivity.getContext(this.activity)).scanAndCheckAppUpdates();
            MutableLiveData<VersionInfo> versionData = UpdateManager.provider.get(MainActivity.getContext(this.activity)).requestUpdate();
            MainActivity owner = this.activity;
            versionData.observe((LifecycleOwner) owner, MainActivity.getVersionObserver(owner));

            MainActivity.getHandlerOf(this.activity).postDelayed((Runnable) (new StartupCallback$1(this)), 300L);
        }

        return l.a;
    }

}
