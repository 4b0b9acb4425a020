/*
 * Stores and loads bikes, bike settings and repair history in one SQLite database built on
 * SQLiteOpenHelper. Each method fetches the database from the helper. Writes and list reads close
 * it afterwards. A loaded row becomes a model object by copying its columns into an array in the
 * order of the table's column list and passing that array to the model's constructor. Inserts and
 * updates go the other way, through each model's getContentValues plus a bike_id taken from the
 * caller's argument. Foreign keys are switched on in onOpen so that deleting a bike cascades to
 * its repair history. Every list read returns null, not an empty list, when nothing matches.
 */
package fi.ixrevel.mymountainbike.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG =
            DatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "mymountainbikesettings.db";
    /**
     * When this is higher than the version stored on the device, SQLiteOpenHelper calls onUpgrade
     * with both numbers. The repair_history migration only acts when the old version is 1.
     */
    private static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not exist yet. repair_history is created before
        // bike even though it references bike(_id). SQLite resolves a REFERENCES target only when
        // rows are changed, so this order does not fail.
        BikeSettingsTable.onCreate(database);
        RepairHistoryTable.onCreate(database);
        BikeTable.onCreate(database);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite starts each connection with foreign key enforcement off, so it is switched on at
        // every open. Without it, the ON DELETE CASCADE on repair_history would not remove a
        // deleted bike's repairs. A read-only connection is skipped because it cannot change rows.
        if (!db.isReadOnly()) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {

        // Each table's onUpgrade gets both version numbers and decides for itself what to migrate.
        // repair_history acts only when oldVersion is 1.
        BikeSettingsTable.onUpgrade(database, oldVersion, newVersion);
        RepairHistoryTable.onUpgrade(database, oldVersion, newVersion);
        BikeTable.onUpgrade(database, oldVersion, newVersion);
    }

    // Bike
    public int createBike(Bike bike){
        // Returns the new row id from insert, or -1 if the insert failed. The long is cast to int,
        // so an id above Integer.MAX_VALUE would wrap.
        ContentValues contentValues = bike.getContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.insert("bike", null, contentValues);
        db.close();
        return (int) id;
    }

    public int updateBike(Bike bike){
        ContentValues contentValues = bike.getContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        // The row is found by the id held in the Bike. The result is the number of rows changed,
        // which is 0 when no bike has that id.
        int rowsAffected = db.update("bike", contentValues, "_id = ?",
                new String[] {String.valueOf(bike.getId())});
        db.close();
        return rowsAffected;
    }

    public void deleteBike(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        // With foreign keys on (see onOpen), deleting the bike row also deletes its repair_history
        // rows through ON DELETE CASCADE.
        db.delete("bike", "_id = ?",
                new String[] {String.valueOf(id)});
        db.close();
    }

    public Bike readBike(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("bike",
                BikeTable.BIKE_TABLE_COLUMNS, " _id= ?", new String[] { String.valueOf(id) }, null, null, null, null);
        // Returns null when no bike has this id, so callers must check. With a match, moveToFirst
        // positions the cursor on it before conversion.
        if(cursor == null || cursor.getCount() <= 0 ) {
            if (cursor != null) cursor.close();
            return null;
        }
        cursor.moveToFirst();
        Bike bike = cursorToBike(cursor);
        cursor.close();
        return bike;
    }

    private Bike cursorToBike(Cursor cursor){
        // Reads the row the caller has already positioned; the cursor is not moved here. Columns
        // are read as text in the order of BIKE_TABLE_COLUMNS, the same projection the queries
        // use, so array index idx always matches cursor column idx.
        String[] bikeResults = new String[BikeTable.BIKE_TABLE_COLUMNS.length];

        for(int idx = 0; idx < bikeResults.length; idx++){
            bikeResults[idx] = cursor.getString(idx);
        }

        Bike bike = new Bike(bikeResults);
        return bike;
    }

    /**
     * Returns every bike in the table. An empty table gives null rather than an empty list, so
     * callers must null-check.
     */
    public ArrayList<Bike> getAllBikes(){
        ArrayList<Bike> bikeList = new ArrayList();
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // 2. build query
        Cursor cursor = db.query("bike",
                BikeTable.BIKE_TABLE_COLUMNS, null, null, null, null, null);
        // 3. check that cursor exists and has entries
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            db.close();
            return null;
        } else {
            // 4. move cursor to the first database record
            cursor.moveToFirst();

            // 5. loop through each record until cursor.isAfterLast()
            // adding each bike object to the bikeList ArrayList
            while (!cursor.isAfterLast()) {
                // cursorToBike only reads the current row, so moveToNext must follow each add or
                // the loop would never end.
                bikeList.add(cursorToBike(cursor));
                cursor.moveToNext();
            }
        }

        // 6. close the cursor and db to prevent memory leaks
        cursor.close();
        db.close();

        // 7. return the arraylist of bike objects
        return bikeList;
    }

    /**
     * True when at least one bike has exactly this name. A null argument becomes the text "null"
     * through String.valueOf and is matched as that word.
     */
    public boolean doesBikesNameExists(String bikeName){
        String query = "Select * from bike where bike_name = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(bikeName) });
        if(cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    // BikeSettings
    public int createBikeSettings(BikeSettings bikeSettings, int bikeid){
        ContentValues contentValues = bikeSettings.getContentValues();
        // bike_id is not among the settings' own values, so it is added here from the argument.
        // updateBikeSettings does the same.
        contentValues.put("bike_id", bikeid);
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.insert("bike_settings", null, contentValues);
        db.close();
        return (int) id;
    }

    public BikeSettings readBikeSettings(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("bike_settings",
                    BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS, " _id= ?", new String[] { String.valueOf(id) }, null, null, null, null);
        // Returns null when no row has this id, as readBike does; callers must check for it.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }
        BikeSettings bikeSettings = cursorToBikeSettings(cursor);
        cursor.close();
        return bikeSettings;
    }

    private BikeSettings cursorToBikeSettings(Cursor cursor){
        String[] bikeSettingsResults = new String[BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS.length];

        for(int idx = 0; idx < bikeSettingsResults.length; idx++){
            bikeSettingsResults[idx] = cursor.getString(idx);
        }

        // The first entry is taken as the row id and the last as bike_id, which relies on
        // BIKE_SETTINGS_TABLE_COLUMNS starting with _id and ending with bike_id. A null in either
        // entry makes Integer.valueOf throw NumberFormatException.
        int id = Integer.valueOf(bikeSettingsResults[0]);
        int bikeid = Integer.valueOf(bikeSettingsResults[bikeSettingsResults.length - 1]);
        BikeSettings bikeSettings = new BikeSettings(bikeSettingsResults, id, bikeid);
        return bikeSettings;
    }

    /**
     * Returns the settings of one bike, or null when that bike has none.
     */
    public ArrayList<BikeSettings> getAllBikeSettings(int bikeid){
        ArrayList<BikeSettings> bikeSettingsList = new ArrayList();
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. build query
        Cursor cursor = db.query("bike_settings",
                BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS, " bike_id= ?",
                new String[] { String.valueOf(bikeid) }, null, null, null);

        // 3. check that cursor exists and has entries
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            db.close();
            return null;
        } else {
            // 4. move cursor to the first database record
            cursor.moveToFirst();

            // 5. loop through each record until cursor.isAfterLast()
            // adding each settings object to the bikeSettingsList ArrayList
            while(!cursor.isAfterLast()){
                bikeSettingsList.add(cursorToBikeSettings(cursor));
                cursor.moveToNext();
            }
        }

        // 6. close the cursor and db to prevent memory leaks
        cursor.close();
        db.close();
        return bikeSettingsList;
    }

    public int updateBikeSettings(BikeSettings bikeSettings, int bikeid){
        ContentValues contentValues = bikeSettings.getContentValues();
        contentValues.put("bike_id", bikeid);
        SQLiteDatabase db = this.getWritableDatabase();
        // The row is located by the settings' own id only, and bike_id is rewritten from the
        // argument. Passing a different bike id therefore moves the settings to that bike.
        int rowsAffected = db.update("bike_settings", contentValues, "_id = ?",
                new String[] { String.valueOf(bikeSettings.getId())});
        db.close();
        return rowsAffected;
    }

    /**
     * The name check is per bike: the same name stored under another bike_id does not count as
     * existing.
     */
    public boolean doesBikeSettingsNameExists(String bikeSettingsName, int bikeid){
        String query = "Select * from bike_settings where settings_name = ? AND bike_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query,
                new String[] { String.valueOf(bikeSettingsName), String.valueOf(bikeid) });
        if(cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns the id of the first matching row, or -1 when none matches. Column 0 of SELECT * is
     * read as the id, as cursorToBikeSettings also assumes.
     */
    public int getBikeSettingsIdByName(String name, int bikeid){
        String query = "Select * from bike_settings where settings_name = ? AND bike_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query,
                new String[] { String.valueOf(name), String.valueOf(bikeid) });
        int id;
        if(cursor.getCount() <= 0) {
            cursor.close();
            return -1;
        }
        cursor.moveToFirst();
        id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    public void deleteBikeSettings(int id, int bikeid){
        // The row is removed only when both its id and its bike_id match. An id that belongs to
        // another bike therefore deletes nothing. Both numbers are written into the SQL text as
        // quoted literals.
        String query = "Delete from bike_settings where _id" +
                " = " + "\"" + id + "\" AND " +
                "bike_id" + " = " + "\"" + bikeid + "\"";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public void deleteAllBikeSettings(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties bike_settings for every bike at once.
        db.delete("bike_settings", null, null);
        db.close();
    }

    // RepairHistory
    public int createRepairHistory(RepairHistory repairHistory, int bikeid){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = repairHistory.getContentValues();
        // As with settings, bike_id comes from the argument, not from the object's own mBikeId.
        contentValues.put(RepairHistoryTable.COLUMN_BIKE_ID, bikeid);
        long id = db.insert(RepairHistoryTable.TABLE_REPAIR_HISTORY, null, contentValues);
        db.close();
        return (int) id;
    }

    public int updateRepairHistory(RepairHistory repairHistory, int bikeid){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = repairHistory.getContentValues();
        contentValues.put(RepairHistoryTable.COLUMN_BIKE_ID, bikeid);
        int rowsAffected = db.update(RepairHistoryTable.TABLE_REPAIR_HISTORY, contentValues, RepairHistoryTable.COLUMN_ID + " = ?",
                new String[] { String.valueOf(repairHistory.getId()) });
        db.close();
        return rowsAffected;
    }

    public RepairHistory readRepairHistory(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(RepairHistoryTable.TABLE_REPAIR_HISTORY,
                RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS, " "+ RepairHistoryTable.COLUMN_ID + "= ?", new String[] { String.valueOf(id) }, null, null, null, null);
        // As in readBikeSettings, a missing id returns null.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }
        RepairHistory repairHistory = cursorToRepairHistory(cursor);
        cursor.close();
        return repairHistory;
    }

    private RepairHistory cursorToRepairHistory(Cursor cursor){
        String[] repairHistoryResults = new String[RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS.length];

        // Column 2 is repair_date, stored as epoch milliseconds in an integer column, so it is
        // read with getLong instead of as text. Its slot in the string array stays null, and the
        // RepairHistory constructor skips index 2. For example, a stored 86400000 becomes a Date
        // one day after the epoch.
        Long dateLong = new Long(0);

        for(int idx = 0; idx < repairHistoryResults.length; idx++){
            if(idx == 2){
                dateLong = cursor.getLong(2);
            }else{
                repairHistoryResults[idx] = cursor.getString(idx);
            }
        }

        int id = Integer.valueOf(repairHistoryResults[0]);
        // bike_id is the last entry of REPAIR_HISTORY_TABLE_COLUMNS and must be non-null here, or
        // Integer.valueOf throws NumberFormatException.
        int bikeid = Integer.valueOf(repairHistoryResults[repairHistoryResults.length - 1]);
        RepairHistory repairHistory = new RepairHistory(repairHistoryResults, id, dateLong, bikeid);
        return repairHistory;
    }

    public ArrayList<RepairHistory> getAllRepairHistory(int bikeid){
        // Returns one bike's repairs, newest first. Sorting repair_date DESC gives that order
        // because dates are stored as millisecond numbers. Returns null when the bike has no
        // repairs.
        ArrayList<RepairHistory> repairHistoryList = new ArrayList();
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // 2. build query
        Cursor cursor = db.query(RepairHistoryTable.TABLE_REPAIR_HISTORY,
                RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS, " "+ RepairHistoryTable.COLUMN_BIKE_ID + "= ?",
                new String[] { String.valueOf(bikeid) }, null, null, "repair_date DESC");
        // 3. check that cursor exists and has entries
        if (cursor == null || cursor.getCount() <= 0) {
            Log.d(TAG, "getAllRepairHistory no entries");
            if (cursor != null) cursor.close();
            db.close();
            return null;
        } else {
            // 4. move cursor to the first database record
            cursor.moveToFirst();

            // 5. loop through each record until cursor.isAfterLast()
            // adding each repair object to the repairHistoryList ArrayList
            while(!cursor.isAfterLast()){
                repairHistoryList.add(cursorToRepairHistory(cursor));
                cursor.moveToNext();
            }
        }

        // 6. close the cursor and db to prevent memory leaks
        cursor.close();
        db.close();

        // 7. return the arraylist of repair objects
        return repairHistoryList;
    }

    /**
     * Searches across all bikes, not one. Returns the _id of the first row whose repair_name
     * matches exactly, or -1 when none does. Column 0 of SELECT * is _id because it is declared
     * first in repair_history.
     */
    public int getRepairHistoryByName(String name){
        String query = "Select * from " + RepairHistoryTable.TABLE_REPAIR_HISTORY + " where " +
                RepairHistoryTable.COLUMN_REPAIR_NAME + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(name) });
        int id;
        if(cursor.getCount() <= 0){
            cursor.close();
            Log.d(TAG, "getRepairHistoryByName id:" + "-1");
            return -1;
        }
        cursor.moveToFirst();
        id = cursor.getInt(0);
        cursor.close();
        Log.d(TAG, "getRepairHistoryByName id:" + id);
        return id;
    }

    public void deleteRepairHistory(int id, int bikeid){
        Log.d(TAG, "deleteRepairHistory");
        // Same both-ids rule as deleteBikeSettings: the row goes only if its bike_id also matches.
        // Both columns are integer-typed, so SQLite converts the quoted numbers to integers before
        // comparing.
        String query = "Delete  from " + RepairHistoryTable.TABLE_REPAIR_HISTORY + " where " + RepairHistoryTable.COLUMN_ID +
                " = " + "\"" + id + "\" AND " +
                RepairHistoryTable.COLUMN_BIKE_ID + " = " + "\"" + bikeid + "\"";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public void deleteAllRepairHistory(){
        Log.d(TAG, "deleteAllRepairHistory ");
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the repair history of every bike.
        db.delete(RepairHistoryTable.TABLE_REPAIR_HISTORY, null, null);
        db.close();
    }

    /**
     * Reads all repair rows regardless of bike, logging each column through testCursorToRepair.
     * Returns null when the table is empty.
     */
    public ArrayList<RepairHistory> testGetAllRepairHistory(){
        Log.d(TAG, "getAllRepairHistory");
        ArrayList<RepairHistory> repairHistoryList = new ArrayList();
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. build query
        Cursor cursor = db.query(RepairHistoryTable.TABLE_REPAIR_HISTORY,
                RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS, null, null, null, null, null);
        Log.d(TAG, "getAllRepairHistory got cursor");

        // 3. check that cursor exists and has entries
        if (cursor == null || cursor.getCount() <= 0) {
            Log.d(TAG, "getAllRepairHistory no entries");
            if (cursor != null) cursor.close();
            db.close();
            return null;
        } else {
            // 4. move cursor to the first database record
            cursor.moveToFirst();

            // 5. loop through each record until cursor.isAfterLast()
            // adding each repair object to the repairHistoryList ArrayList
            while(!cursor.isAfterLast()){
                repairHistoryList.add(testCursorToRepair(cursor));
                cursor.moveToNext();
            }
        }

        // 6. close the cursor and db to prevent memory leaks
        cursor.close();
        db.close();
        // 7. return the arraylist of repair objects
        return repairHistoryList;
    }

    private RepairHistory testCursorToRepair(Cursor cursor){
        Log.d(TAG, "testCursorToRepair");
        String[] repairHistoryResults = new String[RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS.length];

        Long dateLong = new Long(0);

        for(int idx = 0; idx < repairHistoryResults.length; idx++){
            Log.d(TAG, "testCursorToRepair loopindex = " + idx);
            if(idx == 2){
                dateLong = cursor.getLong(2);
                Log.d(TAG, "testCursorToRepair dateLong = " + dateLong);
            }else{
                Log.d(TAG, "testCursorToRepair item = " + cursor.getString(idx));
                repairHistoryResults[idx] = cursor.getString(idx);
            }
        }
        int id = Integer.valueOf(repairHistoryResults[0]);
        // Unlike cursorToRepairHistory, bike_id is never parsed and -1 is stored instead, so rows
        // whose bike_id is NULL still load.
        RepairHistory repairHistory = new RepairHistory(repairHistoryResults, id, dateLong, -1);
        return repairHistory;
    }

    /**
     * Lists the settings of every bike. Each result carries bike id -1, because
     * testCursorToBikeSettings does not parse the last column.
     */
    public ArrayList<BikeSettings> testGetAllBikeSettings(){
        Log.d(TAG, "testGetAllBikeSettings");
        ArrayList<BikeSettings> bikeSettingsList = new ArrayList();
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. build query
        Cursor cursor = db.query("bike_settings",
                BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS, null, null, null, null, null);

        // 3. check that cursor exists and has entries
        if (cursor == null || cursor.getCount() <= 0) {
            Log.d(TAG, "testGetAllBikeSettings no entries");
            if (cursor != null) cursor.close();
            db.close();
            return null;
        }else {
            // 4. move cursor to the first database record
            cursor.moveToFirst();

            // 5. loop through each record until cursor.isAfterLast()
            // adding each settings object to the bikeSettingsList ArrayList
            while(!cursor.isAfterLast()){
                bikeSettingsList.add(testCursorToBikeSettings(cursor));
                cursor.moveToNext();
            }
        }

        // 6. close the cursor and db to prevent memory leaks
        cursor.close();
        db.close();

        // 7. return the arraylist of settings objects
        return bikeSettingsList;
    }

    private BikeSettings testCursorToBikeSettings(Cursor cursor){
        Log.d(TAG, "testCursorToBikeSettings");
        String[] bikeSettingsResults = new String[BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS.length];

        for(int idx = 0; idx < bikeSettingsResults.length; idx++){
            bikeSettingsResults[idx] = cursor.getString(idx);
        }

        int id = Integer.valueOf(bikeSettingsResults[0]);
        BikeSettings bikeSettings = new BikeSettings(bikeSettingsResults, id, -1);
        return bikeSettings;
    }
}
