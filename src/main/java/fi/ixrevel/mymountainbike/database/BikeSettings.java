/*
 * Holds one saved bike setup (fork, shock, tyres, gear and brakes) and converts it between a
 * database row and an editable keyed map. A row arrives as a string array and is copied into
 * fields. initMapData then turns each setting field into a BikeSettingsDataItem under a numeric
 * key grouped by hundreds: 100s fork, 200s shock, 300s tyres, 400s gear and brakes. Callers show,
 * hide and edit entries through the map, where the value "EMPTY" marks an unused entry, and keep a
 * separate list of active ids stored as a colon-separated string. getContentValues copies the map
 * values back into the fields and builds the column values for BikeSettingsTable.
 */
package fi.ixrevel.mymountainbike.database;

import android.content.ContentValues;
import android.util.Log;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.model.Model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The same setting data lives in two places: the named String fields, used by the row constructor
 * and the plain getters and setters, and mIdToItemMap, used by the show, hide and edit methods.
 * They are synchronised at only two points: initMapData copies fields into the map, and
 * getContentValues copies the map back into the fields.
 */
public final class BikeSettings {
    /**
     * Kept apart from the column values. The row constructor takes it as its own argument instead
     * of reading it from settingsString, and getContentValues does not write it.
     */
    private int id ;
    /**
     * Every field starts as "EMPTY", the same text as EMPTY_ELEMENT_VALUE. An object built with
     * the no-argument constructor therefore maps every entry to the hidden state.
     */
    private String settings_name = "EMPTY";
    private String fork_name = "EMPTY";
    private String fork_pressure = "EMPTY";
    private String fork_rebound = "EMPTY";
    private String fork_high_speed_compression = "EMPTY";
    private String fork_low_speed_compression = "EMPTY";
    private String fork_high_speed_rebound = "EMPTY";
    private String fork_low_speed_rebound = "EMPTY";
    private String fork_beginning_stroke_rebound = "EMPTY";
    private String fork_ending_stroke_rebound = "EMPTY";
    private String fork_volume_spacer = "EMPTY";

    private String shock_name = "EMPTY";
    private String shock_pressure = "EMPTY";
    private String shock_rebound = "EMPTY";
    private String shock_high_speed_compression = "EMPTY";
    private String shock_low_speed_compression = "EMPTY";
    private String shock_high_speed_rebound = "EMPTY";
    private String shock_low_speed_rebound = "EMPTY";
    private String shock_beginning_stroke_rebound = "EMPTY";
    private String shock_ending_stroke_rebound = "EMPTY";
    private String shock_volume_spacer = "EMPTY";

    private String front_tyre_name = "EMPTY";
    private String front_tyre_pressure = "EMPTY";
    private String front_tyre_width = "EMPTY";
    private String front_tyre_inner_tube = "EMPTY";
    private String rear_tyre_name = "EMPTY";
    private String rear_tyre_pressure = "EMPTY";
    private String rear_tyre_width = "EMPTY";
    private String rear_tyre_inner_tube = "EMPTY";
    private String chainring_size = "EMPTY";
    private String chain_length = "EMPTY";
    private String crank_size = "EMPTY";
    private String front_break_pads = "EMPTY";
    private String rear_break_pads = "EMPTY";
    /**
     * "-1" is the stored form of an empty active-id list. convertStringToActiveIds reads it as no
     * ids, and convertActiveIdsToString writes it back whenever the list is empty.
     */
    private String mActiveIdsString = "-1";
    /**
     * Supplied separately from settingsString. Like id, it is not placed in the ContentValues that
     * getContentValues returns.
     */
    private int mBikeId;
    /**
     * In-memory form of mActiveIdsString. Each method here that changes the list re-serialises it
     * afterwards, so the string is current when getContentValues reads it.
     */
    private ArrayList<Integer> mActiveIdsArray = new ArrayList<>();

    /**
     * Type codes returned by getSettingsType and accepted by getCheckBoxNameArrays. Each code
     * matches one hundred-block of map keys, e.g. SHOCK_SETTINGS_ITEMS for 200 to 299.
     */
    public final static int FORK_SETTINGS_ITEMS = 0;
    public final static int SHOCK_SETTINGS_ITEMS = 1;
    public final static int TYRE_SETTING_ITEMS = 2;
    public final static int GEAR__BREAK_SETTING_ITEMS = 3;
    /**
     * Compared with equals, so any value equal to "EMPTY" counts as hidden, including one typed in
     * through setNewValueByIndex.
     */
    private static final String EMPTY_ELEMENT_VALUE = "EMPTY";
    /**
     * A TreeMap keeps keys in ascending order, so getIds and getCheckBoxNameArrays return ids in
     * fork, shock, tyre, gear order. The methods below replace whole entries rather than mutating
     * them.
     */
    TreeMap<Integer, BikeSettingsDataItem> mIdToItemMap = new TreeMap<>();

