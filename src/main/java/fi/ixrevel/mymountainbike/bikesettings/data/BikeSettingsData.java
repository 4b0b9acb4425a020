/*
 * Holds one named set of bike settings as a sorted map from a numeric id to an item carrying a
 * label, a user value and a default text. The constructor seeds the fixed ids 100–109, 200–209,
 * 300–307 and 400–404, each with an empty value, and the hundreds digit groups them into the four
 * categories. A setting counts as in use only while its value is non-empty: addElement fills it,
 * removeElement clears it, getIds lists the filled ids and getCheckBoxNameArrays lists the
 * still-empty ids of one category. getPrefix, getInputFilterById and getSettingsType work from the
 * id alone.
 */
package fi.ixrevel.mymountainbike.bikesettings.data;

import android.text.InputType;
import android.util.Log;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.model.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serializable so the whole set, including the map and its items, can be written as one object;
 * every field type it holds, including the nested item class, must stay serializable or writing it
 * fails.
 */
public class BikeSettingsData implements Serializable {

    /**
     * Category codes run 0 to 3 so they double as indexes into the two arrays below and as the
     * switch cases in getCheckBoxNameArrays.
     */
    public static final int FORK_SETTINGS_ITEMS = 0;
    public static final int SHOCK_SETTINGS_ITEMS = 1;
    public static final int TYRE_SETTING_ITEMS = 2;
    public static final int GEAR__BREAK_SETTING_ITEMS = 3;
    public static final int[] SETTTING_CATEGORY_ARRAY = new int[]{FORK_SETTINGS_ITEMS, SHOCK_SETTINGS_ITEMS, TYRE_SETTING_ITEMS, GEAR__BREAK_SETTING_ITEMS};
    /**
     * Index order must match the category codes, so index 2 (TYRE_SETTING_ITEMS) picks the tyres
     * title.
     */
    public static final int[] SETTTING_CATEGORY_TITLES_ARRAY = new int[]{R.string.settings_details_title_for_add_dialog_fork,
            R.string.settings_details_title_for_add_dialog_shock
            , R.string.settings_details_title_for_add_dialog_tyres,
            R.string.settings_details_title_for_add_dialog_gears_breaks};
    private final String TAG = BikeSettingsData.class.getSimpleName();
    /**
     * A TreeMap keeps ids in ascending order, so the lists built from it come out fork first and
     * gears and brakes last.
     */
    TreeMap<Integer, BikeSettingsDataItem> mIdToItemMap;
    private String settingsName;

