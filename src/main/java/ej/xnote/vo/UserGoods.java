package ej.xnote.vo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A purchased good of the account behind token (goodsTypeId 8 = VIP; status 1 = in force). */
@Entity(tableName = "user_goods")
public class UserGoods {
    /**
     * Room assigns the id on insert because autoGenerate is set; new rows leave it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String token;
    public Integer goodsTypeId;
    public Integer status;
    public String effictEndTime;
}
