/*
 * Turns each repository list into a new LiveData that receives the repository's updateAppInfos
 * result for it. The work is done by UpdateListTask on the IO executor, for use as the function of
 * a switchMap.
 */
package com.ellano.gt.ui.update;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import org.pelvivel.sdk.executor.AppExecutors;

final class UpdateListMapper<I, O> implements Function {

    final UpdateViewModel model;

    UpdateListMapper(UpdateViewModel model) {
        this.model = model;
    }

    @Override
    public final Object apply(Object input) {
        List list = (List) input;
        Ref.ObjectRef resultHolder = new Ref.ObjectRef();
        resultHolder.element = new MutableLiveData();

        // The LiveData is returned empty and gets its value only when the task posts it; a newer
        // input replaces it under switchMap.
        AppExecutors.executeOnIo((Function0) (new UpdateListTask(this, resultHolder, list)));
        return (MutableLiveData) resultHolder.element;
    }
}
