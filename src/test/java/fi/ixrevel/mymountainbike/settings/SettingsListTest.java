/*
 * Checks the settings list layout and the add-bike flow. Row 0 is user settings, the bikes come
 * next, and the add-bike row is always last. A new bike is refused if its name is empty or already
 * taken. An accepted name adds it just before the add row. Clicking a bike row asks for the bike
 * editor with that bike's index.
 */
package fi.ixrevel.mymountainbike.settings;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.TestUi;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.settings.BikeSettings.BikeDetailsEditActivity;
import fi.ixrevel.mymountainbike.settings.usersettings.UserSettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

    @Test
    public void listsUserSettingsAndBikesAndAddsABike() {
        MainActivity main = TestUi.firstRun("Trail bike", "80", false).get();
        TestUi.action(main, R.id.action_settings);
        SettingsMainActivity settings = TestUi.next(main, SettingsMainActivity.class);
        ListView list = settings.findViewById(R.id.settings_item_list);
        // One bike after first run gives three rows: user settings, the bike and the add row.
        assertEquals(3, list.getCount());
        assertEquals(settings.getString(R.string.title_activity_user_settings), list.getItemAtPosition(0));
        assertEquals("Trail bike", list.getItemAtPosition(1));
        assertEquals(settings.getString(R.string.add_bike), list.getItemAtPosition(2));

        TestUi.clickRow(list, 2);
        // An empty name sets an error on the dialog's field.
        EditText field = TestUi.answer("");
        assertEquals(settings.getString(R.string.add_bike_settings_empty_name_error_message), field.getError().toString());
        TestUi.answer("Trail bike");
        assertEquals(settings.getString(R.string.add_bike_settings_name_exists_error_message), field.getError().toString());
        // The dialog stays open while the name is rejected.
        assertTrue(TestUi.alert().isShowing());
        TestUi.answer("Enduro");
        assertFalse(TestUi.alert().isShowing());
        assertEquals(2, Model.getBikeCount());
        // The new bike takes position 2 and pushes the add row to 3.
        assertEquals(4, list.getCount());
        assertEquals("Enduro", list.getItemAtPosition(2));

        TestUi.clickRow(list, 0);
        TestUi.next(settings, UserSettingsActivity.class);
        TestUi.clickRow(list, 2);
        // The intent is read from the shadow, which keeps it without starting the editor.
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(BikeDetailsEditActivity.class.getName(), edit.getComponent().getClassName());
        // List position 2 maps to bike index 1, because the user settings row takes position 0.
        assertEquals(1, edit.getIntExtra(BikeDetailsEditActivity.BIKE_INDEX_KEY, -1));
    }
}
