/*
 * Simulates an install left with a version-1 database and checks that the upgrade keeps its data.
 * The test application writes a version-1 database file and first-run preferences before the
 * normal application start. The app's own database code therefore finds an existing version-1 file
 * and upgrades it. The test then expects the main screen to open directly with the stored bike
 * name, and the old settings and repair rows to be readable and linked to the single bike.
 */
package fi.ixrevel.mymountainbike.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.TestUi;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.MMBApplication;
import fi.ixrevel.mymountainbike.model.Model;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = UpgradeTest.VersionOneInstall.class)
public class UpgradeTest {

    /** The app as an earlier version left it: a version-1 database and the first run done. */
    public static class VersionOneInstall extends MMBApplication {
        @Override
        public void onCreate() {
            // The file name must match what the app's database helper opens, or the upgrade is
            // never reached.
            File file = getDatabasePath("mymountainbikesettings.db");
            // The databases directory may not exist yet, and SQLite cannot create a file in a
            // missing directory.
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            StringBuilder columns = new StringBuilder("_id integer primary key autoincrement");
            ContentValues settings = new ContentValues();
            for (String column : BikeSettingsTable.BIKE_SETTINGS_TABLE_COLUMNS) {
                // Every column of the current settings table is created as text not null, except
                // the id, the volume_space columns and bike_id.
                if (!column.equals("_id") && !column.endsWith("volume_space") && !column.equals("bike_id")) {
                    columns.append(", ").append(column).append(" text not null");
                    // Each kept column gets the EMPTY filler so the not-null insert succeeds;
                    // three of them are then overwritten with real values.
                    settings.put(column, "EMPTY");
                }
            }
            db.execSQL("create table bike_settings(" + columns + ")");
            // The repair table has no bike_id column, so the upgrade has to attach these rows to a
            // bike.
            db.execSQL("create table repair_history(_id integer primary key autoincrement, repair_name text,"
                    + " repair_date integer, repair_description text, repair_spares text, repair_price text)");
            settings.put("settings_name", "Summer");
            settings.put("fork_pressure", "90");
            settings.put("active_ids", "-1");
            db.insert("bike_settings", null, settings);
            ContentValues repair = new ContentValues();
            repair.put("repair_name", "Chain");
            repair.put("repair_date", 1500000000000L);
            repair.put("repair_description", "New chain");
            db.insert("repair_history", null, repair);
            // Setting the user version to 1 makes an open helper with a higher version run its
            // upgrade.
            db.setVersion(1);
            db.close();

            // First start is marked done, so the splash goes straight to the main screen.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean(getString(R.string.shared_pref_first_start), false)
                    .putString(getString(R.string.shared_pref_key_bike_name), "Old bike")
                    .putString(getString(R.string.shared_pref_key_user_weight), "75")
                    .commit();
            // super.onCreate runs last, after the file and the preferences are in place.
            super.onCreate();
        }
    }

    @Test
    public void versionOneRowsAreKeptAndLinkedToTheFirstBike() {
        MainActivity main = TestUi.next(TestUi.launch(), MainActivity.class);
        assertEquals("Old bike", main.getTitle().toString());
        assertEquals(1, Model.getAllBikes().size());

        ListView sets = main.findViewById(R.id.bike_settings_list);
        assertEquals("Summer", sets.getAdapter().getItem(0));
        BikeSettings summer = Model.getAllBikeSettings().get(0);
        // Both the set value and an untouched EMPTY filler survive the upgrade.
        assertEquals("90", summer.getValue(101));
        assertEquals("EMPTY", summer.getValue(109));
        assertEquals(Model.getActiveBike().getId(), summer.getBikeId());

        RepairHistory chain = Model.getRepairArray().get(0);
        assertEquals("New chain", chain.getDescription());
        // The stored millisecond value converts back to the same Date time.
        assertEquals(1500000000000L, chain.getRepairDate().getTime());
        assertEquals(Model.getActiveBike().getId(), chain.getBikeId());
    }
}
