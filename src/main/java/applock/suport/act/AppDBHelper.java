package applock.suport.act;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the locked apps: one row per package name with its state (1 = locked). Every value goes
 * to SQLite as a parameter.
 */
public class AppDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "applock.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_APPS = "apps";
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_STATE = "state";

    public AppDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The package column is the primary key, so each package has at most one row; this is what
        // lets insertApp ignore conflicts.
        db.execSQL("CREATE TABLE " + TABLE_APPS + " (" + KEY_PACKAGE + " TEXT PRIMARY KEY, "
                + KEY_STATE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Packages whose state is 1.
    public ArrayList<String> getLockedApps() {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db = getReadableDatabase();
        // Only rows with state 1 are listed; rows with any other state stay in the table. The text
        // argument "1" is compared as a number because the column has INTEGER affinity.
        Cursor cursor = db.query(TABLE_APPS, new String[]{KEY_PACKAGE}, KEY_STATE + "=?",
                new String[]{"1"}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        // Every method opens and closes the database itself, so no connection is left open for the
        // caller.
        db.close();
        return list;
    }

    // A package already in the table is left as it is (updateApp changes its state).
    public void insertApp(String packName, int state) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PACKAGE, packName);
        values.put(KEY_STATE, state);
        db.insertWithOnConflict(TABLE_APPS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    public void updateApp(String packName, int state) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STATE, state);
        // A package with no row is not inserted here; the update changes nothing.
        db.update(TABLE_APPS, values, KEY_PACKAGE + "=?", new String[]{packName});
        db.close();
    }

    // Returns the number of rows removed (0 when the package was not locked).
    public int removeApp(String packName) {
        SQLiteDatabase db = getWritableDatabase();
        int removed = db.delete(TABLE_APPS, KEY_PACKAGE + "=?", new String[]{packName});
        db.close();
        return removed;
    }
}
