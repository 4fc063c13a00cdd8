/*
 * Room access to tags, where deleteState 0 marks a tag as shown.
 */
package ej.xnote.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import ej.xnote.vo.Tag;

import java.util.List;

@Dao
public interface TagDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Tag tag);

    @Update
    void update(Tag tag);

    /**
     * A tag whose deleteState is NULL is left out, unlike the records queries, which count NULL as
     * live.
     */
    @Query("SELECT * FROM tag WHERE userId = :userId AND deleteState = 0")
    List<Tag> getTags(String userId);

    /**
     * Returns deleted tags too, and null when none match.
     */
    @Query("SELECT * FROM tag WHERE userId = :userId AND id = :id")
    Tag getTagById(String userId, long id);

    /**
     * Spans every user.
     */
    @Query("SELECT * FROM tag WHERE deleteState = 0")
    List<Tag> getAllNoDeleteTags();

    @Query("SELECT * FROM tag WHERE userId = :userId AND deleteState = 0")
    LiveData<List<Tag>> observeTags(String userId);
}
