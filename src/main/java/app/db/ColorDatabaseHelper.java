/*
 * Opens the app's SQLite database file "moviemaker.db" at schema version 1 and creates its
 * user_colors table, where each row holds a property name, a date and a color. Callers are
 * expected to share one helper through getInstance, which builds it on first use from the
 * application context.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ColorDatabaseHelper extends SQLiteOpenHelper {

    public static ColorDatabaseHelper instance;

    public ColorDatabaseHelper(Context context) {
        super(context, "moviemaker.db", null, 1);
    }

    /**
     * Synchronized so that two threads calling it for the first time at once still get a single
     * helper. The application context keeps the helper from holding an Activity alive.
     */
    public static synchronized ColorDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ColorDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY is an alias for SQLite's rowid, so an insert that leaves out _id
        // gets the next id.
        db.execSQL("CREATE TABLE user_colors ("
                + "_id INTEGER PRIMARY KEY,"
                + "property TEXT,"
                + "date INTEGER,"
                + "color INTEGER " + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE user_colors ("
                + "_id INTEGER PRIMARY KEY,"
                + "property TEXT,"
                + "date INTEGER,"
                + "color INTEGER " + ")");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE user_colors ("
                + "_id INTEGER PRIMARY KEY,"
                + "property TEXT,"
                + "date INTEGER,"
                + "color INTEGER " + ")");
    }


}
