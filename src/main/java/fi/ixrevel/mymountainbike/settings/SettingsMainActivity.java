/*
 * Builds the main settings list. The first row opens user settings, each middle row is one bike
 * from Model in Model's order, and the last row adds a bike. A bike row's position minus one is
 * passed as the index that BikeDetailsEditActivity looks up in Model. The list is rebuilt on every
 * onResume, so renames and deletions made on the detail screen appear on return. It is also
 * rebuilt right after a bike is added here.
 */
package fi.ixrevel.mymountainbike.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.database.Bike;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.settings.BikeSettings.BikeDetailsEditActivity;
import fi.ixrevel.mymountainbike.settings.usersettings.UserSettingsActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsMainActivity extends AppCompatActivity {

    private static final String TAG = SettingsMainActivity.class.getSimpleName();

    private ListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_main);

        mList = findViewById(R.id.settings_item_list);
        // Attaching the listener before any adapter exists is fine; the adapter is set in
        // onResume, which runs after onCreate.
        setListViewListener();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar was just called, so getSupportActionBar returns the toolbar-backed
        // bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up changes made in the other settings screens.
        updateListItems();
    }

    private void setListViewListener() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // first item is user settings
                if (i == 0) {
                    showUserSettings();
                // last item is add new bike
                } else if (i == mList.getCount() - 1) {
                    addNewBike();
                // all other items are bikes
                } else {
                    // With two bikes the list has 4 rows: position 1 opens bike 0, position 2
                    // opens bike 1, and position 3 is the add row.
                    editBike(i - 1);
                }
            }
        });
    }

    private void showUserSettings() {
        Intent startIntent = new Intent(this, UserSettingsActivity.class);
        startActivity(startIntent);
    }

    private void addNewBike() {
        showAddNewBikeDialog();
    }

    private void showAddNewBikeDialog() {
        final EditText editText = new EditText(this);
        final AlertDialog dlg = new AlertDialog.Builder(this)
                .setView(editText)
                .setTitle(R.string.dialog_add_bike_title)
                .setMessage(R.string.dialog_add_bike_message)
                .setPositiveButton(R.string.cmd_add, null)
                .setNegativeButton(R.string.cmd_cancel, null)
                .create();

        // The Add listener is attached after showing so the default dismiss is bypassed and the
        // dialog stays open on invalid input.
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button button = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String bikeName = editText.getText().toString().trim();
                        String error = "";
                        // A name is accepted when it is non-empty after trimming and not already
                        // used by any bike.
                        Boolean ok = bikeName != null && !bikeName.isEmpty() && !Model.bikeNameExists(bikeName);

                        if (!ok) {
                            // Empty input gets the empty-name message; any other rejection gets
                            // the name-exists message.
                            error = (bikeName == null || bikeName.isEmpty()) ?
                                    getString(R.string.add_bike_settings_empty_name_error_message) :
                                    getString(R.string.add_bike_settings_name_exists_error_message);
                        }
                        if (ok) {
                            Model.addBikeByName(bikeName);
                            dlg.dismiss();
                            // Refreshes the list so the new bike appears just above the add row.
                            updateListItems();
                        } else {
                            editText.setError(error);
                        }
                    }
                });
            }
        });
        dlg.show();
    }

    private void editBike(int index) {
        Intent bikesettings = new Intent(this, BikeDetailsEditActivity.class);
        Bundle extras = new Bundle();
        // Marks the bike as existing; index is the bike index, already shifted past the user
        // settings row.
        extras.putBoolean(BikeDetailsEditActivity.NEW_ITEM_KEY, false);
        extras.putInt(BikeDetailsEditActivity.BIKE_INDEX_KEY, index);
        bikesettings.putExtras(extras);
        startActivity(bikesettings);
    }

    /**
     * Row order built here must match the position mapping in setListViewListener: user settings,
     * bikes, then add.
     */
    private void updateListItems() {
        ArrayList<Bike> bikes = Model.getAllBikes();
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.title_activity_user_settings));

        for (Bike b : bikes) {
            items.add(b.getValue(Bike.BIKE_NAME));
        }
        items.add(getString(R.string.add_bike));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        mList.setAdapter(adapter);
    }
}
