/*
 * Keeps one live data channel per string key in a single shared instance. getInstance returns the
 * instance held by LiveDataBusHolder, and getLiveData creates a channel on the first request for a
 * key and returns that same object afterward.
 */
package org.pelvivel.sdk.mvvm;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveDataBus {
    private final Map<String, BusMutableLiveData<Object>> liveDataMap = new ConcurrentHashMap<>();

    private LiveDataBus() {
    }

    LiveDataBus(byte unused) {
        this();
    }

    public static LiveDataBus getInstance() {
        return LiveDataBusHolder.INSTANCE;
    }

    public final <T> MutableLiveData<T> getLiveData(String key) {
        if (!liveDataMap.containsKey(key)) {
            liveDataMap.put(key, new BusMutableLiveData<>((byte) 0));
        }
        // The cast is unchecked, so every caller using a key must use the same T.
        return (MutableLiveData<T>) liveDataMap.get(key);
    }
}
