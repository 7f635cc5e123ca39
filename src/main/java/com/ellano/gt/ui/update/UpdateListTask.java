/*
 * Runs the repository's updateAppInfos on the given list off the main thread and posts the result
 * into the LiveData that UpdateListMapper returned.
 */
package com.ellano.gt.ui.update;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class UpdateListTask extends Lambda implements Function0 {
    private UpdateListMapper owner;
    private Ref.ObjectRef resultHolder;
    private List list;

    UpdateListTask(UpdateListMapper owner, Ref.ObjectRef resultHolder, List list) {
        super(0);
        this.owner = owner;
        this.resultHolder = resultHolder;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        ((MutableLiveData) this.resultHolder.element).postValue(UpdateViewModel.getRepository(owner.model).updateAppInfos(list));
        return Unit.INSTANCE;
    }
}
