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

    @Query("SELECT MAX(checkId) FROM check_item")
    Long getLastId();

    @Query("SELECT * FROM check_item WHERE recordId = :recordId")
    List<CheckItem> getCheckItemsByRecordId(String recordId);

    @Query("DELETE FROM check_item WHERE recordId = :recordId AND checkContent = :content")
    void deleteByContent(String recordId, String content);

    @Query("SELECT check_item.* FROM check_item JOIN record ON check_item.recordId = record.recordId WHERE record.recordUserId = :userId AND (record.deleteState IS NULL OR record.deleteState = 0)")
    LiveData<List<CheckItem>> observeCheckItems(String userId);

    @Query("SELECT check_item.* FROM check_item JOIN record ON check_item.recordId = record.recordId WHERE record.recordUserId = :userId AND (record.deleteState IS NULL OR record.deleteState = 0) AND check_item.tagId = :tagId")
    LiveData<List<CheckItem>> observeCheckItems(String userId, long tagId);

    @Query("SELECT * FROM check_item WHERE recordId = :recordId")
    LiveData<List<CheckItem>> observeCheckItemsByRecordId(String recordId);

    @Query("SELECT * FROM check_item WHERE recordId = :recordId AND tagId = :tagId")
    LiveData<List<CheckItem>> observeCheckItemsByRecordId(String recordId, long tagId);

    @Query("SELECT check_item.* FROM check_item JOIN record ON check_item.recordId = record.recordId WHERE record.recordUserId = :userId AND (record.deleteState IS NULL OR record.deleteState = 0) AND check_item.achieved = 1")
    LiveData<List<CheckItem>> observeCheckItemsOfChecked(String userId);

    @Query("SELECT check_item.* FROM check_item JOIN record ON check_item.recordId = record.recordId WHERE record.recordUserId = :userId AND (record.deleteState IS NULL OR record.deleteState = 0) AND check_item.achieved = 1 AND check_item.tagId = :tagId")
    LiveData<List<CheckItem>> observeCheckItemsOfChecked(String userId, long tagId);

    @Query("SELECT * FROM check_item WHERE recordId = :recordId AND achieved = 1")
    LiveData<List<CheckItem>> observeCheckItemsByRecordIdOfChecked(String recordId);

    @Query("SELECT * FROM check_item WHERE recordId = :recordId AND achieved = 1 AND tagId = :tagId")
    LiveData<List<CheckItem>> observeCheckItemsByRecordIdOfChecked(String recordId, long tagId);

    @Query("SELECT check_item.* FROM check_item JOIN record ON check_item.recordId = record.recordId WHERE record.recordUserId = :userId AND (record.deleteState IS NULL OR record.deleteState = 0) AND check_item.achieved = 0")
    LiveData<List<CheckItem>> observeCheckItemsOfUncheck(String userId);

    @Query("SELECT check_item.* FROM check_item JOIN record ON check_item.recordId = record.recordId WHERE record.recordUserId = :userId AND (record.deleteState IS NULL OR record.deleteState = 0) AND check_item.achieved = 0 AND check_item.tagId = :tagId")
    LiveData<List<CheckItem>> observeCheckItemsOfUncheck(String userId, long tagId);

    @Query("SELECT * FROM check_item WHERE recordId = :recordId AND achieved = 0")
    LiveData<List<CheckItem>> observeCheckItemsByRecordIdOfUncheck(String recordId);

    @Query("SELECT * FROM check_item WHERE recordId = :recordId AND achieved = 0 AND tagId = :tagId")
    LiveData<List<CheckItem>> observeCheckItemsByRecordIdOfUncheck(String recordId, long tagId);
}
