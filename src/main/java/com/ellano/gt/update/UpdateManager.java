/*
 * Holds the update state shared by this package and starts two kinds of check. requestUpdate posts
 * the checkUpdate result to versionLiveData, which downloadLatest reads to start an install.
 * scanAndCheckAppUpdates runs AppUpdateCheckTask on an io executor, and its callbacks fill
 * appsWithUpdate and appListLiveData. Each scan records apps in installedApps, which getUpdateInfo
 * reads. Static accessors give the task and callbacks access to private fields, and
 * UpdateManagerProvider creates the instance.
 */
package com.ellano.gt.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.ApiService;
import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.support.UpdateInstaller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.pelvivel.sdk.executor.AppExecutors;
import org.pelvivel.sdk.tools.FileUtil;
import org.pelvivel.sdk.tools.NetworkUtil;
import org.json.JSONObject;

/**
 * App更新管理（单例，通过 UpdateManagerProvider 获取）
 *
 */
public final class UpdateManager {

	/**
	 * 检查App更新的TAG
	 */
	private final String tag;

	/**
	 * Context
	 */
	private final Context context;

	/**
	 * 存放版本信息，LiveData<类型>
	 */
	private final MutableLiveData<VersionInfo> versionLiveData;

	/**
	 * 存放APP字典的实体信息，一个K、V映射
	 */
	private final Map<String, AppInfo> appsWithUpdate;

	/**
	 * APP信息列表
	 */
	private final MutableLiveData<List<AppInfo>> appListLiveData;
	/**
	 * Keyed by package name and written by scans on io threads. Scans add or replace entries and
	 * never remove them.
	 */
	private final ConcurrentHashMap<String, com.ellano.gt.http.update.AppInfo> installedApps;

	private UpdateManager(Context context) {
		this.tag = "UpdateManager";
		this.context = context;
		this.versionLiveData = new MutableLiveData();
		this.appListLiveData = new MutableLiveData();
		this.installedApps = new ConcurrentHashMap();
		// Insertion-ordered, so after each refill it keeps the order of the server's list.
		this.appsWithUpdate = new LinkedHashMap();
	}

	/**
	 * 供 UpdateManagerProvider 创建实例
	 */
	public UpdateManager(Context context, byte marker) {
		// The byte argument is ignored; UpdateManagerProvider.get calls this with the application
		// context.
		this(context);
	}

	private static UpdateManager INSTANCE;

	public static final UpdateManagerProvider provider = new UpdateManagerProvider((byte) 0);

	/**
	 * 扫描已安装的、可启动的非系统App（不包含本App），并记录到 installedApps 中
	 */
	@NonNull
	private List<com.ellano.gt.http.update.AppInfo> scanInstalledApps() {
		PackageManager packageManager = context.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data.
		// Entries without a launch intent are skipped below.
		List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		List<com.ellano.gt.http.update.AppInfo> apps = new ArrayList();
		for (ApplicationInfo app : installedApplications) {
			// 跳过系统App
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				continue;
			}

			Intent intent = packageManager.getLaunchIntentForPackage(app.packageName);
			if (intent == null) {
				continue;
			}

			int abiType = 0;
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			// resolveActivity can return null, or an entry without activityInfo; in both cases the
			// app is skipped.
			if ((resolveInfo != null ? resolveInfo.activityInfo : null) == null) {
				continue;
			}

			String packageName = app.packageName;
			Intrinsics.checkExpressionValueIsNotNull(packageName, "applicationInfo.packageName");
			// Containment is checked both ways and is case-sensitive. If this app is a.b, both
			// a.b.c and a are skipped.
			String ownPackageName = context.getPackageName();
			Intrinsics.checkExpressionValueIsNotNull(ownPackageName, "context.packageName");
			// 跳过与本App包名互相包含的App
			if (StringsKt.contains((CharSequence) packageName, (CharSequence) ownPackageName, false)
					|| StringsKt.contains((CharSequence) ownPackageName, (CharSequence) packageName, false)) {
				continue;
			}

			String version;
			int versionCode = 0;

			// If getPackageInfo throws, version becomes "" and versionCode stays 0. A null
			// versionName makes the Kotlin null check throw IllegalStateException after
			// versionCode was read, so only version becomes "".
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(app.packageName, 0);
				Intrinsics.checkExpressionValueIsNotNull(packageInfo, "packageManager.getPackag\u2026ationInfo.packageName, 0)");
				versionCode = packageInfo.versionCode;
				version = packageInfo.versionName;
				Intrinsics.checkExpressionValueIsNotNull(version, "packageInfo.versionName");
			} catch (Exception e) {
				e.printStackTrace();
				version = "";
			}

