/*
 * Room access to records, always scoped by recordUserId. The live set is deleteState NULL or 0,
 * and the counts and observe queries keep to that set. The plain getters ignore deleteState.
 */
package ej.xnote.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import ej.xnote.vo.Record;

import java.util.List;

/** Records of a user; deleteState 1 = in the recycle bin. */
@Dao
public interface RecordDao {
    /**
     * REPLACE deletes a row with a clashing key and inserts the new one; the returned long is its
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Record record);

    @Update
    void update(Record record);

    @Update
    void update(List<Record> records);

    @Delete
    void delete(Record record);

    @Query("DELETE FROM record WHERE recordId = :recordId")
    void deleteByRecordId(String recordId);

    /**
     * null when the table is empty.
     */
    @Query("SELECT MAX(id) FROM record")
    Integer getLastId();

    @Query("SELECT * FROM record WHERE recordUserId = :userId")
    List<Record> getRecords(String userId);

    /**
     * Single-row getters return null when no row matches.
     */
    @Query("SELECT * FROM record WHERE recordUserId = :userId AND id = :id")
    Record getRecordById(String userId, int id);

    /**
     * A NULL widgetState is also excluded, since a comparison with NULL is never true in SQL.
     */
    @Query("SELECT * FROM record WHERE recordUserId = :userId AND widgetState != 0")
    List<Record> getRecordByWidgetStates(String userId);

    @Query("SELECT * FROM record WHERE recordUserId = :userId AND recordId = :recordId")
    Record getRecordByRecordId(String userId, String recordId);

    @Query("SELECT COUNT(*) FROM record WHERE recordUserId = :userId AND noteTagId = :tagId AND (deleteState IS NULL OR deleteState = 0)")
    int getRecordCountsByTag(String userId, long tagId);

    @Query("SELECT COUNT(*) FROM record WHERE recordUserId = :userId AND (deleteState IS NULL OR deleteState = 0)")
    int getRecordsCount(String userId);

    /**
     * With LIMIT 1 and no ORDER BY, which row comes back when several share the state is left to
     * SQLite.
     */
    @Query("SELECT * FROM record WHERE recordUserId = :userId AND widgetState = :state LIMIT 1")
    Record getRecordByWidgetState(String userId, int state);

    /** The same user's next (higher id) record of a note type, skipping the recycle bin. */
    @Query("SELECT * FROM record WHERE recordUserId = :userId AND noteType = :noteType AND id > :id AND (deleteState IS NULL OR deleteState = 0) ORDER BY id ASC LIMIT 1")
    Record getNextRecordById(String userId, int noteType, int id);

    /** The same user's previous (lower id) record of a note type, skipping the recycle bin. */
    @Query("SELECT * FROM record WHERE recordUserId = :userId AND noteType = :noteType AND id < :id AND (deleteState IS NULL OR deleteState = 0) ORDER BY id DESC LIMIT 1")
    Record getLastRecordById(String userId, int noteType, int id);

    @Query("SELECT * FROM record WHERE recordUserId = :userId AND (deleteState IS NULL OR deleteState = 0)")
    LiveData<List<Record>> observeRecords(String userId);

    /**
     * Only deleteState 1. A record with any value other than NULL, 0 or 1 appears in neither this
     * list nor the live one.
     */
    @Query("SELECT * FROM record WHERE recordUserId = :userId AND deleteState = 1")
    LiveData<List<Record>> observeDeleteRecords(String userId);
}
