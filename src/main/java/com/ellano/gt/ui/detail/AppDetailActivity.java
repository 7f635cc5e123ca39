/*
 * Shows one app's details and keeps its download button, progress area and status label in step
 * with the app's download state. The app arrives as an intent extra or, when only a package name
 * is given, is fetched from the server through the view model. Observers then replace or merge the
 * shown AppInfo and call updateDownloadUi to redraw it. While the activity is resumed it also
 * watches the stored record for the package, so download progress reaches the screen. An event bus
 * reports network states for download requests, which drive a lazily built loading dialog and
 * toasts, and static accessors let the helper observer and lambda classes reach the private state.
 */
package com.ellano.gt.ui.detail;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ellano.gt.R;
import com.ellano.gt.databinding.ActivityAppDetailBinding;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.http.ApiService;
import com.ellano.gt.http.ResultState;
import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.update.UpdateManager;
import com.ellano.gt.update.UpdateManagerProvider;
import com.ellano.gt.weiget.LoadingDialog;

import org.pelvivel.sdk.executor.AppExecutors;
import org.pelvivel.sdk.mvvm.LiveDataBus;
import org.json.JSONObject;

public final class AppDetailActivity extends org.pelvivel.sdk.mvvm.base.BaseBindActivity {
    /**
     * Built on first access by DialogInitializer; Kotlin's lazy then hands back that same
     * LoadingDialog on every later access, so every network-state event works on one dialog.
     */
    private final kotlin.Lazy loadingDialog = kotlin.LazyKt.lazy(new DialogInitializer(this));
    private final androidx.lifecycle.Observer<com.ellano.gt.model.NetworkStateData<?>> networkStateObserver = new NetworkStateObserver<>(this);
    /**
     * Held in a field so that onPause removes the very observer instance that onResume attached.
     */
    private Observer<AppInfo> appLiveDataObserver = new AppLiveDataObserver<>(this);
    /**
     * Null until the intent extra or a fetched detail fills it; while null, updateDownloadUi only
     * binds null and changes no views.
     */
    private com.ellano.gt.db.entity.AppInfo appInfo;
    /**
     * Read from the intent and 0 when the extra is absent; only the values 4 and 5 trigger the
     * automatic click.
     */
    private int downloadSource = 0;
    /**
     * Set in onPreCreate from the AppInfo or from the pkg extra; it stays null when neither is
     * present, and then onResume and onPause skip the stored-record observer.
     */
    private java.lang.String packageName;
    
