/*
 * Defines the repair_history table: its name, its column names, the column order that readers rely
 * on, its create statement and the migration from version 1. DatabaseHelper calls onCreate and
 * onUpgrade from its own SQLiteOpenHelper callbacks.
 */
package fi.ixrevel.mymountainbike.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class RepairHistoryTable {

    private static final String TAG =
            RepairHistoryTable.class.getSimpleName();

    public static final String TABLE_REPAIR_HISTORY = "repair_history";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_REPAIR_NAME = "repair_name";
    public static final String COLUMN_REPAIR_DATE = "repair_date";
    public static final String COLUMN_REPAIR_DESCRIPTION = "repair_description";
    public static final String COLUMN_REPAIR_SPARES = "repair_spares";
    public static final String COLUMN_REPAIR_PRICE = "repair_price";
    public static final String COLUMN_BIKE_ID = "bike_id";

    /**
     * Order matters, because DatabaseHelper reads cursor columns by position in this array: _id at
     * 0, the date at 2 and bike_id last.
     */
    public static final String[] REPAIR_HISTORY_TABLE_COLUMNS = {
            COLUMN_ID, COLUMN_REPAIR_NAME, COLUMN_REPAIR_DATE, COLUMN_REPAIR_DESCRIPTION,
            COLUMN_REPAIR_SPARES, COLUMN_REPAIR_PRICE, COLUMN_BIKE_ID};

    /**
     * repair_date is an integer column holding epoch milliseconds. Deleting a bike row cascades to
     * its repairs only while foreign keys are enabled on the connection.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_REPAIR_HISTORY + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_REPAIR_NAME
            + " text, " + COLUMN_REPAIR_DATE
            + " integer, " + COLUMN_REPAIR_DESCRIPTION
            + " text, " + COLUMN_REPAIR_SPARES
            + " text, " + COLUMN_REPAIR_PRICE
            + " text, " + COLUMN_BIKE_ID
            + " integer, FOREIGN KEY(" + COLUMN_BIKE_ID + ") "
            + "REFERENCES bike(_id) "
            + " ON DELETE CASCADE "
            + ");";

    public static void onCreate(SQLiteDatabase database) {

        Log.d(TAG, "onCreate " + DATABASE_CREATE);
        database.execSQL(DATABASE_CREATE);

    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {

        Log.w(TAG, "Upgrading database from version " + oldVersion
                + " to " + newVersion);
        // Only a version 1 database is rebuilt; any other oldVersion changes nothing. The old
        // table is renamed first so the new one can take the original name. All columns except
        // bike_id are then copied, so migrated rows keep id, name, date, description, spares and
        // price with bike_id NULL. Finally the renamed table is dropped.
        if (oldVersion == 1) {
            database.execSQL("ALTER TABLE " + TABLE_REPAIR_HISTORY + " RENAME TO TempRepairHistoryTable");
            database.execSQL(DATABASE_CREATE);
            database.execSQL("INSERT INTO " + TABLE_REPAIR_HISTORY + " (" +
                    COLUMN_ID + "," + COLUMN_REPAIR_NAME + "," +
                    COLUMN_REPAIR_DATE + "," + COLUMN_REPAIR_DESCRIPTION + "," + COLUMN_REPAIR_SPARES + "," + COLUMN_REPAIR_PRICE + ")" +
                    " SELECT " +
                    COLUMN_ID + "," + COLUMN_REPAIR_NAME + "," + COLUMN_REPAIR_DATE + "," +
                    COLUMN_REPAIR_DESCRIPTION + "," + COLUMN_REPAIR_SPARES + "," +
                    COLUMN_REPAIR_PRICE + " FROM " + "TempRepairHistoryTable");

            database.execSQL("DROP table TempRepairHistoryTable");
        }
    }
}
