/*
 * Room access to the goods rows of a token. insert replaces only rows with clashing keys, so rows
 * of the same token that are no longer wanted stay until deleteByToken removes them.
 */
package ej.xnote.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import ej.xnote.vo.UserGoods;

import java.util.List;

@Dao
public interface UserGoodsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<UserGoods> goods);

    @Query("DELETE FROM user_goods WHERE token = :token")
    void deleteByToken(String token);

    @Query("SELECT * FROM user_goods WHERE token = :token")
    List<UserGoods> getUserGoodsByToken(String token);

    @Query("SELECT * FROM user_goods WHERE token = :token")
    LiveData<List<UserGoods>> observeUserGoodsByToken(String token);
}
