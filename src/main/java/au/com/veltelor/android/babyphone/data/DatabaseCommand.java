/*
 * Base for one unit of database work that returns a T. Subclasses register each cursor they open
 * through addCursor so that DatabaseCommandExecutor can close them all after the transaction and
 * then empty the list.
 */
package au.com.veltelor.android.babyphone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseCommand<T> {

    private List<Cursor> cursors = new ArrayList<>();

    /**
     * Runs inside the executor's transaction. Registered cursors are closed once it returns, so
     * the returned T must not rely on them.
     */
    public abstract T execute(SQLiteDatabase sqLiteDatabase);
    
    protected DatabaseCommand<T> addCursor(Cursor cursor) {
        cursors.add(cursor);
        return this;
    }

    public List<Cursor> getCursors() {
        return cursors;
    }

    public DatabaseCommand<T> clearCursors() {
        cursors.clear();
        
        return this;
    }
}
