/*
 * Records into the shared calls list the order in which BaseActivity and LazyLoadFragment run
 * their hooks. The activity must run onPreCreate, createView, onContentReady, bindView and
 * observeData, each once, set mContext to itself, and be reported as current by ActivityTracker.
 * The fragment must run its content hooks and then onLazyLoad just once after being made visible
 * twice.
 */
package org.pelvivel.sdk.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.BaseApp;
import org.pelvivel.sdk.activity.ActivityTracker;
import org.pelvivel.sdk.base.LazyLoadFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BaseActivityTest {
    /**
     * Static because Robolectric creates the activity from its class; each test clears it before
     * the calls it checks.
     */
    static final List<String> calls = new ArrayList<>();

    public static class HookActivity extends BaseActivity {
        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            calls.add("createView");
            // A bare FrameLayout is enough, since only the order of the calls is checked.
            return new FrameLayout(this);
        }

        @Override
        protected void onPreCreate() {
            calls.add("onPreCreate");
        }

        @Override
        protected void onContentReady() {
            calls.add("onContentReady");
        }

        @Override
        protected void bindView() {
            calls.add("bindView");
        }

        @Override
        protected void observeData() {
            calls.add("observeData");
        }
    }

    public static class HookFragment extends LazyLoadFragment {
        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            calls.add("createView");
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected void onContentReady() {
            calls.add("onContentReady");
        }

        @Override
        public void onLazyLoad() {
            calls.add("onLazyLoad");
        }
    }

    @Test
    public void activityHooksRunOnceInOrderAndTheAppTracksTheActivity() {
        calls.clear();
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        assertEquals(Arrays.asList("onPreCreate", "createView", "onContentReady", "bindView", "observeData"), calls);
        assertSame(activity, activity.mContext);
        assertSame(activity, ActivityTracker.getCurrentActivity());
    }

    @Test
    public void fragmentLoadsOnceWhenVisibleAfterItsContent() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        // Cleared after the activity's setup, so only the fragment's hooks are recorded.
        calls.clear();
        HookFragment fragment = new HookFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // Setting the hint twice must still call onLazyLoad only once.
        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(true);
        assertEquals(Arrays.asList("createView", "onContentReady", "onLazyLoad"), calls);
        assertSame(activity, fragment.mContext);
    }
}
