/*
 * Represents a row of statistics_table_info with six stored columns: id, mState and priKey1, all
 * flagged as primary key, plus intKey0 and two string keys. BaseBean's reflection moves only those
 * six fields; extra, the next link, data, data option and retry count stay on the object.
 * isUploadReady decides from id and priKey1 whether the row is ready to upload, and getType
 * returns the fixed TYPE.
 */
package com.galtenor.staticslio.bean;

import com.galtenor.staticslio.annotation.ColumnName;
import com.galtenor.staticslio.annotation.PrimaryKey;
import com.galtenor.staticslio.annotation.Table;

@Table(name = "statistics_table_info")
public final class StatisticBean extends BaseBean {
    /**
     * The report type of these rows; above 1000, so they go by the av protocol.
     */
    public static final int TYPE = 1001;

    @PrimaryKey(true)
    @ColumnName(name = "id")
    private int id;
    @PrimaryKey(true)
    @ColumnName(name = "mState")
    private int state;
    @PrimaryKey(true)
    @ColumnName(name = "priKey1")
    private int priKey1;

    @ColumnName(name = "intKey0")
    private int intKey0;
    @ColumnName(name = "stringKey1")
    private String stringKey1;
    @ColumnName(name = "stringKey2")
    private String stringKey2;
    /**
     * Has no ColumnName, so toContentValues leaves it out and fillFields never sets it.
     */
    public String extra;

    /**
     * Set through setNext and printed by toString through its own toString.
     */
    private BaseBean next;

    private String data;
    /**
     * Starts at 3 until setDataOption changes it.
     */
    private int dataOption = 3;
    private int reTryCount = 0;

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public final void setNext(BaseBean next) {
        this.next = next;
    }

    @Override
    public boolean isUploadReady() {
        // Ready only when the low 30 bits of id are zero and priKey1 is at least 1000. The mask
        // 0x3fffffff ignores the top two bits, so id values 0 and 0x40000000 pass while 1 fails.
        // For example, id 0 with priKey1 1000 gives true, and id 0 with priKey1 999 gives false.
        return (id & 0x3fffffff) == 0 && priKey1 >= 1000;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public void setState(int value) {
        this.state = value;
    }

    public void setStringKey1(String stringKey1) {
        this.stringKey1 = stringKey1;
    }

    @Override
    public int getDataOption() {
        return dataOption;
    }

    @Override
    public void setDataOption(int opType) {
        this.dataOption = opType;
    }


    @Override
    public int getReTryCount() {
        return reTryCount;
    }

    @Override
    public void setLastTime(long time) {
    }

    @Override
    public void setReTryCount(int count) {
        this.reTryCount = count;
    }

    public void setStringKey2(String stringKey2) {
        this.stringKey2 = stringKey2;
    }

    @Override
    public BaseBean getNext() {
        return next;
    }

    /**
     * Always TYPE, 1001, whatever the row holds.
     */
    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getData() {
        return data;
    }

    public void setIntKey0(int intKey0) {
        this.intKey0 = intKey0;
    }

    public int getIntKey0() {
        return intKey0;
    }

    public int getId() {
        return id;
    }

    public void setPriKey1(int priKey1) {
        this.priKey1 = priKey1;
    }

    public int getPriKey1() {
        return priKey1;
    }

    public String getStringKey1() {
        return stringKey1;
    }

    public String getStringKey2() {
        return stringKey2;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "StatisticBean{"
                + "id=" + id
                + ", mState=" + state
                + ", priKey1=" + priKey1
                + ", priKey2=" + 0
                + ", priKey3=" + 0
                + ", priKey4=" + 0
                + ", intKey0=" + intKey0
                + ", intKey1=" + 0
                + ", intKey2=" + 0
                + ", intKey3=" + 0
                + ", intKey4=" + 0
                + ", intKey5=" + 0
                + ", intKey6=" + 0
                + ", intKey7=" + 0
                + ", intKey8=" + 0
                + ", intKey9=" + 0
                + ", longKey1=" + 0
                + ", longKey2=" + 0
                + ", stringKey1='" + stringKey1 + '\''
                + ", stringKey2='" + stringKey2 + '\''
                + ", mDataOption=" + dataOption
                + ", mReTryCount=" + reTryCount
                + ", mNext=" + next
                + ", mData='" + data + '\''
                + ", appId=" + getAppId()
                + '}';
    }
}
