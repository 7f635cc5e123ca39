/*
 * Runs the two-tab home screen, where a BottomTabLayout is bound to a ViewPager holding
 * HomeFragment and ManagerFragment. onCreate sets up the window, tabs, download listener, privacy
 * check and broadcast receivers. It holds back the network receiver until the
 * "sp_key_storage_migrated" preference is true, polling through the lazily created
 * MigrationHandler. Once privacy is agreed, StartupCallback starts update checks and the storage
 * permission flow, which checkPermissions drives in rounds: request, classify the answer, then
 * request again or show PermissionDialog. The static accessors let the package's callback classes
 * read and set this activity's private state.
 */
package com.ellano.gt.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import android.view.WindowManager;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.LazyKt;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.R;
import com.ellano.gt.bean.PermissionBean;
import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.download2.DownloadListener;
import com.ellano.gt.download2.DownloadManager2;
import com.ellano.gt.download2.DownloadManagerHolder;
import com.ellano.gt.receiver.NetworkStateReceiver;
import com.ellano.gt.support.HostAppHelper;
import com.ellano.gt.support.IntentRouter;
import com.ellano.gt.support.PermissionConstants;
import com.ellano.gt.support.PermissionUtils;
import com.ellano.gt.ui.download.ManagerFragment;
import com.ellano.gt.ui.home.HomeFragment;
import com.ellano.gt.ui.home.PrivacyChecker;
import com.ellano.gt.ui.home.PrivacyDialog;
import com.ellano.gt.update.UpdateManager;
import com.ellano.gt.update.UpdateManagerProvider;
import com.ellano.gt.weiget.BottomTabLayout;
import com.ellano.gt.weiget.RadioItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.pelvivel.sdk.tools.DrawableUtils;
import org.pelvivel.sdk.tools.SharedPrefs;
import org.pelvivel.sdk.tools.ToastUtil;

public final class MainActivity extends FragmentActivity {

    /**
     * Created and shown by VersionObserver through the static accessors, and kept so a later
     * version emission reuses this dialog instead of stacking another.
     */
    private Dialog updateDialog;

    /**
     * Set to this activity at the start of onCreate; every read checks it and throws an
     * uninitialized-property exception if it is read before then.
     */
    private Context context;

    /**
     * Built the first time the permissions come back as never-ask, then reused; dismissed once all
     * permissions are held.
     */
    private Dialog permissionDialog;

    private ViewPager viewPager;

    private BottomTabLayout bottomTabLayout;

    /**
     * Makes the current Intent get routed only once, on the first focus gain; onNewIntent resets
     * it so a new Intent is routed at the next focus gain.
     */
    private boolean focusHandled;

    /**
     * Registered in onCreate for the system download-complete action and for the two
     * package-prefixed app actions, and unregistered in onDestroy.
     */
    private MainReceiver downloadReceiver = new MainReceiver(this);

    /**
     * Registered for connectivity changes only after storage migration is done, either directly in
     * onCreate or later by MigrationHandler, so onDestroy may find it never registered.
     */
    private NetworkStateReceiver networkReceiver = new NetworkStateReceiver();

    private MainViewModel viewModel;

    /**
     * Created on the first getHandler call; the Handler's no-argument constructor binds it to the
     * Looper of the calling thread.
     */
    private final Lazy handlerHolder = LazyKt.lazy(new HandlerHolder(this));

    /**
     * One shared instance, so the observer StartupCallback attaches is the same object that owns
     * the update-dialog logic.
     */
    private final Observer<VersionInfo> versionObserver = new VersionObserver(this);

    /**
     * The list that checkPermissions requests and classifies; only beans whose getForce() is true
     * count toward the denied and never-ask outcomes.
     */
    private List<PermissionBean> permissionBeans = CollectionsKt.listOf(new PermissionBean[]{new PermissionBean("android.permission.WRITE_EXTERNAL_STORAGE", true), new PermissionBean("android.permission.READ_EXTERNAL_STORAGE", true)});

