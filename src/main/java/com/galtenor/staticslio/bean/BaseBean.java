/*
 * Base for report beans that move between a table row and an object by reflection. A subclass
 * names its table with Table and its stored fields with ColumnName. toContentValues writes those
 * fields as strings plus a TableName entry, and fillFields reads them back and parses each one to
 * the field's primitive type. The abstract methods give each bean a type code, a state, a data
 * payload, a data option, a retry count and a next link, so beans can be chained.
 */
package com.galtenor.staticslio.bean;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.staticslio.annotation.ColumnName;
import com.galtenor.staticslio.annotation.PrimaryKey;
import com.galtenor.staticslio.annotation.Table;

import java.lang.reflect.Field;

public abstract class BaseBean {
    private boolean filled = false;

    /**
     * Only fields declared on the concrete class are visited, because getDeclaredFields skips
     * inherited ones. A missing or mismatched TableName is logged, but the fields are still
     * filled. A single catch outside the loop handles any exception, such as a null or non-numeric
     * value for a number field. Filling then stops at that field, and fields visited earlier keep
     * their new values.
     */
    public final void fillFields(ContentValues cv) {
        final Table table = getClass().getAnnotation(Table.class);
        if (table == null || !TextUtils.equals(cv.getAsString("TableName"), table.name())) {
            Log.e("BaseBean", "fillField: no table " + table + '\t' + cv.getAsString("TableName"));
        }
        try {
            final Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                final ColumnName column = field.getAnnotation(ColumnName.class);
                if (column != null) {
                    final String key = column.name();
                    Object value = cv.getAsString(key);
                    // Every column is read as a string and parsed by field type. For example,
                    // "5000" in a long field becomes 5000L, while a String field takes the text as
                    // is. A null value makes parseBoolean yield false instead of failing.
                    if (field.getType() == int.class) {
                        value = Integer.parseInt((String)value);
                    } else if (field.getType() == long.class) {
                        value = Long.parseLong((String)value);
                    } else if (field.getType() == float.class) {
                        value = Float.parseFloat((String)value);
                    } else if (field.getType() == boolean.class) {
                        value = Boolean.parseBoolean((String)value);
                    }
                    field.set(this, value);
                }
            }
        } catch (Exception e) {
            Log.e("BaseBean", "fillField: " + e);
        }
    }

    /**
     * Default for beans with no readiness rule; StatisticBean overrides it.
     */
    public boolean isUploadReady() {
        return false;
    }

    public abstract int getType();

    public int getAppId() {
        return 0;
    }

    public abstract int getState();

    public abstract void setState(int value);

    public abstract void setData(String data);

    public abstract void setNext(BaseBean bean);

    public abstract BaseBean getNext();

    public abstract void setLastTime(long time);

    public abstract String getData();

    public abstract int getDataOption();

    public abstract void setDataOption(int opType);

    public abstract int getReTryCount();

    public abstract void setReTryCount(int count);

    /**
     * The counterpart of fillFields. Each ColumnName field is stored as String.valueOf of its
     * value, and a null String field as null, which fillFields reads back as null.
     */
    public final ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        final Table table = getClass().getAnnotation(Table.class);
        if (table != null) {
            result.put("TableName", table.name());
        }
        // getDeclaredFields returns only the subclass's own fields, so fields without ColumnName
        // and any inherited fields do not reach the result. For example, a MainNewsBean with state
        // 2 and last time 100 gives TableName main_news_info, mState "2" and lastTime "100".
        final Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            final ColumnName column = field.getAnnotation(ColumnName.class);
            if (column != null) {
                final String key = column.name();
                try {
                    final String value = field.get(this) == null ? null : String.valueOf(field.get(this));
                    final PrimaryKey priKey = field.getAnnotation(PrimaryKey.class);
                    if (priKey != null) {
                        // the primary key flag is read but does not change the stored key
                        priKey.value();
                    }
                    result.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
