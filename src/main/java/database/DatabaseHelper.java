package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites table FmRadio2. slno is each row's stable id; orders holds the user's drag order
 * as a number, so that "ORDER BY orders" sorts 10 after 2.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1; onUpgrade is empty, so raising this number changes no table.
        super(context, "FmRadio2.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FmRadio2 (slno INTEGER PRIMARY KEY AUTOINCREMENT, musicId TEXT, title TEXT,"
                + " artist TEXT, album TEXT, uri TEXT, iconUri TEXT, orders INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * No arguments are bound, so the SQL must carry its values; the caller closes the cursor.
     */
    public Cursor query(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    public void execute(String sql) {
        getWritableDatabase().execSQL(sql);
    }
}
