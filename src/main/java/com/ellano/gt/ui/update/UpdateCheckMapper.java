/*
 * Turns each emitted app list into a new LiveData that receives the update candidates. These are
 * computed by UpdateCheckTask on the IO executor, for use as the function of a switchMap.
 */
package com.ellano.gt.ui.update;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import org.pelvivel.sdk.executor.AppExecutors;

final class UpdateCheckMapper<I, O> implements Function {

    final UpdateViewModel model;

    UpdateCheckMapper(UpdateViewModel model) {
        this.model = model;
    }

    @Override
    public final Object apply(Object input) {
        List list = (List) input;
        // Each input gets its own result LiveData, so switchMap drops the one from the previous
        // input and late results from an old list are not delivered.
        Ref.ObjectRef resultHolder = new Ref.ObjectRef();
        resultHolder.element = new MutableLiveData();

        AppExecutors.executeOnIo((Function0) (new UpdateCheckTask(this, list, resultHolder)));
        // Returned empty; it gets its value only when the task posts it from the IO thread.
        return (MutableLiveData) resultHolder.element;
    }
}
