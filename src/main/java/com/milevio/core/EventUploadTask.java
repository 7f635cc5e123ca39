/*
 * Runs with an EventBuilder's event. It looks up the StatisticsUploader for the StatisticsManager
 * class name and, when the event is not yet upload-ready, gives it an id from StatsVersion before
 * passing it on. A null context, a null event or a missing uploader ends the run with nothing
 * sent.
 */
package com.milevio.core;

import android.content.Context;
import android.util.Log;

import com.galtenor.staticslio.bean.StatisticBean;
import com.galtenor.staticslio.upload.core.StatisticsUploader;

final class EventUploadTask implements Runnable {
	private EventBuilder builder;
	private Context context;

	EventUploadTask(EventBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

	@Override
    public void run() {
        if (context == null) {
            return;
        }

        if (builder.event == null) {
            return;
        }

        StatisticsUploader manager = StatisticsUploader.obtain(context, "com.galtenor.staticslio.StatisticsManager");
        if (manager == null)
            return;
        if (!builder.event.isUploadReady()) {
            // Versions are loaded for this context before one is picked by the event's first key.
            StatsVersion.loadVersion(context);
            builder.event.setId(StatsVersion.selectVersion(builder.event.getPriKey1()));
        }

        StatisticBean bean = builder.event;
        if (bean.isUploadReady()) {
            Log.d("StatisticBean", String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s", bean.extra,
                    bean.getPriKey1(), 0, bean.getIntKey0(), 0, bean.getStringKey1(),
                    bean.getStringKey2(), 0L, 0L));
        }
        manager.upload(builder.event);
    }
}
