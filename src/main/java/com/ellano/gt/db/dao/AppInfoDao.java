/*
 * Declares the Room reads and writes on the AppInfo table, looked up by packageName. Plain calls
 * return rows directly, while the observe methods return LiveData that Room refreshes when the
 * table changes.
 */
package com.ellano.gt.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ellano.gt.db.entity.AppInfo;

import java.util.List;

@Dao
public interface AppInfoDao {

    @Query("select * from AppInfo")
    List<AppInfo> getAll();


    /**
     * Returns null when no row has this package name.
     */
    @Query("select * from AppInfo where packageName = :packageName")
    AppInfo getByPackageName(String packageName);


    @Query("select * from AppInfo where packageName =:packageName")
    LiveData<AppInfo> observeByPackageName(String packageName);


    @Insert
    void insert(AppInfo appInfo);

    @Delete
    void delete(AppInfo appInfo);

    @Update
    void update(AppInfo appInfo);

    @Query("select * from AppInfo")
    LiveData<List<AppInfo>> observeAll();

    @Query("delete from AppInfo where packageName =:packageName")
    void deleteByPackageName(String packageName);

}
