package ej.xnote.db;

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
}
