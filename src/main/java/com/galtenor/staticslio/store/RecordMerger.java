/*
 * Merges and formats statistic rows held by the AdvDaoSupport base. mergeStates finds rows of one
 * state and of a target state that share primary keys. A matched row is folded into the target row
 * by mergeFields and applyValue, which work by reflection on ColumnName and PrimaryKey fields, and
 * the source row is then deleted; when no target-state rows exist, the source rows just change
 * state. findAll is overridden so that it returns buildReports output, where each row carries a
 * "||"-separated report string as its data.
 */
package com.galtenor.staticslio.store;

import android.content.Context;
import android.text.TextUtils;

import com.galtenor.staticslio.annotation.ColumnName;
import com.galtenor.staticslio.annotation.PrimaryKey;
import com.galtenor.staticslio.bean.BaseBean;
import com.galtenor.staticslio.bean.MainNewsBean;
import com.galtenor.staticslio.bean.OperationPointBean;
import com.galtenor.staticslio.bean.StatisticBean;
import com.galtenor.staticslio.bean.StayTimeBean;
import com.galtenor.staticslio.bean.StreamBean;
import com.galtenor.staticslio.bean.StreamStayTimeBean;
import com.galtenor.staticslio.dao.AdvDaoSupport;
import com.galtenor.staticslio.util.AppUtils;

