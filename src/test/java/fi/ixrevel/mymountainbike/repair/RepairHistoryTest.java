/*
 * Covers the repair section for the active bike: the empty hint, adding entries through the add
 * button and the details screen's date picker, and the list order. It also checks what a tapped
 * row passes to the details screen, and swipe deletion with undo. Repairs are stored per bike, so
 * the second bike has none while the first holds both entries. Deleting both rows brings the hint
 * back.
 */
package fi.ixrevel.mymountainbike.repair;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.TestUi;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.repair.details.RepairDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairHistoryTest {

    @Test
    public void listsAddsOpensAndDeletesTheActiveBikesRepairs() {
        ActivityController<MainActivity> controller = TestUi.firstRun("Trail bike", "80", false);
        MainActivity main = controller.get();
        // The second bike gets no repairs, which shows that repairs stay with the bike they were
        // added to.
        Model.addBikeByName("Enduro");
        RepairFragment fragment = (RepairFragment) TestUi.section(main, R.id.navigation_repair);
        RecyclerView list = main.findViewById(R.id.repairList);
        View hint = main.findViewById(R.id.repair_info_textview);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // updateDate takes a zero-based month, as the DatePicker does.
        addRepair(main, 2, 2026, 5, 1);
        addRepair(main, 0, 2026, 9, 20);
        // Pausing, resuming and idling refreshes the list after the details screens have finished.
        controller.pause().resume();
        TestUi.idle();
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        String[] types = main.getResources().getStringArray(R.array.addRepairNameArray);
        // The entry added second, which also has the later date, is at the top.
        assertEquals(types[0], row(list, 0));
        assertEquals(types[2], row(list, 1));
        Model.setActiveIndex(1);
        // A bike with no repairs gives null, not an empty list.
        assertNull(Model.getRepairArray());
        Model.setActiveIndex(0);

        TestUi.click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RepairDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The position extra carries the repair's database id, not its list position, and edit is
        // false, so the entry opens locked.
        assertEquals(Model.getRepairArray().get(1).getId(), opened.getIntExtra("position", -1));
        assertFalse(opened.getBooleanExtra("edit", true));

        // The swipe goes straight to the fragment's callback; swiping right on the top row removes
        // the type-0 entry from the Model at once.
        fragment.simpleItemTouchCallback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        TestUi.idle();
        assertEquals(1, Model.getRepairArray().size());
        assertEquals(types[2], Model.getRepairArray().get(0).getRepairName());
        // The row that moved up opens its own entry.
        TestUi.click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(Model.getRepairArray().get(0).getId(), shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
        // Undo in the snackbar puts the deleted entry back in both the Model and the adapter.
        TestUi.click(main.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(2, Model.getRepairArray().size());
        assertEquals(2, list.getAdapter().getItemCount());

        // Two swipes on the top row remove both entries, which leaves null and shows the hint
        // again.
        fragment.simpleItemTouchCallback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        TestUi.idle();
        fragment.simpleItemTouchCallback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        TestUi.idle();
        assertNull(Model.getRepairArray());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    /** The add button, a repair type, a date from the picker, and save. */
    private static void addRepair(MainActivity main, int type, int year, int month, int day) {
        TestUi.click(main.findViewById(R.id.repairFab));
        TestUi.chooseInDialog(type);
        RepairDetailsActivity details = TestUi.next(main, RepairDetailsActivity.class);
        // The date button opens a DatePickerDialog, which is not an AppCompat AlertDialog, so it
        // is fetched with lastDialog rather than alert.
        TestUi.click(details.findViewById(R.id.repairDateButton));
        DatePickerDialog picker = (DatePickerDialog) TestUi.lastDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving finishes the details screen; the new row appears in the list only after the main
        // screen resumes.
        TestUi.click(details.findViewById(R.id.repairSaveButton));
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.repair_list_item_name_id)).getText().toString();
    }
}
