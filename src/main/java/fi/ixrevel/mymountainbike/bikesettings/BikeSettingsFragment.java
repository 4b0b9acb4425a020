/*
 * Shows the active bike's settings sets as a list of names and sends each gesture to its own path:
 * a tap opens the set read-only, a long press asks before removing it, and the add button asks for
 * a new name. update() reloads mSettings from Model and builds the adapter from the names in the
 * same order, so a row position is also an index into mSettings. openSettings is the one way into
 * the details screen, and the edit flag is what differs: true after adding, false after a tap.
 * Removal calls update() itself instead of waiting for onResume.
 */
package fi.ixrevel.mymountainbike.bikesettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.bikesettings.details.BikeSettingsDetailsActivity;
import fi.ixrevel.mymountainbike.database.BikeSettings;
import fi.ixrevel.mymountainbike.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the named settings sets of the active bike. A tap opens a set read-only, a long press
 * removes it and the add button creates a new one and opens it for editing.
 */
public class BikeSettingsFragment extends Fragment {

    private ListView mListView;
    /**
     * Replaced on every update(). Row positions in the list view index into it, so it must be
     * rebuilt together with the adapter.
     */
    private ArrayList<BikeSettings> mSettings = new ArrayList<>();

    public BikeSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bike_settings_list, container, false);

        mListView = view.findViewById(R.id.bike_settings_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter names were built from mSettings in order, so position i is the same
                // set.
                BikeSettings settings = mSettings.get(i);
                openSettings(settings.getId(), settings.getSettingsName(), false);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showRemoveDialog(mSettings.get(i));
                // Returning true consumes the long press, so the tap listener does not also fire
                // and open the set.
                return true;
            }
        });

        FloatingActionButton fab = view.findViewById(R.id.bikeSettingsFab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show and on every return from the details screen, so a set added or
        // renamed there appears without any other refresh call.
        update();
    }

    private void update() {
        // The model gives null when the bike has no sets.
        mSettings = Model.getAllBikeSettings();
        if (mSettings == null) {
            mSettings = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (BikeSettings settings : mSettings) {
            names.add(settings.getSettingsName());
        }
        // A new adapter on each call replaces the old rows completely; an empty names list gives
        // an empty list view.
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    private void openSettings(int id, String name, boolean edit) {
        Intent intent = new Intent(getContext(), BikeSettingsDetailsActivity.class);
        // The details screen reads these three extras by these exact keys.
        intent.putExtra("id", id);
        intent.putExtra("edit", edit);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    private void showAddDialog() {
        final EditText editText = new EditText(getContext());
        // As in SettingsMainActivity, the positive button is replaced in onShow so that a refused
        // name keeps the dialog open.
        final AlertDialog dlg = new AlertDialog.Builder(getContext())
                .setView(editText)
                .setTitle(R.string.dialog_add_bike_settings_title)
                .setMessage(R.string.dialog_add_bike_settings_message)
                .setPositiveButton(R.string.cmd_add, null)
                .setNegativeButton(R.string.cmd_cancel, null)
                .create();

        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimming makes a blank entry such as " " count as empty, so it gets the
                        // empty-name error.
                        String name = editText.getText().toString().trim();
                        // Sets belong to the active bike, so both the duplicate check and the
                        // insert use its id.
                        int bikeId = Model.getActiveBike().getId();

                        if (name.isEmpty()) {
                            editText.setError(getString(R.string.add_bike_settings_empty_name_error_message));
                        } else if (Model.settingsNameExists(name, bikeId)) {
                            editText.setError(getString(R.string.add_bike_settings_name_exists_error_message));
                        } else {
                            // The id returned for the new set is what the details screen loads.
                            // The dialog is closed first so it is not left behind the new
                            // activity.
                            int id = Model.addBikeSettingsByName(name, bikeId);
                            dlg.dismiss();
                            openSettings(id, name, true);
                        }
                    }
                });
            }
        });
        dlg.show();
    }

    private void showRemoveDialog(final BikeSettings settings) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.remove_bike_settings_dialog_title)
                .setMessage(settings.getSettingsName())
                .setPositiveButton(R.string.cmd_remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // After the last set is removed, Model gives null, and update() turns that
                        // into an empty list.
                        Model.removeBikeSettings(settings.getId(), Model.getActiveBike().getId());
                        update();
                    }
                })
                .setNegativeButton(R.string.cmd_cancel, null)
                .show();
    }
}
