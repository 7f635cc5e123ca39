/*
 * Turns a server DownloadResponse into the list of DownloadBeans to fetch for one app. generate
 * parses the manifest JSON first, then adds APK beans (the base and each split when isMulitApk is
 * 1, otherwise a single APK), then optional main and patch OBB beans, then an icon bean, in that
 * order. File names come from the manifest and are checked to be single path components. Each bean
 * gets a thread count by size and its segments filled in by SegmentHelper.splitSegments before it
 * is added. Most missing manifest entries abort the call with ResponseException instead of
 * returning a partial list.
 */
package com.ellano.gt.download2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.ResponseException;
import com.ellano.gt.model.DownloadResponse;

import org.pelvivel.sdk.tools.FileUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class DownloadBeanParser {

    /**
     * Server reply supplying the URLs, lengths, MD5s, manifest JSON and icon URL read by generate.
     */
    private final DownloadResponse response;
    private final String TAG = "DownloadGenerator";

    public DownloadBeanParser(DownloadResponse downloadResponse) {
        response = downloadResponse;
    }

    /**
     * Builds a split-APK bean with type code 3 whose URL carries the CDN type via CdnUrlHelper,
     * sized and threaded from apk.getLength(), then splits it so it is ready to download.
     */
    private static DownloadBean createApkBean(
            AppInfo appInfo,
            DownloadResponse.Apk apk,
            String fileName) {

        DownloadBean downloadBean = new DownloadBean(0,
                appInfo.getPackageName(),
                CdnUrlHelper.appendCdnType(apk.getUrl(),
                        apk.getCdnType()),
                apk.getBackupUrl(),
                fileName,
                appInfo.getIcon(),
                3,
                apk.getLength(),
                threadCountFor(apk.getLength()),
                apk.getMd5(),
                appInfo.getFilePath(),
                0L,
                DownloadStatus.IDLE,
                appInfo.getWriteToLocalType()
        );

        SegmentHelper.splitSegments(downloadBean);

        return downloadBean;
    }

    /**
     * Same as createApkBean but for an expansion file, with type code 2 and the OBB's URL, backup
     * URL, length and MD5.
     */
    private static DownloadBean createObbBean(String fileName,
                                          AppInfo appInfo,
                                          DownloadResponse.Obb obb) {
        DownloadBean downloadBean = new DownloadBean(0,
                appInfo.getPackageName(),
                CdnUrlHelper.appendCdnType(obb.getUrl(),
                        obb.getCdnType()),
                obb.getBackupUrl(),
                fileName,
                appInfo.getIcon(),
                2,
                obb.getLength(),
                threadCountFor(obb.getLength()),
                obb.getMd5(),
                appInfo.getFilePath(),
                0L,
                DownloadStatus.IDLE,
                appInfo.getWriteToLocalType()
        );

        SegmentHelper.splitSegments(downloadBean);

        return downloadBean;
    }

    /**
     * Rejects empty, ".", ".." and names holding either slash, so a manifest name stays one path
     * component under the app's file path; null passes through unchanged, which leaves the
     * fallback or failure to the caller.
     */
    private static String checkFileName(String name) throws ResponseException {
        if (name != null && (name.isEmpty() || ".".equals(name) || "..".equals(name)
                || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0)) {
            throw new ResponseException("Illegal manifest");
        }
        return name;
    }

    /**
     * Picks 1, 3 or 5 threads by size in bytes: under 10 MiB (10485760) gives 1, 10 to 20 MiB
     * inclusive gives 3, above 20 MiB gives 5; e.g. 15 MiB, 15728640, gets 3. Zero or negative
     * sizes keep the default 1.
     */
    private static int threadCountFor(long segmentSize) {
        int threadNums = 1;
        if (segmentSize < 10 * 1024 * 1024) { // 小于10M
            threadNums = 1;
        }

        if (segmentSize >= 10 * 1024 * 1024 && segmentSize <= 20 * 1024 * 1024) { // 不小于10M且不大于20M
            threadNums = 3;
        }

        if (segmentSize > 20 * 1024 * 1024) { // 大于20M
            threadNums = 5;
        }

        return threadNums;
    }

    /**
     * Builds the whole list before returning; any throw discards the beans already made.
     */
    @WorkerThread
    public final List<DownloadBean> generate(Context context, AppInfo appInfo) throws Throwable {
        DownloadResponse.Manifest manifestObj = null;
        new StringBuilder("generate/response:").append(response);

        try {
            // A parse failure becomes ResponseException; Gson gives null for a null or empty
            // string, and each branch below handles a null manifest itself.
            manifestObj = (DownloadResponse.Manifest) new Gson().fromJson(response.getManifest(),
                    new ManifestTypeToken().getType());
        } catch (Exception e) {
            throw new ResponseException("Illegal manifest");
        }
        new StringBuilder("generate/manifestObj:").append(manifestObj);

        List<DownloadBean> downloadBeans = new ArrayList<>();
        // Mode 1 means split APKs: the base plus every non-null multi entry, each named by looking
        // up its name among the manifest ids.
        if (response.getIsMulitApk() == 1) {//如果支持分APK
            DownloadResponse.MultiApk mulit = response.getMulit_apk();
            if (mulit != null) {
                DownloadResponse.Apk base = mulit.getBASE();
                if (base != null) {

                    /**
                     * Obtain file name by id for base.
                     */
                    String fileName = null;
                    if (manifestObj != null) {
                        List<DownloadResponse.Manifest.File> files = manifestObj.getSplit_apks();
                        if (files != null) {
                            // The loop does not stop at a match, so with duplicate ids the last
                            // matching entry's file wins.
                            for (DownloadResponse.Manifest.File file : files) {
                                if (TextUtils.equals(base.getName(), file.getId())) {
                                    fileName = file.getFile();
                                }
                            }
                        }
                    }
                    // A base is rejected when there is no manifest, no split_apks list, or no
                    // entry whose id equals its name.
                    if (fileName == null) {
                        throw new ResponseException("Illegal manifest");
                    }

                    DownloadBean build = createApkBean(appInfo, base, checkFileName(fileName));
                    downloadBeans.add(build);
                }

                List<DownloadResponse.Apk> multis = mulit.getMulti();
                if (multis != null) {
                    for (DownloadResponse.Apk apk : multis) {
                        if (null != apk) {
                            /**
                             * Obtain file name by id for multi split apks.
                             */
                            String fileName = null;
                            if (manifestObj != null) {
                                List<DownloadResponse.Manifest.File> files = manifestObj.getSplit_apks();
                                if (files != null) {
                                    for (DownloadResponse.Manifest.File file : files) {
                                        if (TextUtils.equals(apk.getName(), file.getId())) {
                                            fileName = file.getFile();
                                        }
                                    }
                                }
                            }
                            if (fileName == null) {
                                throw new ResponseException("Illegal manifest");
                            }

                            DownloadBean build = createApkBean(appInfo, apk, checkFileName(fileName));
                            downloadBeans.add(build);
                        }
                    }
                }
            }
        } else {
            String apkFile = null;
            if (manifestObj != null) { /*处理不分APK安装逻辑*/
                List<DownloadResponse.Manifest.File> list = manifestObj.getSplit_apks();
                if (list != null) {
                    // Only the first manifest entry names the single APK; an empty list makes
                    // get(0) throw IndexOutOfBoundsException.
                    DownloadResponse.Manifest.File apkInfo = list.get(0);
                    if (apkInfo != null) {
                        apkFile = checkFileName(apkInfo.getFile());
                    }
                }
            }
            // Without a usable manifest name the APK is saved as the package name plus ".apk".
            if (apkFile == null) {
                apkFile = appInfo.getPackageName() + ".apk";
            }

            // Single-APK bean with type code 1, built from the response's top-level URL, backup
            // URL, length and MD5.
            DownloadBean downloadBean = new DownloadBean(0,
                    appInfo.getPackageName(),
                    CdnUrlHelper.appendCdnType(response.getUrl(),
                            response.getCdnType()),
                    response.getBackupUrl(),
                    apkFile,
                    appInfo.getIcon(),
                    1,
                    response.getLength(),
                    threadCountFor(response.getLength()),
                    response.getMd5(),
                        appInfo.getFilePath(),
                        0L,
                        DownloadStatus.IDLE,
                        appInfo.getWriteToLocalType()
            );
            SegmentHelper.splitSegments(downloadBean);
            downloadBeans.add(downloadBean);
        }

        DownloadResponse.ObbInfo obbInfo = response.getObb();
        if (obbInfo != null) {
            DownloadResponse.Obb main = obbInfo.getMain();
            if (main != null) {
                String mainStr;

                {
                    // The main OBB takes its name from the first expansions entry and the patch
                    // from the second; a missing manifest or expansions list is rejected.
                    List<DownloadResponse.Manifest.File> list = manifestObj != null ? manifestObj.getExpansions() : null;
                    if (list != null) {
                        new StringBuilder("expansions:")
                                .append(list);
                        mainStr = list.get(0).getFile();
                    } else {
                        throw new ResponseException("Illegal manifest");
                    }

                    // Every ".apk" in the name becomes ".obb", matched case-sensitively; e.g.
                    // "main.apk" turns into "main.obb".
                    mainStr = StringsKt.replace(mainStr, ".apk", ".obb", false);
                }
                downloadBeans.add(createObbBean(checkFileName(mainStr), appInfo, main));
            }
            DownloadResponse.Obb patch = obbInfo.getPatch();
            if (patch != null) {
                String patchStr;
                {
                    List<DownloadResponse.Manifest.File> list = manifestObj != null ? manifestObj.getExpansions() : null;
                    if (list != null) {
                        // Needs at least two expansions entries; with only one, get(1) throws
                        // IndexOutOfBoundsException.
                        patchStr = list.get(1).getFile();
                    } else {
                        throw new ResponseException("Illegal manifest");
                    }

                    patchStr = StringsKt.replace(patchStr, ".apk", ".obb", false);
                }
                downloadBeans.add(createObbBean(checkFileName(patchStr), appInfo, patch));
            }
        }
        // The icon is required: a blank URL fails the whole call even after the APK and OBB beans
        // were built.
        if (TextUtils.isEmpty(response.getIconurl())) {
            throw new ResponseException("Lose iconUrl");
        } else {
            String iconUrl = response.getIconurl();
            // The remote size sets the icon's thread count; the bean has no backup URL and an
            // empty MD5, and is saved as icon.png with type code 4.
            int fileLength = FileUtil.getRemoteFileSize(iconUrl);
            new StringBuilder("buildIconDownload:").append(iconUrl).append(" fileLength:").append(fileLength);

            DownloadBean downloadBean = new DownloadBean(0,
                    appInfo.getPackageName(),
                    iconUrl,
                    null,
                    "icon.png",
                    appInfo.getIcon(),
                    4,
                    fileLength,
                    threadCountFor(fileLength),
                    "",
                    appInfo.getFilePath(),
                    0L,
                    DownloadStatus.IDLE,
                    appInfo.getWriteToLocalType()
            );
            SegmentHelper.splitSegments(downloadBean);
            downloadBeans.add(downloadBean);
        }
        return downloadBeans;
    }

    public static final SegmentHelper HELPER = new SegmentHelper((byte) 0);
}
