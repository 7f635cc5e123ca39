/*
 * Loads, bulk-inserts and clears AdvCtrlBean rows through the content resolver at buildUri(),
 * using findAll and fillValues inherited from the generic DAO base; both write methods log and
 * swallow any exception.
 */
package com.galtenor.staticslio.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.galtenor.staticslio.bean.AdvCtrlBean;
import com.galtenor.staticslio.dao.GenericDaoSupport;
import com.galtenor.staticslio.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordDao extends GenericDaoSupport<AdvCtrlBean> {
	public RecordDao(Context context) {
		super(context);
	}

	public final Map<String, AdvCtrlBean> mapByKey() {
		Map<String, AdvCtrlBean> map = new HashMap<String, AdvCtrlBean>();
		List<AdvCtrlBean> ctrls = findAll();
		if (ctrls != null && ctrls.size() > 0) {
			for (AdvCtrlBean ctrl : ctrls) {
				// The key is stat id, comma, upload cycle, e.g. "7,60"; a later row with the same
				// pair replaces the earlier one.
				String key = ctrl.getStatId() + "," + ctrl.getUploadCycle();
				map.put(key, ctrl);
			}
			return map;
		}
		// No rows gives null, not an empty map.
		return null;
	}

	public final Uri insertAll(Map<String, AdvCtrlBean> beans) {
		ContentValues values;
		ContentResolver aResolver = context.getContentResolver();
		Uri insertedUri = null;
		try {
			for (String key : beans.keySet()) {
				values = new ContentValues();
				fillValues(beans.get(key), values);
				insertedUri = aResolver.insert(buildUri(), values);
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		// Only the last insert's URI is returned; an exception ends the loop but keeps earlier
		// inserts, and an empty map returns null.
		return insertedUri;
	}

	public final int deleteAll() {
		int row = 0;
		try {
			ContentResolver aResolver = context.getContentResolver();
			row = aResolver.delete(buildUri(), null, null);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return row;
	}
}
