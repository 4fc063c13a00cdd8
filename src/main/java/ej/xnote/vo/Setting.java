/*
 * A Room entity for one key/value setting of a user. Its id is not generated, so callers must
 * supply it. Room uses the empty constructor, while the @Ignore one fills all five columns.
 */
package ej.xnote.vo;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** A key/value setting of a user (THEME_STYLE, FONT_SIZE, FILE_TYPE, ...). */
@Entity(tableName = "setting")
public class Setting {
    @PrimaryKey
    public int id;
    public String key;
    public String value;
    public long updateTime;
    public String userId;

    public Setting() {
    }

    @Ignore
    public Setting(int id, String key, String value, long updateTime, String userId) {
        this.id = id; this.key = key; this.value = value; this.updateTime = updateTime; this.userId = userId;
    }
}
