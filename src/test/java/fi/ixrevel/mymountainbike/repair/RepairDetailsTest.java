/*
 * Follows one repair entry through its details screen. Choosing a repair type from the add
 * button's dialog opens a new, editable entry with the type name and today's date filled in.
 * Saving refuses a blank name and otherwise stores the entry for the active bike. Opened again
 * from the list, the entry is locked with the save button hidden, and the toolbar's edit action
 * unlocks it. A second save then updates the same row instead of adding one.
 */
package fi.ixrevel.mymountainbike.repair;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.TestUi;
import fi.ixrevel.mymountainbike.database.RepairHistory;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.repair.details.RepairDetailsActivity;

import java.text.DateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RepairDetailsTest {

    @Test
    public void createsViewsAndEditsAnEntry() {
        ActivityController<MainActivity> controller = TestUi.firstRun("Trail bike", "80", false);
        MainActivity main = controller.get();
        TestUi.section(main, R.id.navigation_repair);
        TestUi.click(main.findViewById(R.id.repairFab));
        TestUi.chooseInDialog(1);
        RepairDetailsActivity details = TestUi.next(main, RepairDetailsActivity.class);
        // Row 1 of the dialog matches index 1 of the addRepairNameArray resource, which fills in
        // the name field.
        String type = main.getResources().getStringArray(R.array.addRepairNameArray)[1];
        EditText name = details.findViewById(R.id.repairNameEdit);
        assertEquals(type, name.getText().toString());
        // The date button shows today in the default-locale date format.
        assertEquals(DateFormat.getDateInstance().format(new Date()), TestUi.text(details, R.id.repairDateButton));
        assertTrue(name.isEnabled());
        // Neither the edit nor the lock action shows on a new entry, which is editable from the
        // start.
        assertFalse(TestUi.actionVisible(details, R.id.action_edit_data));
        assertFalse(TestUi.actionVisible(details, R.id.action_lock_data));

        // A single space counts as empty.
        name.setText(" ");
        TestUi.click(details.findViewById(R.id.repairSaveButton));
        assertEquals(details.getString(R.string.field_empty_error), name.getError().toString());
        assertFalse(details.isFinishing());

        name.setText(type);
        TestUi.type(details, R.id.repairDescriptionEdit, "Seals");
        TestUi.type(details, R.id.repairSparesEdit, "Seal kit");
        TestUi.type(details, R.id.repairPriceEdit, "45");
        TestUi.click(details.findViewById(R.id.repairSaveButton));
        assertTrue(details.isFinishing());
        RepairHistory stored = Model.getRepairArray().get(0);
        assertEquals(type, stored.getRepairName());
        assertEquals("Seals", stored.getDescription());
        assertEquals("Seal kit", stored.getSpares());
        assertEquals("45", stored.getPrice());
        assertEquals(Model.getActiveBike().getId(), stored.getBikeId());

        // Pausing and resuming the main screen, then idling, refreshes the repair list so the
        // saved row is bound at position 0.
        controller.pause().resume();
        TestUi.idle();
        RecyclerView list = main.findViewById(R.id.repairList);
        TestUi.click(list.findViewHolderForAdapterPosition(0).itemView);
        details = TestUi.next(main, RepairDetailsActivity.class);
        EditText description = details.findViewById(R.id.repairDescriptionEdit);
        assertEquals("Seals", description.getText().toString());
        // An entry opened from the list is read-only until it is edited.
        assertFalse(description.isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.repairSaveButton).getVisibility());
        assertTrue(TestUi.actionVisible(details, R.id.action_edit_data));

        TestUi.action(details, R.id.action_edit_data);
        assertTrue(description.isEnabled());
        // The lock action becomes visible while editing.
        assertTrue(TestUi.actionVisible(details, R.id.action_lock_data));
        description.setText("Seals and oil");
        TestUi.click(details.findViewById(R.id.repairSaveButton));
        // The size stays 1 and the id is unchanged, so the save replaced the entry rather than
        // inserting a new one.
        assertEquals(1, Model.getRepairArray().size());
        assertEquals(stored.getId(), Model.getRepairArray().get(0).getId());
        assertEquals("Seals and oil", Model.getRepairItem(stored.getId()).getDescription());
    }
}
