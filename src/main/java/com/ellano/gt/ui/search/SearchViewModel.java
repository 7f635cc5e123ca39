/*
 * Backs a search screen. loadPage sends a paged search request, and the matching consumer posts
 * its result or error to the LiveData read through getSearchResult. Static helpers save, clear and
 * expose search history through the repository, with saving and clearing run on an IO executor.
 * reportSearch and reportPackageSearch build JSON statistics payloads and run their reporting on
 * computation threads. The searchedPackages set is shared: reportPackageSearch grows it, and the
 * runnable queued by reportSearch empties it after sending.
 */
package com.ellano.gt.ui.search;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Ref;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.cache.SearchWordRepository;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.db.entity.SearchWord;
import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.model.ResponseData;
import com.ellano.gt.support.HostAppHelper;
import com.net.http.request.body.JsonRequestBody;
import com.milevio.core.ExecutorPools;
import com.milevio.core.StatisticsInitializer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.pelvivel.sdk.BaseApp;
import org.pelvivel.sdk.executor.AppExecutors;
import org.pelvivel.sdk.mvvm.viewmodel.RxAndroidViewModel;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchViewModel extends RxAndroidViewModel {
    /**
     * Written only with postValue from the RxJava consumers; exposed read-only through
     * getSearchResult.
     */
    private final MutableLiveData<ResponseData<List<AppInfo>>> searchResults = new MutableLiveData<>();
    private AppInfoManager searchRepository = AppInfoManager.Companion.getInstance();
    /**
     * Insertion-ordered, so the joined package string keeps first-searched order; it grows until a
     * reportSearch runnable clears it.
     */
    private final Set<String> searchedPackages = new LinkedHashSet<>();

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    public final LiveData<ResponseData<List<AppInfo>>> getSearchResult() {
        return searchResults;
    }


    /**
     * page is sent as given, and the page size is fixed at 20. Each subscription is
     * added to this model's disposables.
     */
    public void loadPage(int page, @NonNull String key) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            jsonObject.put("pageSize", 20);
            jsonObject.put("apkName", key);
            // Both observeOn and subscribeOn use the io scheduler, so the consumers run off the
            // main thread, which is why they call postValue.
            io.reactivex.disposables.Disposable disposable = ApiClient.INSTANCE.getApiService(getAppContext()).search(JsonRequestBody.Companion.create(jsonObject.toString()))
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new SearchSuccessConsumer(this), new SearchFailureConsumer(this));
            addDisposable(disposable);
        } catch (JSONException e) {
            // Any JSONException is rethrown as is, unchecked and not wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns at once; the duplicate check, trimming and save all run later on an IO thread inside
     * SaveSearchWordTask.
     */
    public static void saveSearchWord(@NonNull String key) {
        AppExecutors.INSTANCE.executeOnIo(new SaveSearchWordTask(key));
    }

    public static void clearSearchHistory() {
        AppExecutors.INSTANCE.executeOnIo(ClearHistoryTask.INSTANCE);
    }

    /**
     * The payload carries the word, the statistics uqid as fuqid and the host package name.
     * Sending it and clearing searchedPackages both happen later on a computation thread.
     */
    public void reportSearch(@NonNull String word) {
        try {
            // The ObjectRef wrapper lets the runnable read the same JSONObject built here.
            Ref.ObjectRef jsonParams = new Ref.ObjectRef();
            Context context = BaseApp.getInstance();
            jsonParams.element = new JSONObject();
            ((JSONObject) jsonParams.element).put("word", word);
            ((JSONObject) jsonParams.element).put("fuqid", StatisticsInitializer.getInstance(context).getUqid());
            ((JSONObject) jsonParams.element).put("hostPkg", HostAppHelper.getHostPackageName(context));
            Log.i(getTag(), ":search content  " + (JSONObject) jsonParams.element);
            ExecutorPools.executeComputation(new ReportAndClearRunnable(this, jsonParams));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Adds pkg to the accumulated set and reports every package searched so far together with the
     * current word. Example: searching packages a then b gives pkg "a,b" in the second report.
     */
    public void reportPackageSearch(@NonNull String pkg, @NonNull String word) {
        try {
            // A package already present keeps its original place in the join order.
            if (!searchedPackages.contains(pkg)) {
                searchedPackages.add(pkg);
            }
            StringBuffer sb = new StringBuffer();
            for (String packageName : searchedPackages) {
                sb.append(packageName + ",");
            }
            if (sb.length() > 0) {
                // Drops the trailing comma: "a,b," becomes "a,b".
                sb.deleteCharAt(sb.length() - 1);
            }

            String packages = sb.toString();

            // Empty only when the set holds just an empty package name; the join "," trims to "",
            // and nothing is reported.
            if (!TextUtils.isEmpty(packages)) {
                Ref.ObjectRef jsonParams = new Ref.ObjectRef();
                Context context = BaseApp.getInstance();

                jsonParams.element = new JSONObject();
                ((JSONObject) jsonParams.element).put("pkg", packages);
                ((JSONObject) jsonParams.element).put("fuqid", StatisticsInitializer.getInstance(context).getUqid());
                ((JSONObject) jsonParams.element).put("word", word);
                ((JSONObject) jsonParams.element).put("hostPkg", HostAppHelper.getHostPackageName(context));
                Log.i(getTag(), ":search content  " + (JSONObject) jsonParams.element);
                ExecutorPools.executeComputation(new ReportPackageSearchRunnable(jsonParams));
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @NonNull
    public static LiveData<List<SearchWord>> getSearchWords() {
        // Reads stored history straight from the repository, independent of any model instance.
        return SearchWordRepository.Companion.getInstance().getSearchWordsLiveData();
    }

    /**
     * These static accessors let SearchSuccessConsumer, SearchFailureConsumer and
     * ReportAndClearRunnable reach this model's private fields.
     */
    public static final AppInfoManager getSearchRepository(SearchViewModel model) {
        return model.searchRepository;
    }

    public static final MutableLiveData getSearchResults(SearchViewModel model) {
        return model.searchResults;
    }

    public static final Set getSearchedPackages(SearchViewModel model) {
        return model.searchedPackages;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception escapes unwrapped; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
