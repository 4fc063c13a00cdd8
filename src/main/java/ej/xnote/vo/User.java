package ej.xnote.vo;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A signed-in account as the account server describes it, stored under its login token. */
@Entity(tableName = "user")
public class User {
    /**
     * The only key, and it must not be null. It starts empty until the account's id is set.
     */
    @PrimaryKey
    @NonNull
    public String userId = "";
    public String token;
    public String account;
    public String name;
    public String nickname;
    public String headImg;
    public String baiduPanToken;
}
