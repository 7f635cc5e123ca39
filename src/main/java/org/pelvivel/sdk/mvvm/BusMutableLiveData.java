/*
 * Each setValue raises a counter, and each observer is wrapped by a lambda that remembers the
 * counter at subscribe time and forwards only later values. The map is keyed by the original
 * observer, so observe can reuse a wrapper and removeObserver can find it.
 */
package org.pelvivel.sdk.mvvm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Bus channel: an observer gets only the values set after it subscribed, not the last one posted
 * before, so an old event is not delivered again to a new screen.
 */
public class BusMutableLiveData<T> extends MutableLiveData<T> {
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();
    private int version;

    BusMutableLiveData(byte unused) {
    }

    @Override
    public void setValue(T value) {
        // Raised before dispatch, so wrappers compare against the new count.
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.get(observer);
        if (wrapper == null) {
            // Example: when subscribing at version 3, the replayed third value is dropped since 3
            // > 3 is false; the next set makes the version 4 and is delivered.
            final int startVersion = version;
            wrapper = value -> {
                if (version > startVersion) {
                    observer.onChanged(value);
                }
            };
            wrappers.put(observer, wrapper);
        }
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        // LiveData removes the wrapper itself when the owner is destroyed.
        wrappers.values().remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }
}
