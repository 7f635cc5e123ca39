/*
 * Checks lookups by resource name. DrawableUtils must give the same string and layout id as the R
 * fields and inflate a layout by its name. ViewUtils.findViewByName must find a view in that
 * layout by its id name, and give null for a name that matches no view.
 */
package org.pelvivel.sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ellano.gt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.BaseApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class DrawableUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourcesAndViewsAreFoundByName() {
        assertEquals(context.getString(R.string.no_more_data), DrawableUtils.getString(context, "no_more_data"));
        assertEquals(R.layout.layout_loadmore, DrawableUtils.getLayoutId(context, "layout_loadmore"));
        View view = DrawableUtils.inflateLayout(context, "layout_loadmore");
        assertTrue(ViewUtils.findViewByName("tv_load_text", view) instanceof TextView);
        assertNull(ViewUtils.findViewByName("no_such_view", view));
    }
}
