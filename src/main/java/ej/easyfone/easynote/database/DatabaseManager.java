package ej.easyfone.easynote.database;

import ej.easyfone.easynote.NoteApplication;

/** Closes the old layer's database when the main screen goes away (it reopens on the next use). */
public class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return instance;
    }

    public void close() {
        if (NoteApplication.getmInstance() != null) NoteApplication.getmInstance().getDbService().close();
    }
}
