package com.ellano.gt.http;

import a.a.k;

import com.ellano.gt.bean.BackupDomainBean;
import com.ellano.gt.bean.BackupServiceDomainBean;
import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.update.UpdateAppRequest;
import com.ellano.gt.model.DownloadResponse;
import com.ellano.gt.model.PackageInfo;
import com.ellano.gt.model.ResponseData;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Relative paths resolve against the Retrofit base URL. The two backup calls give absolute URLs,
 * which Retrofit uses as they are.
 */
public interface ApiService {
    @POST("browser/chkver")
    k<ResponseData<VersionInfo>> checkUpdate(@Body RequestBody params);

    @POST("sharedown/getdownpkg")
    k<ResponseData<PackageInfo>> webDetailDeepLink(@Body RequestBody params);

    @POST("compliance/getallapp")
    k<ResponseData<List<AppInfo>>> getAppList(@Body RequestBody params);
    @POST("compliance/discountlist")
    k<ResponseData<List<AppInfo>>> getSalesAppList(@Body RequestBody params);
    @POST("compliance/query")
    k<ResponseData<List<AppInfo>>> search(@Body RequestBody params);
    @POST("compliance/getappinfo")
    k<ResponseData<List<AppInfo>>> getAppDetail(@Body RequestBody params);
    /**
     * Unlike the other posts, this one takes a typed body that the configured converter
     * serializes.
     */
    @POST("apkhot/updnew")
    k<ResponseData<List<AppInfo>>> checkAppUpdate(@Body UpdateAppRequest params);
    @POST("apkhot/downnew")
    k<ResponseData<List<DownloadResponse>>> download(@Body RequestBody params);

    /**
     * The fields are sent as a form-encoded body, and each header here is sent as a literal
     * name:value pair.
     */
    @FormUrlEncoded
    @Headers({"baseUrl:backupDomain","encrypt:no","decrypt:no"})
    @POST("https://domain.backup-service.example/backup/domain/v1")
    k<ResponseData<BackupDomainBean>> getBackUpDomain(@Field("productId") String productId,
                                                      @Field("domain") String domain,
                                                      @Field("exception") String exception);
    /**
     * This GET takes no parameters and parses the reply directly, without the ResponseData
     * wrapper.
     */
    @Headers({"baseUrl:backupDomain","encrypt:no","decrypt:no"})
    @GET("https://objects.storage-service.example/dm.json")
    k<BackupServiceDomainBean> getBackupDomainForBackupService();
}