			com.ellano.gt.http.update.AppInfo appInfo = new com.ellano.gt.http.update.AppInfo(packageName, versionCode, version);
			String apkPath = FileUtil.getApkPath(FileUtil.getApkPaths(context, app.packageName));
			Intrinsics.checkExpressionValueIsNotNull(apkPath, "FileUtil.getApkPath(path)");
			new StringBuilder().append("UpdateManager/scanApp() called : apkPath = 【").append(apkPath).append('】').toString();
			// cpu is only set when apkPath is non-empty. Otherwise com.ellano.gt.http.update.AppInfo keeps its own default.
			if (!TextUtils.isEmpty((CharSequence) apkPath)) {
				// Worked cases: {true,false} gives 1, {false,true} gives 0+2 = 2, {true} gives 1,
				// and {false,false} gives 0. {true,true} fails the condition and leaves 0.
				boolean[] abis = FileUtil.checkLibAbisOfPath(app.sourceDir);
				Intrinsics.checkExpressionValueIsNotNull(abis, "FileUtil.getSupport(applicationInfo.sourceDir)");
				if (abis != null && (abis.length <= 1 || !abis[0] || !abis[1])) {
					byte currentType=0;
					abiType = 1;
					if (abis[0]) currentType = (byte)abiType;

					int addVal = 0;
					if(abis.length > 1 && abis[1]) addVal=2;

					abiType = currentType + addVal;
				}

				appInfo.setCpu(abiType);
			}

