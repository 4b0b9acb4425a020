/*
 * Drives the settings list on the main screen. It checks that blank and duplicate names are
 * refused with the dialog left open, that a valid name stores a set and opens it for editing, that
 * a tap opens it read-only, and that a long press removes it, with the list and Model checked
 * after each step.
 */
package fi.ixrevel.mymountainbike;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fi.ixrevel.mymountainbike.bikesettings.details.BikeSettingsDetailsActivity;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BikeSettingsListTest {

    @Test
    public void addsOpensAndRemovesTheActiveBikesSettingsSets() {
        ActivityController<MainActivity> controller = TestUi.firstRun("Trail bike", "80", false);
        MainActivity main = controller.get();
        ListView list = main.findViewById(R.id.bike_settings_list);
        // A first run starts with no sets for the bike.
        assertEquals(0, list.getCount());

        TestUi.click(main.findViewById(R.id.bikeSettingsFab));
        // A name of only a space is refused, and the dialog stays open for another try.
        EditText field = TestUi.answer(" ");
        assertEquals(main.getString(R.string.add_bike_settings_empty_name_error_message), field.getError().toString());
        assertTrue(TestUi.alert().isShowing());
        TestUi.answer("Dry");
        assertFalse(TestUi.alert().isShowing());

        // Adding a set starts the details screen with the new set's id, edit true and the typed
        // name.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BikeSettingsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        int id = Model.getBikeSettingsIdByName("Dry", Model.getActiveBike().getId());
        assertEquals(id, opened.getIntExtra("id", -1));
        assertTrue(opened.getBooleanExtra("edit", false));
        assertEquals("Dry", opened.getStringExtra("name"));

        // The list is refilled only in onResume, so the new name appears after a pause and resume.
        controller.pause().resume();
        assertEquals(1, list.getCount());
        assertEquals("Dry", list.getAdapter().getItem(0));

        TestUi.click(main.findViewById(R.id.bikeSettingsFab));
        // The same name again for the same bike is refused as already taken; the dialog is then
        // cancelled.
        field = TestUi.answer("Dry");
        assertEquals(main.getString(R.string.add_bike_settings_name_exists_error_message), field.getError().toString());
        TestUi.press(DialogInterface.BUTTON_NEGATIVE);

        // A tap on the row opens the same set with edit false.
        TestUi.clickRow(list, 0);
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(id, opened.getIntExtra("id", -1));
        assertFalse(opened.getBooleanExtra("edit", true));

        // The long press is consumed, and its confirmation shows the set's name.
        assertTrue(TestUi.longClickRow(list, 0));
        assertEquals("Dry", TestUi.alertMessage());
        TestUi.positive();
        // With no sets left Model returns null, and the list view shows no rows.
        assertNull(Model.getAllBikeSettings());
        assertEquals(0, list.getCount());
    }
}