import device.info.DeviceInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordMerger extends AdvDaoSupport {
	public RecordMerger(Context context) {
		super(context);
	}

	/**
	 * Writes value into the field of aBean, declared on its own class, whose ColumnName equals
	 * column, changing aBean in place and returning it. mState is never written, and lastTime and
	 * longKey2 are replaced by the value parsed as a long. stringKey1 is appended after a comma
	 * and trimmed to 8192 characters. Other non-key int and long fields are summed, e.g. 3 plus 4
	 * gives 7, while key columns and boolean or string fields are replaced. An exception is
	 * printed and keeps any earlier writes.
	 */
	private BaseBean applyValue(BaseBean aBean, String column, Object value) {
		BaseBean newBean = aBean;
		// get target class
		Class<?> aClass = aBean.getClass();

		try {
			for (Field aField : aClass.getDeclaredFields()) {
				aField.setAccessible(true);

				ColumnName annotation = aField.getAnnotation(ColumnName.class);
				String colName = annotation != null ? String.valueOf(annotation.name()) : null;
				if (column != null && colName != null && colName.equals(column)) {
					String oldValue = String.valueOf(aField.get(aBean));
					if (colName.equalsIgnoreCase("mState")) {
						// the state column is never overwritten here
					} else if (colName.equalsIgnoreCase("lastTime") || colName.equalsIgnoreCase("longKey2")) {
						aField.set(aBean, Long.valueOf(value.toString()).longValue());
					}
					// string_key1字段
					else if (colName.equalsIgnoreCase("stringKey1")) {
						String newValue = value.toString();
						// The null check is needed because String.valueOf turns a null field into
						// "null", which isEmpty would not catch; e.g. old "a" and new "b" give
						// "a,b".
						if (aField.get(aBean) != null && !TextUtils.isEmpty(oldValue)) {
							newValue = oldValue + ("," + newValue);
							newValue = trimToLimit(newValue);
						}
						aField.set(aBean, newValue);
					} else {
						PrimaryKey primary = aField.getAnnotation(PrimaryKey.class);
						// non-key numeric columns are accumulated, key columns are replaced
						if (primary == null) {
							aField.set(aBean, aField.getType() == int.class ? Integer.parseInt(oldValue) + Integer.valueOf(value.toString()) : aField.getType() == long.class ? Long.parseLong(oldValue) + Long.valueOf(value.toString()) : (aField.getType() == boolean.class ? Boolean.valueOf(value.toString()) : value.toString()));
						} else {
							aField.set(aBean, aField.getType() == int.class ? Integer.valueOf(value.toString()) : (aField
									.getType() == long.class ? Long.valueOf(value.toString()) : (aField.getType() == boolean.class ? Boolean
									.valueOf(value.toString()) : value.toString())));
						}
						return newBean;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newBean;
	}

	/**
	 * Returns, in declared-field order, the string forms of fields marked with both PrimaryKey and
	 * ColumnName, skipping the column named column in any case. mergeStates compares these lists
	 * position by position, so both beans should be of the same class. A field that cannot be read
	 * is left out.
	 */
	private static List<String> collectValues(BaseBean bean, String column) {
		Class<?> aClass = bean.getClass();
		Field[] fields = aClass.getDeclaredFields();
		List<String> pkValues = new ArrayList<String>();
		for (Field aField : fields) {
			aField.setAccessible(true);
			PrimaryKey primary = aField.getAnnotation(PrimaryKey.class);
			ColumnName columnName = aField.getAnnotation(ColumnName.class);
			if (primary != null && columnName != null) {
				try {
					// 保存除指定列以外的主键字段的值
					if (!columnName.name().equalsIgnoreCase(column)) {
						String value = String.valueOf(aField.get(bean));
						pkValues.add(value);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return pkValues;
	}

	/**
	 * Text of up to 8192 characters is returned as it is. Longer text is first cut by whole JSON
	 * objects. If it is still too long, it is cut at its last comma, or to 8192 characters when it
	 * has no comma, and then, if needed, to 8192 and back to the last comma in that prefix. E.g.
	 * 8200 characters without braces, last comma at 8150, gives the first 8150.
	 */
	private String trimToLimit(String origin) {
		String sql = origin;
		if (!TextUtils.isEmpty(sql) && sql.length() > 8192) {
			sql = trimJsonArray(sql);
			if (sql.length() <= 8192) {
				return sql;
			}
			try {
				if (!sql.contains(",")) {
					return sql.substring(0, 8192);
				}
				int index = sql.lastIndexOf(",");
				sql = sql.substring(0, index);
				if (sql.length() <= 8192) {
					return sql;
				} else {
					sql = sql.substring(0, 8192);
					if (sql.contains(",")) {
						index = sql.lastIndexOf(",");
						sql = sql.substring(0, index);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sql;
	}

	/**
	 * Treats the text as comma-joined JSON objects: spaces are removed, the text is wrapped in
	 * brackets and parsed, and whole objects are dropped from the end until their lengths, plus
	 * one comma each, reach the excess over 8192. Text without braces comes back unchanged. A
	 * parse failure, a non-object element or a walk that reaches the first object returns the
	 * space-stripped text uncut.
	 */
	private static String trimJsonArray(String origin) {
		if (TextUtils.isEmpty(origin)) {
			return origin;
		}
		String jsonStr = origin;
		if (!jsonStr.contains("{") || !jsonStr.contains("}")) {
			return jsonStr;
		}
		jsonStr = jsonStr.trim().replace(" ", "");
		JSONArray jsonArray = null;
		try {
			// 转化成合法的json格式
			jsonArray = new JSONArray("[" + jsonStr + "]");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jsonArray != null) {
			try {
				// drop trailing objects until enough characters are removed
				int tarLe = jsonStr.length() - 8192;
				int index = jsonArray.length() - 1;
				int count = 0;
				while (index >= 0) {
					if (index == 0) {
						return jsonStr;
					}

					JSONObject object;
					try {
						object = jsonArray.getJSONObject(index);
					} catch (JSONException e) {
						return jsonStr;
					}
					String str = object.toString();
					count += str.length() + ",".length();
					if (count < tarLe) {
						index--;
					} else {
						break;
					}
				}

				JSONArray tarArray = new JSONArray();
				JSONObject tarObj;
				for (int i = 0; i < index; i++) {
					try {
						tarObj = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						return jsonStr;
					}
					tarArray.put(tarObj);
				}

				String tarStr = tarArray.toString();
				// toString adds the brackets back, so they are stripped to match the comma-joined
				// input form.
				tarStr = tarStr.substring("[".length());
				tarStr = tarStr.substring(0, tarStr.length() - "]".length());
				return tarStr;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonStr;
	}

	/**
	 * Builds the 28-field "||"-separated report for a statistic row. It holds device, channel and
	 * version values, the row id formatted as a time, priKey1, intKey0, stringKey1, stringKey2 and
	 * four system info values, with zeros in every other slot. Fields are known only by position,
	 * so adding or moving one shifts every later field.
	 */
	public static StringBuffer buildReportHeader(Context context, StatisticBean aBean) {
		String deviceId = DeviceInfo.getDeviceIdentifier(context);
		String mainChId = AppUtils.getMetaValue(context, "MainChId");
		String subChId = AppUtils.getMetaValue(context, "SubChId");
		String versionCode = AppUtils.getMetaValue(context, "VersionCode");
		String reInfoA = AppUtils.getSystemInfoA();
		String reInfoB = AppUtils.getSystemInfoB();
		String reInfoC = AppUtils.getSystemInfoC();
		StringBuffer buffer = new StringBuffer();
		buffer.append(aBean.getType() + "||");
		// 设备id
		buffer.append(deviceId + "||");
		// 主渠道id
		buffer.append(mainChId + "||");
		// 渠道id
		buffer.append(subChId + "||");
		// 版本信息
		buffer.append(versionCode + "||");
		// 记录的时间 10位时间戳
		buffer.append(AppUtils.formatTime(aBean.getId()) + "||");

		// 统计项
		buffer.append(aBean.getPriKey1() + "||");
		// 用户操作点
		buffer.append(0 + "||");
		// 次数
		buffer.append(0 + "||");
		// 分区域点击
		buffer.append(0 + "||");
		// 广告位置id
		buffer.append(aBean.getIntKey0() + "||");
		// 广告物料id
		buffer.append(0 + "||");
		// 广告异常
		buffer.append(0 + "||");
		// 启动时间
		buffer.append(0 + "||");
		// 安装包id
		buffer.append(0 + "||");
		// 应用留存时间
		buffer.append(0 + "||");
		// 动作值
		buffer.append(0 + "||");
		// 探针ID
		buffer.append(0 + "||");
		// 付费路径
		buffer.append(0 + "||");
		// 运营数据点
		buffer.append(0 + "||");
		// 流量
		buffer.append(0L + "||");
		// 流量来源
		buffer.append(0L + "||");
		// URL
		buffer.append(aBean.getStringKey1() + "||");
		// 扩展字段
		buffer.append(aBean.getStringKey2() + "||");
		// A属性（待定）
		buffer.append(reInfoA + "||");
		// B属性（待定）
		buffer.append(reInfoB + "||");
		// c属性（待定）
		buffer.append(reInfoC + "||");
		buffer.append(AppUtils.getSystemInfoD(context));
		return buffer;
	}

	/**
	 * Loads rows matching aBean and sets each one's report string as its data, returning null when
	 * none match. The format follows the query bean's type, not each row's: 3000, 3001, 4000, 4001
	 * and 4002 give short records ending in lastTime, StatisticBean.TYPE gives the full header,
	 * and any other type gives an empty list.
	 */
	public final List<BaseBean> buildReports(BaseBean aBean) {
		// super is required: this class overrides findAll to call buildReports, so an unqualified
		// call would recurse without end.
		List<BaseBean> collected = super.findAll(aBean);
		if (collected == null || collected.size() == 0) {
			return null;
		}
		List<BaseBean> reportFormed = new ArrayList<BaseBean>();

		// query device id
		String deviceId = DeviceInfo.getDeviceIdentifier(context);
		String mainChId = AppUtils.getMetaValue(context, "MainChId");
		String subChId = AppUtils.getMetaValue(context, "SubChId");
		String versionCode = AppUtils.getMetaValue(context, "VersionCode");
		String reInfoA = AppUtils.getSystemInfoA();
		String reInfoB = AppUtils.getSystemInfoB();
		String reInfoC = AppUtils.getSystemInfoC();
		for (BaseBean basebean : collected) {
			StringBuffer buffer;
			buffer = new StringBuffer();
			int tarType = aBean.getType();
			switch (tarType) {
				case 3000 :
					OperationPointBean opBean = (OperationPointBean) basebean;
					buffer.append(opBean.getType() + "||");
					// 设备id
					buffer.append(deviceId + "||");
					// 主渠道id
					buffer.append(mainChId + "||");
					// 渠道id
					buffer.append(subChId + "||");
					// 版本信息
					buffer.append(versionCode + "||");
					// 操作点统计id
					buffer.append(0 + "||");
					// 操作点次数
					buffer.append(0 + "||");
					// 记录的时间 10位时间戳
					buffer.append(opBean.getLastTime());
					opBean.setData(buffer.toString());
					reportFormed.add(opBean);
					break;
				case 3001 :
					StayTimeBean appStayBean = (StayTimeBean) basebean;
					buffer.append(appStayBean.getType() + "||");
					// 设备id
					buffer.append(deviceId + "||");
					// 主渠道id
					buffer.append(mainChId + "||");
					// 渠道id
					buffer.append(subChId + "||");
					// 版本信息
					buffer.append(versionCode + "||");
					// 应用包名id
					buffer.append(0 + "||");
					// 应用留存时间
					buffer.append(0L + "||");
					// 记录的时间 10位时间戳
					buffer.append(appStayBean.getLastTime());
					appStayBean.setData(buffer.toString());
					reportFormed.add(appStayBean);
					break;
				case 4000 :
					MainNewsBean mainNewsBean = (MainNewsBean) basebean;
					buffer.append(mainNewsBean.getType() + "||");
					// 设备id
					buffer.append(deviceId + "||");
					// 主渠道id
					buffer.append(mainChId + "||");
					// 渠道id
					buffer.append(subChId + "||");
					// 版本信息
					buffer.append(versionCode + "||");
					// 咨询id
					buffer.append(0 + "||");
					// 文章类型
					buffer.append(0 + "||");
					// 文章来源
					buffer.append(0 + "||");
					// 记录的时间 10位时间戳
					buffer.append(mainNewsBean.getLastTime());
					mainNewsBean.setData(buffer.toString());
					reportFormed.add(mainNewsBean);
					break;
				case 4001 :
					StreamBean streamBean = (StreamBean) basebean;
					buffer.append(streamBean.getType() + "||");
					// 设备id
					buffer.append(deviceId + "||");
					// 主渠道id
					buffer.append(mainChId + "||");
					// 渠道id
					buffer.append(subChId + "||");
					// 版本信息
					buffer.append(versionCode + "||");
					// 流量
					buffer.append(0 + "||");
					// 流量来源
					buffer.append(0 + "||");
					// 类型
					buffer.append(0 + "||");
					// 记录的时间 10位时间戳
					buffer.append(streamBean.getLastTime());
					streamBean.setData(buffer.toString());
					reportFormed.add(streamBean);
					break;
				case 4002 :
					StreamStayTimeBean streamStayTimeBean = (StreamStayTimeBean) basebean;
					buffer.append(streamStayTimeBean.getType() + "||");
					// 设备id
					buffer.append(deviceId + "||");
					// 主渠道id
					buffer.append(mainChId + "||");
					// 渠道id
					buffer.append(subChId + "||");
					// 版本信息
					buffer.append(versionCode + "||");
					// 探针id
					buffer.append(0 + "||");
					// 流量
					buffer.append(0L + "||");
					// 记录的时间 10位时间戳
					buffer.append(streamStayTimeBean.getLastTime());
					streamStayTimeBean.setData(buffer.toString());
					reportFormed.add(streamStayTimeBean);
					break;
				default :
					break;
			}

			// 其他data数据
			if (tarType == StatisticBean.TYPE) {
				StatisticBean sticBean = (StatisticBean) basebean;
				buffer = buildReportHeader(context, sticBean);
				sticBean.setData(buffer.toString());
				reportFormed.add(sticBean);
			}
		}
		return reportFormed;
	}

	/**
	 * Moves aBean's rows in aState to aBean's own state: aBean is set to aState for the update's
	 * selection, its own state is the one written, and it is then restored.
	 */
	public final int moveFromState(BaseBean aBean, int aState) {
		int lastState = aBean.getState();
		aBean.setState(aState);
		int count = updateState(aBean, aState, lastState);
		aBean.setState(lastState);
		return count;
	}

	@Override
	public final List findAll(Object condition) {
		return buildReports((BaseBean) condition);
	}

	/**
	 * Copies each ColumnName field of sourceBean into targetBean through applyValue, so its
	 * summing, appending and mState rules apply. Each value passes through its string form and is
	 * converted to int, long or boolean only when AppUtils.isParsable accepts it; other values are
	 * skipped.
	 */
	public final BaseBean mergeFields(BaseBean targetBean, BaseBean sourceBean) {
		try {
			Field[] sFields = sourceBean.getClass().getDeclaredFields();
			for (Field field : sFields) {
				field.setAccessible(true);
				ColumnName annotation = field.getAnnotation(ColumnName.class);
				if (annotation != null) {
					String colName = String.valueOf(annotation.name());
					if (colName != null) {
						String value = String.valueOf(field.get(sourceBean));
						Class<?> fieldType = field.getType();
						if (AppUtils.isParsable(value, fieldType)) {
							Object o = null;
							if (fieldType == int.class) {
								o = Integer.parseInt(value);
							} else if (fieldType == long.class) {
								o = Long.parseLong(value);
							} else if (fieldType == boolean.class) {
								o = Boolean.parseBoolean(value);
							} else {
								o = value;
							}
							applyValue(targetBean, colName, o);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return targetBean;
	}

	/**
	 * Deletes bean and each bean reached through getNext, summing the delete counts; each bean
	 * keeps state 1 afterwards.
	 */
	public final int deleteChain(BaseBean bean, int state) {
		BaseBean aBean = bean;
		int count = 0;
		while (aBean != null) {
			aBean.setState(1);// 将该条数据状态设置为1
			count += delete(aBean);
			aBean = aBean.getNext();
		}
		return count;
	}

	/**
	 * Returns true only when at least one aState row was merged into a matching targetState row
	 * and deleted. When only aState rows exist, each is moved to targetState through moveFromState
	 * and false is still returned; otherwise nothing changes.
	 */
	public final boolean mergeStates(BaseBean aBean, int aState, int targetState) {
		// 查询出下一上报状态与上次上报状态mState一样的数据列表
		Map<String, String> findInfo = new HashMap<String, String>();
		findInfo.put("mState", "" + aState);
		List<BaseBean> nullStates = findByPrimary(aBean, null, findInfo);
		// 查询出下一上报状态与nullStates 一样的数据列表
		findInfo.clear();
		findInfo.put("mState", "" + targetState);
		List<BaseBean> comparedStates = findByPrimary(aBean, null, findInfo);
		// 两个列表都为空时不做处理
		if (nullStates == null || nullStates.size() == 0) {
			if (comparedStates == null || comparedStates.size() == 0) {
				return false;
			}
		}
		if (nullStates != null && nullStates.size() != 0) {
			// 如果下一上报状态列表为空，那么直接更新mState
			if (comparedStates == null || comparedStates.size() == 0) {
				for (BaseBean date : nullStates) {
					// A row with no key besides mState ends the call with false, leaving later
					// rows unmoved.
					List<String> tarUniques = collectValues(date, "mState");
					if (tarUniques.size() == 0) {
						return false;
					}
					date.setState(targetState);
					AppUtils.logDebug("AdvDataImpl", "mergeDataToDB   updataDBState  count=" + moveFromState(date, aState));
				}
			} else {
				// 抽取出nullState和前置状态列表中每一项的重复键
				boolean invoked = false;
				for (BaseBean nullDate : nullStates) {
					List<String> nuCompKeys = collectValues(nullDate, "mState");
					if (nuCompKeys.size() == 0) {
						return invoked;
					}

					for (BaseBean comparedDate : comparedStates) {
						List<String> cpCompKeys = collectValues(comparedDate, "mState");
						// An empty or different-length key list stops the whole merge, returning
						// what was merged so far.
						if (cpCompKeys.size() == 0 || nuCompKeys.size() != cpCompKeys.size()) {
							return invoked;
						}

						// 如果下一上报状态数据中的某项值与nullStates中的重复键对应的值相等，那么将nullStates中同等重复键的对应的数据项填充到该项中
						boolean equal = true;
						// Comparison ignores case, e.g. "5","abc" matches "5","ABC".
						for (int j = 0; j < cpCompKeys.size(); j++) {
							if (!nuCompKeys.get(j).equalsIgnoreCase(cpCompKeys.get(j))) {
								equal = false;
							}
						}

						if (equal) {
							// The source bean takes the target row's state so update writes onto
							// that row. Its own state is then restored so delete removes the
							// source row.
							int tarState = nullDate.getState();
							nullDate.setState(comparedDate.getState());
							nullDate = mergeFields(nullDate, comparedDate);
							update(nullDate);
							nullDate.setState(tarState);
							int deleted = delete(nullDate);
							// A failed delete stops the merge after the update has already been
							// written.
							if (deleted == 0) {
								return invoked;
							}
							invoked = true;
							// Each source row merges into at most one target row.
							break;
						}
					}
				}
				return invoked;
			}
		}
		return false;
	}

}
