/*
 * Takes one settings set through its whole life on the details screen: it is created from the main
 * screen's add button, items are added to the fork card and one is removed, the set is stored when
 * the activity is destroyed, then it is reopened read-only, unlocked, given every gear item and
 * locked again, and Up is checked. Stored values are checked through Model, not only through the
 * views.
 */
package fi.ixrevel.mymountainbike;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fi.ixrevel.mymountainbike.bikesettings.details.BikeSettingsDetailsActivity;
import fi.ixrevel.mymountainbike.database.BikeSettings;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BikeSettingsDetailsTest {

    @Test
    public void itemsAreAddedEditedRemovedAndKeptForTheBike() {
        // Begins from the app's first run, so the active bike has no settings sets yet.
        MainActivity main = TestUi.firstRun("Trail bike", "80", false).get();
        TestUi.click(main.findViewById(R.id.bikeSettingsFab));
        TestUi.answer("Race");
        ActivityController<BikeSettingsDetailsActivity> controller = TestUi.start(main, BikeSettingsDetailsActivity.class);
        BikeSettingsDetailsActivity details = controller.get();
        LinearLayout fork = details.findViewById(R.id.forkCardviewContent);
        assertEquals("Race", details.getTitle().toString());
        // A set just added opens editable with an empty fork card, and a new set shows neither the
        // edit nor the lock action.
        assertEquals(0, fork.getChildCount());
        assertFalse(TestUi.actionVisible(details, R.id.action_edit_data));
        assertFalse(TestUi.actionVisible(details, R.id.action_lock_data));

        TestUi.click(details.findViewById(R.id.forkCardviewAddButton));
        ListView choices = TestUi.alert().getListView();
        // The fork picker offers 10 items, and the first is the fork name.
        assertEquals(10, choices.getCount());
        assertEquals(details.getString(R.string.forkName), choices.getAdapter().getItem(0));
        // Rows 0 and 1 are picked, so the card gets a name row and a pressure row, in that order,
        // with their default texts.
        TestUi.clickRow(choices, 0);
        TestUi.clickRow(choices, 1);
        TestUi.positive();
        assertEquals(2, fork.getChildCount());
        assertEquals(details.getString(R.string.bikeSettingsDataDefaultForkName), field(fork, 0).getText().toString());
        EditText pressure = field(fork, 1);
        assertEquals(details.getString(R.string.bikeSettingsDataDefaultForkPressure), pressure.getText().toString());
        // Names take text, the other items numbers.
        assertEquals(InputType.TYPE_CLASS_TEXT, field(fork, 0).getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER, pressure.getInputType());
        pressure.setText("95");

        LinearLayout nameRow = (LinearLayout) fork.getChildAt(0);
        // The last child of an item row is its remove button. Its confirmation shows the item's
        // name.
        TestUi.click(nameRow.getChildAt(nameRow.getChildCount() - 1));
        assertEquals(details.getString(R.string.forkName), TestUi.alertMessage());
        TestUi.positive();
        assertEquals(1, fork.getChildCount());
        // With the name row gone, the pressure row moves up to index 0 and keeps the typed value.
        assertEquals("95", field(fork, 0).getText().toString());

        // The typed value is checked in storage only after the activity is destroyed, and the
        // stored set must belong to the active bike.
        controller.pause().stop().destroy();
        int id = Model.getBikeSettingsIdByName("Race", Model.getActiveBike().getId());
        BikeSettings stored = Model.getBikeSettings(id);
        assertEquals("95", stored.getValue(101));
        assertEquals("EMPTY", stored.getValue(100));
        assertEquals(Model.getActiveBike().getId(), stored.getBikeId());

        Intent open = new Intent(main, BikeSettingsDetailsActivity.class)
                .putExtra("id", id).putExtra("edit", false).putExtra("name", "Race");
        // Opened again with edit false, the same extras a tap in the list sends.
        details = Robolectric.buildActivity(BikeSettingsDetailsActivity.class, open).setup().get();
        fork = details.findViewById(R.id.forkCardviewContent);
        assertEquals(1, fork.getChildCount());
        TextView value = (TextView) ((LinearLayout) fork.getChildAt(0)).getChildAt(1);
        // Read-only rows show a plain TextView rather than an EditText, and the add button is
        // hidden.
        assertFalse(value instanceof EditText);
        assertEquals("95", value.getText().toString());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.forkCardviewAddButton).getVisibility());
        assertTrue(TestUi.actionVisible(details, R.id.action_edit_data));
        assertFalse(TestUi.actionVisible(details, R.id.action_lock_data));

        TestUi.action(details, R.id.action_edit_data);
        // Unlocking turns the value back into an editable field with the stored text.
        assertEquals("95", field(fork, 0).getText().toString());
        assertTrue(TestUi.actionVisible(details, R.id.action_lock_data));

        // Every gear and brake item in use: the add button says so.
        TestUi.click(details.findViewById(R.id.gearsCardviewAddButton));
        choices = TestUi.alert().getListView();
        // The gear picker has 5 items. After all 5 are added, another press only shows a message.
        assertEquals(5, choices.getCount());
        for (int i = 0; i < 5; i++) {
            TestUi.clickRow(choices, i);
        }
        TestUi.positive();
        assertEquals(5, ((LinearLayout) details.findViewById(R.id.gearCardviewContent)).getChildCount());
        TestUi.click(details.findViewById(R.id.gearsCardviewAddButton));
        assertEquals(details.getString(R.string.selctionDialogAllItemsSelected), TestUi.alertMessage());
        TestUi.positive();

        TestUi.action(details, R.id.action_lock_data);
        // Locking again turns the value into plain text.
        assertFalse(((LinearLayout) fork.getChildAt(0)).getChildAt(1) instanceof EditText);

        shadowOf(details).clickMenuItem(android.R.id.home);
        // Up goes to the parent that the manifest names.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(details).getComponent().getClassName());
    }

    private static EditText field(LinearLayout card, int row) {
        // In an item row, child 1 is the value view; this cast holds only while the screen is
        // editable.
        return (EditText) ((LinearLayout) card.getChildAt(row)).getChildAt(1);
    }
}
