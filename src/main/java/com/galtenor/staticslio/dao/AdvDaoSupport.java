/*
 * Maps annotated model beans to rows served by the app's content provider, using reflection in
 * both directions. Each public method takes a sample bean of the model type. Its class's Table
 * annotation picks the URI path under StaticDataContentProvider.AUTHORITY. Its PrimaryKey fields
 * build a "col =? and col =? " where clause, and the values of those same fields become the
 * selection arguments, in the same declared-field order. Writes go through fillValues, which
 * stores every ColumnName field as text, and reads go through populate, which parses that text
 * back into typed fields.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AdvDaoSupport<M> {
	/**
	 * Used in this class only to reach the ContentResolver on each call.
	 */
	protected Context context;

	public AdvDaoSupport(Context context) {
		this.context = context;
	}

	/**
	 * Runs a query on the bean's table and turns each row into a new instance of the bean's class.
	 * Returns null, not an empty list, when the cursor is null, has no columns or has no rows, and
	 * also when the query throws.
	 */
	private List<M> findByCondition(M bean, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		Cursor cursor = null;
		List<M> adInfos = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			cursor = contentResolver.query(buildUri(bean), columns, selection, selectionArgs, orderBy);
			if (cursor != null && cursor.getColumnCount() > 0 && cursor.getCount() > 0) {
				adInfos = new ArrayList<M>();
				while (cursor.moveToNext()) {
					// A fresh instance per row leaves the sample bean untouched, so the model
					// class needs a no-argument constructor usable by Class.newInstance.
					M item = (M) createInstance(bean);
					populate(cursor, item);
					adInfos.add(item);
				}
			}
			AppUtils.logDebug("AdvDaoSupport","findByCondition>>>> columns:"+columns+" selection:"+selection+" selectionArgs:"+
			selectionArgs+" orderBy:"+orderBy+"result:"+adInfos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when the loop or the log call throws.
			if (cursor != null)
				cursor.close();
		}
		return adInfos;
	}

	/**
	 * Copies the current cursor row into every ColumnName field, matching columns by name. Each
	 * value is read as a string and parsed for int, long, float and boolean fields, and any other
	 * field type gets the string as is. A boolean is true only for the text "true" ignoring case,
	 * so a stored "1" reads as false. An exception stops the loop at that field and leaves later
	 * fields unset, e.g. a non-numeric text in an int column makes Integer.parseInt throw.
	 */
	private static void populate(Cursor cursor, Object modelBean) {
		try {
			Field[] fields = modelBean.getClass().getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				ColumnName columnName = field.getAnnotation(ColumnName.class);
				if (columnName != null) {
					int columnIndex = cursor.getColumnIndex(columnName.name());
					Object va = cursor.getString(columnIndex);
					Class<?> fieldType = field.getType();
					if (fieldType==int.class) {
						va = Integer.parseInt((String)va);
					} else if ( fieldType==int.class) {
						va = Integer.parseInt((String)va);
					} else if (fieldType==long.class) {
						va = Long.parseLong((String)va);
					} else if ( fieldType==float.class) {
						va = Float.parseFloat((String)va);
					} else if ( fieldType==boolean.class) {
						va = Boolean.parseBoolean((String)va);
					}
					field.set(modelBean, va);
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	/**
	 * Every column is stored as text through String.valueOf. A null field is written as NULL and a
	 * number as its decimal form, so 5 becomes "5".
	 */
	private static void fillValues(Object modelBean, ContentValues values) {
		Field[] fields = modelBean.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			String column = null;
			ColumnName columnName = field.getAnnotation(ColumnName.class);
			if (columnName != null) {
				column = columnName.name();
				try {
					// For a primitive field the boxed value is never null, so only object-typed
					// fields can produce NULL here.
					String strValue = field.get(modelBean) == null ? null : String.valueOf(field.get(modelBean));
					PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
					if (primaryKey != null) {
						primaryKey.value();
					}
					values.put(column, strValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Uri buildUri(M bean) {
		Uri uri = null;
		try {
			String table_name = "";
			Class<?> aClass = bean.getClass();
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

	/**
	 * Creates an object of the argument's runtime class through its no-argument constructor, and
	 * returns null after printing the stack trace if that fails.
	 */
	private static Object createInstance(Object object) {
		Object instance = null;
		try {
			instance = object.getClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * Collects the string form of each PrimaryKey field in declared-field order, the same order
	 * getPrimaryColumns uses, because the where clause binds these values by position. A null
	 * field becomes the text "null".
	 */
	private static List<String> getPrimaryValues(Object modelBean) {
		Field[] fields = modelBean.getClass().getDeclaredFields();
		PrimaryKey primaryKey;
		List<String> pValues = new ArrayList<String>();
		for (Field field : fields) {
			field.setAccessible(true);
			primaryKey = field.getAnnotation(PrimaryKey.class);
			if (primaryKey != null) {
				try {
					pValues.add(String.valueOf(field.get(modelBean)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return pValues;
	}

	/**
	 * Appends "col =? and " for each key column, then cuts at the last "and ". E.g. columns id and
	 * type give "id =? and type =? and ", trimmed to "id =? and type =? " with a trailing space.
	 * Returns null when the bean has no PrimaryKey field.
	 */
	private String buildWhereClause(M bean) {
		List<String> pColumns = getPrimaryColumns(bean);
		if (pColumns == null || pColumns.size() == 0)
			return null;
		StringBuffer sb = new StringBuffer();
		for (String column : pColumns) {
			sb.append(column).append(" =? and ");
		}
		String substring = null;
		try {
			substring = sb.toString();
			int lastIndexOf = substring.lastIndexOf("and ");
			substring = substring.substring(0, lastIndexOf);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return substring;
	}

	/**
	 * Returns the ColumnName of each PrimaryKey field, in declared-field order. A key field
	 * without ColumnName throws inside the inner try and adds nothing.
	 */
	private static List<String> getPrimaryColumns(Object modelBean) {
		ColumnName columnName;
		List<String> pColumns=null;
		try{
			Field[] fields = modelBean.getClass().getDeclaredFields();
			PrimaryKey primaryKey;
			pColumns = new ArrayList<String>();
			for (Field field : fields) {
				field.setAccessible(true);
				primaryKey = field.getAnnotation(PrimaryKey.class);
				if (primaryKey != null) {
					try {
						columnName = field.getAnnotation(ColumnName.class);
						pColumns.add(columnName.name());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch (Exception e){
			AppUtils.logException(e);
		}
		return pColumns;
	}

	/**
	 * Writes desState into the mState column of the rows matched by the bean's key values.
	 * oldState appears only in the log, not in the where clause, so the row changes whatever its
	 * current state is. Returns the provider's row count, or 0 if the call throws.
	 */
	public final int updateState(final M bean, int oldState, int desState) {
		String where = buildWhereClause(bean);
		List<String> pValues = getPrimaryValues(bean);
		String[] strings = AppUtils.toStringArray(pValues);

		ContentValues values = new ContentValues();
		values.put("mState", desState);
		int count = 0;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			count = contentResolver.update(buildUri(bean), values, where, strings);
			AppUtils.logDebug("AdvDaoSupport","updateState>>>> where:"+where+" oldState:"+oldState+" desState:"+desState+
			"  count:"+count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Inserts all ColumnName fields as text and returns the URI the provider reports for the new
	 * row, or null if the call throws.
	 */
	public final Uri insert(final M bean) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values;
		Uri ret = null;
		try {
			values = new ContentValues();
			fillValues(bean, values);
			AppUtils.logDebug("AdvDaoSupport","insert values="+values);
			ret = contentResolver.insert(buildUri(bean), values);
			AppUtils.logDebug("AdvDaoSupport","insert>>>> ret:"+ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Looks up rows by primary key. Each key's argument comes from columnsValueMap when it has an
	 * entry for that column name, otherwise from the bean's own field. E.g. keys id = 3 and type =
	 * "a" with a map holding type to "b" give the selection "id =?  and type =? " with args "3"
	 * and "b".
	 */
	public final List<M> findByPrimary(M bean, Set primaryKeys, Map<String, String> columnsValueMap) {
		String selection = null;
		try {
			StringBuffer sb = new StringBuffer();
			Field[] fields = bean.getClass().getDeclaredFields();
			PrimaryKey primaryKey;
			ColumnName columnName;
			List<String> entries = new ArrayList<String>();
			for (Field field : fields) {
				field.setAccessible(true);
				primaryKey = field.getAnnotation(PrimaryKey.class);
				if (primaryKey != null) {
					try {
						columnName = field.getAnnotation(ColumnName.class);
						// The separator goes in only after the first key, so a single key yields
						// just "id =? ".
						if (sb.length() > 0) {
							sb.append(" and ");
						}
						sb.append(columnName.name()).append(" =? ");
						if (!columnsValueMap.containsKey(columnName.name()))
							entries.add(String.valueOf(field.get(bean)));
						else entries.add(columnsValueMap.get(columnName.name()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			selection = sb.toString();
			AppUtils.log("findByPrimary " + selection + "\t" + entries);
			return findByCondition(bean, null, selection, AppUtils.toStringArray(entries), null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns 0 without calling the provider when the bean has no key columns or no key values, so
	 * this method never sends a delete without a where clause.
	 */
	public final int delete(final M bean) {
		String where = buildWhereClause(bean);
		if(where==null){
			return 0;
		}
		ContentResolver contentResolver = null;
		int count = 0;
		try {
			contentResolver = context.getContentResolver();
			List<String> strings = getPrimaryValues(bean);
			if (strings.size()==0){
				return 0;
			}
			count = contentResolver.delete(buildUri(bean), where, AppUtils.toStringArray(strings));
			AppUtils.logDebug("AdvDaoSupport","delete>>>> where:"+where+" strings:"+strings.toString()+"    "+count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Overwrites every ColumnName column of the matched row, key columns included, with the bean's
	 * text values. Null fields go out as NULL because fillValues keeps them.
	 */
	public final int update(final M bean) {
		String where = buildWhereClause(bean);
		ContentValues values = new ContentValues();
		fillValues(bean, values);
		int count = 0;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			List<String> pValues = getPrimaryValues(bean);
			String[] strings = AppUtils.toStringArray(pValues);
			count = contentResolver.update(buildUri(bean), values, where, strings);
			AppUtils.logDebug("AdvDaoSupport","update>>>> ,where:"+where+",strings:"+pValues+",count"+count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns a new instance filled from the row matching the bean's key. If nothing matches or
	 * the query throws, the instance comes back with the values its constructor gave it rather
	 * than null; it is null only when createInstance fails.
	 */
	public final M queryOne(final M bean) {
		Object mbean = createInstance(bean);
		Cursor cursor = null;
		try {
			String where = buildWhereClause(bean);
			ContentResolver contentResolver = context.getContentResolver();
			List<String> pValues = getPrimaryValues(bean);
			String[] strings = AppUtils.toStringArray(pValues);
			cursor = contentResolver.query(buildUri(bean), null, where, strings, null);
			if (cursor != null && cursor.getColumnCount() > 0 && cursor.getCount() > 0) {
				// Only the first row is read, even when several rows match.
				cursor.moveToFirst();
				populate(cursor, mbean);
			}
			AppUtils.logDebug("AdvDaoSupport","query>>>> where:"+where+" strings:"+strings);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return (M) mbean;
	}

	/**
	 * Reads every row of the bean's table into new instances. Returns null when the table is empty
	 * or the query throws.
	 */
	public List<M> findAll(final M bean) {
		Cursor cursor = null;
		List<M> adInfos = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			cursor = contentResolver.query(buildUri(bean), null, null, null, null);
			if (cursor != null && cursor.getColumnCount() > 0 && cursor.getCount() > 0) {
				adInfos = new ArrayList<M>();
				while (cursor.moveToNext()) {
					M newInstance = (M) createInstance(bean);
					populate(cursor, newInstance);
					adInfos.add(newInstance);
				}
				cursor.close();
				AppUtils.logDebug("AdvDaoSupport","findAll>>>> result:"+adInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return adInfos;
	}
}
