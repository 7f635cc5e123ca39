/*
 * Holds one event row that loadFromCursor fills from a Cursor and buildValues turns back into
 * ContentValues under the same seven column names. It has no Table or ColumnName marks, unlike the
 * annotated beans, so BaseBean's reflective methods find no columns here. Its type code is the
 * stored funid. Several public fields outside those seven columns are not part of that round trip.
 */
package com.galtenor.staticslio.bean;

import android.content.ContentValues;
import android.database.Cursor;

public final class EventBean extends BaseBean {
    public String id;
    public String category;
    public String tag;
    public String label;
    public String remark;
    public String time;
    public boolean flagged = false;
    public String sessionId = "-1";

    /**
     * 数据是old数据
     */
    public boolean isOld = false;
    public int network = 0;

    private boolean loaded = false;

    private int funId;

    private String data;
    /**
     * Starts at 3, the same default as the other beans, and is saved under the opcode column.
     */
    private int dataOption = 3;
    private int state = 0;
    private int reTryCount = 0;
    private BaseBean next;

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public void setState(int value) {
        this.state = value;
    }

    public void setFunId(int funId) {
        this.funId = funId;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void setDataOption(int opType) {
        this.dataOption = opType;
    }

    @Override
    public void setLastTime(long time) {
    }

    @Override
    public void setReTryCount(int count) {
        this.reTryCount = count;
    }

    @Override
    public final void setNext(BaseBean next) {
        this.next = next;
    }

    @Override
    public BaseBean getNext() {
        return next;
    }

    @Override
    public String getData() {
        return data;
    }

    /**
     * The type code is funId, so it follows the funid column read in loadFromCursor or the value
     * given to setFunId.
     */
    @Override
    public int getType() {
        return funId;
    }

    @Override
    public int getDataOption() {
        return dataOption;
    }

    @Override
    public int getReTryCount() {
        return reTryCount;
    }

    /**
     * Each column is read only if the cursor has it; an absent column leaves the field's previous
     * value. A null cursor changes nothing, including the loaded flag. isold counts as true only
     * when it equals 1, so 0 and 2 both give false.
     */
    public void loadFromCursor(Cursor c) {
        if (c != null) {
            int index = -1;
            index = c.getColumnIndex("funid");
            if (index != -1) {
                funId = c.getInt(index);
            }
            index = c.getColumnIndex("id");
            if (index != -1) {
                id = c.getString(index);
            }
            index = c.getColumnIndex("network");
            if (index != -1) {
                network = c.getInt(index);
            }
            index = c.getColumnIndex("data");
            if (index != -1) {
                data = c.getString(index);
            }
            index = c.getColumnIndex("opcode");
            if (index != -1) {
                dataOption = c.getInt(index);
            }
            index = c.getColumnIndex("time");
            if (index != -1) {
                time = c.getString(index);
            }
            index = c.getColumnIndex("isold");
            if (index != -1) {
                isOld = c.getInt(index) == 1;
            }
            loaded = true;
        }
    }

    public ContentValues buildValues() {
        ContentValues values = new ContentValues();
        values.put("funid", funId);
        // isOld is put as a Boolean here, while loadFromCursor reads isold back as an int and
        // compares it to 1.
        values.put("isold", isOld);
        values.put("time", time);
        values.put("id", id);
        values.put("opcode", dataOption);
        values.put("network", network);
        values.put("data", data);
        return values;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
