/*
 * Room access to key-value settings rows, which either belong to a user or are global with a NULL
 * userId.
 */
package ej.xnote.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import ej.xnote.vo.Setting;

@Dao
public interface SettingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Setting setting);

    /**
     * "=" never matches NULL, so the extra clause lets a null userId find the global row.
     * getSettingByKey(null, k) returns the row with NULL userId and key k.
     */
    @Query("SELECT * FROM setting WHERE `key` = :key AND (userId = :userId OR (userId IS NULL AND :userId IS NULL))")
    Setting getSettingByKey(String userId, String key);

    /**
     * null when the table is empty.
     */
    @Query("SELECT MAX(id) FROM setting")
    Integer getLastId();
}
