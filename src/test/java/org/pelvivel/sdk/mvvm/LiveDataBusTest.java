/*
 * Checks that LiveDataBus gives the same data for a key on each lookup. A value posted through one
 * lookup reaches an observer registered through another. A value set before observing is not
 * delivered, and a removed observer receives nothing more.
 */
package org.pelvivel.sdk.mvvm;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.pelvivel.sdk.BaseApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LiveDataBusTest {

    @Test
    public void keyPostedByOneCallerReachesTheObserverOfAnotherOnlyWhenNew() {
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String key = String.format("event_app_download_changed_%s", "com.example.app");
        // The poster (MainViewModel, formerly LiveBus.get()) and the observer (DownloadFragment,
        // formerly getEvent) ask the bus separately.
        MutableLiveData<String> poster = LiveDataBus.getInstance().getLiveData(key);
        poster.setValue("before");

        List<String> seen = new ArrayList<>();
        Observer<String> observer = seen::add;
        LiveDataBus.getInstance().<String>getLiveData(key).observe(owner, observer);
        // The earlier value "before" is not replayed to the new observer.
        assertEquals(0, seen.size());

        poster.postValue("progress");
        // postValue delivers on the main thread, so the looper is idled before counting.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, seen.size());
        assertEquals("progress", seen.get(0));

        LiveDataBus.getInstance().<String>getLiveData(key).removeObserver(observer);
        // After removeObserver, "after" does not reach the list.
        poster.setValue("after");
        assertEquals(1, seen.size());
    }
}