    /**
     * Redraws the download area from appInfo: first the label text, then the button and progress
     * area according to status. It touches views, so it runs on the main thread, and the observers
     * call it after each change to appInfo.
     */
    private final void updateDownloadUi() {
        UpdateManagerProvider provider = UpdateManager.provider;
        FragmentActivity context = mContext;
        UpdateManager manager = provider.get(context);
        AppInfo current = appInfo;
        String currentPackage;
        // A missing AppInfo or package becomes the empty string, so the lookup still gets a
        // non-null key.
        if (current == null || (currentPackage = current.getPackageName()) == null) {
            currentPackage = "";
        }
        // When the update manager holds an entry for the package, that entry's version is copied
        // onto the shown info before binding, so the bound layout shows that version.
        AppInfo installed = manager.getAppInfo(currentPackage);
        if (installed != null) {
            AppInfo target = appInfo;
            if (target != null) {
                target.setVersion(installed.getVersion());
            }
        }
        ((ActivityAppDetailBinding) getDataBinding()).setAppInfo(appInfo);
        AppInfo info = appInfo;
        if (info != null) {
            if (info.getStatus() == DownloadStatus.DOING) {
                TextView tvDownloading = ((ActivityAppDetailBinding) getDataBinding()).downloadingLabel;
                tvDownloading.setText(mContext.getString(R.string.downloading));
            } else {
                // the status text is built in the background and set on the main thread
                AppExecutors.executeOnIo(new StatusTextComputer(info, this));
            }
            DownloadStatus status = info.getStatus();
            switch (status) {
                case DOING:
                case PAUSED:
                case FAILURE:
                case RETRY: {
                    // A negative length is clamped to 0 so the percentage cannot go below zero.
                    if (info.getDownloadLength() < 0L) {
                        info.setDownloadLength(0L);
                    }
                    // The multiplication is done in long before dividing, and a zero total gives 0
                    // instead of a division by zero; for example 30,000,000 of 120,000,000 bytes
                    // gives 3,000,000,000 / 120,000,000 = 25, shown as the percent string followed
                    // by ":25%". That product would not fit in an int.
                    int progress = info.getTotalSize() > 0L ? (int) (info.getDownloadLength() * 100L / info.getTotalSize()) : 0;
                    LinearLayout llDownloading = ((ActivityAppDetailBinding) getDataBinding()).obbSizeLayout;
                    llDownloading.setVisibility(View.VISIBLE);
                    TextView tvDownloadProgress = ((ActivityAppDetailBinding) getDataBinding()).downloadProgressText;
                    tvDownloadProgress.setText(mContext.getString(R.string.percent) + ":" + progress + "%");
                    // These four statuses leave the switch and reach the final step, which hides
                    // the download button while the progress area is shown.
                    break;
                }
                // WAIT, CHECKING and CHECKING_FAILED only swap the progress text, and they also
                // end with the button hidden.
                case WAIT: {
                    LinearLayout llDownloading = ((ActivityAppDetailBinding) getDataBinding()).obbSizeLayout;
                    llDownloading.setVisibility(View.VISIBLE);
                    TextView tvDownloadProgress = ((ActivityAppDetailBinding) getDataBinding()).downloadProgressText;
                    tvDownloadProgress.setText(mContext.getString(R.string.wait));
                    break;
                }
                case CHECKING: {
                    LinearLayout llDownloading = ((ActivityAppDetailBinding) getDataBinding()).obbSizeLayout;
                    llDownloading.setVisibility(View.VISIBLE);
                    TextView tvDownloadProgress = ((ActivityAppDetailBinding) getDataBinding()).downloadProgressText;
                    tvDownloadProgress.setText(mContext.getString(R.string.checking));
                    break;
                }
                case CHECKING_FAILED: {
                    LinearLayout llDownloading = ((ActivityAppDetailBinding) getDataBinding()).obbSizeLayout;
                    llDownloading.setVisibility(View.VISIBLE);
                    TextView tvDownloadProgress = ((ActivityAppDetailBinding) getDataBinding()).downloadProgressText;
                    tvDownloadProgress.setText(mContext.getString(R.string.checking_fail));
                    break;
                }
                case IDLE: {
                    // A discount puts the new price on both the button and the label; otherwise a
                    // positive getApkObbSize() value is shown as a formatted file size, and a size
                    // of zero leaves both texts as they were.
                    if (info.isDiscount()) {
                        Button btnDownload = ((ActivityAppDetailBinding) getDataBinding()).downloadButton;
                        btnDownload.setText(mContext.getString(R.string.tab_download) + " (" + info.getPrice_new() + ")");
                        TextView tvDownloading = ((ActivityAppDetailBinding) getDataBinding()).downloadingLabel;
                        tvDownloading.setText(mContext.getString(R.string.downloading) + " (" + info.getPrice_new() + ")");
                    } else if (info.getApkObbSize() > 0L) {
                        Button btnDownload = ((ActivityAppDetailBinding) getDataBinding()).downloadButton;
                        btnDownload.setText(mContext.getString(R.string.tab_download) + " ("
                                + Formatter.formatFileSize(mContext, info.getApkObbSize()) + ")");
                        TextView tvDownloading = ((ActivityAppDetailBinding) getDataBinding()).downloadingLabel;
                        tvDownloading.setText(mContext.getString(R.string.downloading) + " ("
                                + Formatter.formatFileSize(mContext, info.getApkObbSize()) + ")");
                    }
                    LinearLayout llDownloading = ((ActivityAppDetailBinding) getDataBinding()).obbSizeLayout;
                    llDownloading.setVisibility(View.GONE);
                    Button btnDownload = ((ActivityAppDetailBinding) getDataBinding()).downloadButton;
                    btnDownload.setVisibility(View.VISIBLE);
                    // Returning here skips the final step, so the button stays visible while idle.
                    return;
                }
                // For a finished download the button reads update when the update manager has an
                // entry for the package and open otherwise, and the progress area is hidden.
                case DONE: {
                    Button btnDownload = ((ActivityAppDetailBinding) getDataBinding()).downloadButton;
                    btnDownload.setVisibility(View.VISIBLE);
                    UpdateManagerProvider updateProvider = UpdateManager.provider;
                    UpdateManager updateManager = updateProvider.get(mContext);
                    AppInfo latest = appInfo;
                    String latestPackage;
                    if (latest == null || (latestPackage = latest.getPackageName()) == null) {
                        latestPackage = "";
                    }
                    if (updateManager.getAppInfo(latestPackage) != null) {
                        Button updateButton = ((ActivityAppDetailBinding) getDataBinding()).downloadButton;
                        updateButton.setText(mContext.getString(R.string.tab_update));
                    } else {
                        Button openButton = ((ActivityAppDetailBinding) getDataBinding()).downloadButton;
                        openButton.setText(mContext.getString(R.string.open));
                    }
                    LinearLayout llDownloading = ((ActivityAppDetailBinding) getDataBinding()).obbSizeLayout;
                    llDownloading.setVisibility(View.GONE);
                    return;
                }
                // Any other status returns without touching visibility, so the views keep whatever
                // the previous call set.
                default:
                    return;
            }
            // Reached only from the progress-type cases and the WAIT and CHECKING cases above.
            Button btnDownload = ((ActivityAppDetailBinding) getDataBinding()).downloadButton;
            btnDownload.setVisibility(View.GONE);
        }
    }
    
