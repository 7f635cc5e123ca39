package com.ellano.gt.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ellano.gt.AppHost;
import com.ellano.gt.databinding.ItemSalesAppBinding;
import com.ellano.gt.db.entity.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter;
import org.pelvivel.sdk.badge.BadgeDrawable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

/** Icons through AppIconBinder (Glide via the app's GlideRequestManager), and the letter badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppIconBinderTest {
    @Test
    public void iconsLoadFromTheServerOrTheAppsDrawablesAndAnEmptyIconShowsTheLetterBadge() throws Exception {
        String url = AppHost.startServer().baseUrl() + "files/com.example.puzzle/icon.png";
        Context context = RuntimeEnvironment.getApplication();
        ImageView web = new ImageView(context);
        ImageView local = new ImageView(context);
        // Both views get a 72 by 72 size up front, because Glide sizes a view target from its
        // laid-out dimensions and these views are never attached to a window.
        web.layout(0, 0, 72, 72);
        local.layout(0, 0, 72, 72);
        AppIconBinder.loadIcon(web, url);
        AppIconBinder.loadIcon(local, "drawable://icon");
        // Waits until both views hold a drawable before any assertion is made on them.
        AppHost.waitFor("icons", () -> web.getDrawable() != null && local.getDrawable() != null);
        assertFalse(web.getDrawable() instanceof BadgeDrawable);

        AppInfo app = new AppInfo();
        SalesListAdapter adapter = new SalesListAdapter(context, new ArrayList<>(Collections.singletonList(app)));
        BaseBindingRecyclerAdapter.BindingViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        // Applies the row's data binding at once rather than on the next frame, so the icon view
        // is set before it is checked.
        row.getBinding().executePendingBindings();
        assertEquals("NONE", app.getIcon());
        assertTrue(((ItemSalesAppBinding) row.getBinding()).iconView.getDrawable() instanceof BadgeDrawable);
    }
}
