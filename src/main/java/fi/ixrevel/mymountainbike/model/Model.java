/*
 * Serves as the app's static data layer. initModel stores the application context, opens the
 * database helper and caches the bike list, and the other methods use these. Small values live in
 * the default shared preferences: the units flag, the premium flag, the stored bike name, the user
 * weight and the active bike index. Bikes, bike settings and repair history live in the database.
 * Methods that change bikes reload the cached list so counts and index lookups match the database.
 * Settings and repair lists are scoped to the active bike, chosen by the stored index into that
 * list. initModel must run first, since the other methods use the context, helper or cached list
 * it sets.
 */
package fi.ixrevel.mymountainbike.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.database.Bike;
import fi.ixrevel.mymountainbike.database.BikeSettings;
import fi.ixrevel.mymountainbike.database.DatabaseHelper;
import fi.ixrevel.mymountainbike.database.RepairHistory;

import java.util.ArrayList;
import java.util.List;

public class Model {

    private final static String TAG = Model.class.getSimpleName();

    /**
     * Cached copy of all bikes, reloaded from the database after each bike change. getBikeByIndex
     * and getBikeCount read it without going to the database.
     */
    private static ArrayList<Bike> mBikeList;
    private static Context mContex;
    /**
     * Set on the first initModel call so that later calls leave the context, helper and cached
     * list untouched.
     */
    private static Boolean mIsInitalized = false;

    private static DatabaseHelper mDatabaseHelper;

    /**
     * Needs mContex already stored, which is why initModel assigns the context before calling it.
     */
    private static void initDatabase() {
        mDatabaseHelper = new DatabaseHelper(mContex);
    }

    /**
     * Only the first call takes effect; a repeat call just logs and keeps the first context. A
     * null bike list from the helper becomes an empty list, so the size checks in getActiveBike
     * and deleteBike still work.
     */
    public static void initModel(Context context) {
        Log.e(TAG, "initModel");

        if (mIsInitalized) {
            Log.e(TAG, "Model already initialized");
        } else {
            mIsInitalized = true;
            mContex = context;

            initDatabase();

            mBikeList = mDatabaseHelper.getAllBikes();
            if (mBikeList == null) {
                mBikeList = new ArrayList<Bike>();
            }
        }
    }

    public static Context getContext() {return mContex;}

    /**
     * Returns the metric unit label unless the imperial preference is true, in which case the
     * imperial label is returned.
     */
    public static String getPostfixValue() {
        String suffix;

        suffix = mContex.getString(R.string.metricUnit);
        if (isImperial()) {suffix = mContex.getString(R.string.imperialUnit);}
        return suffix;
    }

    /**
     * Reads the imperial flag from the default shared preferences; it is false when the flag was
     * never stored.
     */
    public static boolean isImperial() {
        boolean isImperial = false;
        SharedPreferences sharedPref;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContex);
        isImperial = sharedPref.getBoolean(mContex.getString(R.string.shared_pref_imperial), false);

