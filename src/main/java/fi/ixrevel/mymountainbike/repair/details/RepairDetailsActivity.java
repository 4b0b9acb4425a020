/*
 * Loads or creates one repair entry, fills the form from it, and writes the form back through
 * Model on Save. The extras decide the mode: newEntry builds a fresh entry dated now, and
 * otherwise the entry is looked up by the int extra named position. mEditable drives both the
 * enabled state of the fields and which menu action shows, through setEditable and
 * onPrepareOptionsMenu. mDate is the single source for the date: the button label, the picker and
 * the saved entry all read it.
 */
package fi.ixrevel.mymountainbike.repair.details;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.database.RepairHistory;
import fi.ixrevel.mymountainbike.model.Model;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * One repair entry of the active bike. A new entry (extra newEntry) starts with the chosen name
 * and today's date and is editable; an existing one (extra position, the entry's id) opens
 * read-only, with the edit and lock actions of the settings details screen.
 */
public class RepairDetailsActivity extends AppCompatActivity {

    private EditText mNameEdit, mDescriptionEdit, mSparesEdit, mPriceEdit;
    private Button mDateButton, mSaveButton;
    private RepairHistory mEntry;
    /**
     * Starts at the current time. It then takes the stored entry's date, or the picker's choice.
     */
    private final Calendar mDate = Calendar.getInstance();
    private boolean mEditable;
    /**
     * Fixed for the life of the screen. It chooses add or replace on save and hides both menu
     * actions.
     */
    private boolean mNewEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mNameEdit = findViewById(R.id.repairNameEdit);
        mDateButton = findViewById(R.id.repairDateButton);
        mDescriptionEdit = findViewById(R.id.repairDescriptionEdit);
        mSparesEdit = findViewById(R.id.repairSparesEdit);
        mPriceEdit = findViewById(R.id.repairPriceEdit);
        mSaveButton = findViewById(R.id.repairSaveButton);

        Bundle extras = getIntent().getExtras();
        mNewEntry = extras.getBoolean("newEntry");
        mEditable = extras.getBoolean("edit");
        if (mNewEntry) {
            mEntry = new RepairHistory();
            mEntry.setRepairName(extras.getString("name"));
            // A new entry takes mDate's current time as its repair date, which is the date the
            // button shows.
            mEntry.setRepairDate(mDate.getTime());
        } else {
            // The value under position is used as the entry's id.
            mEntry = Model.getRepairItem(extras.getInt("position"));
            // the entry is gone: there is nothing to show
            if (mEntry == null) { finish(); return; }
            // Copying the stored date into mDate makes the picker open on that day.
            mDate.setTime(mEntry.getRepairDate());
        }

        mNameEdit.setText(mEntry.getRepairName());
        mDescriptionEdit.setText(mEntry.getDescription());
        mSparesEdit.setText(mEntry.getSpares());
        mPriceEdit.setText(mEntry.getPrice());
        showDate();
        // Runs after the fields are filled, so the entry's values are shown even when the fields
        // end up disabled.
        setEditable(mEditable);
    }

    private void showDate() {
        mDateButton.setText(DateFormat.getDateInstance().format(mDate.getTime()));
    }

    private void setEditable(boolean editable) {
        mEditable = editable;
        mNameEdit.setEnabled(editable);
        mDateButton.setEnabled(editable);
        mDescriptionEdit.setEnabled(editable);
        mSparesEdit.setEnabled(editable);
        mPriceEdit.setEnabled(editable);
        mSaveButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Invalidating makes the system call onPrepareOptionsMenu again, so the edit or lock
        // action follows the new mEditable.
        invalidateOptionsMenu();
    }

    public void onDateClick(View view) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker gives a zero-based month, the same as Calendar expects. The time of
                // day already in mDate is kept.
                mDate.set(year, month, day);
                showDate();
            }
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void onSaveClick(View view) {
        String name = mNameEdit.getText().toString().trim();
        // The name is the only required field. Description, spares and price are saved as typed,
        // even when empty.
        if (name.isEmpty()) {
            mNameEdit.setError(getString(R.string.field_empty_error));
            return;
        }
        mEntry.setRepairName(name);
        // The date is taken from mDate, so a change made in the picker is saved even though no
        // text field holds it.
        mEntry.setRepairDate(mDate.getTime());
        mEntry.setDescription(mDescriptionEdit.getText().toString());
        mEntry.setSpares(mSparesEdit.getText().toString());
        mEntry.setPrice(mPriceEdit.getText().toString());

        int bikeId = Model.getActiveBike().getId();
        // Existing entries are replaced through the same object that was loaded, which still
        // carries its id.
        if (mNewEntry) {
            Model.addRepair(mEntry, bikeId);
        } else {
            Model.replaceRepair(mEntry, bikeId);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the settings details menu, so the same edit and lock ids appear here.
        getMenuInflater().inflate(R.menu.bike_settings_details_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Edit while locked, lock while editable, neither for a new entry.
        menu.findItem(R.id.action_edit_data).setVisible(!mNewEntry && !mEditable);
        menu.findItem(R.id.action_lock_data).setVisible(!mNewEntry && mEditable);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_edit_data:
                setEditable(true);
                break;
            case R.id.action_lock_data:
                setEditable(false);
                break;
        }
        // Every item is reported as handled; an unknown id changes nothing.
        return true;
    }
}
