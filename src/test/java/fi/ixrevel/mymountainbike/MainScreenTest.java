/*
 * Checks the main screen for the active bike: its title, the bike-settings section shown first,
 * and the setup and repair sections in the bottom navigation. It then switches bikes through the
 * toolbar's choose-bike dialog and sees the title, the repair hint and the settings list follow
 * the choice. Last, a rename made while settings are open must appear after the main screen
 * resumes.
 */
package fi.ixrevel.mymountainbike;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fi.ixrevel.mymountainbike.bikesettings.BikeSettingsFragment;
import fi.ixrevel.mymountainbike.bikesetup.SetupFragment;
import fi.ixrevel.mymountainbike.database.Bike;
import fi.ixrevel.mymountainbike.database.RepairHistory;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.repair.RepairFragment;
import fi.ixrevel.mymountainbike.settings.SettingsMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void showsTheActiveBikesSectionsAndSwitchesBike() {
        ActivityController<MainActivity> controller = TestUi.firstRun("Trail bike", "80", false);
        MainActivity main = controller.get();
        assertEquals("Trail bike", main.getTitle().toString());
        // The bike-settings section is the one showing before any navigation tap.
        assertTrue(TestUi.shown(main) instanceof BikeSettingsFragment);
        assertTrue(TestUi.section(main, R.id.navigation_setup) instanceof SetupFragment);
        assertTrue(TestUi.section(main, R.id.navigation_repair) instanceof RepairFragment);

        int trailId = Model.getActiveBike().getId();
        // The settings row and the repair go to the first bike, so the second bike starts with
        // neither.
        Model.addBikeSettingsByName("Dry", trailId);
        RepairHistory repair = new RepairHistory();
        repair.setRepairName("Chain");
        Model.addRepair(repair, trailId);
        Model.addBikeByName("Enduro");

        TestUi.action(main, R.id.action_choose_bike);
        // The dialog lists one row per bike, in the order they were added.
        assertEquals(2, TestUi.alert().getListView().getCount());
        TestUi.chooseInDialog(1);
        assertEquals("Enduro", main.getTitle().toString());
        assertEquals(1, Model.getActiveIndex());
        // The hint shows because the chosen bike has no repairs; it hides again for the first
        // bike, which has one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.repair_info_textview).getVisibility());

        TestUi.action(main, R.id.action_choose_bike);
        TestUi.chooseInDialog(0);
        assertEquals("Trail bike", main.getTitle().toString());
        assertEquals(View.GONE, main.findViewById(R.id.repair_info_textview).getVisibility());
        ListView sets = TestUi.section(main, R.id.navigation_bike_settings).getView().findViewById(R.id.bike_settings_list);
        assertEquals("Dry", sets.getAdapter().getItem(0));

        // A rename in the settings shows when the main screen comes back.
        Bike bike = Model.getActiveBike();
        bike.setValue(Bike.BIKE_NAME, "Trail bike 2");
        Model.replaceBike(bike);
        // The new title is checked only after a pause and resume, the path the main screen takes
        // when it comes back from settings.
        TestUi.action(main, R.id.action_settings);
        TestUi.next(main, SettingsMainActivity.class);
        controller.pause().resume();
        assertEquals("Trail bike 2", main.getTitle().toString());
    }
}
