/*
 * Holds one bike's record: a numeric id plus 32 text fields addressed by the index constants, with
 * a parallel array of string-resource ids for their labels. A Bike is built empty or from a
 * database row whose first cell is the id. It is written back through getContentValues, which maps
 * each field to the matching BikeTable column after the id. getLabels resolves labels through
 * Model's context, and getLabelsAndValues pairs them with the non-empty values for display.
 */
package fi.ixrevel.mymountainbike.database;

import android.content.ContentValues;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.model.Model;

import java.util.ArrayList;

public class Bike {
    /**
     * These constants index both mValues and LABEL_IDS, so the order of all three must stay in
     * step.
     */
    public static final int BIKE_NAME = 0;
    public static final int BIKE_MODEL = 1;
    public static final int MODEL_YEAR = 2;
    public static final int COLOUR = 3;
    public static final int FRAM_SIZE = 4;
    public static final int FORK = 5;
    public static final int HEADSET = 6;
    public static final int STEM = 7;
    public static final int HANDLEBAR = 8;
    public static final int GRIPS = 9;
    public static final int FRONT_DERAILLEUR = 10;
    public static final int REAR_DERAILLEUR = 11;
    public static final int FRONT_SHIFTER = 12;
    public static final int REAR_SHIFTER = 13;
    public static final int FRONT_BRAKE = 14;
    public static final int REAR_BRAKE = 15;
    public static final int FRONT_BRAKE_ROTOR = 16;
    public static final int REAR_BRAKE_ROTOR = 17;
    public static final int CRANKSET = 18;
    public static final int CHAIN = 19;
    public static final int SHOCK = 20;
    public static final int CASSETTE = 21;
    public static final int FRONT_HUB = 22;
    public static final int REAR_HUB = 23;
    public static final int FRONT_RIM = 24;
    public static final int REAR_RIM = 25;
    public static final int FRONT_TYRE = 26;
    public static final int REAR_TYRE = 27;
    public static final int SADDLE = 28;
    public static final int SEATPOST = 29;
    public static final int SEAT_CLAMP = 30;
    public static final int WEIGHT = 31;

    private static final String TAG = Bike.class.getSimpleName();

    private int mId = 0;
    /**
     * Every field starts as an empty string. Empty fields are treated as unset and skipped by
     * getLabelsAndValues.
     */
    private String[] mValues = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""};

    public final int[] LABEL_IDS = new int[] {
            R.string.bike_name_label,
            R.string.bike_model_label,
            R.string.bike_model_year_label,
            R.string.bike_colour_label,
            R.string.bike_frame_size_label,
            R.string.bike_fork_label,
            R.string.bike_headset_label,
            R.string.bike_stem_label,
            R.string.bike_handlebar_label,
            R.string.bike_grips_label,
            R.string.bike_front_derailleur_label,
            R.string.bike_rear_derailleur_label,
            R.string.bike_front_shifter_label,
            R.string.bike_rear_shifter_label,
            R.string.bike_front_brake_label,
            R.string.bike_rear_brake_label,
            R.string.bike_front_brake_rotor_label,
            R.string.bike_rear_brake_rotor_label,
            R.string.bike_crankset_label,
            R.string.bike_chain_label,
            R.string.bike_shock_label,
            R.string.bike_cassette_label,
            R.string.bike_front_hub_label,
            R.string.bike_rear_hub_label,
            R.string.bike_front_rim_label,
            R.string.bike_rear_rim_label,
            R.string.bike_front_tyre_label,
            R.string.bike_rear_tyre_label,
            R.string.bike_saddle_label,
            R.string.bike_seatpost_label,
            R.string.bike_seatclamp_label,
            R.string.bike_weight_label
    };

    public Bike() {}

    /**
     * bikeRow[0] is parsed as the id, and cell i fills field i-1. A shorter row leaves the
     * remaining fields empty, and a row longer than 33 cells throws
     * ArrayIndexOutOfBoundsException.
     */
    public Bike(String[] bikeRow) {
        mId = Integer.valueOf(bikeRow[0]);
        for(int i = 1; i < bikeRow.length; i++) {
            mValues[i-1] = bikeRow[i];
        }
    }

    /**
     * Builds a new Bike through the setters, copying the id and each field reference from
     * original.
     */
    public Bike copyBike(Bike original) {
        Bike copy = new Bike();
        copy.setId(original.getId());
        for(int i = 0; i < original.mValues.length; i++) {
            copy.setValue(i, original.getValue(i));
        }
        return copy;
    }
    public int getId() {
        return mId;
    }
    public void setId(int id) {
        mId = id;
    }
    /**
     * what must be one of the index constants from 0 to 31. A null stored here makes
     * getLabelsAndValues throw when it calls isEmpty.
     */
    public void setValue(int what, String to) {
        mValues[what] = to;
    }
    public String getValue(int what) {
        return mValues[what];
    }
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // Column 0 is the id, values start from column 1
        for(int i = 0; i < mValues.length; i++) {
            // Field i goes to column i+1, so BIKE_TABLE_COLUMNS needs at least 33 entries, in the
            // same order as the index constants.
            cv.put(BikeTable.BIKE_TABLE_COLUMNS[i+1], mValues[i]);
        }
        return cv;
    }
    /**
     * Only non-empty fields are included. A bike with just a name and a weight set yields two
     * strings of the form label, colon, value.
     */
    public String[] getLabelsAndValues() {
        ArrayList<String> al = new ArrayList<>();
        int i = 0;
        for(String value : getValues()) {
            if(!getValues()[i].isEmpty()) {
                al.add(getLabels()[i] + ": " + getValues()[i]);
            }
            i++;
        }
        return al.toArray(new String[0]);
    }
    /**
     * Returns a new array each call, so callers can change its slots without touching mValues.
     */
    public String[] getValues() {
        ArrayList<String> al = new ArrayList<>();
        for(String value : mValues) {
            al.add(value);
        }
        return al.toArray(new String[0]);
    }
    /**
     * Labels are resolved through Model.getContext(), so that context must be set before this
     * runs.
     */
    public String[] getLabels() {
        ArrayList<String> al = new ArrayList<>();
        int i = 0;
        for(int id : LABEL_IDS) {
            al.add(Model.getContext().getString(LABEL_IDS[i]));
            i++;
        }
        return al.toArray(new String[0]);
    }
}
