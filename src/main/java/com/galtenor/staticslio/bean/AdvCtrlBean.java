/*
 * Holds one control record for the control_adv_info table: an app id and stat id pair that
 * together carry the PrimaryKey flag, a behavior flag, an upload cycle and a validity time. The
 * class does not extend BaseBean, so BaseBean's reflective fillFields and toContentValues never
 * read its column annotations. Values enter only through the five-argument constructor and leave
 * through the final getters; the no-argument constructor leaves every field at zero.
 */
package com.galtenor.staticslio.bean;

import com.galtenor.staticslio.annotation.ColumnName;
import com.galtenor.staticslio.annotation.PrimaryKey;
import com.galtenor.staticslio.annotation.Table;

@Table(name = "control_adv_info")
public class AdvCtrlBean {

    /**
     * 有效时间
     */
    @ColumnName(name = "validTime")
    private long validTime;

    /**
     * appid and statId are both flagged with PrimaryKey, so the pair marks the key of a row.
     */
    @PrimaryKey(true)
    @ColumnName(name = "appid")
    private int appId;

    @PrimaryKey(true)
    @ColumnName(name = "statId")
    private int statId;

    /**
     * 行为标志
     */
    @ColumnName(name = "behaveFlag")
    private int behaveFlag;

    /**
     * 上传周期
     */
    @ColumnName(name = "uploadCycle")
    private long uploadCycle;

    public AdvCtrlBean() {

    }

    /**
     * Arguments come in a different order from the fields: AD_Spot becomes statId, and valid_time,
     * the last argument, becomes validTime.
     */
    public AdvCtrlBean(int APP_Id, int AD_Spot, int behaveFlag,
                       long uploadCycle, long valid_time) {
        super();
        appId = APP_Id;
        statId = AD_Spot;
        this.behaveFlag = behaveFlag;
        this.uploadCycle = uploadCycle;
        validTime = valid_time;
    }


    public final long getValidTime() {
        return validTime;
    }

    public final int getBehaveFlag() {
        return behaveFlag;
    }

    public final int getAppId() {
        return appId;
    }

    public final int getStatId() {
        return statId;
    }

    public final long getUploadCycle() {
        return uploadCycle;
    }

    @Override
    public String toString() {
        return "AdvCtrlBean{"
                + "appId=" + appId
                + ", statId=" + statId
                + ", behaveFlag=" + behaveFlag
                + ", uploadCycle=" + uploadCycle
                + ", validTime=" + validTime
                + '}';
    }
}
