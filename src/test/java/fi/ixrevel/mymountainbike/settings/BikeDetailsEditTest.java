/*
 * Walks one bike's detail screen end to end on top of a first run that creates "Trail bike" and
 * then a second bike, "Enduro". It checks that a plain field is edited through a dialog, and that
 * a rename is checked for blank and clashing names. It also checks that the first of two bikes can
 * be deleted but the last one cannot. The settings list and the bike model are shared across the
 * steps, so each step relies on the state the previous one left.
 */
package fi.ixrevel.mymountainbike.settings;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.TestUi;
import fi.ixrevel.mymountainbike.database.Bike;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.settings.BikeSettings.BikeDetailsEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BikeDetailsEditTest {

    @Test
    public void editsAFieldAndTheNameAndDeletesAllButTheLastBike() {
        MainActivity main = TestUi.firstRun("Trail bike", "80", false).get();
        Model.addBikeByName("Enduro");
        TestUi.action(main, R.id.action_settings);
        ActivityController<SettingsMainActivity> controller = TestUi.start(main, SettingsMainActivity.class);
        SettingsMainActivity settings = controller.get();
        ListView settingsList = settings.findViewById(R.id.settings_item_list);
        // Row 1 is the first bike, because row 0 holds the user settings entry.
        TestUi.clickRow(settingsList, 1);
        BikeDetailsEditActivity details = TestUi.next(settings, BikeDetailsEditActivity.class);
        assertEquals("Trail bike", details.getTitle().toString());
        ListView fields = details.findViewById(R.id.bike_setting_listview);
        assertEquals(32, fields.getCount());

        // Bike field constants double as row positions in the field list, so the model field's row
        // is found by its constant.
        TestUi.clickRow(fields, Bike.BIKE_MODEL);
        assertEquals(details.getString(R.string.bike_model_label), alertTitle());
        TestUi.answer("Stumpy");
        // Index 0 is "Trail bike", since it was made at first run before "Enduro" was added.
        assertEquals("Stumpy", Model.getBikeByIndex(0).getValue(Bike.BIKE_MODEL));

        TestUi.clickRow(fields, Bike.BIKE_NAME);
        // A single space counts as empty, so the name is trimmed before the empty check.
        EditText field = TestUi.answer(" ");
        assertEquals(details.getString(R.string.add_bike_settings_empty_name_error_message), field.getError().toString());
        TestUi.answer("Enduro");
        assertEquals(details.getString(R.string.add_bike_settings_name_exists_error_message), field.getError().toString());
        // Its own name, kept, is no clash.
        TestUi.answer(" Trail bike ");
        // The dialog closes on an accepted name.
        assertFalse(TestUi.alert().isShowing());
        TestUi.clickRow(fields, Bike.BIKE_NAME);
        TestUi.answer("Trail bike 2");
        assertEquals("Trail bike 2", details.getTitle().toString());
        assertEquals("Trail bike 2", Model.getBikeByIndex(0).getValue(Bike.BIKE_NAME));
        // The earlier model edit survives the rename.
        assertEquals("Stumpy", Model.getBikeByIndex(0).getValue(Bike.BIKE_MODEL));

        TestUi.action(details, R.id.action_delete_bike);
        assertEquals(details.getString(R.string.delete_bike_confirmation_dlg_content), TestUi.alertMessage());
        TestUi.positive();
        // Deleting the first of two bikes finishes the screen, leaves one bike and makes "Enduro"
        // the active bike.
        assertTrue(details.isFinishing());
        assertEquals(1, Model.getBikeCount());
        assertEquals("Enduro", Model.getActiveBike().getValue(Bike.BIKE_NAME));

        // Pausing and resuming lets the settings list reload: user settings, "Enduro" and the add
        // row.
        controller.pause().resume();
        assertEquals(3, settingsList.getCount());
        TestUi.clickRow(settingsList, 1);
        details = TestUi.next(settings, BikeDetailsEditActivity.class);
        assertEquals("Enduro", details.getTitle().toString());
        TestUi.action(details, R.id.action_delete_bike);
        // With one bike left, delete shows a refusal instead of a confirmation, and the count
        // stays at 1.
        assertEquals(details.getString(R.string.cant_delete_bike_dlg_content), TestUi.alertMessage());
        TestUi.positive();
        assertEquals(1, Model.getBikeCount());
    }


    /**
     * Reads the title of the alert now showing through AppCompat's title view id.
     */
    private static String alertTitle() {
        return ((TextView) TestUi.alert().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
