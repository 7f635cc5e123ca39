/*
 * Reads every row of a model's table through the content provider, finding the model class from
 * the type argument a subclass passes to GenericDaoSupport. createModelInstance resolves that
 * class by reflection, and both buildUri and findAll depend on it. A subclass must therefore
 * extend GenericDaoSupport<SomeModel> directly, naming a concrete class that has a no-argument
 * constructor. populate copies rows into ColumnName fields with the same text parsing as
 * AdvDaoSupport. fillValues is public, so other code can turn a bean into ContentValues.
 */
package com.galtenor.staticslio.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galtenor.staticslio.StaticDataContentProvider;
import com.galtenor.staticslio.annotation.ColumnName;
import com.galtenor.staticslio.annotation.PrimaryKey;
import com.galtenor.staticslio.annotation.Table;
import com.galtenor.staticslio.util.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class GenericDaoSupport<M> {
	protected Context context;

	public GenericDaoSupport(Context context) {
		this.context = context;
	}


	/**
	 * 填充modelBean
	 */
	private static void populate(Cursor cursor, Object modelBean) {
		// A bad number throws NumberFormatException, which is an IllegalArgumentException, so it
		// is caught for that field alone. Unlike in AdvDaoSupport, the later fields are still
		// filled.
		Field[] fields = modelBean.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			ColumnName ca = field.getAnnotation(ColumnName.class);
			if (ca != null) {
				int columnIndex = cursor.getColumnIndex(ca.name());
				String stringValue = cursor.getString(columnIndex);
				try {
					Object result;
					Class<?> type = field.getType();
					// Any field type not matched below receives the raw string.
					result = stringValue;
					if (type==int.class) {
						result = Integer.parseInt(stringValue);
					} else if (type==int.class) {
						result = Integer.parseInt(stringValue);
					} else if (type==long.class) {
						result = Long.parseLong(stringValue);
					} else if (type==float.class) {
						result = Float.parseFloat(stringValue);
					} else if (type==boolean.class) {
						result = Boolean.parseBoolean(stringValue);
					}
					field.set(modelBean, result);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the same text encoding as AdvDaoSupport, except that a null field is left out.
	 */
	public static void fillValues(Object modelBean, ContentValues values) {
		Field[] fields = modelBean.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			String column = null;
			ColumnName columns = field.getAnnotation(ColumnName.class);
			if (columns != null) {
				column = columns.name();
				try {
					String strValue = field.get(modelBean) == null ? null : String.valueOf(field.get(modelBean));
					if (strValue != null) {
						PrimaryKey p = field.getAnnotation(PrimaryKey.class);
						if (p != null) {
							p.value();
						}
						values.put(column, strValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 创建model的实例对象
	 */
	private M createModelInstance() {
		// getGenericSuperclass carries the type argument only when the runtime class extends
		// GenericDaoSupport<X> directly with X concrete, e.g. class AdDao extends
		// GenericDaoSupport<Ad> yields Ad. In any other case, or when instantiation fails, the
		// result is null.
		Type gSuperclass = getClass().getGenericSuperclass();
		if (gSuperclass != null && gSuperclass instanceof ParameterizedType) {
			ParameterizedType ptype = (ParameterizedType) gSuperclass;
			Type[] types = ptype.getActualTypeArguments();

			try {
				@SuppressWarnings("unchecked")
				M instance = (M) ((Class<M>) types[0]).newInstance();
				return instance;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Each row gets its own instance from createModelInstance. Returns null for an empty table or
	 * a query that throws.
	 */
	public final List<M> findAll() {
		Cursor cursor = null;
		List<M> adInfos = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			cursor = contentResolver.query(buildUri(), null, null, null, null);
			if (cursor != null && cursor.getColumnCount() > 0 && cursor.getCount() > 0) {
				adInfos = new ArrayList<M>();
				while (cursor.moveToNext()) {
					M newInstance = createModelInstance();
					populate(cursor, newInstance);
					adInfos.add(newInstance);
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return adInfos;
	}

	/**
	 * Builds a throwaway model instance just to read its class's Table annotation. A null from
	 * createModelInstance makes getClass throw, which is caught, and the method then returns a
	 * null URI.
	 */
	public final Uri buildUri() {
		Uri uri = null;
		try {
			String table_name = "";
			Class<?> aClass = createModelInstance().getClass();
			Uri.Builder builder = new Uri.Builder().scheme("content").authority(StaticDataContentProvider.AUTHORITY);
			Table table = aClass.getAnnotation(Table.class);
			if (table != null) {
				table_name = table.name();
			}
			builder.appendPath(table_name);
			uri = builder.build();
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return uri;
	}
}
