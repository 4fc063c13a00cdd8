/*
 * Room data access for check items. Items are written singly or in lists, deleted by record or by
 * exact text, and read once or as LiveData that emits again when the queried tables change. The
 * observe queries join record so they can skip items whose record is in the recycle bin, and -1
 * for achieved matches every state.
 */
package ej.xnote.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import ej.xnote.vo.CheckItem;

import java.util.List;

@Dao
public interface CheckItemDao {
    /**
     * REPLACE removes a row with the same key and inserts the new one, returning its row id. The
     * list variant returns one id per item, in order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CheckItem item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<CheckItem> items);

    @Update
    void update(CheckItem item);

    @Update
    void update(List<CheckItem> items);

    @Delete
    void delete(CheckItem item);

    @Delete
    void delete(List<CheckItem> items);

    @Query("DELETE FROM check_item WHERE recordId = :recordId")
    void deleteByRecordId(String recordId);

    /**
     * Every item of the record whose text equals content is removed, so duplicate items with the
     * same text all go.
     */
    @Query("DELETE FROM check_item WHERE recordId = :recordId AND checkContent = :content")
    void deleteByContent(String recordId, String content);

    /** Items of the user's records that are not in the recycle bin; achieved -1 = any state. */
    @Query("SELECT check_item.* FROM check_item JOIN record ON check_item.recordId = record.recordId"
            + " WHERE record.recordUserId = :userId AND (record.deleteState IS NULL OR record.deleteState = 0)"
            + " AND (:achieved = -1 OR check_item.achieved = :achieved)")
    LiveData<List<CheckItem>> observeCheckItems(String userId, int achieved);

    /**
     * The same as the query above plus a filter on the item's own tagId.
     */
    @Query("SELECT check_item.* FROM check_item JOIN record ON check_item.recordId = record.recordId"
            + " WHERE record.recordUserId = :userId AND (record.deleteState IS NULL OR record.deleteState = 0)"
            + " AND (:achieved = -1 OR check_item.achieved = :achieved) AND check_item.tagId = :tagId")
    LiveData<List<CheckItem>> observeCheckItems(String userId, int achieved, long tagId);

    /**
     * No join here, so items are returned even when their record is in the recycle bin.
     */
    @Query("SELECT * FROM check_item WHERE recordId = :recordId AND (:achieved = -1 OR achieved = :achieved)")
    LiveData<List<CheckItem>> observeCheckItemsByRecordId(String recordId, int achieved);

    @Query("SELECT * FROM check_item WHERE recordId = :recordId AND (:achieved = -1 OR achieved = :achieved) AND tagId = :tagId")
    LiveData<List<CheckItem>> observeCheckItemsByRecordId(String recordId, int achieved, long tagId);

    /**
     * null on an empty table, hence the boxed Long.
     */
    @Query("SELECT MAX(checkId) FROM check_item")
    Long getLastId();

    @Query("SELECT * FROM check_item WHERE recordId = :recordId")
    List<CheckItem> getCheckItemsByRecordId(String recordId);
}
