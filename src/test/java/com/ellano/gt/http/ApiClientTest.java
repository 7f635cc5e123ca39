package com.ellano.gt.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ellano.gt.AppHost;
import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.model.ResponseData;
import com.google.gson.JsonObject;
import com.net.http.request.body.JsonRequestBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J19: every call through ApiClient against the stand-in, which only speaks the app's AES protocol. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    private static ApiService service() {
        Context context = RuntimeEnvironment.getApplication();
        return ApiClient.INSTANCE.getApiService(context);
    }

    /** chkver reads only the merged device params (pkg, vc): an empty body gets this app's newer version back.
     *  A search word with '%' and '+' reaches the server as typed, beside the device params. */
    @Test
    public void callsCarryTheDeviceParamsEncryptedAndParseTheDecryptedReply() {
        ResponseData<VersionInfo> version = service().checkUpdate(JsonRequestBody.create("{}")).blockingFirst();
        assertEquals("com.ellano.gt", version.getData().getPkg());
        assertEquals(2, version.getData().getVersionCode());
        ResponseData<List<AppInfo>> found = service().search(
                JsonRequestBody.create("{\"page\":1,\"pageSize\":20,\"apkName\":\"chess\"}")).blockingFirst();
        assertEquals("Chess Master", found.getData().get(0).getName());
        service().search(JsonRequestBody.create("{\"page\":1,\"pageSize\":20,\"apkName\":\"100% C++\"}")).blockingFirst();
        JsonObject asked = AppHost.server.apiRequests.get(AppHost.server.apiRequests.size() - 1).body();
        assertEquals("100% C++", asked.get("apkName").getAsString());
        assertEquals("com.ellano.gt", asked.get("pkg").getAsString());
    }

    /** The API domain drops calls and so does its backup-domain lookup: the backup service names the
     *  lookup's backup, the lookup names the API's backup (127.0.0.2), and the call is answered there. */
    @Test
    public void aFailingDomainIsSwappedForTheBackupTheLookupNames() {
        String base = AppHost.server.baseUrl();
        AppHost.server.failing.add(base + "compliance/getallapp");
        AppHost.server.failing.add(base + "backup/domain/v1");
        ResponseData<List<AppInfo>> page = service().getAppList(
                JsonRequestBody.create("{\"page\":1,\"pageSize\":20}")).blockingFirst();
        assertEquals(1, page.getCode());
        assertEquals(13, page.getData().size());
    }
}
