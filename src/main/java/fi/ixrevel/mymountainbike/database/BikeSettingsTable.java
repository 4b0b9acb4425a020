/*
 * Defines the SQLite schema for the bike settings table, along with the steps that create it and
 * migrate it. The column names are public constants. The CREATE statement, the column array and
 * the migration SQL are all built from them, so changing a constant's value changes every
 * statement at once. onCreate builds the table on a fresh database. onUpgrade rebuilds the table
 * when moving up from version 1, copying the old rows into the new layout. Both methods are static
 * and act on the SQLiteDatabase passed in by the caller.
 */
package fi.ixrevel.mymountainbike.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BikeSettingsTable {
	
	/**
	 * Log tag taken from the class name, so it follows the class if it is renamed.
	 */
	private static final String TAG = BikeSettingsTable.class.getSimpleName();
	
	public static final String TABLE_BIKE_SETTINGS = "bike_settings";
		
	/**
	 * Named _id, the key column name that Android's cursor adapters require.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SETTINGS_NAME = "settings_name";
	public static final String COLUMN_FORK_NAME = "fork_name";
	public static final String COLUMN_FORK_PRESSURE = "fork_pressure";
	public static final String COLUMN_FORK_REBOUND = "fork_rebound";
	public static final String COLUMN_FORK_HIGH_SPEED_COMPRESSION = "fork_high_speed_compression";
	public static final String COLUMN_FORK_LOW_SPEED_COMPRESSION = "fork_low_speed_compression";
	public static final String COLUMN_FORK_HIGH_SPEED_REBOUND = "fork_high_speed_rebound";
	public static final String COLUMN_FORK_LOW_SPEED_REBOUND = "fork_low_speed_rebound";
	public static final String COLUMN_FORK_BEGINING_STROKE_REBOUND = "fork_beginning_stroke_rebound";
	public static final String COLUMN_FORK_ENDING_STROKE_REBOUND = "fork_ending_stroke_rebound";
	/**
	 * SQL uses the string value, which ends in space rather than spacer; the shock column at the
	 * matching position follows the same pattern.
	 */
	public static final String COLUMN_FORK_VOLUME_SPACER = "fork_volume_space";
	public static final String COLUMN_SHOCK_NAME = "schock_name";
	public static final String COLUMN_SHOCK_PRESSURE = "shock_pressure";
	public static final String COLUMN_SHOCK_REBOUND = "shock_rebound";
	public static final String COLUMN_SHOCK_HIGH_SPEED_COMPRESSION = "shock_high_speed_compression";
	public static final String COLUMN_SHOCK_LOW_SPEED_COMPRESSION = "shock_low_speed_compression";
	public static final String COLUMN_SHOCK_HIGH_SPEED_REBOUND = "shock_high_speed_rebound";
	public static final String COLUMN_SHOCK_LOW_SPEED_REBOUND = "shock_low_speed_rebound";
	public static final String COLUMN_SHOCK_BEGINING_STROKE_REBOUND = "shock_beginning_stroke_rebound";
	public static final String COLUMN_SHOCK_ENDING_STROKE_REBOUND = "shock_ending_stroke_rebound";
	public static final String COLUMN_SHOCK_VOLUME_SPACER = "shock_volume_space";
	public static final String COLUMN_FRONT_TYRE_NAME = "front_tyre_name";
	public static final String COLUMN_FRONT_TYRE_PRESSSURE = "front_tyre_pressure";
	public static final String COLUMN_FRONT_TYRE_WIDTH = "front_tyre_width";
	public static final String COLUMN_FRONT_TYRE_INNER_TUBE = "front_tyre_inner_tube";
	public static final String COLUMN_REAR_TYRE_NAME = "rear_tyre_name";
	public static final String COLUMN_REAR_TYRE_PRESSSURE = "rear_tyre_pressure";
	public static final String COLUMN_REAR_TYRE_WIDTH = "rear_tyre_width";
	public static final String COLUMN_REAR_TYRE_INNER_TUBE = "rear_tyre_inner_tube";
	public static final String COLUMN_CHAINRING_SIZE= "chainring_size";
	public static final String COLUMN_CHAIN_LENGTH = "chain_length";
	public static final String COLUMN_CRANK_SIZE = "crank_size";
	public static final String COLUMN_FRONT_BREAK_PADS = "front_break_pads";
	public static final String COLUMN_REAR_BREAK_PADS = "rear_break_pads";
	public static final String COLUMN_ACTIVE_IDS = "active_ids";
	/**
	 * Integer link to a row of the bike table. It is the only data column allowed to be NULL,
	 * which is what rows copied during the version 1 upgrade end up with.
	 */
	public static final String COLUMN_BIKE_ID = "bike_id";
	
	
	/**
	 * All 37 column names, in the same order DATABASE_CREATE declares them. A cursor built with
	 * this array as its projection therefore has column i equal to entry i.
	 */
	public static final String[] BIKE_SETTINGS_TABLE_COLUMNS = { 
		COLUMN_ID,
		COLUMN_SETTINGS_NAME,
		COLUMN_FORK_NAME,
		COLUMN_FORK_PRESSURE,
		COLUMN_FORK_REBOUND,
		COLUMN_FORK_HIGH_SPEED_COMPRESSION,
		COLUMN_FORK_LOW_SPEED_COMPRESSION,
		COLUMN_FORK_HIGH_SPEED_REBOUND,
		COLUMN_FORK_LOW_SPEED_REBOUND,
		COLUMN_FORK_BEGINING_STROKE_REBOUND,
		COLUMN_FORK_ENDING_STROKE_REBOUND,
		COLUMN_FORK_VOLUME_SPACER,
		COLUMN_SHOCK_NAME,
		COLUMN_SHOCK_PRESSURE,
		COLUMN_SHOCK_REBOUND,
		COLUMN_SHOCK_HIGH_SPEED_COMPRESSION,
		COLUMN_SHOCK_LOW_SPEED_COMPRESSION,
		COLUMN_SHOCK_HIGH_SPEED_REBOUND,
		COLUMN_SHOCK_LOW_SPEED_REBOUND,
		COLUMN_SHOCK_BEGINING_STROKE_REBOUND,
		COLUMN_SHOCK_ENDING_STROKE_REBOUND,
		COLUMN_SHOCK_VOLUME_SPACER,
		COLUMN_FRONT_TYRE_NAME,
		COLUMN_FRONT_TYRE_PRESSSURE,
		COLUMN_FRONT_TYRE_WIDTH,
		COLUMN_FRONT_TYRE_INNER_TUBE,
		COLUMN_REAR_TYRE_NAME,
		COLUMN_REAR_TYRE_PRESSSURE,
		COLUMN_REAR_TYRE_WIDTH,
		COLUMN_REAR_TYRE_INNER_TUBE,
		COLUMN_CHAINRING_SIZE,
		COLUMN_CHAIN_LENGTH,
		COLUMN_CRANK_SIZE,
		COLUMN_FRONT_BREAK_PADS,
		COLUMN_REAR_BREAK_PADS,
		COLUMN_ACTIVE_IDS,
		COLUMN_BIKE_ID
    };
	
	/**
	 * Every text column is NOT NULL. An insert must give a value for each of them except the two
	 * volume-spacer columns, which declare a default; only _id and bike_id may also be left out.
	 * AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row. The foreign key removes a
	 * bike's settings rows when that bike row is deleted, but SQLite applies it only while foreign
	 * key enforcement is on for the connection.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_BIKE_SETTINGS + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_SETTINGS_NAME + " text not null, "
			+ COLUMN_FORK_NAME + " text not null, "
			+ COLUMN_FORK_PRESSURE + " text not null, "
			+ COLUMN_FORK_REBOUND + " text not null, "
			+ COLUMN_FORK_HIGH_SPEED_COMPRESSION + " text not null, "
			+ COLUMN_FORK_LOW_SPEED_COMPRESSION + " text not null, "
			+ COLUMN_FORK_HIGH_SPEED_REBOUND + " text not null, "
			+ COLUMN_FORK_LOW_SPEED_REBOUND + " text not null, "
			+ COLUMN_FORK_BEGINING_STROKE_REBOUND + " text not null, "
			+ COLUMN_FORK_ENDING_STROKE_REBOUND + " text not null, "
			+ COLUMN_FORK_VOLUME_SPACER + " text DEFAULT EMPTY not null, "
			+ COLUMN_SHOCK_NAME + " text not null, "
			+ COLUMN_SHOCK_PRESSURE + " text not null, "
			+ COLUMN_SHOCK_REBOUND + " text not null, "
			+ COLUMN_SHOCK_HIGH_SPEED_COMPRESSION + " text not null, "
			+ COLUMN_SHOCK_LOW_SPEED_COMPRESSION + " text not null, "
			+ COLUMN_SHOCK_HIGH_SPEED_REBOUND + " text not null, "
			+ COLUMN_SHOCK_LOW_SPEED_REBOUND + " text not null, "
			+ COLUMN_SHOCK_BEGINING_STROKE_REBOUND + " text not null, "
			+ COLUMN_SHOCK_ENDING_STROKE_REBOUND + " text not null, "
			+ COLUMN_SHOCK_VOLUME_SPACER + " text DEFAULT EMPTY not null, "
			+ COLUMN_FRONT_TYRE_NAME + " text not null, "
			+ COLUMN_FRONT_TYRE_PRESSSURE + " text not null, "
			+ COLUMN_FRONT_TYRE_WIDTH + " text not null, "
			+ COLUMN_FRONT_TYRE_INNER_TUBE + " text not null, "
			+ COLUMN_REAR_TYRE_NAME + " text not null, "
			+ COLUMN_REAR_TYRE_PRESSSURE + " text not null, "
			+ COLUMN_REAR_TYRE_WIDTH + " text not null, "
			+ COLUMN_REAR_TYRE_INNER_TUBE + " text not null, "
			+ COLUMN_CHAINRING_SIZE + " text not null, "
			+ COLUMN_CHAIN_LENGTH + " text not null, "
			+ COLUMN_CRANK_SIZE + " text not null, "
			+ COLUMN_FRONT_BREAK_PADS + " text not null, "
			+ COLUMN_REAR_BREAK_PADS + " text not null, "
			+ COLUMN_ACTIVE_IDS + " text not null, "
			+ COLUMN_BIKE_ID + " integer, "
			+ "FOREIGN KEY(" + COLUMN_BIKE_ID + ") REFERENCES bike(_id)  ON DELETE CASCADE "
	+ ");";
	
	private static final String DATABASE_ALTER_FROM_V1_TO_V2 = "ALTER TABLE " + TABLE_BIKE_SETTINGS
			+ " ADD COLUMN " + COLUMN_BIKE_ID + " integer REFERENCES bike(_id) " + " ON DELETE CASCADE;";

	/**
	 * The statement has no IF NOT EXISTS, so SQLite fails if bike_settings already exists; call
	 * this only on a database without the table.
	 */
	public static void onCreate(SQLiteDatabase database) {		
	    database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Only oldVersion 1 changes the schema. Any other start, for example 2 to 3, only writes the
	 * two log lines and leaves the table as it is; newVersion appears only in the log.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
		if (oldVersion == 1) {
			// Renaming first frees the name bike_settings for the new table. The old rows stay
			// readable under TempBikeSettingsTable until the copy finishes.
			db.execSQL("ALTER TABLE " + TABLE_BIKE_SETTINGS + " RENAME TO TempBikeSettingsTable");
			// The new table has the full current layout, including bike_id and its foreign key.
			db.execSQL(DATABASE_CREATE);
			// Copies 34 columns and keeps each row's _id value. The two volume-spacer columns are
			// not listed, so they take their declared default, and bike_id stays NULL. The SELECT
			// fails if the renamed table lacks any listed column.
			db.execSQL("INSERT INTO " + TABLE_BIKE_SETTINGS
							+ " (" 
							+ COLUMN_ID + ","
							+ COLUMN_SETTINGS_NAME + ","
							+ COLUMN_FORK_NAME + ","
							+ COLUMN_FORK_PRESSURE + ","
							+ COLUMN_FORK_REBOUND + ","
							+ COLUMN_FORK_HIGH_SPEED_COMPRESSION + ","
							+ COLUMN_FORK_LOW_SPEED_COMPRESSION + ","
							+ COLUMN_FORK_HIGH_SPEED_REBOUND + ","
							+ COLUMN_FORK_LOW_SPEED_REBOUND + ","
							+ COLUMN_FORK_BEGINING_STROKE_REBOUND + ","
							+ COLUMN_FORK_ENDING_STROKE_REBOUND + ","
							+ COLUMN_SHOCK_NAME + ","
							+ COLUMN_SHOCK_PRESSURE + ","
							+ COLUMN_SHOCK_REBOUND + ","
							+ COLUMN_SHOCK_HIGH_SPEED_COMPRESSION + ","
							+ COLUMN_SHOCK_LOW_SPEED_COMPRESSION + ","
							+ COLUMN_SHOCK_HIGH_SPEED_REBOUND + ","
							+ COLUMN_SHOCK_LOW_SPEED_REBOUND + ","
							+ COLUMN_SHOCK_BEGINING_STROKE_REBOUND + ","
							+ COLUMN_SHOCK_ENDING_STROKE_REBOUND + ","
							+ COLUMN_FRONT_TYRE_NAME + ","
							+ COLUMN_FRONT_TYRE_PRESSSURE + ","
							+ COLUMN_FRONT_TYRE_WIDTH + ","
							+ COLUMN_FRONT_TYRE_INNER_TUBE + ","
							+ COLUMN_REAR_TYRE_NAME + ","
							+ COLUMN_REAR_TYRE_PRESSSURE + ","
							+ COLUMN_REAR_TYRE_WIDTH + ","
							+ COLUMN_REAR_TYRE_INNER_TUBE + ","
							+ COLUMN_CHAINRING_SIZE + ","
							+ COLUMN_CHAIN_LENGTH + ","
							+ COLUMN_CRANK_SIZE + ","
							+ COLUMN_FRONT_BREAK_PADS + ","
							+ COLUMN_REAR_BREAK_PADS + ","
							+ COLUMN_ACTIVE_IDS 
							+ ")"
							+ " SELECT "
							+ COLUMN_ID + ","
							+ COLUMN_SETTINGS_NAME + ","
							+ COLUMN_FORK_NAME + ","
							+ COLUMN_FORK_PRESSURE + ","
							+ COLUMN_FORK_REBOUND + ","
							+ COLUMN_FORK_HIGH_SPEED_COMPRESSION + ","
							+ COLUMN_FORK_LOW_SPEED_COMPRESSION + ","
							+ COLUMN_FORK_HIGH_SPEED_REBOUND + ","
							+ COLUMN_FORK_LOW_SPEED_REBOUND + ","
							+ COLUMN_FORK_BEGINING_STROKE_REBOUND + ","
							+ COLUMN_FORK_ENDING_STROKE_REBOUND + ","
							+ COLUMN_SHOCK_NAME + ","
							+ COLUMN_SHOCK_PRESSURE + ","
							+ COLUMN_SHOCK_REBOUND + ","
							+ COLUMN_SHOCK_HIGH_SPEED_COMPRESSION + ","
							+ COLUMN_SHOCK_LOW_SPEED_COMPRESSION + ","
							+ COLUMN_SHOCK_HIGH_SPEED_REBOUND + ","
							+ COLUMN_SHOCK_LOW_SPEED_REBOUND + ","
							+ COLUMN_SHOCK_BEGINING_STROKE_REBOUND + ","
							+ COLUMN_SHOCK_ENDING_STROKE_REBOUND + ","
							+ COLUMN_FRONT_TYRE_NAME + ","
							+ COLUMN_FRONT_TYRE_PRESSSURE + ","
							+ COLUMN_FRONT_TYRE_WIDTH + ","
							+ COLUMN_FRONT_TYRE_INNER_TUBE + ","
							+ COLUMN_REAR_TYRE_NAME + ","
							+ COLUMN_REAR_TYRE_PRESSSURE + ","
							+ COLUMN_REAR_TYRE_WIDTH + ","
							+ COLUMN_REAR_TYRE_INNER_TUBE + ","
							+ COLUMN_CHAINRING_SIZE + ","
							+ COLUMN_CHAIN_LENGTH + ","
							+ COLUMN_CRANK_SIZE + ","
							+ COLUMN_FRONT_BREAK_PADS + ","
							+ COLUMN_REAR_BREAK_PADS + ","
							+ COLUMN_ACTIVE_IDS 
							+ " FROM TempBikeSettingsTable "
					);
			
			// Dropped only after the INSERT, because the copy reads from this table.
			db.execSQL("DROP table TempBikeSettingsTable");
		}
		// Logged on every call, whether or not a rebuild ran.
		Log.w(TAG, "Upgrading database DONE");
	}

}
