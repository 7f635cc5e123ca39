/*
 * Background task from App.onCreate that first runs the storage migration and then passes every
 * AppInfo reported by findAppsWithMissingFiles(null) to deleteApp on the same helper.
 */
package com.ellano.gt;

import com.ellano.gt.db.entity.AppInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadAppInfos extends Lambda implements Function0 {

    private AppStorageHelper owner;

    LoadAppInfos(AppStorageHelper owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        owner.migrateStorage();
        for (AppInfo it : owner.findAppsWithMissingFiles(null)) {
            owner.deleteApp(it);
        }
        return Unit.INSTANCE;
    }
}