    /**
     * Static accessor for the package's callback classes; it throws if called before onCreate has
     * assigned the context.
     */
    public static final Context getContext(MainActivity activity) {
        Context activityContext = activity.context;
        if (activityContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        return activityContext;
    }

    public static final void setUpdateDialog(MainActivity activity, Dialog dialog) {
        activity.updateDialog = dialog;
    }

    /**
     * Starts a new request round through checkPermissions(false).
     */
    public static final void recheckPermissions(MainActivity activity, boolean fromResult) {
        activity.checkPermissions(false);
    }

    public static final Observer getVersionObserver(MainActivity activity) {
        return activity.versionObserver;
    }

    public static final Handler getHandlerOf(MainActivity activity) {
        return activity.getHandler();
    }

    /**
     * Opens this app's system details page so the user can grant never-ask permissions by hand; if
     * starting it throws, a toast shows the storage permission description instead.
     */
    public static final void openAppSettings(MainActivity activity) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception ex) {
            new StringBuilder("onRequestPermissionsResult/startActivity ex:").append(ex);
            Context activityContext = activity;
            ToastUtil.show(activityContext, DrawableUtils.getString(activityContext, "storage_permission_desc"));
        }
    }

    public static final NetworkStateReceiver getNetworkReceiver(MainActivity activity) {
        return activity.networkReceiver;
    }

    public static final Dialog getUpdateDialog(MainActivity activity) {
        return activity.updateDialog;
    }

    /**
     * Reading the Lazy value creates the MigrationHandler on the first call and returns the same
     * instance afterwards.
     */
    private Handler getHandler() {
        return (Handler) this.handlerHolder.getValue();
    }

    /**
     * Applies the current Intent: it selects the tab at "jump_index" and, when "is_paused" is
     * true, resumes the download for the package named in the extra. It is called from both
     * onCreate and onNewIntent.
     */
    private void handleIntent() {
        Intent intent = this.getIntent();

        Integer jumpIndex;
        if (intent != null) {
            // The default of 0 means that an Intent with no jump extra shows the first tab.
            jumpIndex = intent.getIntExtra("jump_index", 0);
        } else {
            jumpIndex = null;
        }

        BottomTabLayout tabLayout = this.bottomTabLayout;

        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtlLayout");
        }

        if (jumpIndex == null) {
            Intrinsics.throwNpe();
        }

        tabLayout.selectTab(jumpIndex.intValue());
        if (this.getIntent().getBooleanExtra("is_paused", false)) {
            String packageName = this.getIntent().getStringExtra("pacakge_name");
            DownloadManagerHolder holder = DownloadManager2.FACTORY;

            Context managerContext = this.context;

            if (managerContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
            }

            DownloadManager2 manager = holder.getInstance(managerContext);
            // Throws if "pacakge_name" is missing, so a paused flag without a package name fails
            // here before resume is reached.
            Intrinsics.checkExpressionValueIsNotNull(packageName, "packageName");
            manager.resume(packageName);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (PrivacyChecker.isAgreed(this)) {
            this.checkPermissions(false);
        }

    }

    @Override
    @RequiresApi(23)
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context activityContext = this;
        this.context = activityContext;

        // Scoped to this activity, so the same MainViewModel survives configuration changes;
        // below, it is also made the download listener.
        ViewModel model = ViewModelProviders.of(this).get(MainViewModel.class);

        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026ainViewModel::class.java)");

        this.viewModel = (MainViewModel) model;

        // On API 21 and up, content is drawn under a fully transparent status bar: translucency is
        // cleared, a stable fullscreen layout is requested and the bar colour is set to 0. API 19
        // and 20 fall back to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Intrinsics.checkExpressionValueIsNotNull(window, "window");

            View decorView = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The layout must be set before the findViewById calls below, or they would return null
        // and the not-null checks would throw.
        this.setContentView(R.layout.activity_main);

        View view = this.findViewById(R.id.btl_bottom);

        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btl_bottom)");
        this.bottomTabLayout = (BottomTabLayout) view;

        view = this.findViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.view_pager)");
        this.viewPager = (ViewPager) view;

        // Unselected labels use this colour and selected labels use white; the two RadioItems
        // differ only in their icons and label strings.
        int textColor = Color.parseColor("#66FFFFFF");

        Context tabContext = this.context;

        if (tabContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        RadioItem homeItem = (new RadioItem(R.drawable.ic_home_selected, R.drawable.ic_home_unselected, textColor, Color.WHITE, DrawableUtils.getString(tabContext, "home")));
        textColor = Color.parseColor("#66FFFFFF");
        tabContext = this.context;

        if (tabContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        RadioItem downloadItem = (new RadioItem(R.drawable.ic_download_selected, R.drawable.ic_download_unselected, textColor, Color.WHITE, DrawableUtils.getString(tabContext, "download_center")));

        BottomTabLayout tabLayout = this.bottomTabLayout;

        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtlLayout");
        }

        ViewPager pager = this.viewPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
        }

        tabLayout.attachTo(pager);

        tabLayout = this.bottomTabLayout;

        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtlLayout");
        }

        // The tab list and the fragment list are built in the same order, home first and download
        // centre second, so tab index i matches page i.
        tabLayout.setTabs(CollectionsKt.listOf(new RadioItem[]{homeItem, downloadItem}));

        // The page list is held in a Ref so the adapter receives both the holder and its current
        // element.
        final Ref.ObjectRef pages = new Ref.ObjectRef();

        pages.element = CollectionsKt.listOf(new Fragment[]{new HomeFragment(), new ManagerFragment()});

        tabLayout = this.bottomTabLayout;

        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtlLayout");
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();

        Context adapterContext = this.context;

        if (adapterContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        List fragments = (List) pages.element;

        tabLayout.attachAdapter(new MainPagerAdapter(this, pages, fragmentManager, adapterContext, fragments));

        tabLayout = this.bottomTabLayout;

        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtlLayout");
        }

        // Shows the first tab by default; handleIntent at the end of onCreate may then switch to
        // the Intent's jump index.
        tabLayout.selectTab(0);

        DownloadManager2 downloadManager = DownloadManager2.FACTORY.getInstance(this);

        MainViewModel model2 = this.viewModel;

        if (model2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        // The view model receives download callbacks from the shared DownloadManager2 until
        // onDestroy removes the listener.
        downloadManager.setDownloadListener(model2);

        FragmentManager privacyFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(privacyFragmentManager, "supportFragmentManager");
        // StartupCallback is invoked with the agreement result; update checks and the first
        // permission request start only when that result is true.
        PrivacyChecker.checkAndShow(activityContext, privacyFragmentManager, new StartupCallback(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");

        IntentFilter appFilter = new IntentFilter();

        StringBuilder builder = new StringBuilder();

        Context filterContext = this.context;

        if (filterContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        // The app actions are the package name plus a fixed suffix, so each action string is
        // specific to this package.
        appFilter.addAction(builder.append(filterContext.getPackageName()).append("_action_game_download_success").toString());

        builder = new StringBuilder();
        filterContext = this.context;

        if (filterContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        appFilter.addAction(builder.append(filterContext.getPackageName()).append("_action_split_install_callback").toString());

        // The system download-complete action is sent from outside the app, so that filter is
        // registered exported; the package-specific actions are registered not exported.
        activityContext.registerReceiver(this.downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        activityContext.registerReceiver(this.downloadReceiver, appFilter, Context.RECEIVER_NOT_EXPORTED);

        Boolean migrated = SharedPrefs.open(activityContext, "sp_global_config").getBoolean("sp_key_storage_migrated", false);

        if (!migrated) {
            // Poll until the storage migration is done before listening for network changes
            Message message = this.getHandler().obtainMessage();
            // MigrationHandler reacts only to what == 1; the first check runs after 500 ms, and
            // each later check after 1000 ms.
            message.what = 1;

            this.getHandler().sendMessageDelayed(message, 500L);
        } else {
            this.registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        // Runs last so that a jump index in the Intent overrides the selectTab(0) above.
        this.handleIntent();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        DownloadManager2.FACTORY.getInstance(this).removeDownloadListener();
        // Registered only once storage migration has finished.
        try {
            this.unregisterReceiver(this.networkReceiver);
        } catch (IllegalArgumentException notRegistered) {
        }
        this.unregisterReceiver(this.downloadReceiver);
        // Drops any pending migration poll or delayed permission task, so neither runs against a
        // destroyed activity.
        this.getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DownloadManagerHolder holder = DownloadManager2.FACTORY;

            Context managerContext = this.context;

            if (managerContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
            }

            if (holder.getInstance(managerContext).isAnyRunning()) {
                this.moveTaskToBack(true);
                return true;
            }
        }

        UpdateManagerProvider provider = UpdateManager.provider;

        Context updateContext = this.context;

        if (updateContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        provider.get(updateContext).clearVersion();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the Intent makes getIntent() return the new one, both for handleIntent and for
        // routing at the next focus gain.
        this.setIntent(intent);
        this.focusHandled = false;
        this.handleIntent();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        Context prefsContext = this.context;

        if (prefsContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        // Pending handler work is cancelled on pause only after migration is complete; before
        // that, the poll keeps running while paused so the network receiver still gets registered.
        Boolean migrated = SharedPrefs.open(prefsContext, "sp_global_config").getBoolean("sp_key_storage_migrated", false);
        Intrinsics.checkExpressionValueIsNotNull(migrated, "migrated");
        if (migrated) {
            this.getHandler().removeCallbacksAndMessages(null);
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays answer a request made while another was in flight: a cancellation, not a refusal.
        if (requestCode == 101 && grantResults.length > 0) {
            this.checkPermissions(true);
        }

    }

    @Override
    protected final void onResume() {
        super.onResume();
        Context resumeContext = this.context;

        if (resumeContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        // Refreshes the install state every time the activity returns to the foreground.
        HostAppHelper.refreshInstallState(resumeContext, null);
    }

    @Override
    protected final void onStart() {
        super.onStart();

        // Every start after privacy agreement begins a new request round, so permissions are
        // requested again after the user returns from elsewhere.
        if (PrivacyChecker.isAgreed(this)) {
            this.checkPermissions(false);
        }

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !this.focusHandled) {
            this.focusHandled = true;
            IntentRouter router = IntentRouter.instance;
            router.route(this, this.getIntent());
        }

    }

    /**
     * With fromResult false, it only sends a request with code 101. The answer arrives in
     * onRequestPermissionsResult, which calls back with true to classify the outcome and act on
     * it.
     */
    private final void checkPermissions(boolean fromResult) {
        if (!fromResult) {
            PermissionUtils.requestPermissions(this, this.permissionBeans, 101);
            return;
        }

        Activity activity = this;
        List<PermissionBean> beans = this.permissionBeans;
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(beans, "permissionBeanList");

        int result;
        if (!CommonUtils.isEmpty(beans)) {
            List<PermissionBean> neverAskList = new ArrayList<PermissionBean>();
            List<PermissionBean> grantedList = new ArrayList<PermissionBean>();
            List<PermissionBean> deniedList = new ArrayList<PermissionBean>();

            // Example: WRITE is denied with no rationale and READ is granted. neverAskList then
            // holds one entry and deniedList holds one, and never-ask wins. With both granted,
            // grantedList has size 2, equal to the 2 beans, which gives the granted code.
            for (PermissionBean bean : beans) {
                bean.setGrant(PermissionUtils.hasPermission(activity, bean.getKey()));
                bean.setRationale(PermissionUtils.shouldShowRationale(activity, bean.getKey()));
                new StringBuilder("checkPermissionResult/permissionBean:").append(bean);
                if (bean.getForce()) {
                    if (bean.getGrant()) {
                        grantedList.add(bean);
                    } else {
                        deniedList.add(bean);
                        // A denied permission whose rationale flag is false right after a request
                        // is treated as never-ask; fromResult is always true here, because the
                        // false case returned earlier.
                        if (fromResult && !bean.getRationale()) {
                            neverAskList.add(bean);
                        }
                    }
                }
            }

            if (neverAskList.size() > 0) {
                result = PermissionConstants.getNeverAskCode();
            } else if (deniedList.size() > 0) {
                result = PermissionConstants.getDeniedCode();
            } else if (grantedList.size() == beans.size()) {
                result = PermissionConstants.getGrantedCode();
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }

        if (result == PermissionConstants.getDeniedCode()) {
            // A plain denial is requested again at once, and the next answer comes back through
            // onRequestPermissionsResult, so the rounds repeat until all are granted or one
            // reaches never-ask.
            PermissionUtils.requestPermissions(activity, this.permissionBeans, 101);
        } else {
            if (result == PermissionConstants.getNeverAskCode()) {
                // Live permission state is checked again before the dialog is shown; if everything
                // is held by now, any open dialog is dismissed instead.
                if (!PermissionConstants.companion.hasAllPermissions(activity, this.permissionBeans)) {
                    if (this.permissionDialog == null) {
                        Context dialogContext = this.context;

                        if (dialogContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        }

                        this.permissionDialog = new PermissionDialog(this, dialogContext, R.style.theme_dialog_no_title2);
                    }

                    Dialog dialog = this.permissionDialog;
                    if (dialog == null) {
                        return;
                    }

                    if (!dialog.isShowing()) {
                        dialog.show();
                        // The dialog can't be dismissed by a tap outside or by back, so the user
                        // must use its button.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    }
                } else {
                    Dialog dialog = this.permissionDialog;
                    if (dialog == null) {
                        return;
                    }

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } else {
                if (result == PermissionConstants.getGrantedCode()) {
                    Dialog dialog = this.permissionDialog;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

        }
    }
}
