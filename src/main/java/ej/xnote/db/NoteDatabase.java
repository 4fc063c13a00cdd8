/*
 * The Room database of seven entities, stored in xnote.db at schema version 1. Room generates the
 * DAO getters. get() takes the application context from RecordApplication, and get(Context) builds
 * the database lazily and caches it.
 */
package ej.xnote.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import ej.xnote.RecordApplication;
import ej.xnote.vo.CalendarEvent;
import ej.xnote.vo.CheckItem;
import ej.xnote.vo.Record;
import ej.xnote.vo.Setting;
import ej.xnote.vo.Tag;
import ej.xnote.vo.User;
import ej.xnote.vo.UserGoods;

/** The notes database of the current generation (one instance per process). */
@Database(entities = {Record.class, CheckItem.class, Tag.class, Setting.class, CalendarEvent.class,
        User.class, UserGoods.class}, version = 1, exportSchema = false)
public abstract class NoteDatabase extends RoomDatabase {
    // The cached database and the application context it was built with.
    private static volatile NoteDatabase instance;
    private static Context instanceContext;

    public abstract RecordDao recordDao();
    public abstract CheckItemDao checkItemDao();
    public abstract TagDao tagDao();
    public abstract SettingDao settingDao();
    public abstract CalendarEventDao calendarEventDao();
    public abstract UserDao userDao();
    public abstract UserGoodsDao userGoodsDao();

    // Needs RecordApplication.onCreate to have run; before that the lateinit instance behind
    // getAppContext throws.
    public static NoteDatabase get() {
        return get(RecordApplication.getAppContext());
    }

    public static synchronized NoteDatabase get(Context context) {
        // A new database is built only when none exists or the application context differs from
        // the cached one. Synchronized so two threads cannot build two.
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = Room.databaseBuilder(context.getApplicationContext(), NoteDatabase.class, "xnote.db").build();
        }
        return instance;
    }
}
