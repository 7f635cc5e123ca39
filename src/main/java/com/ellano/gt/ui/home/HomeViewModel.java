/*
 * Loads paged app lists and a short sales list from the API and exposes both through LiveData.
 * When the network is up, loadAppList sends the page request, and its consumers post results to
 * appListLiveData. When operation is true it also requests the sales list for salesLiveData.
 * Offline, it builds a code -2 result and hands it to PostUnavailableRunnable after a delay.
 * Subscriptions are registered with addDisposable so the base class can dispose of them. The
 * static accessors let the helper classes reach the private fields.
 */
package com.ellano.gt.ui.home;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.ApiService;
import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.model.LoadRefreshData;
import com.ellano.gt.model.ResponseData;
import com.net.http.request.body.JsonRequestBody;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.jvm.internal.Ref;

import org.pelvivel.sdk.executor.AppExecutors;
import org.pelvivel.sdk.mvvm.viewmodel.RxAndroidViewModel;
import org.pelvivel.sdk.tools.NetworkUtil;
import org.json.JSONObject;

public final class HomeViewModel extends RxAndroidViewModel {
    private final MutableLiveData<LoadRefreshData<List<AppInfo>>> appListLiveData = new MutableLiveData<>();
    /**
     * The repository is a shared singleton, and its updateAppInfos shapes the app list data.
     */
    private AppInfoManager repository = AppInfoManager.Companion.getInstance();
    private final MutableLiveData<ResponseData<List<AppInfo>>> salesLiveData = new MutableLiveData<>();

    public HomeViewModel(Application application) {
        super(application);
    }

    public final LiveData<LoadRefreshData<List<AppInfo>>> getAppListLiveData() {
        return this.appListLiveData;
    }

    /**
     * page goes through unchanged. For example, page 2 sends {"page":2,"pageSize":20}.
     */
    public final void loadAppList(boolean operation, int page) {
        try {
            if (NetworkUtil.isNetworkAvailable(getAppContext())) {
                JSONObject appListParams = new JSONObject();
                appListParams.put("page", page);
                appListParams.put("pageSize", 20);
                ApiService service = ApiClient.INSTANCE.getApiService(getAppContext());
                String json = appListParams.toString();
                // Both streams are set to the io scheduler, which is why the consumers use
                // postValue.
                Disposable disposable = service.getAppList(JsonRequestBody.create(json)).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new AppListSuccessConsumer(this, operation), new AppListErrorConsumer(this, operation));
                addDisposable(disposable);
                // Only when operation is true is the sales list refreshed, always as page 1 with 3
                // items.
                if (operation) {
                    JSONObject salesParams = new JSONObject();
                    salesParams.put("page", 1);
                    salesParams.put("pageSize", 3);
                    ApiService service2 = ApiClient.INSTANCE.getApiService(getAppContext());
                    String json2 = salesParams.toString();
                    Disposable disposable2 = service2.getSalesAppList(JsonRequestBody.create(json2)).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new SalesListSuccessConsumer(this), new SalesListErrorConsumer(this));
                    addDisposable(disposable2);
                }
                return;
            }
            // A Ref.ObjectRef holder carries the prepared result into PostUnavailableRunnable.
            Ref.ObjectRef result = new Ref.ObjectRef();
            result.element = new LoadRefreshData();
            ((LoadRefreshData) result.element).setOperation(operation);
            ((LoadRefreshData) result.element).setCode(-2);
            ((LoadRefreshData) result.element).setMsg("Network unavailable!");
            // After 2000 ms the runnable posts the offline result to both LiveData fields.
            AppExecutors.INSTANCE.executeDelayed(new PostUnavailableRunnable(this, result), 2000L);
        } catch (Throwable th) {
            // JSONObject.put declares the checked JSONException, which is rethrown here without
            // wrapping.
            throw sneakyThrow(th);
        }
    }

    public final LiveData<ResponseData<List<AppInfo>>> getSalesData() {
        return this.salesLiveData;
    }

    public static final MutableLiveData appListDataOf(HomeViewModel homeViewModel) {
        return homeViewModel.appListLiveData;
    }

    public static final MutableLiveData salesDataOf(HomeViewModel homeViewModel) {
        return homeViewModel.salesLiveData;
    }

    public static final AppInfoManager repositoryOf(HomeViewModel homeViewModel) {
        return homeViewModel.repository;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
