/*
 * Loads pages of the sales app list and publishes each outcome as a LoadRefreshData on a single
 * LiveData, tagged with the refresh flag. With no network, a code -2 result is posted after a
 * delay. Otherwise a JSON page request goes out through ApiService, and SuccessCallback or
 * ErrorCallback post the response or a code -1 result. The subscription is handed to
 * addDisposable.
 */
package com.ellano.gt.ui.sales;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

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
     * Static accessor that lets the callback classes in this package reach the private LiveData;
     * it returns the raw type.
     */
    public static final MutableLiveData salesListDataOf(SalesViewModel model) {
        return model.salesListData;
    }

    public final LiveData<LoadRefreshData<List<AppInfo>>> getSalesList() {
        return salesListData;
    }

    /**
     * page is sent as given with a fixed page size of 20. isRefresh is copied into every result so
     * observers can tell which kind of load a result answers.
     */
    public final void loadSalesList(final boolean isRefresh, int page) {
        try {
            if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
                final Ref.ObjectRef resultRef = new Ref.ObjectRef<>();
                resultRef.element = new LoadRefreshData<>();
                ((LoadRefreshData) resultRef.element).setOperation(isRefresh);
                ((LoadRefreshData) resultRef.element).setCode(-2);
                ((LoadRefreshData) resultRef.element).setMsg("Network unavailable!");
                // Posted after 2000 ms. The runnable reads resultRef.element only when it runs.
                AppExecutors.INSTANCE.executeDelayed(new PostValueRunnable(this, resultRef), 2000L);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            jsonObject.put("pageSize", 20);
            ApiService service = ApiClient.INSTANCE.getApiService(getAppContext());
            String jsonStr = jsonObject.toString();
            Intrinsics.checkExpressionValueIsNotNull(jsonStr, "jsonObject.toString()");
            // Both observeOn and subscribeOn use the io scheduler, so the callbacks run off the
            // main thread and must use postValue.
            io.reactivex.disposables.Disposable disposable = service.getSalesAppList(JsonRequestBody.create(jsonStr)).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new SuccessCallback(this, isRefresh), new ErrorCallback(this, isRefresh));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "disposable");
            addDisposable(disposable);
        } catch (JSONException e) {
            // JSONObject.put declares JSONException; the exception is rethrown unchecked instead
            // of being wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object propagates unchanged and the
        // declared return is never reached.
        throw (T) thrown;
    }

    public SalesViewModel(final Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
    }
}