    public BikeSettingsData(String settingsName) {
        // Model.getContext() must already return a usable context here, because every label and
        // default is looked up once now and stored as plain strings.
        this.mIdToItemMap = new TreeMap<Integer, BikeSettingsDataItem>();
        this.settingsName = settingsName;

        // An empty value marks a setting as not yet added; getIds and getCheckBoxNameArrays both
        // rely on that.
        this.mIdToItemMap.put(100, new BikeSettingsDataItem(Model.getContext().getString(R.string.forkName), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkName)));
        this.mIdToItemMap.put(101, new BikeSettingsDataItem(Model.getContext().getString(R.string.pressure), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkPressure)));
        this.mIdToItemMap.put(102, new BikeSettingsDataItem(Model.getContext().getString(R.string.rebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkRebound)));
        this.mIdToItemMap.put(103, new BikeSettingsDataItem(Model.getContext().getString(R.string.highSpeedCompression), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkHighSpeedCompression)));
        this.mIdToItemMap.put(104, new BikeSettingsDataItem(Model.getContext().getString(R.string.lowspeedCompression), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkLowspeedCompression)));
        this.mIdToItemMap.put(105, new BikeSettingsDataItem(Model.getContext().getString(R.string.highspeedRebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkHighspeedRebound)));
        this.mIdToItemMap.put(106, new BikeSettingsDataItem(Model.getContext().getString(R.string.lowspeedRebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkLowspeedRebound)));
        this.mIdToItemMap.put(107, new BikeSettingsDataItem(Model.getContext().getString(R.string.beginningStrokeRebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkBeginningStrokeRebound)));
        this.mIdToItemMap.put(108, new BikeSettingsDataItem(Model.getContext().getString(R.string.endingStrokeRebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultForkEndingStrokeRebound)));
        this.mIdToItemMap.put(109, new BikeSettingsDataItem(Model.getContext().getString(R.string.volume_spacer), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultVolumeSpacer)));


        this.mIdToItemMap.put(200, new BikeSettingsDataItem(Model.getContext().getString(R.string.shockName), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockName)));
        this.mIdToItemMap.put(201, new BikeSettingsDataItem(Model.getContext().getString(R.string.pressure), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockPressure)));
        this.mIdToItemMap.put(202, new BikeSettingsDataItem(Model.getContext().getString(R.string.rebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockRebound)));
        this.mIdToItemMap.put(203, new BikeSettingsDataItem(Model.getContext().getString(R.string.highSpeedCompression), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockHighSpeedCompression)));
        this.mIdToItemMap.put(204, new BikeSettingsDataItem(Model.getContext().getString(R.string.lowspeedCompression), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockLowspeedCompression)));
        this.mIdToItemMap.put(205, new BikeSettingsDataItem(Model.getContext().getString(R.string.highspeedRebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockHighspeedRebound)));
        this.mIdToItemMap.put(206, new BikeSettingsDataItem(Model.getContext().getString(R.string.lowspeedRebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockLowspeedRebound)));
        this.mIdToItemMap.put(207, new BikeSettingsDataItem(Model.getContext().getString(R.string.beginningStrokeRebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockBeginningStrokeRebound)));
        this.mIdToItemMap.put(208, new BikeSettingsDataItem(Model.getContext().getString(R.string.endingStrokeRebound), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultShockEndingStrokeRebound)));
        this.mIdToItemMap.put(209, new BikeSettingsDataItem(Model.getContext().getString(R.string.volume_spacer), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultVolumeSpacer)));

        // Ids 300–303 describe the front tyre and 304–307 the rear tyre; both tyre names and both
        // inner tubes share one default string each.
        this.mIdToItemMap.put(300, new BikeSettingsDataItem(Model.getContext().getString(R.string.fronTyreName), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultTyreName)));
        this.mIdToItemMap.put(301, new BikeSettingsDataItem(Model.getContext().getString(R.string.fronTyrePressure), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultFronTyrePressure)));
        this.mIdToItemMap.put(302, new BikeSettingsDataItem(Model.getContext().getString(R.string.fronTyreWidth), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultFronTyreWidth)));
        this.mIdToItemMap.put(303, new BikeSettingsDataItem(Model.getContext().getString(R.string.fronTyreInnerTube), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultInnerTubeName)));
        this.mIdToItemMap.put(304, new BikeSettingsDataItem(Model.getContext().getString(R.string.rearTyreName), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultTyreName)));
        this.mIdToItemMap.put(305, new BikeSettingsDataItem(Model.getContext().getString(R.string.rearTyrePressure), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultRearTyrePressure)));
        this.mIdToItemMap.put(306, new BikeSettingsDataItem(Model.getContext().getString(R.string.rearTyreWidth), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultRearTyreWidth)));
        this.mIdToItemMap.put(307, new BikeSettingsDataItem(Model.getContext().getString(R.string.rearTyreInnerTube), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultInnerTubeName)));

        // The gear and brake group ends at 404, so ids 405–499 are never seeded, even though the
        // range checks elsewhere accept them.
        this.mIdToItemMap.put(400, new BikeSettingsDataItem(Model.getContext().getString(R.string.chainring_size), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultChainringSize)));
        this.mIdToItemMap.put(401, new BikeSettingsDataItem(Model.getContext().getString(R.string.chain_length), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultChainLength)));
        this.mIdToItemMap.put(402, new BikeSettingsDataItem(Model.getContext().getString(R.string.cranks), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultCrankSize)));
        this.mIdToItemMap.put(403, new BikeSettingsDataItem(Model.getContext().getString(R.string.front_break_pad), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultFronBreakPads)));
        this.mIdToItemMap.put(404, new BikeSettingsDataItem(Model.getContext().getString(R.string.rear_break_pad), "", Model.getContext().getString(R.string.bikeSettingsDataDefaultRearBreakPads)));

    }

    /**
     * Only the fork and shock name ids take free text; every other id, including 300 and 304, gets
     * TYPE_CLASS_NUMBER.
     */
    public int getInputFilterById(int id) {
        if (id == 100 || id == 200) {
            return InputType.TYPE_CLASS_TEXT;
        } else {
            return InputType.TYPE_CLASS_NUMBER;
        }
    }

    public String getSettingsName() {
        return settingsName;
    }

    /**
     * Throws NullPointerException for any id not seeded by the constructor, because get returns
     * null; getValue and getDefaultValue have the same precondition.
     */
    public String getName(int key) {
        return this.mIdToItemMap.get(key).name;
    }

    /**
     * Bounds are strict, so 199 < key < 300 means 200–299. Any key outside 200–499, such as 50 or
     * 600, falls through to FORK_SETTINGS_ITEMS; for example 305 yields TYRE_SETTING_ITEMS.
     */
    public int getSettingsType(int key) {
        int settingsType = BikeSettingsData.FORK_SETTINGS_ITEMS;
        if (199 < key && key < 300) {
            settingsType = BikeSettingsData.SHOCK_SETTINGS_ITEMS;
        } else if (299 < key && key < 400) {
            settingsType = BikeSettingsData.TYRE_SETTING_ITEMS;
        } else if (399 < key && key < 500) {
            settingsType = BikeSettingsData.GEAR__BREAK_SETTING_ITEMS;
        }
        return settingsType;
    }

    /**
     * Returns the unit text shown after a value, starting from " " plus the clicks suffix as the
     * fallback. The first test must run before the others: it blanks the two name ids, all of
     * 300–399 and 401–499. Because 400 < key is strict, 400 skips it and reaches the teeth branch.
     * 101 and 201 get the pressure suffix, and any other id, for example 102 or 109, keeps the
     * clicks suffix.
     */
    public String getPrefix(int key) {
        String setValue = " " + Model.getContext().getString(R.string.clicksSuffix);
        if (key == 100 || key == 200 || (299 < key && key < 400) || (400 < key && key < 500)) {
            setValue = "";
        } else if (key == 101 || key == 201) {
            setValue = " " + Model.getContext().getString(R.string.pressureSuffix);
        } else if (key == 400) {
            setValue = " " + Model.getContext().getString(R.string.teethSuffix);
        }
        return setValue;
    }

    /**
     * Walks the map in ascending id order and keeps only ids whose value is non-empty, so a
     * freshly built set returns an empty list.
     */
    public List<Integer> getIds() {
        Iterator<Map.Entry<Integer, BikeSettingsDataItem>> iterator = mIdToItemMap.entrySet().iterator();
        List<Integer> arrayList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BikeSettingsDataItem> entry = iterator.next();
            int key = entry.getKey();
            BikeSettingsDataItem item = entry.getValue();
            // A null value would throw here, so values stored through addElement must not be null.
            if (!item.value.isEmpty()) {
                arrayList.add(key);

            }
        }
        Log.d(TAG, "Array " + arrayList);
        return arrayList;
    }

    public String getValue(int key) {
        return this.mIdToItemMap.get(key).value;
    }

    public String getDefaultValue(int key) {
        return this.mIdToItemMap.get(key).defaultvalue;
    }

    /**
     * Replaces the item instead of editing it, copying the label and default from the existing
     * entry, so the key must already exist. Passing "" has the same effect as removeElement.
     */
    public void addElement(int key, String value) {
        String name = this.mIdToItemMap.get(key).name;
        String defaultvalue = this.mIdToItemMap.get(key).defaultvalue;
        this.mIdToItemMap.put(key, new BikeSettingsDataItem(name, value, defaultvalue));
    }

    /**
     * Resets the value to "", which drops the id from getIds and makes it show up again in
     * getCheckBoxNameArrays for its category.
     */
    public void removeElement(int key) {
        Log.d(TAG, "ID: " + key);
        String name = this.mIdToItemMap.get(key).name;
        String defaultvalue = this.mIdToItemMap.get(key).defaultvalue;
        Log.d(TAG, "Name: " + name);
        this.mIdToItemMap.put(key, new BikeSettingsDataItem(name, "", defaultvalue));
    }

    /**
     * Takes a category code and returns label by id for every setting in that category that still
     * has an empty value. The result is a new map, so changing it leaves this set untouched.
     */
    public TreeMap<Integer, String> getCheckBoxNameArrays(int value) {
        Log.d(TAG, "getCheckBoxArrays " + value);
        Integer min = 0;
        Integer max = 0;
        // Each pair is an exclusive range, so min 99 and max 200 select ids 100–199. An unknown
        // code leaves both at 0, no key passes the test and the result is empty.
        switch (value) {
            case FORK_SETTINGS_ITEMS:
                min = 99;
                max = 200;
                break;
            case SHOCK_SETTINGS_ITEMS:
                min = 199;
                max = 300;
                break;
            case TYRE_SETTING_ITEMS:
                min = 299;
                max = 400;
                break;
            case GEAR__BREAK_SETTING_ITEMS:
                min = 399;
                max = 500;
                break;
            default:
        }
        Iterator<Map.Entry<Integer, BikeSettingsDataItem>> iterator = mIdToItemMap.entrySet().iterator();
        TreeMap<Integer, String> unusedNames = new TreeMap<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BikeSettingsDataItem> entry = iterator.next();
            Integer key = entry.getKey();
            BikeSettingsDataItem item = entry.getValue();
            // For a new set and SHOCK_SETTINGS_ITEMS this keeps ids 200 through 209. Once 201 has
            // a value, it is left out.
            if ((min < key) && (key < max) && (item.value.isEmpty())) {
                unusedNames.put(key, item.name);
            }
        }
        Log.d(TAG, "Array " + unusedNames);
        return unusedNames;
    }

    /**
     * Static, so an item carries no reference to its enclosing set and serializes on its own. The
     * outer class reads its public fields directly and swaps whole items rather than mutating
     * them.
     */
    public static class BikeSettingsDataItem implements Serializable {
        public String name;
        public String value;
        public String defaultvalue;

        public BikeSettingsDataItem(String name, String value, String defaultValue) {
            this.name = name;
            this.value = value;
            this.defaultvalue = defaultValue;
        }
    }


}