    /**
     * These static accessors are how the package's observer and lambda classes read and change the
     * activity's private fields and call its private redraw.
     */
    public static final AppInfo getAppInfo(AppDetailActivity activity) {
        return activity.appInfo;
    }
    
    public static final void setAppInfo(AppDetailActivity activity, AppInfo info) {
        activity.appInfo = info;
    }
    
    public static final int getDownloadSource(AppDetailActivity activity) {
        return activity.downloadSource;
    }
    
    public static final ActivityAppDetailBinding getDataBinding(AppDetailActivity activity) {
        return (ActivityAppDetailBinding) activity.getDataBinding();
    }
    
    public static final void refreshDownloadUi(AppDetailActivity activity) {
        activity.updateDownloadUi();
    }
    
    /**
     * AppInfoObserver calls this after every detail it delivers, so the click is performed again
     * each time the detail changes.
     */
    public static final void autoStartDownload(AppDetailActivity activity) {
        int source = activity.downloadSource;
        // for download sources 4 and 5 the download area is clicked automatically
        if (source == 4 || source == 5) {
            ((ActivityAppDetailBinding) activity.getDataBinding()).obbSizeLayout.performClick();
        }
    }
    
    public static final LoadingDialog getLoadingDialog(AppDetailActivity activity) {
        return (LoadingDialog) activity.loadingDialog.getValue();
    }
    
