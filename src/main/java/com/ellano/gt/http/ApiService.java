/*
 * Declares the app's Retrofit endpoints, each returning an RxJava Observable that emits the parsed
 * reply. The POSTs send their body to a path under the base URL and expect the payload wrapped in
 * ResponseData. The two backup lookups instead get an absolute URL on each call and carry three
 * fixed headers.
 */
package com.ellano.gt.http;

import com.ellano.gt.bean.BackupDomainBean;
import com.ellano.gt.bean.BackupServiceDomainBean;
import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.update.UpdateAppRequest;
import com.ellano.gt.model.DownloadResponse;
import com.ellano.gt.model.PackageInfo;
import com.ellano.gt.model.ResponseData;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Relative paths resolve against the Retrofit base URL. The two backup calls take absolute URLs,
 * which Retrofit uses as they are; each comes from a system property, the given URL by default.
 */
public interface ApiService {
    /**
     * Both values are read once, when the interface is first initialized, so setting either
     * property later has no effect.
     */
    String BACKUP_DOMAIN_URL = System.getProperty("gt.api.backupDomain", "https://domain.backup-service.example/backup/domain/v1");
    String BACKUP_SERVICE_URL = System.getProperty("gt.api.backupService", "https://objects.storage-service.example/dm.json");

    /**
     * The caller builds this RequestBody, and Retrofit sends it unchanged; the same holds for
     * every POST below except checkAppUpdate.
     */
    @POST("browser/chkver")
    Observable<ResponseData<VersionInfo>> checkUpdate(@Body RequestBody params);

    @POST("sharedown/getdownpkg")
    Observable<ResponseData<PackageInfo>> webDetailDeepLink(@Body RequestBody params);

    @POST("compliance/getallapp")
    Observable<ResponseData<List<AppInfo>>> getAppList(@Body RequestBody params);
    @POST("compliance/discountlist")
    Observable<ResponseData<List<AppInfo>>> getSalesAppList(@Body RequestBody params);
    @POST("compliance/query")
    Observable<ResponseData<List<AppInfo>>> search(@Body RequestBody params);
    @POST("compliance/getappinfo")
    Observable<ResponseData<List<AppInfo>>> getAppDetail(@Body RequestBody params);
    /**
     * This POST takes a typed request object, which the configured Retrofit converter turns into
     * the body.
     */
    @POST("apkhot/updnew")
    Observable<ResponseData<List<AppInfo>>> checkAppUpdate(@Body UpdateAppRequest params);
    @POST("apkhot/downnew")
    Observable<ResponseData<List<DownloadResponse>>> download(@Body RequestBody params);

    /**
     * The call sends productId, domain and exception as a form-encoded body to the given absolute
     * URL; a null field value is left out of the form.
     */
    @FormUrlEncoded
    @Headers({"baseUrl:backupDomain","encrypt:no","decrypt:no"})
    @POST
    Observable<ResponseData<BackupDomainBean>> getBackUpDomain(@Url String url, @Field("productId") String productId,
                                                      @Field("domain") String domain,
                                                      @Field("exception") String exception);
    /**
     * This GET takes only its URL and parses the reply directly, without the ResponseData
     * wrapper.
     */
    @Headers({"baseUrl:backupDomain","encrypt:no","decrypt:no"})
    @GET
    Observable<BackupServiceDomainBean> getBackupDomainForBackupService(@Url String url);
}