        return isImperial;
    }

    public static boolean isPremium() {
        boolean isPremium = false;
        SharedPreferences sharedPref;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContex);
        isPremium = sharedPref.getBoolean(mContex.getString(R.string.shared_pref_premium), false);
        Log.d(TAG, "isPremium: " + isPremium);
        return isPremium;
    }

    /**
     * commit writes the flag synchronously, so an isPremium call made right after sees the new
     * value.
     */
    public static void setPremium(boolean isPremium) {
        SharedPreferences sharedPref;
        SharedPreferences.Editor editor;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContex);
        editor = sharedPref.edit();
        editor.putBoolean(mContex.getString(R.string.shared_pref_premium), isPremium);
        editor.commit();
        Log.d(TAG, "setPremium: " + isPremium);
    }

    /**
     * Returns the stored weight as text, or an empty string when none is stored; no parsing
     * happens here.
     */
    public static String getWeight() {
        SharedPreferences sharedPref;
        String result = "";

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContex);
        result= sharedPref.getString(mContex.getString(R.string.shared_pref_key_user_weight), "");
        Log.d(TAG, "getWeight: " + result);
        return result;
    }

    /**
     * getActiveBike uses this stored name for the bike it creates when the database holds none.
     */
    public static String getName() {
        SharedPreferences sharedPref;
        String name= "";

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContex);
        name = sharedPref.getString(mContex.getString(R.string.shared_pref_key_bike_name), "");

        return name;
    }

    /**
     * The index is a position in the bike list as the database returns it, not a database id.
     * deleteBike shifts it so that it keeps naming the same bike where possible.
     */
    public static void setActiveIndex(int index) {
        SharedPreferences sharedPref;
        SharedPreferences.Editor editor;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContex);
        editor = sharedPref.edit();
        editor.putInt(mContex.getString(R.string.shared_pref_key_active_bike_index), index);
        editor.commit();
        Log.d(TAG, "setActiveIndex: " + index);
    }

    /**
     * Defaults to 0, the first bike, when nothing is stored.
     */
    public static int getActiveIndex() {
        SharedPreferences sharedPref;
        int result = 0;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContex);
        result = sharedPref.getInt(mContex.getString(R.string.shared_pref_key_active_bike_index), 0);
        Log.d(TAG, "getActiveIndex: "+result);

        return result;
    }

    /**
     * Every call reloads the list from the database before indexing, so the result reflects
     * deletions or edits made elsewhere. When the cached list is empty, one bike is created with
     * the stored preference name. All settings and repair rows already in the database are then
     * moved onto that bike.
     */
    public static Bike getActiveBike() {
        Bike resultBike = null;
        int listSize = mBikeList.size();

        // no bikes stored yet: create one from the name kept in the shared preferences
        if (listSize == 0) {
            Log.d(TAG, "getActiveBike Create bike from the shared preferences name");

            resultBike = new Bike();
            resultBike.setValue(Bike.BIKE_NAME, getName());
            mDatabaseHelper.createBike(resultBike);
            mBikeList = mDatabaseHelper.getAllBikes();

            //add old repair items and bike settings if exists
            addBikeForSettingsAndRepairItems(mBikeList.get(getActiveIndex()));
        }
        // get lates bike data or user maybe delete one of the bikes
        mBikeList = mDatabaseHelper.getAllBikes();
        Log.d(TAG, "getActiveBike: " + getActiveIndex());
        resultBike = mBikeList.get(getActiveIndex());

        return resultBike;
    }

    /**
     * Reads the cached list without reloading it. An index past the end falls back to 0: with
     * three bikes, index 5 returns the first bike.
     */
    public static Bike getBikeByIndex(int index) {
        Bike resultBile = null;

        if (index > mBikeList.size() -1) {
            Log.e(TAG, "getBikeByIndex over index");
            index = 0;
        }

        resultBile = mBikeList.get(index);

        return resultBile;
    }

    /**
     * Returns a fresh list from the database and leaves the cached list as it is.
     */
    public static ArrayList<Bike> getAllBikes() {
        ArrayList<Bike> result;
        result = mDatabaseHelper.getAllBikes();

        return result;
    }

    public static int getBikeCount() { return mBikeList.size();}

    public static void addBike(Bike bike) {
        Log.d(TAG, "addbike: " + bike.getValue(Bike.BIKE_NAME));
        mDatabaseHelper.createBike(bike);
        mBikeList = mDatabaseHelper.getAllBikes();
    }

    /**
     * Returns whatever createBike returns, and refreshes the cached list so getBikeCount includes
     * the new bike.
     */
    public static int addBikeByName(String bikeName) {
        int result = 0;
        Bike bike = new Bike();
        bike.setValue(Bike.BIKE_NAME, bikeName);
        result = mDatabaseHelper.createBike(bike);
        mBikeList = mDatabaseHelper.getAllBikes();
        return result;
    }

    /**
     * Refuses to delete and returns false when fewer than two bikes are cached, so this method
     * never removes the last bike.
     */
    public static boolean deleteBike(Bike bike) {
        boolean result = false;

        Log.d(TAG, "deleteBike: " + bike.getValue(Bike.BIKE_NAME));
        if (mBikeList.size() < 2) {
            Log.e(TAG, "deleteBike last Bike can't be deleted.");
        } else {
            // a bike before the active one moves the active bike back by one
            boolean beforeActive = false;
            // Checks only the positions below the active index, matching by id, and must run
            // before the delete changes those positions. Example: with ids [10, 20, 30] and active
            // index 2, deleting 10 sets beforeActive. The list becomes [20, 30] and the index
            // drops to 1, still pointing at bike 30.
            for (int idx = 0; idx < getActiveIndex() && idx < mBikeList.size(); idx++) {
                beforeActive |= mBikeList.get(idx).getId() == bike.getId();
            }
              mDatabaseHelper.deleteBike(bike.getId());
            // The reload comes before the index check, so the size compared is the size after
            // deletion.
            mBikeList = mDatabaseHelper.getAllBikes();
            // check if active bike is last on list
            if (beforeActive || getActiveIndex() >= mBikeList.size()) {
                // Example: with ids [10, 20, 30] and active index 2, deleting the active bike 30
                // leaves two bikes. Index 2 is then out of range and drops to 1, which is bike 20.
                // Deleting 20 while index 0 is active changes nothing.
                setActiveIndex(getActiveIndex() - 1);
            }
            result = true;
        }
        return result;
    }

    /**
     * Updates the stored bike and reloads the cached list so that index lookups see the change.
     */
    public static void replaceBike(Bike bike) {
        Log.d(TAG, "replaceBike: " + bike.getValue(Bike.BIKE_NAME));
        mDatabaseHelper.updateBike(bike);
        mBikeList = mDatabaseHelper.getAllBikes();
    }

    public static boolean bikeNameExists(String name) {
        boolean result = false;
        result = mDatabaseHelper.doesBikesNameExists(name);
        return result;
    }

    /**
     * Scoped to the active bike. Because it goes through getActiveBike, this call can create the
     * first bike when none exist.
     */
    public static ArrayList<BikeSettings> getAllBikeSettings() {
        ArrayList<BikeSettings> settings = new ArrayList<>();

        settings = mDatabaseHelper.getAllBikeSettings(getActiveBike().getId());
        return settings;
    }

    /**
     * The argument is passed straight to readBikeSettings as its lookup key and is not checked
     * against the active bike.
     */
    public static BikeSettings getBikeSettings(int index) {
        BikeSettings settings;
        Log.d(TAG, "getBikeSettings for id: " + index);
        settings = mDatabaseHelper.readBikeSettings(index);

        return settings;
    }

    public static void updateBikeSettings(BikeSettings settings, int bikeId) {
        Log.d(TAG, "updateBikeSettings for id: " + settings);
        mDatabaseHelper.updateBikeSettings(settings, bikeId);
    }

    public static boolean settingsNameExists(String settingsName, int bikeId){
        boolean isExists;
        isExists = mDatabaseHelper.doesBikeSettingsNameExists(settingsName, bikeId);
        return isExists;
    }

    public static int getBikeSettingsIdByName(String settingsName, int bikeId){
        int result;
        result = mDatabaseHelper.getBikeSettingsIdByName(settingsName, bikeId);

        return result;
    }

    public static void addBikeSettings(BikeSettings data, int bikeId) {
        Log.d(TAG, "addBikeSettings active bike id: " + bikeId);
        mDatabaseHelper.createBikeSettings(data, bikeId);
    }

    /**
     * Creates settings that hold only the given name for the given bike, and returns the result of
     * createBikeSettings.
     */
    public static int addBikeSettingsByName(String name, int bikeId) {
        int result = 0;

        BikeSettings settings = new BikeSettings();
        settings.setSettingsName(name);
        Log.d(TAG, "addBikeSettingsByName active bike id: " + bikeId);
        result = mDatabaseHelper.createBikeSettings(settings, bikeId);
        return result;
    }

    public static void removeBikeSettings(int index, int id) {
        mDatabaseHelper.deleteBikeSettings(index, id);
    }

    /**
     * The row is stored under the bikeId argument; the bike id inside data is only logged.
     */
    public static int  addRepair(RepairHistory data, int bikeId) {
        int result = 0;
        Log.d(TAG, "addRepair data: " + data);
        Log.d(TAG, "addRepair bike id: " + data.getBikeId());

        result =mDatabaseHelper.createRepairHistory(data, bikeId);

        return result;
    }

    public static void removeRepair(int index, int bikeId) {
        Log.d(TAG, "removeRepair " + index);
        mDatabaseHelper.deleteRepairHistory(index, bikeId);
    }

    public static void replaceRepair(RepairHistory data, int bikeId) {
        Log.d(TAG, "replaceRepair  data: " + data);
        mDatabaseHelper.updateRepairHistory(data, bikeId);
    }

    /**
     * Returns only the active bike's repairs, read fresh from the database. Like
     * getAllBikeSettings, this call may create the first bike.
     */
    public static ArrayList<RepairHistory> getRepairArray() {
        ArrayList<RepairHistory> result;
        Log.d(TAG, "getRepairArray");


        result = mDatabaseHelper.getAllRepairHistory(getActiveBike().getId());

        return result;
    }

    public static RepairHistory getRepairItem(int index) {
        Log.d(TAG, "getRepairItem");
        return mDatabaseHelper.readRepairHistory(index);
    }

    /**
     * Moves every settings row and every repair row in the database onto currentBike. Repair items
     * also get the new bike id set on the object before the update. Settings items receive it only
     * through the update call.
     */
    private static void addBikeForSettingsAndRepairItems(Bike currentBike) {
        ArrayList<BikeSettings> bikeSettingsArray = null;
        ArrayList<RepairHistory> repairHistoriesArray = null;

        Log.d(TAG, "addBikeForSettingsAndRepairItems bike id " + currentBike.getId());

        bikeSettingsArray = mDatabaseHelper.testGetAllBikeSettings();

        if (bikeSettingsArray != null) {
            Log.d(TAG, "BIKE SETTING COUNT " + bikeSettingsArray.size());
        }

        repairHistoriesArray = mDatabaseHelper.testGetAllRepairHistory();
        if(repairHistoriesArray != null) {
            Log.d(TAG, "REPAIR COUNT " + repairHistoriesArray.size());
        }

        // loop items and link the to active bike
        if (bikeSettingsArray != null) {
            for (BikeSettings item: bikeSettingsArray ) {
                Log.d(TAG, "Settings ITEMS id: " + item.getId());
                mDatabaseHelper.updateBikeSettings(item, currentBike.getId());
            }
        }
        if (repairHistoriesArray != null) {
            for (RepairHistory item: repairHistoriesArray ) {
                Log.d(TAG, "History ITEMS id: " + item.getId());
                item.setBikeId(currentBike.getId());
                mDatabaseHelper.updateRepairHistory(item, currentBike.getId());
            }
        }
    }

    /**
     * Writes every bike, every settings row and every repair row to the log, then the repairs of
     * the first bike in the list. It changes no data.
     */
    private static void dataBaseTest() {
        ArrayList<Bike> AllBikes = mDatabaseHelper.getAllBikes();
        ArrayList<RepairHistory> AllRepairHistories;

        Log.d(TAG, "getAllBikes!!!!!!!!!!!!!!! ");

        if (AllBikes != null) {
            for (Bike item : AllBikes) {
                int firstId = item.getId();
                Log.d(TAG, "Bike Item id: " + item.getId());
                Log.d(TAG, "Bike Item name: " + item.getValue(Bike.BIKE_NAME));

            }
        }

        ArrayList<BikeSettings> AllBikeSettings = mDatabaseHelper.testGetAllBikeSettings();

        if (AllBikeSettings != null) {
            Boolean isFirst = true;

            Log.d(TAG, "testGetAllBikeSettings bike settings Items: " + AllBikeSettings.toString());
            for (BikeSettings item : AllBikeSettings) {
                int currentId = item.getId();

                Log.d(TAG, "Item id: " + currentId);
                Log.d(TAG, "Item name: " + item.getSettingsName());
                Log.d(TAG, "Item fork name: " + item.getFork_name());
                Log.d(TAG, "Item content values: " + item.getContentValues());
                Log.d(TAG, "Bike id: " + item.getBikeId());

                if (isFirst) {
                    isFirst = false;
                }

            }
        }

        AllRepairHistories = mDatabaseHelper.testGetAllRepairHistory();
        Log.d(TAG, "testGetAllRepairHistory!!!!!!!!!!!!!!! ");
        if (AllRepairHistories != null) {
            for (RepairHistory item : AllRepairHistories) {
                int currentId = item.getId();

                Log.d(TAG, "Item id: " + currentId);
                Log.d(TAG, "Item name: " + item.getDescription());
                Log.d(TAG, "Bike id: " + item.getBikeId());

            }
        }

        if (AllBikes != null) {
            ArrayList<RepairHistory> filteredHistories = mDatabaseHelper.getAllRepairHistory(AllBikes.get(0).getId());

            if (filteredHistories != null) {
                Log.d(TAG, "FILTERING!!!!!!!!!!!!!!! ");
                for (RepairHistory item : filteredHistories) {
                    int currentId = item.getId();

                    Log.d(TAG, "Item id: " + currentId);
                    Log.d(TAG, "Item name: " + item.getDescription());

                }
            }
        }
    }

}
