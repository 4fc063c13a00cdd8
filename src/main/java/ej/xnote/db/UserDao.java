/*
 * Room access to user rows by token or id; insert replaces a row with the same key.
 */
package ej.xnote.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import ej.xnote.vo.User;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    /**
     * Returns null when no row has the token; if several do, Room returns the first.
     */
    @Query("SELECT * FROM user WHERE token = :token")
    User getUserByToken(String token);

    @Query("SELECT * FROM user WHERE userId = :userId")
    User getUserById(String userId);

    /**
     * Emits null while no row has the token.
     */
    @Query("SELECT * FROM user WHERE token = :token")
    LiveData<User> observeUserByToken(String token);
}
