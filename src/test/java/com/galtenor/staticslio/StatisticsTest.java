/*
 * Exercises the statistics SDK under Robolectric with a plain Application. Events reported through
 * Stats are written by the statistic worker into a database, which the test reads back with
 * RecordMerger. Events of one type merge into one record, and startup uploads basic info and
 * stored records to a StubServer whose URLs are passed in through system properties. Each test
 * resets three singletons by reflection and registers StaticDataContentProvider, so every test
 * starts from fresh instances. Queued statistic work is awaited with drainWorker, and check
 * periods run by idling the main looper with tick.
 */
package com.galtenor.staticslio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.galtenor.staticslio.bean.StatisticBean;
import com.galtenor.staticslio.store.RecordMerger;
import com.milevio.core.EventBuilder;
import com.milevio.core.ExecutorPools;
import com.milevio.core.Mysqlite;
import com.milevio.core.Stats;
import com.milevio.core.StatisticsInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import device.info.UserInfoUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** J20 (events stored and merged) and J21 (basic info and stored records uploaded). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK alone; startAsTheAppDoes runs App's StatisticsReporter calls
public class StatisticsTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clears each class's sInstance so that the next getInstance builds a new object for this
        // test's context and server URLs, rather than reusing one from an earlier test.
        for (Class<?> c : new Class<?>[] {Mysqlite.class, StatisticsManager.class, StatisticsInitializer.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = new StubServer(0);
        // Points the SDK's upload URLs at this test's stub server before any SDK singleton is
        // created again.
        System.setProperty("stats.behaveUrl", server.baseUrl() + "behavestatis");
        System.setProperty("stats.behaveNewUrl", server.baseUrl() + "behavestatis");
        System.setProperty("stats.basicDataUrl", server.baseUrl() + "userdata");
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(StaticDataContentProvider.class, StaticDataContentProvider.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        // Waits for the worker before stopping the server, so an upload that is still queued does
        // not run against a stopped server.
        drainWorker();
        server.stop();
    }

    @Test
    public void reportedEventIsStoredAsWaitingRecord() throws Exception {
        // One event with a value gives one row: the type in priKey1, a count of 1 in intKey0, the
        // value in stringKey1 and state 0. The upload tests treat state 0 as not yet sent.
        Stats.reportEventWithValue(context, 6000, "点击下载", "{\"pkg\":\"a\"}");
        // Storing runs on the statistic worker, and draining it makes the row visible to stored().
        drainWorker();

        List<StatisticBean> rows = stored();
        assertEquals(1, rows.size());
        assertEquals(6000, rows.get(0).getPriKey1());
        assertEquals(1, rows.get(0).getIntKey0());
        assertEquals("{\"pkg\":\"a\"}", rows.get(0).getStringKey1());
        assertEquals(0, rows.get(0).getState());
    }

    @Test
    public void eventsOfOneKindMergeIntoOneRecord() throws Exception {
        Stats.reportEventWithValue(context, 6000, "点击下载", "a");
        Stats.reportEvent(context, 3000, "进入下载中心");
        Stats.reportEventWithValue(context, 6000, "点击下载", "b");
        Stats.reportEvent(context, 6000, "点击下载"); // no value: nothing joins the list
        drainWorker();

        List<StatisticBean> rows = stored();
        assertEquals(2, rows.size());
        // The order of the rows is not assumed, so the 6000 record is picked by its type.
        StatisticBean download = rows.get(0).getPriKey1() == 6000 ? rows.get(0) : rows.get(1);
        // The three 6000 events give a count of 3, but only the two with values join the list,
        // newest first, which gives "b,a".
        assertEquals(3, download.getIntKey0());
        assertEquals("b,a", download.getStringKey1());
    }

    @Test
    public void builderReusedAfterSendStoresBothEvents() throws Exception {
        // A task blocks the statistic worker until the latch opens, so both sends are still queued
        // when the builder is reset and reused. Both events must still be stored.
        CountDownLatch held = new CountDownLatch(1);
        ExecutorPools.executeStatistic(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        EventBuilder builder = EventBuilder.create();
        builder.reset().setType(6000).setValue("a").setPriority().send(context);
        builder.reset().setType(3000).setPriority().send(context);
        held.countDown();
        drainWorker();
        assertEquals(2, stored().size());
    }

    @Test
    public void deviceIdComesFromTheSettingsWhenTheInfoFileIsCorrupt() throws Exception {
        // Writes the info file as truncated XML so that reading it fails. The ANDROID_ID in the
        // secure settings is the expected result.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File info = new File(Environment.getExternalStorageDirectory(), "." + context.getPackageName() + "/.phoneInfo.cfg");
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?><userInfo><ai".getBytes());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Replaces the cached id by reflection before the lookup.
        Field cached = UserInfoUtil.class.getDeclaredField("cachedAndroidId");
        cached.setAccessible(true);
        cached.set(null, "");

        assertEquals("9774d56d682e549c", UserInfoUtil.getAndroidId(context));
    }

    @Test
    public void basicInfoAndStoredRecordsReachTheServerOnce() throws Exception {
        startAsTheAppDoes();
        tick();

        assertEquals(2, server.statsPosts.size());
        assertEquals("/userdata.php", server.statsPosts.get(0).path());
        // The basic-info data starts with the 19 passed to upLoadBasicInfoStaticDataSyncImmediate.
        assertTrue(server.statsPosts.get(0).fields().get("data").startsWith("19||"));
        assertEquals("/daBehaveCount.php", server.statsPosts.get(1).path());
        // The records upload is a line of fields split on "||". Field 0 is StatisticBean.TYPE, and
        // field 6 is the event type 1000 reported in startAsTheAppDoes.
        String[] line = server.statsPosts.get(1).fields().get("data").split("\\|\\|");
        assertEquals(String.valueOf(StatisticBean.TYPE), line[0]);
        assertEquals("1000", line[6]);
        // main channel, sub-channel and version from the manifest's meta-data, the version as android:versionCode
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        assertEquals(Arrays.asList("200", "1", String.valueOf(versionCode)), Arrays.asList(line[2], line[3], line[4]));
        // After a successful upload no record remains, and stored() gives null rather than an
        // empty list.
        assertNull(stored());

        // A second period posts nothing more, so the basic info and each record go out once.
        tick();
        assertEquals(2, server.statsPosts.size());
    }

    @Test
    public void failedUploadKeepsRecordForTheNextCheck() throws Exception {
        // Only the records URL fails, so the basic info is still posted (one post) and the record
        // stays at state 0.
        server.failing.add(server.baseUrl() + "daBehaveCount.php");
        startAsTheAppDoes();
        tick();

        assertEquals(1, server.statsPosts.size());
        assertEquals(0, stored().get(0).getState());

        server.failing.clear();
        // A second 1000 event merges into the kept record, so the next upload carries "2" in field
        // 10.
        Stats.reportEvent(context, 1000, "打开应用程序");
        tick();
        assertEquals(2, server.statsPosts.size());
        assertEquals("2", server.statsPosts.get(1).fields().get("data").split("\\|\\|")[10]);
        assertNull(stored());
    }

    @Test
    public void searchWordsOfOnePeriodAllReachTheServer() throws Exception {
        startAsTheAppDoes();
        // Two coded 9000 events in one period must both reach field 22 of the 9000 line, newest
        // first.
        Stats.reportCodedEvent(context, 9000, "用户搜索词上报", "{\"word\":\"kayak\"}");
        Stats.reportCodedEvent(context, 9000, "用户搜索词上报", "{\"word\":\"glacier\"}");
        tick();

        String words = null;
        // Keeps field 22 of the last post whose type field is 9000.
        for (StubServer.StatsPost post : server.statsPosts) {
            String[] line = post.fields().get("data").split("\\|\\|");
            if (line[6].equals("9000")) words = line[22];
        }
        assertEquals("{\"word\":\"glacier\"},{\"word\":\"kayak\"}", words);
    }

    /** What App's StatisticsReporter runs on the statistic worker after the privacy consent. */
    private void startAsTheAppDoes() throws Exception {
        // Initialization, the basic-info upload and the open event run in this order inside one
        // worker task.
        ExecutorPools.executeStatistic(() -> {
            StatisticsInitializer.getInstance(context).initStatistics("0123456789abcdef");
            StatisticsManager.getInstance(context).upLoadBasicInfoStaticDataSyncImmediate("6000", "200", 19, false, "A", true);
            Stats.reportEvent(context, 1000, "打开应用程序");
        });
        drainWorker();
    }

    /** One check period on the main looper, then the upload it queued. */
    private static void tick() throws Exception {
        // Advancing the main looper clock by 5 seconds runs the tasks posted with delays up to
        // that.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        drainWorker();
    }

    @SuppressWarnings("unchecked")
    private List<StatisticBean> stored() {
        // Reads every stored StatisticBean row; after a successful upload this gives null.
        return new RecordMerger(context).findAll(new StatisticBean());
    }

    private static void drainWorker() throws Exception {
        // Queues a latch countdown on the statistic worker and waits up to 30 seconds for it to
        // run. The tests rely on earlier statistic tasks having finished by then.
        CountDownLatch done = new CountDownLatch(1);
        ExecutorPools.executeStatistic(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }
}
