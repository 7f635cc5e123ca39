package com.ellano.gt.ui.sales;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import b.d.b.h;
import b.d.b.o;

import com.net.http.request.body.JsonRequestBody;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.ApiService;
import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.model.LoadRefreshData;

import java.util.List;

import org.pelvivel.sdk.executor.AppExecutors;
import org.pelvivel.sdk.mvvm.viewmodel.RxAndroidViewModel;
import org.pelvivel.sdk.tools.NetworkUtil;
import org.json.JSONException;
import org.json.JSONObject;

public final class SalesViewModel extends RxAndroidViewModel {
    private final MutableLiveData<LoadRefreshData<List<AppInfo>>> salesListData = new MutableLiveData<>();

    /**
     * Static accessors let the package-level callbacks reach this private state.
     */
    public static final MutableLiveData salesListDataOf(SalesViewModel model) {
        return model.salesListData;
    }

    public static final String tagOf(SalesViewModel model) {
        return model.getTag();
    }

    public final LiveData<LoadRefreshData<List<AppInfo>>> getSalesList() {
        return salesListData;
    }

    public final void loadSalesList(final boolean isRefresh, int page) {
        try {
            // Offline, no request is made. Code -2 marks no network, distinct from the -1 that
            // ErrorCallback sets for a failed request.
            if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
                final o resultRef = new o<>();
                resultRef.a = new LoadRefreshData<>();
                ((LoadRefreshData) resultRef.a).setOperation(isRefresh);
                ((LoadRefreshData) resultRef.a).setCode(-2);
                ((LoadRefreshData) resultRef.a).setMsg("Network unavailable!");
                // Posted after 2000 ms. The runnable reads resultRef.a only when it runs.
                AppExecutors.INSTANCE.executeDelayed(new PostValueRunnable(this, resultRef), 2000L);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            // Page size is fixed at 20 per request.
            jsonObject.put("pageSize", 20);
            ApiService service = ApiClient.INSTANCE.getApiService(getAppContext());
            JsonRequestBody.Companion bodyFactory = JsonRequestBody.Companion;
            String jsonStr = jsonObject.toString();
            h.a(jsonStr, "jsonObject.toString()");
            a.a.a.b_2 disposable = service.getSalesAppList(JsonRequestBody.create(jsonStr)).observeOn(a.a.h.a_2.b()).subscribeOn(a.a.h.a_2.b())
                    .subscribe(new SuccessCallback(this, isRefresh), new ErrorCallback(this, isRefresh));
            h.a(disposable, "disposable");
            // Registered so the subscription is tracked by the view model.
            addDisposable(disposable);
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so loadSalesList declares nothing.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public SalesViewModel(final Application application) {
        super(application);
        h.b(application, "application");
    }
}