    @java.lang.Override
    protected final void onPreCreate() {
        try {
            super.onPreCreate();
            // The app extra takes precedence; the pkg extra is read only when no AppInfo was
            // passed.
            appInfo = (AppInfo) getIntent().getParcelableExtra("app");
            downloadSource = getIntent().getIntExtra("downloadSource", 0);
            AppInfo info = appInfo;
            String pkg;
            if (info == null) {
                pkg = getIntent().getStringExtra("pkg");
                // An empty or missing pkg skips the fetch, and packageName is then set to that
                // empty or null value.
                if (!TextUtils.isEmpty(pkg)) {
                    AppDetailViewModel model = (AppDetailViewModel) requireViewModel();
                    if (model != null) {
                        // The request body is a JSON object holding the package under the apkpkg
                        // key; success and failure are handed to consumers bound to the view
                        // model.
                        JSONObject object = new JSONObject();
                        new StringBuilder("fetchAppDetail/pkg:").append(pkg);
                        object.put("apkpkg", pkg);
                        ApiService service = ApiClient.INSTANCE.getApiService(model.getAppContext());
                        String body = object.toString();
                        io.reactivex.disposables.Disposable disposable = service.getAppDetail(com.net.http.request.body.JsonRequestBody.create(body))
                                .observeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe(new DetailSuccessConsumer(model), new DetailFailureConsumer(model));
                        model.addDisposable(disposable);
                    }
                }
            } else {
                pkg = info.getPackageName();
            }
            packageName = pkg;
        } catch (Throwable throwable) {
            // JSONObject.put declares the checked JSONException, which onPreCreate cannot declare,
            // so the failure is rethrown through sneakyThrow as the same object.
            throw AppDetailActivity.<RuntimeException>sneakyThrow(throwable);
        }
    }
    
    @java.lang.Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_app_detail, container, false);
        return view;
    }
    
    @java.lang.Override
    public final AndroidViewModel getViewModel() {
        return (AppDetailViewModel) obtainViewModel((FragmentActivity) this, AppDetailViewModel.class);
    }
    
    @java.lang.Override
    public final void onContentReady() {
        // The first redraw uses the intent's AppInfo, or binds null while the detail is still
        // being fetched.
        updateDownloadUi();
        ((ActivityAppDetailBinding) getDataBinding()).setDetailHandler(new DetailClickHandler(this));
        AppDetailViewModel model = (AppDetailViewModel) requireViewModel();
        if (model != null) {
            LiveData<ResultState> data = model.getResultState();
            LifecycleOwner owner = this;
            // Failed requests from the view model become toasts, and each delivered detail
            // replaces appInfo, redraws the area and may trigger the automatic click.
            data.observe(owner, new ToastObserver<>(this));
            model.getAppInfoLiveData().observe(owner, new AppInfoObserver<>(this));
        }
        LiveDataBus bus = LiveDataBus.getInstance();
        LifecycleOwner owner = this;
        Observer observer = this.networkStateObserver;
        // Download network states arrive on this bus key; with this activity as the lifecycle
        // owner, LiveData stops delivering once the activity is destroyed.
        bus.getLiveData("event_app_download_network_state").observe(owner, observer);
    }
    
    @java.lang.Override
    protected final void onResume() {
        super.onResume();
        String pkg = packageName;
        if (pkg != null) {
            AppDetailViewModel model = (AppDetailViewModel) requireViewModel();
            if (model != null) {
                // While resumed, the stored record for the package is observed, and
                // AppLiveDataObserver merges its download state into appInfo before redrawing.
                LiveData<AppInfo> data = model.loadAppInfo(pkg);
                if (data != null) {
                    data.observe(this, appLiveDataObserver);
                }
            }
        }
    }
    
    @java.lang.Override
    protected final void onPause() {
        super.onPause();
        String pkg = packageName;
        if (pkg != null) {
            AppDetailViewModel model = (AppDetailViewModel) requireViewModel();
            if (model != null) {
                // Detaching here means stored-record updates stop redrawing the screen while the
                // activity is not in the foreground.
                LiveData<AppInfo> data = model.loadAppInfo(pkg);
                if (data != null) {
                    data.removeObserver(appLiveDataObserver);
                }
            }
        }
    }
    
    @java.lang.Override
    public final void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked: after any permission result, if write-storage permission is
        // held, the download area's click is performed again.
        if (com.ellano.gt.support.PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ((ActivityAppDetailBinding) getDataBinding()).obbSizeLayout.performClick();
        }
    }
    
    public AppDetailActivity() {
        super();
    }
    
    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