    // index
    int[] mForkIndex = {100,101,102,103,104,105,106,107,108,109};
    int[] mShockIndex = {200,201,202,203,204,205,206,207,208,209};
    int[] mTyreIndex = {300,301,302,303,304,305,306,307,308};
    int[] mGearAndBreakIndex = {400,401,402,403,404};

    private static final String TAG = BikeSettings.class.getSimpleName();
    /**
     * settingsString is one row in column order. Index 0 is skipped; indices 1 to 35 supply the
     * settings name, ten fork values, ten shock values, eight tyre values, five gear and brake
     * values, and the active-id string. The array therefore needs at least 36 elements, otherwise
     * an ArrayIndexOutOfBoundsException is thrown.
     */
    public BikeSettings(String[] settingsString, int id, int bikeId){
        this.id = id;
        this.settings_name = settingsString[1];
        this.fork_name= settingsString[2];
        this.fork_pressure = settingsString[3];
        this.fork_rebound = settingsString[4];
        this.fork_high_speed_compression = settingsString[5];
        this.fork_low_speed_compression = settingsString[6];
        this.fork_high_speed_rebound = settingsString[7];
        this.fork_low_speed_rebound = settingsString[8];
        this.fork_beginning_stroke_rebound = settingsString[9];
        this.fork_ending_stroke_rebound = settingsString[10];
        this.fork_volume_spacer = settingsString[11];

        this.shock_name = settingsString[12];
        this.shock_pressure = settingsString[13];
        this.shock_rebound = settingsString[14];
        this.shock_high_speed_compression = settingsString[15];
        this.shock_low_speed_compression = settingsString[16];
        this.shock_high_speed_rebound = settingsString[17];
        this.shock_low_speed_rebound = settingsString[18];
        this.shock_beginning_stroke_rebound = settingsString[19];
        this.shock_ending_stroke_rebound = settingsString[20];
        this.shock_volume_spacer = settingsString[21];

        this.front_tyre_name = settingsString[22];
        this.front_tyre_pressure = settingsString[23];
        this.front_tyre_width = settingsString[24];
        this.front_tyre_inner_tube = settingsString[25];
        this.rear_tyre_name = settingsString[26];
        this.rear_tyre_pressure = settingsString[27];
        this.rear_tyre_width = settingsString[28];
        this.rear_tyre_inner_tube = settingsString[29];
        this.chainring_size = settingsString[30];
        this.chain_length = settingsString[31];
        this.crank_size = settingsString[32];
        this.front_break_pads = settingsString[33];
        this.rear_break_pads = settingsString[34];
        // Colon-separated active ids, or "-1" for none; parsed into mActiveIdsArray just below.
        this.mActiveIdsString = settingsString[35];
        this.mBikeId = bikeId;

        // The order matters: every field must be assigned before these calls.
        // convertStringToActiveIds parses mActiveIdsString, and initMapData reads the setting
        // fields as each entry's starting value.
        convertStringToActiveIds();
        initMapData();
        Log.d(TAG, "BikeSettings(): "+ mIdToItemMap.toString());
        // This loop only logs each entry's name, value and default; it does not change any state.
        Set set = mIdToItemMap.entrySet();
        Iterator iterator = set.iterator();
        while(iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry)iterator.next();
            Log.d(TAG, "BikeSettings map items name: "+
                    ((BikeSettingsDataItem)mentry.getValue()).name);
            Log.d(TAG, "BikeSettings map items value: "+
                    ((BikeSettingsDataItem)mentry.getValue()).value);
            Log.d(TAG, "BikeSettings map items defaultValue: "+
                    ((BikeSettingsDataItem)mentry.getValue()).defaultValue);
        }

    }

    /**
     * All fields keep "EMPTY" and mActiveIdsString keeps "-1", so every entry starts hidden and
     * the active list is empty. id and mBikeId stay 0 until their setters are called.
     */
    public BikeSettings(){
        // initializes settings with empty values
        Log.d(TAG, "BikeSettings() super: "+ mIdToItemMap.toString());
        // Builds the map from the "EMPTY" field values, so every entry needs
        // setVisibleElementByIndex or setNewValueByIndex before it counts as used.
        initMapData();
    }

    // initialize map key(xxx) value(see BikeSettingsDataItem class)
    private void initMapData(){
        // Fork

        mIdToItemMap.put(100, new BikeSettingsDataItem(Model.getContext().getString(R.string.forkName),
                fork_name, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkName)));
        // Each entry holds a label and a default, both read through Model.getContext().getString,
        // plus the current field value. The default is what setVisibleElementByIndex later puts in
        // as the value. Calling initMapData again would overwrite any edits made through the map
        // with the field values.
        mIdToItemMap.put(101, new BikeSettingsDataItem(Model.getContext().getString(R.string.pressure),
                fork_pressure, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkPressure)));
        mIdToItemMap.put(102, new BikeSettingsDataItem(Model.getContext().getString(R.string.rebound),
                fork_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkRebound)));
        mIdToItemMap.put(103, new BikeSettingsDataItem(Model.getContext().getString(R.string.highSpeedCompression),
                fork_high_speed_compression, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkHighSpeedCompression)));
        mIdToItemMap.put(104, new BikeSettingsDataItem(Model.getContext().getString(R.string.lowspeedCompression),
                fork_low_speed_compression, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkLowspeedCompression)));
        mIdToItemMap.put(105, new BikeSettingsDataItem(Model.getContext().getString(R.string.highspeedRebound),
                fork_high_speed_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkHighspeedRebound)));
        mIdToItemMap.put(106, new BikeSettingsDataItem(Model.getContext().getString(R.string.lowspeedRebound),
                fork_low_speed_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkLowspeedRebound)));
        mIdToItemMap.put(107, new BikeSettingsDataItem(Model.getContext().getString(R.string.beginningStrokeRebound),
                fork_beginning_stroke_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkBeginningStrokeRebound)));
        mIdToItemMap.put(108,new BikeSettingsDataItem(Model.getContext().getString(R.string.endingStrokeRebound),
                fork_ending_stroke_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultForkEndingStrokeRebound)));
        mIdToItemMap.put(109, new BikeSettingsDataItem(Model.getContext().getString(R.string.volume_spacer),
                fork_volume_spacer, Model.getContext().getString(R.string.bikeSettingsDataDefaultVolumeSpacer)));

        // Shock
        mIdToItemMap.put(200, new BikeSettingsDataItem(Model.getContext().getString(R.string.shockName),
                shock_name, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockName)));
        // Shock keys 200 to 209 mirror fork keys 100 to 109 one-to-one, with the same label at
        // each position; for example, 103 and 203 both use highSpeedCompression. Only the key
        // tells the two groups apart.
        mIdToItemMap.put(201, new BikeSettingsDataItem(Model.getContext().getString(R.string.pressure),
                shock_pressure, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockPressure)));
        mIdToItemMap.put(202, new BikeSettingsDataItem(Model.getContext().getString(R.string.rebound),
                shock_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockRebound)));
        mIdToItemMap.put(203, new BikeSettingsDataItem(Model.getContext().getString(R.string.highSpeedCompression),
                shock_high_speed_compression, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockHighSpeedCompression)));
        mIdToItemMap.put(204, new BikeSettingsDataItem(Model.getContext().getString(R.string.lowspeedCompression),
                shock_low_speed_compression, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockLowspeedCompression)));
        mIdToItemMap.put(205, new BikeSettingsDataItem(Model.getContext().getString(R.string.highspeedRebound),
                shock_high_speed_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockHighspeedRebound)));
        mIdToItemMap.put(206, new BikeSettingsDataItem(Model.getContext().getString(R.string.lowspeedRebound),
                shock_low_speed_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockLowspeedRebound)));
        mIdToItemMap.put(207, new BikeSettingsDataItem(Model.getContext().getString(R.string.beginningStrokeRebound),
                shock_beginning_stroke_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockBeginningStrokeRebound)));
        mIdToItemMap.put(208,new BikeSettingsDataItem(Model.getContext().getString(R.string.endingStrokeRebound),
                shock_ending_stroke_rebound, Model.getContext().getString(R.string.bikeSettingsDataDefaultShockEndingStrokeRebound)));
        mIdToItemMap.put(209, new BikeSettingsDataItem(Model.getContext().getString(R.string.volume_spacer),
                shock_volume_spacer, Model.getContext().getString(R.string.bikeSettingsDataDefaultVolumeSpacer)));

        // Tyres
        mIdToItemMap.put(300, new BikeSettingsDataItem(Model.getContext().getString(R.string.fronTyreName),
                front_tyre_name, Model.getContext().getString(R.string.bikeSettingsDataDefaultTyreName)));
        // The tyre block has eight entries: front at 300 to 303 and rear at 304 to 307. Front and
        // rear share the tyre-name and inner-tube defaults.
        mIdToItemMap.put(301, new BikeSettingsDataItem(Model.getContext().getString(R.string.fronTyrePressure),
                front_tyre_pressure, Model.getContext().getString(R.string.bikeSettingsDataDefaultFronTyrePressure)));
        mIdToItemMap.put(302, new BikeSettingsDataItem(Model.getContext().getString(R.string.fronTyreWidth),
                front_tyre_width, Model.getContext().getString(R.string.bikeSettingsDataDefaultFronTyreWidth)));
        mIdToItemMap.put(303, new BikeSettingsDataItem(Model.getContext().getString(R.string.fronTyreInnerTube),
                front_tyre_inner_tube, Model.getContext().getString(R.string.bikeSettingsDataDefaultInnerTubeName)));
        mIdToItemMap.put(304, new BikeSettingsDataItem(Model.getContext().getString(R.string.rearTyreName),
                rear_tyre_name, Model.getContext().getString(R.string.bikeSettingsDataDefaultTyreName)));
        mIdToItemMap.put(305, new BikeSettingsDataItem(Model.getContext().getString(R.string.rearTyrePressure),
                rear_tyre_pressure, Model.getContext().getString(R.string.bikeSettingsDataDefaultRearTyrePressure)));
        mIdToItemMap.put(306, new BikeSettingsDataItem(Model.getContext().getString(R.string.rearTyreWidth),
                rear_tyre_width, Model.getContext().getString(R.string.bikeSettingsDataDefaultRearTyreWidth)));
        mIdToItemMap.put(307, new BikeSettingsDataItem(Model.getContext().getString(R.string.rearTyreInnerTube),
                rear_tyre_inner_tube, Model.getContext().getString(R.string.bikeSettingsDataDefaultInnerTubeName)));
        // Gear and Breaks
        mIdToItemMap.put(400, new BikeSettingsDataItem(Model.getContext().getString(R.string.chainring_size),
                chainring_size, Model.getContext().getString(R.string.bikeSettingsDataDefaultChainringSize)));
        // The gear and brake block uses keys 400 to 404, filled from the five fields that are last
        // in the row before the active ids.
        mIdToItemMap.put(401, new BikeSettingsDataItem(Model.getContext().getString(R.string.chain_length),
                chain_length, Model.getContext().getString(R.string.bikeSettingsDataDefaultChainLength)));
        mIdToItemMap.put(402, new BikeSettingsDataItem(Model.getContext().getString(R.string.cranks),
                crank_size, Model.getContext().getString(R.string.bikeSettingsDataDefaultCrankSize)));
        mIdToItemMap.put(403, new BikeSettingsDataItem(Model.getContext().getString(R.string.front_break_pad),
                front_break_pads, Model.getContext().getString(R.string.bikeSettingsDataDefaultFronBreakPads)));
        mIdToItemMap.put(404, new BikeSettingsDataItem(Model.getContext().getString(R.string.rear_break_pad),
                rear_break_pads, Model.getContext().getString(R.string.bikeSettingsDataDefaultRearBreakPads)));

    }

    // keys outside the shock, tyre and gear ranges count as fork settings
    public int getSettingsType(int key){
        // The bounds are exclusive, so each test admits one hundred-block. For example, 203 passes
        // the first test and gives SHOCK_SETTINGS_ITEMS, while 50 or 650 fail all three tests and
        // fall through to FORK_SETTINGS_ITEMS.
        if(199 < key && key < 300)
            return SHOCK_SETTINGS_ITEMS;
        else if(299 < key && key < 400)
            return TYRE_SETTING_ITEMS;
        else if(399 < key && key < 500)
            return GEAR__BREAK_SETTING_ITEMS;
        else
            return FORK_SETTINGS_ITEMS;
    }

    /**
     * Shows an entry by making its default its value. Any value it already had, visible or not, is
     * replaced by that default. key must be one of the keys set by initMapData; otherwise get
     * returns null and reading name throws a NullPointerException.
     */
    public void setVisibleElementByIndex(int key){
        Log.d(TAG, "setVisibleElementByIndex key: " + key);
        String name = mIdToItemMap.get(key).name;
        String defaultValue = mIdToItemMap.get(key).defaultValue;
        Log.d(TAG, "setVisibleElementByIndex key: " +
                name + " Default: " + defaultValue);
        // The entry is rebuilt with the same name and default rather than edited in place.
        BikeSettingsDataItem newValueMapItem = new BikeSettingsDataItem(name, defaultValue,
                defaultValue);
        mIdToItemMap.put(key, newValueMapItem);
    }

    /**
     * Hides an entry by setting its value to EMPTY_ELEMENT_VALUE. The name and default are kept,
     * so a later setVisibleElementByIndex can restore the default.
     */
    public void setHideElementByIndex(int key){
        Log.d(TAG, "setVisibleElementByIndex key: " + key);
        String name = mIdToItemMap.get(key).name;
        String defaultValue = mIdToItemMap.get(key).defaultValue;
        Log.d(TAG, "setVisibleElementByIndex key: " +
                name + " Default: " + defaultValue);
        // After this, getIds leaves the key out and getCheckBoxNameArrays lists it for its group.
        BikeSettingsDataItem newValueMapItem = new BikeSettingsDataItem(name, EMPTY_ELEMENT_VALUE,
                defaultValue);
        mIdToItemMap.put(key, newValueMapItem);
    }
    /**
     * Replaces only the value and keeps the name and default. Passing "EMPTY" has the same effect
     * as setHideElementByIndex. A null value is stored as is, and the equals calls in getIds and
     * getCheckBoxNameArrays would then throw a NullPointerException. key must already be in the
     * map.
     */
    public void setNewValueByIndex(int key, String value){
        Log.d(TAG, "setNewValueByindex key: " + key + " Value " + value);
        String name = mIdToItemMap.get(key).name;
        String defaultValue = mIdToItemMap.get(key).defaultValue;
        BikeSettingsDataItem newValueMapItem = new BikeSettingsDataItem(name, value,
                defaultValue);
        mIdToItemMap.put(key, newValueMapItem);
    }

    // returns ids of the elements that have a value
    public List<Integer> getIds(){
        // Iterating the TreeMap gives keys in ascending order. For example, if only 100 and 301
        // hold non-"EMPTY" values, the result is [100, 301].
        List<Integer> mIntList = new ArrayList<>();
        int key;
        Log.d(TAG, "getIds");

        for (Map.Entry<Integer, BikeSettingsDataItem> entry: mIdToItemMap.entrySet()) {
            key = entry.getKey();
            // Every entry's value must be non-null here, because equals is called on it.
            if(!entry.getValue().value.equals(EMPTY_ELEMENT_VALUE))
                mIntList.add(key);
        }
        Log.d(TAG, "Array " + mIntList);
        return mIntList;
    }

    /**
     * key must be a map key; for any other key, get returns null and this throws a
     * NullPointerException.
     */
    public String getName(int key){
        return mIdToItemMap.get(key).name;
    }

    /**
     * Returns "EMPTY" for hidden entries rather than the default value.
     */
    public String getValue(int key){
        return mIdToItemMap.get(key).value;
    }

    // returns keys(xxx) and names of the unused (empty) elements
    // gets parameter -> type -> fork, shock, tyre, breaks
    public TreeMap<Integer, String> getCheckBoxNameArrays(int type) {
        // The result maps key to label, holding only the hidden entries of one group, in ascending
        // key order. For any group, these keys and that group's keys in getIds together cover the
        // whole group with no overlap.
        Log.d(TAG, "getCheckBoxArrays " + type);
        int keyStop = 0;
        int keyStart = 0;
        String name;
        String value;
        TreeMap<Integer,String> mUnUsedElementsMap = new TreeMap<>();
        // The bounds are exclusive. For TYRE_SETTING_ITEMS, 299 and 400 admit keys 300 to 399,
        // which here means entries 300 to 307. A type outside the four codes leaves both bounds at
        // 0; no key satisfies 0 < key < 0, so an empty map is returned.
        switch (type){
            case FORK_SETTINGS_ITEMS:
                keyStart = 99;
                keyStop = 200;
                break;
            case SHOCK_SETTINGS_ITEMS:
                keyStart = 199;
                keyStop = 300;
                break;
            case TYRE_SETTING_ITEMS:
                keyStart = 299;
                keyStop = 400;
                break;
            case GEAR__BREAK_SETTING_ITEMS:
                keyStart = 399;
                keyStop = 500;
                break;
        }
        Log.d(TAG, "getCheckBoxArrays" + " value: " + mIdToItemMap.toString());
        // Walks the whole map and filters each key by the chosen range, instead of iterating a
        // sub-map.
        for (Integer key: mIdToItemMap.keySet()){
            BikeSettingsDataItem item = mIdToItemMap.get(key);
            if(keyStart < key && key < keyStop){
                name = item.name;
                value = item.value;
                Log.d(TAG, "getCheckBoxArrays" + " value: " + value);
                if(value.equals(EMPTY_ELEMENT_VALUE)){
                    mUnUsedElementsMap.put(key, name);
                }
            }

        }
        Log.d(TAG, "Array " + mUnUsedElementsMap);
        return  mUnUsedElementsMap;
    }

    /**
     * Duplicates are ignored. That branch returns before re-serialising, which is harmless because
     * the list has not changed. Example: [100] plus 203 becomes [100, 203], and the string becomes
     * "100:203".
     */
    public void setActiveIndex(int Index){
        if(mActiveIdsArray.isEmpty())
            mActiveIdsArray.add(Index);
        else if(mActiveIdsArray.contains(Index))
            return;
        else
            mActiveIdsArray.add(Index);

        convertActiveIdsToString();
    }
    public void removeActiveIndex(int Index){
        // Looks up the position first, then calls remove with that int position. Passing the id
        // itself as an int would select the positional overload and remove the element at that
        // index instead. An id that is absent leaves the list unchanged, but the string is still
        // rebuilt.
        int idx = mActiveIdsArray.indexOf(Index);
        if(idx >= 0) {
            mActiveIdsArray.remove(idx);
        }
        convertActiveIdsToString();
    }

    /**
     * Removes Index from the active list in the same way as removeActiveIndex, then re-serialises
     * the list.
     */
    public void replaceValue(int Index, String replaceValue){
        int idx = mActiveIdsArray.indexOf(Index);
        if(idx >= 0) {
            mActiveIdsArray.remove(idx);
        }
        convertActiveIdsToString();
    }

    /**
     * A null string returns early and leaves the list as it was. Otherwise the list is cleared
     * first, so "-1" ends with an empty list. For example, "100:203" becomes [100, 203]. A token
     * that is not an integer makes Integer.valueOf throw a NumberFormatException partway through,
     * leaving the ids before it in the list.
     */
    public void convertStringToActiveIds(){
        Log.d(TAG, "convertStringToActiveIds: " + mActiveIdsString);
        if (mActiveIdsString == null) return;
        mActiveIdsArray.clear();
        if(mActiveIdsString.equals("-1")) return;
        String[] ids = mActiveIdsString.split(":");

        for(String id: ids){
            mActiveIdsArray.add(Integer.valueOf(id));
        }
    }

    /**
     * Example: [100, 203] builds "100:203:", and the substring drops the trailing colon to give
     * "100:203". An empty list returns "-1" before the substring, so length minus one is never
     * negative.
     */
    public void convertActiveIdsToString(){
        Log.d(TAG, "convertStringToItemIndex");
        this.mActiveIdsString = "-1";
        if(mActiveIdsArray.isEmpty()) return;
        this.mActiveIdsString = "";
        for(Integer activeId: mActiveIdsArray){
            this.mActiveIdsString+=activeId;
            this.mActiveIdsString+=":";
        }
        mActiveIdsString = this.mActiveIdsString.substring(0, this.mActiveIdsString.length()-1);
        Log.d(TAG, "convertStringToItemIndex: " + mActiveIdsString);
    }

    /**
     * Returns the list itself rather than a copy. Changes made through it do not reach
     * mActiveIdsString until convertActiveIdsToString runs.
     */
    public ArrayList<Integer> getActiveIds(){
        return mActiveIdsArray;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * settings_name is not in mIdToItemMap. This field is the only source getContentValues uses
     * for the settings name.
     */
    public String getSettingsName() {
        return settings_name;
    }

    public void setSettingsName(String settings_name) {
        this.settings_name = settings_name;
    }

    /**
     * The field getters and setters below read and write only the String fields; they never touch
     * mIdToItemMap. getContentValues reloads these fields from the map before building its result,
     * so the map is what gets stored for them.
     */
    public String getFork_name() {
        return fork_name;
    }

    public void setFork_name(String fork_name) {
        this.fork_name = fork_name;
    }

    public String getFork_pressure() {
        return fork_pressure;
    }

    public void setFork_pressure(String fork_pressure) {
        this.fork_pressure = fork_pressure;
    }

    public String getFork_rebound() {
        return fork_rebound;
    }

    public void setFork_rebound(String fork_rebound) {
        this.fork_rebound = fork_rebound;
    }

    public String getFork_high_speed_compression() {
        return fork_high_speed_compression;
    }

    public void setFork_high_speed_compression(String fork_high_speed_compression) {
        this.fork_high_speed_compression = fork_high_speed_compression;
    }

    public String getFork_low_speed_compression() {
        return fork_low_speed_compression;
    }

    public void setFork_low_speed_compression(String fork_low_speed_compression) {
        this.fork_low_speed_compression = fork_low_speed_compression;
    }

    public String getFork_high_speed_rebound() {
        return fork_high_speed_rebound;
    }

    public void setFork_high_speed_rebound(String fork_high_speed_rebound) {
        this.fork_high_speed_rebound = fork_high_speed_rebound;
    }

    public String getFork_low_speed_rebound() {
        return fork_low_speed_rebound;
    }

    public void setFork_low_speed_rebound(String fork_low_speed_rebound) {
        this.fork_low_speed_rebound = fork_low_speed_rebound;
    }

    public String getFork_beginning_stroke_rebound() {
        return fork_beginning_stroke_rebound;
    }

    public void setFork_beginning_stroke_rebound(String fork_beginning_stroke_rebound) {
        this.fork_beginning_stroke_rebound = fork_beginning_stroke_rebound;
    }

    public String getFork_ending_stroke_rebound() {
        return fork_ending_stroke_rebound;
    }

    public void setFork_ending_stroke_rebound(String fork_ending_stroke_rebound) {
        this.fork_ending_stroke_rebound = fork_ending_stroke_rebound;
    }

    public String getFork_volume_spacer() {
        return fork_volume_spacer;
    }

    public void setFork_volume_spacer(String fork_volume_spacer) {
        this.fork_volume_spacer = fork_volume_spacer;
    }

    public String getShock_name() {
        return shock_name;
    }

    public void setShock_name(String shock_name) {
        this.shock_name = shock_name;
    }

    public String getShock_pressure() {
        return shock_pressure;
    }

    public void setShock_pressure(String shock_pressure) {
        this.shock_pressure = shock_pressure;
    }

    public String getShock_rebound() {
        return shock_rebound;
    }

    public void setShock_rebound(String shock_rebound) {
        this.shock_rebound = shock_rebound;
    }

    public String getShock_high_speed_compression() {
        return shock_high_speed_compression;
    }

    public void setShock_high_speed_compression(String shock_high_speed_compression) {
        this.shock_high_speed_compression = shock_high_speed_compression;
    }

    public String getShcok_low_speed_compression() {
        return shock_low_speed_compression;
    }

    public void setShcok_low_speed_compression(String shock_low_speed_compression) {
        this.shock_low_speed_compression = shock_low_speed_compression;
    }

    public String getShock_high_speed_rebound() {
        return shock_high_speed_rebound;
    }

    public void setShock_high_speed_rebound(String shock_high_speed_rebound) {
        this.shock_high_speed_rebound = shock_high_speed_rebound;
    }

    public String getShock_low_speed_rebound() {
        return shock_low_speed_rebound;
    }

    public void setShock_low_speed_rebound(String shock_low_speed_rebound) {
        this.shock_low_speed_rebound = shock_low_speed_rebound;
    }

    public String getShock_beginning_stroke_rebound() {
        return shock_beginning_stroke_rebound;
    }

    public void setShock_beginning_stroke_rebound(String shock_beginning_stroke_rebound) {
        this.shock_beginning_stroke_rebound = shock_beginning_stroke_rebound;
    }

    public String getShock_ending_stroke_rebound() {
        return shock_ending_stroke_rebound;
    }

    public void setShock_ending_stroke_rebound(String shock_ending_stroke_rebound) {
        this.shock_ending_stroke_rebound = shock_ending_stroke_rebound;
    }

    public String getShock_volume_spacer() {
        return shock_volume_spacer;
    }

    public void setShock_volume_spacer(String shock_volume_spacer) {
        this.shock_volume_spacer = shock_volume_spacer;
    }

    public String getFront_tyre_name() {
        return front_tyre_name;
    }

    public void setFront_tyre_name(String front_tyre_name) {
        this.front_tyre_name = front_tyre_name;
    }

    public String getFront_tyre_pressure() {
        return front_tyre_pressure;
    }

    public void setFront_tyre_pressure(String front_tyre_pressure) {
        this.front_tyre_pressure = front_tyre_pressure;
    }

    public String getFront_tyre_width() {
        return front_tyre_width;
    }

    public void setFront_tyre_width(String front_tyre_width) {
        this.front_tyre_width = front_tyre_width;
    }

    public String getFront_tyre_inner_tube() {
        return front_tyre_inner_tube;
    }

    public void setFront_tyre_inner_tube(String front_tyre_inner_tube) {
        this.front_tyre_inner_tube = front_tyre_inner_tube;
    }

    public String getRear_tyre_name() {
        return rear_tyre_name;
    }

    public void setRear_tyre_name(String rear_tyre_name) {
        this.rear_tyre_name = rear_tyre_name;
    }

    public String getRear_tyre_pressure() {
        return rear_tyre_pressure;
    }

    public void setRear_tyre_pressure(String rear_tyre_pressure) {
        this.rear_tyre_pressure = rear_tyre_pressure;
    }

    public String getRear_tyre_width() {
        return rear_tyre_width;
    }

    public void setRear_tyre_width(String rear_tyre_width) {
        this.rear_tyre_width = rear_tyre_width;
    }

    public String getRear_tyre_inner_tube() {
        return rear_tyre_inner_tube;
    }

    public void setRear_tyre_inner_tube(String rear_tyre_inner_tube) {
        this.rear_tyre_inner_tube = rear_tyre_inner_tube;
    }

    public String getChainring_size() {
        return chainring_size;
    }

    public void setChainring_size(String chainring_size) {
        this.chainring_size = chainring_size;
    }

    public String getChain_length() {
        return chain_length;
    }

    public void setChain_length(String chain_length) {
        this.chain_length = chain_length;
    }

    public String getCrank_size() {
        return crank_size;
    }

    public void setCrank_size(String crank_size) {
        this.crank_size = crank_size;
    }

    public String getFront_break_pads() {
        return front_break_pads;
    }

    public void setFront_break_pads(String front_break_pads) {
        this.front_break_pads = front_break_pads;
    }

    public String getRear_break_pads() {
        return rear_break_pads;
    }

    public void setRear_break_pads(String rear_break_pads) {
        this.rear_break_pads = rear_break_pads;
    }

    public void setBikeId(int bikeId){
        this.mBikeId = bikeId;
    }

    public int getBikeId(){
        return this.mBikeId;
    }

    /**
     * Works in two steps: first it copies every map entry's value into its matching field, then it
     * fills columns 1 to 35 with the same indices the row constructor reads from settingsString.
     * Because of the first step, the field getters return the map values after this call. Every
     * key from 100 to 404 used here must exist in the map, or get returns null and the value read
     * throws.
     */
    public ContentValues getContentValues() {
        ContentValues bikeSettingsValues = new ContentValues();
        fork_name = mIdToItemMap.get(100).value;
        fork_pressure = mIdToItemMap.get(101).value;
        fork_rebound = mIdToItemMap.get(102).value;
        fork_high_speed_compression = mIdToItemMap.get(103).value;
        fork_low_speed_compression = mIdToItemMap.get(104).value;
        fork_high_speed_rebound = mIdToItemMap.get(105).value;
        fork_low_speed_rebound = mIdToItemMap.get(106).value;
        fork_beginning_stroke_rebound = mIdToItemMap.get(107).value;
        fork_ending_stroke_rebound = mIdToItemMap.get(108).value;
        fork_volume_spacer = mIdToItemMap.get(109).value;
        shock_name = mIdToItemMap.get(200).value;
        shock_pressure = mIdToItemMap.get(201).value;
        shock_rebound = mIdToItemMap.get(202).value;
        shock_high_speed_compression = mIdToItemMap.get(203).value;
        shock_low_speed_compression = mIdToItemMap.get(204).value;
        shock_high_speed_rebound = mIdToItemMap.get(205).value;
        shock_low_speed_rebound = mIdToItemMap.get(206).value;
        shock_beginning_stroke_rebound = mIdToItemMap.get(207).value;
        shock_ending_stroke_rebound = mIdToItemMap.get(208).value;
        shock_volume_spacer = mIdToItemMap.get(209).value;
        front_tyre_name = mIdToItemMap.get(300).value;
        front_tyre_pressure = mIdToItemMap.get(301).value;
        front_tyre_width = mIdToItemMap.get(302).value;
        front_tyre_inner_tube = mIdToItemMap.get(303).value;
        rear_tyre_name = mIdToItemMap.get(304).value;
        rear_tyre_pressure = mIdToItemMap.get(305).value;
        rear_tyre_width = mIdToItemMap.get(306).value;
        rear_tyre_inner_tube = mIdToItemMap.get(307).value;
        chainring_size = mIdToItemMap.get(400).value;
        chain_length = mIdToItemMap.get(401).value;
        crank_size = mIdToItemMap.get(402).value;
        front_break_pads = mIdToItemMap.get(403).value;
        rear_break_pads = mIdToItemMap.get(404).value;

        // Column index i receives the value the row constructor reads from settingsString[i].
        // Reordering either side would shift every setting into the wrong column. Column 0 is not
        // written.
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[1], settings_name);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[2], fork_name);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[3], fork_pressure);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[4], fork_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[5], fork_high_speed_compression);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[6], fork_low_speed_compression);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[7], fork_high_speed_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[8], fork_low_speed_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[9], fork_beginning_stroke_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[10], fork_ending_stroke_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[11], fork_volume_spacer);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[12], shock_name);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[13], shock_pressure);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[14], shock_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[15], shock_high_speed_compression);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[16], shock_low_speed_compression);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[17], shock_high_speed_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[18], shock_low_speed_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[19], shock_beginning_stroke_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[20], shock_ending_stroke_rebound);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[21], shock_volume_spacer);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[22], front_tyre_name);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[23], front_tyre_pressure);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[24], front_tyre_width);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[25], front_tyre_inner_tube);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[26], rear_tyre_name);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[27], rear_tyre_pressure);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[28], rear_tyre_width);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[29], rear_tyre_inner_tube);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[30], chainring_size);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[31], chain_length);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[32], crank_size);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[33], front_break_pads);
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[34], rear_break_pads);
        // The active-id string as it was last serialised. Edits made directly through getActiveIds
        // are included only if convertActiveIdsToString ran after them.
        bikeSettingsValues.put(BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS[35], mActiveIdsString);


        Log.d(TAG, "ContentValues: "+ bikeSettingsValues.toString());
        return bikeSettingsValues;
    }

    public int getInputFilterById(int id){
        return 1;
    }

    /**
     * name is the display label, value is either the current setting or "EMPTY" when hidden, and
     * defaultValue is what setVisibleElementByIndex restores. The fields are public, but the
     * methods above replace whole items rather than assigning to them.
     */
    public static class BikeSettingsDataItem{
        public String name;
        public String value;
        public String defaultValue;
        public BikeSettingsDataItem(
                String name,
                String value,
                String defaultValue){
            this.name = name;
            this.value = value;
            this.defaultValue = defaultValue;
        }
    }
}
