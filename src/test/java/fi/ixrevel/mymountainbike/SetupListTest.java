/*
 * Reads every row of the setup section's list and checks the rows equal the bikeSetupArray
 * resource, with exactly three entries. It then taps each row in turn to see it open the matching
 * calculator, checked by both class and title.
 */
package fi.ixrevel.mymountainbike;

import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.ixrevel.mymountainbike.bikesetup.gears.GearRatioActivity;
import fi.ixrevel.mymountainbike.bikesetup.sag.SagMainMenuActivity;
import fi.ixrevel.mymountainbike.bikesetup.tyrepressure.TyrePressureActivity;
import fi.ixrevel.mymountainbike.main.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SetupListTest {

    @Test
    public void rowsOpenTheSagTyrePressureAndGearRatioScreens() {
        MainActivity main = TestUi.firstRun("Trail bike", "80", false).get();
        ListView list = ((ListFragment) TestUi.section(main, R.id.navigation_setup)).getListView();
        // The rows are read back through the adapter, so the check covers what the list shows and
        // not just the resource.
        String[] rows = new String[list.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (String) list.getAdapter().getItem(i);
        }
        assertArrayEquals(main.getResources().getStringArray(R.array.bikeSetupArray), rows);
        assertEquals(3, rows.length);

        // Row positions map in order to the sag, tyre-pressure and gear-ratio screens; openSetup
        // fails if a different activity starts.
        assertEquals(main.getString(R.string.title_activity_sag),
                TestUi.openSetup(main, 0, SagMainMenuActivity.class).get().getTitle().toString());
        assertEquals(main.getString(R.string.title_activity_tyre_pressure),
                TestUi.openSetup(main, 1, TyrePressureActivity.class).get().getTitle().toString());
        assertEquals(main.getString(R.string.title_activity_gear_ratio),
                TestUi.openSetup(main, 2, GearRatioActivity.class).get().getTitle().toString());
    }
}
