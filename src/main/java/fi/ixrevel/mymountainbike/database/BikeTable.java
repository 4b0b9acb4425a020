/*
 * Defines the SQLite schema for the bike table: column-name constants, a column array and a CREATE
 * statement built from them, plus static create and upgrade steps. Rows in bike_settings refer to
 * this table's _id through their foreign key. onCreate makes the table on a new database.
 * onUpgrade drops the table with all its rows and builds it again, whatever the version numbers
 * are.
 */
package fi.ixrevel.mymountainbike.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BikeTable {
	
	private static final String TAG = BikeTable.class.getSimpleName();
	
	/**
	 * bike_settings writes its foreign key literally as bike(_id), so changing this value needs
	 * the same change there.
	 */
	public static final String TABLE_BIKE = "bike";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_BIKE_NAME = "bike_name";
	public static final String COLUMN_BIKE_MODEL = "bike_model";
	public static final String COLUMN_MODEL_YEAR = "model_year";
	public static final String COLUMN_COLOR = "color";
	public static final String COLUMN_FRAME_SIZE = "frame_size";
	public static final String COLUMN_FORK = "fork";
	public static final String COLUMN_HEADSET = "headset";
	/**
	 * Stored column names are the string values, and some differ from their constant names: this
	 * one is steam, and COLUMN_CASSETTE is casette. SQL written by hand must use the values.
	 */
	public static final String COLUMN_STEM = "steam";
	public static final String COLUMN_HANLDEBAR = "handlebar";
	public static final String COLUMN_GRIPS = "grips";
	public static final String COLUMN_FRONT_DERAILLEUR = "front_derailleur";
	public static final String COLUMN_REAR_DERAILLEUR = "rear_derailleur";
	public static final String COLUMN_FRONT_SHIFTER = "front_shifter";
	public static final String COLUMN_REAR_SHIFTER = "rear_shifter";
	public static final String COLUMN_FRONT_BREAK = "front_break";
	public static final String COLUMN_REAR_BREAK = "rear_break";
	public static final String COLUMN_FRONT_BREAK_ROTOR = "front_break_rotor";
	public static final String COLUMN_REAR_BREAK_ROTOR = "rear_break_rotor";
	public static final String COLUMN_CRANKSET = "crankset";
	public static final String COLUMN_CHAIN = "chain";
	public static final String COLUMN_SHOCK = "shock";
	public static final String COLUMN_CASSETTE = "casette";
	public static final String COLUMN_FRONT_HUB = "front_hub";
	public static final String COLUMN_REAR_HUB = "rear_hub";
	public static final String COLUMN_FRONT_RIM = "front_rim";
	public static final String COLUMN_REAR_RIM = "rear_rim";
	public static final String COLUMN_FRONT_TYRE = "front_tyre";
	public static final String COLUMN_REAR_TYRE = "rear_tyre";
	public static final String COLUMN_SADDLE = "saddle";
	public static final String COLUMN_SEAT_POST = "seat_post";
	public static final String COLUMN_SEAT_CLAMP = "seat_clamp";
	public static final String COLUMN_WEIGHT = "weight";
	
	/**
	 * All 33 column names, in the same order DATABASE_CREATE declares them, so a cursor's column i
	 * matches entry i.
	 */
	public static final String[] BIKE_TABLE_COLUMNS = { 
		COLUMN_ID,
		COLUMN_BIKE_NAME,
		COLUMN_BIKE_MODEL,
		COLUMN_MODEL_YEAR,
		COLUMN_COLOR,
		COLUMN_FRAME_SIZE,
		COLUMN_FORK,
		COLUMN_HEADSET,
		COLUMN_STEM,
		COLUMN_HANLDEBAR,
		COLUMN_GRIPS,
		COLUMN_FRONT_DERAILLEUR,
		COLUMN_REAR_DERAILLEUR,
		COLUMN_FRONT_SHIFTER,
		COLUMN_REAR_SHIFTER,
		COLUMN_FRONT_BREAK,
		COLUMN_REAR_BREAK,
		COLUMN_FRONT_BREAK_ROTOR,
		COLUMN_REAR_BREAK_ROTOR,
		COLUMN_CRANKSET,
		COLUMN_CHAIN,
		COLUMN_SHOCK,
		COLUMN_CASSETTE,
		COLUMN_FRONT_HUB,
		COLUMN_REAR_HUB,
		COLUMN_FRONT_RIM,
		COLUMN_REAR_RIM,
		COLUMN_FRONT_TYRE,
		COLUMN_REAR_TYRE,
		COLUMN_SADDLE,
		COLUMN_SEAT_POST,
		COLUMN_SEAT_CLAMP,
		COLUMN_WEIGHT };
	
	/**
	 * Per-instance values that start as empty strings; none of the static members here touch them.
	 */
	private String mBikeName = "";
	private String mBikeModel = "";
	private String mModelYear = "";
	
	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table " + TABLE_BIKE + "("
			+ COLUMN_ID + " integer primary key autoincrement, " 
			+ COLUMN_BIKE_NAME + " text, "
			+ COLUMN_BIKE_MODEL + " text, "
			+ COLUMN_MODEL_YEAR + " text, "
			+ COLUMN_COLOR + " text, "
			+ COLUMN_FRAME_SIZE + " text, "
			+ COLUMN_FORK + " text, "
			+ COLUMN_HEADSET  + " text, "
			+ COLUMN_STEM + " text, "
			+ COLUMN_HANLDEBAR + " text, "
			+ COLUMN_GRIPS + " text, "
			+ COLUMN_FRONT_DERAILLEUR + " text, "
			+ COLUMN_REAR_DERAILLEUR + " text, "
			+ COLUMN_FRONT_SHIFTER + " text, "
			+ COLUMN_REAR_SHIFTER + " text, "
			+ COLUMN_FRONT_BREAK + " text, "
			+ COLUMN_REAR_BREAK + " text, "
			+ COLUMN_FRONT_BREAK_ROTOR + " text, "
			+ COLUMN_REAR_BREAK_ROTOR + " text, "
			+ COLUMN_CRANKSET + " text, "
			+ COLUMN_CHAIN + " text, "
			+ COLUMN_SHOCK + " text, "
			+ COLUMN_CASSETTE + " text, "
			+ COLUMN_FRONT_HUB + " text, "
			+ COLUMN_REAR_HUB + " text, "
			+ COLUMN_FRONT_RIM + " text, "
			+ COLUMN_REAR_RIM + " text, "
			+ COLUMN_FRONT_TYRE + " text, "
			+ COLUMN_REAR_TYRE + " text, "
			+ COLUMN_SADDLE + " text, "
			+ COLUMN_SEAT_POST  + " text, "
			+ COLUMN_SEAT_CLAMP  + " text, "
			+ COLUMN_WEIGHT + " text "
	+ ");";
	
	/**
	 * The statement has no IF NOT EXISTS, so this fails if the bike table already exists.
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Version numbers only go into the log. Every upgrade drops the table, losing every bike row,
	 * then onCreate recreates it empty.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
	    // IF EXISTS lets this run even when the table is missing. With SQLite foreign key
	    // enforcement on, dropping deletes each row first, which cascades to the bike_settings
	    // rows that reference them.
	    database.execSQL("DROP TABLE IF EXISTS " + TABLE_BIKE);
	    onCreate(database);
	}

}