			apps.add(appInfo);
			Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");
			// Recorded after cpu is set, so getUpdateInfo returns the same object that
			// AppUpdateCheckTask may put into its request.
			installedApps.put(appInfo.getPackageName(), appInfo);
		}
		return apps;
	}

	/**
	 * Returns the id from UpdateInstaller.install. It returns -1 when no version info is set yet,
	 * when that URL is already downloading, or when there is no network; the last two cases also
	 * show a toast.
	 */
	public final long downloadLatest() {
		VersionInfo versionInfo = versionLiveData.getValue();
		if (versionInfo != null) {
			if (DownloadHelper.getInstance(this.context).isDownloading(versionInfo.getDownloadUrl())) {
				Toast.makeText(this.context, "Downloading, please wait", Toast.LENGTH_SHORT).show();
			} else if (NetworkUtil.isNetworkConnected(this.context)) {
				return UpdateInstaller.install(this.context, versionInfo);
			} else {
				Toast.makeText(this.context, "Please check the network", Toast.LENGTH_SHORT).show();
			}
		}

		return -1L;
	}

	@Nullable
	public final AppInfo getAppInfo(@NonNull String pkg) {
		Intrinsics.checkParameterIsNotNull(pkg, "pkg");
		// Null until a code 0 app update response lists this package, or after removeAppInfo or
		// the next refill drops it.
		return (AppInfo) this.appsWithUpdate.get(pkg);
	}

	public final AppInfo removeAppInfo(@NonNull String pkg) {
		Intrinsics.checkParameterIsNotNull(pkg, "pkg");
		return (AppInfo) this.appsWithUpdate.remove(pkg);
	}

	/**
	 * 【核心逻辑】扫描并检查是否有App更新
	 * 流程：【扫描】获取本地App信息 ----》【复制】需要扫描的App ----》请求App更新 》》成功 -----》【复制】扫描的App信息
	 */
	public final void scanAndCheckAppUpdates() {
		//交给 AppExecutors 在后台执行
		AppUpdateCheckTask runnable = new AppUpdateCheckTask(this);
		// Returns at once; results arrive later through appListLiveData.
		AppExecutors.INSTANCE.executeRunnableOnIo(runnable);
	}

	/**
	 * 检查更新
	 * 发送一次请求业务数据，然后返回到 VersionInfo 里，并存在 versionLiveData 中
	 * @return 存放版本信息的 versionLiveData
	 */
	public final MutableLiveData<VersionInfo> requestUpdate() {
		// The request body is an empty JSON object, {}.
		JSONObject requestObj = new JSONObject();
		ApiService apiService = ApiClient.INSTANCE.getApiService(context);

		String requestJson = requestObj.toString();
		Intrinsics.checkExpressionValueIsNotNull(requestJson, "requestObj.toString()");
		apiService.checkUpdate(com.net.http.request.body.JsonRequestBody.create(requestJson))
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(
						//【成功】和【失败】时执行的回调
						new UpdateCheckSuccessCallback(this),
						new UpdateCheckFailureCallback(this)
				);
		// Returned before the response arrives. UpdateCheckSuccessCallback sets the value later
		// with postValue, and on failure it stays unchanged.
		return this.versionLiveData;
	}

	@Nullable
	public final com.ellano.gt.http.update.AppInfo getUpdateInfo(@NonNull String packageName) {
		Intrinsics.checkParameterIsNotNull(packageName, "packageName");
		// Null for a package that no scan has seen since this manager was created.
		return (com.ellano.gt.http.update.AppInfo) this.installedApps.get(packageName);
	}

	@NonNull
	public final MutableLiveData<List<AppInfo>> appListLiveData
			()
	{
		return this.appListLiveData;
	}

	public final void clearVersion() {
		// Unlike postValue, setValue must be called on the main thread. Clearing the version makes
		// downloadLatest return -1 until the next successful check.
		this.versionLiveData.setValue((VersionInfo) null);
	}

	/**
	 * 把本地保存的App信息转换成更新请求所需的App信息
	 */
	public static final List toUpdateInfos(UpdateManager manager, List appInfos) {
		// Converts stored entries one to one, in the same order, copying package name, version
		// code, version and cpu.
		List updateInfos = (List)(new ArrayList());
		Iterator iterator = appInfos.iterator();

		while(iterator.hasNext()) {
			AppInfo appInfo = (AppInfo)iterator.next();
			String packageName = appInfo.getPackageName();
			int versionCode = appInfo.getVersionCode();
			String version = appInfo.getVersion();
			// A null version becomes "" so com.ellano.gt.http.update.AppInfo never gets a null version.
			if (version == null) {
				version = "";
			}

			com.ellano.gt.http.update.AppInfo updateInfo = new com.ellano.gt.http.update.AppInfo(packageName, versionCode, version);
			updateInfo.setCpu(appInfo.getCpu());
			updateInfos.add(updateInfo);
		}

		return updateInfos;
	}

	public static final String getTag(UpdateManager manager) {
		return manager.tag;
	}

	/**
	 * These accessors let AppUpdateCheckTask and the callbacks reach private state. They return
	 * the live map and LiveData objects, not copies.
	 */
	public static final Map getAppsWithUpdate(UpdateManager manager) {
		return manager.appsWithUpdate;
	}

	public static final MutableLiveData getAppListData(UpdateManager manager) {
		return manager.appListLiveData;
	}

	public static final MutableLiveData getVersionData(UpdateManager manager) {
		return manager.versionLiveData;
	}

	public static final void setInstance(UpdateManager manager) {
		INSTANCE = manager;
	}

	public static final UpdateManager getInstance() {
		return INSTANCE;
	}

	public static final List scanApps(UpdateManager manager) {
		return manager.scanInstalledApps();
	}

	public final Context getContext() {
		return this.context;
	}
}
