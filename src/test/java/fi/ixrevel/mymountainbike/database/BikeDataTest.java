/*
 * Checks that settings and repair rows are tied to the bike they were added for. The active index
 * selects which bike's rows the Model returns. Deleting a bike removes its rows from the database
 * and moves a later active bike's index back by one. The last remaining bike cannot be deleted.
 */
package fi.ixrevel.mymountainbike.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.ixrevel.mymountainbike.TestUi;
import fi.ixrevel.mymountainbike.model.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BikeDataTest {

    @Test
    public void rowsBelongToTheirBikeAndGoWithIt() {
        TestUi.firstRun("A", "80", false);
        int a = Model.getActiveBike().getId();
        // addBikeByName returns the new bike's id, which the settings and repair calls take as the
        // owner.
        int b = Model.addBikeByName("B");
        Model.addBikeByName("C");
        Model.addBikeByName("D");
        Model.addBikeSettingsByName("Dry", a);
        // The same settings name is free on another bike, because the name check is per bike.
        assertFalse(Model.settingsNameExists("Dry", b));
        Model.addBikeSettingsByName("Dry", b);
        int wet = Model.addBikeSettingsByName("Wet", b);
        Model.addRepair(repair("Chain"), a);
        int pads = Model.addRepair(repair("Brake pads"), b);

        Model.setActiveIndex(1);
        assertEquals(2, Model.getAllBikeSettings().size());
        // Rows come back in insertion order, so index 1 is Wet.
        assertEquals("Wet", Model.getAllBikeSettings().get(1).getSettingsName());
        assertEquals(1, Model.getRepairArray().size());
        assertEquals("Brake pads", Model.getRepairArray().get(0).getRepairName());
        Model.setActiveIndex(0);
        assertEquals(1, Model.getAllBikeSettings().size());
        assertEquals("Chain", Model.getRepairArray().get(0).getRepairName());

        // Deleting B, with C active: C's index moves back, and B's rows go with it.
        Model.setActiveIndex(2);
        assertTrue(Model.deleteBike(Model.getBikeByIndex(1)));
        // C was at index 2; removing B at index 1 moves it to 1, and the active bike stays C.
        assertEquals(1, Model.getActiveIndex());
        assertEquals("C", Model.getActiveBike().getValue(Bike.BIKE_NAME));
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // A bike with no rows yields null, not an empty list.
        assertNull(database.getAllBikeSettings(b));
        assertNull(database.getAllRepairHistory(b));
        assertEquals(1, database.testGetAllBikeSettings().size());
        assertEquals(1, database.testGetAllRepairHistory().size());
        assertNull(database.readBikeSettings(wet));
        assertNull(database.readRepairHistory(pads));

        assertTrue(Model.deleteBike(Model.getBikeByIndex(0)));
        // After A is deleted only C and D remain, and neither has settings, so the whole table
        // reads as null.
        assertNull(database.testGetAllBikeSettings());
        assertTrue(Model.deleteBike(Model.getBikeByIndex(1)));
        // Only C is left now; deleting the sole bike returns false and keeps it.
        assertFalse(Model.deleteBike(Model.getBikeByIndex(0)));
        assertEquals(1, Model.getAllBikes().size());
    }

    private static RepairHistory repair(String name) {
        RepairHistory repair = new RepairHistory();
        repair.setRepairName(name);
        return repair;
    }
}
