/*
 * Shows the fields of one bike, picked by an index from the launching intent's extras, as label
 * and value rows, and lets the user edit each value in a dialog. A save checks the input, builds a
 * copy of the bike with that one value changed and passes it to Model.replaceBike. It then
 * rebuilds the list from Model, so the screen shows what is stored. The delete menu action asks
 * for confirmation, and it is refused while fewer than two bikes exist. mBike is reloaded on every
 * rebuild and is the bike used for name checks and deletion.
 */
package fi.ixrevel.mymountainbike.settings.BikeSettings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.database.Bike;
import fi.ixrevel.mymountainbike.model.Model;

import java.util.ArrayList;

public class BikeDetailsEditActivity extends AppCompatActivity {

    /**
     * Extra keys read in onCreate; SettingsMainActivity writes both when it opens this screen.
     */
    public static final String NEW_ITEM_KEY = "isNewItem";
    public static final String BIKE_INDEX_KEY = "bikeIndex";
    private final String TAG = BikeDetailsEditActivity.class.getSimpleName();
    private EditText mBikeNameEdit;
    private ListView mListView;
    private boolean mIsNewItem = false;
    /**
     * Stays 0 when the intent carries no extras, so the first bike in Model is shown.
     */
    private int mBikeIndex = 0;
    /**
     * Snapshot of the shown bike, replaced by a fresh Model lookup each time updateListAdapter
     * runs.
     */
    private Bike mBike;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.bike_setting_listview);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mIsNewItem = extras.getBoolean(NEW_ITEM_KEY);
            mBikeIndex = extras.getInt(BIKE_INDEX_KEY);
        }

        // Must run after mListView is assigned, because it sets the adapter and click listener on
        // it.
        updateListAdapter();
    }

    /**
     * Called once at creation and again after every successful save, so title and rows always come
     * from Model rather than from the edited dialog text.
     */
    private void updateListAdapter() {
        mBike = Model.getBikeByIndex(mBikeIndex);
        setTitle(mBike.getValue(Bike.BIKE_NAME));

        ArrayList<BikeListItem> bikeItems = new ArrayList<>();
        // Labels and values are paired by position, so getValues() must hold at least as many
        // entries as getLabels() or indexing past its end throws.
        int i = 0;
        for (String s : mBike.getLabels()) {
            bikeItems.add(new BikeListItem(s, mBike.getValues()[i++]));
        }
        ListAdapter listAdapter = new BikeAdapter(this, bikeItems);
        mListView.setAdapter(listAdapter);

        // The row position is also passed on as the field index to write. Row positions must
        // therefore match Bike's field indices, with the Bike.BIKE_NAME row being the name.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BikeListItem item = (BikeListItem) mListView.getItemAtPosition(i);
                modifyTextItemDialog(i, item);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bike_settings_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_bike) {

            // Fewer than two bikes means this is the last one, so deletion is refused and at least
            // one bike remains.
            if (Model.getBikeCount() < 2) {
                showCantDeleteBikeDialog();
            } else {
                deleteBike();
            }
        }
        // Returns true for every menu item, marking it handled even when it is not the delete
        // action.
        return true;
    }

    private void deleteBike() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_bike_confirmation_dlg_content)
                .setPositiveButton(R.string.cmd_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // After deletion this screen closes. SettingsMainActivity rebuilds its
                        // list in onResume, so the deleted bike disappears there.
                        Model.deleteBike(mBike);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cmd_cancel, null)
                .show();
    }

    private void showCantDeleteBikeDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.cant_delete_bike_dlg_content)
                .setPositiveButton(R.string.cmd_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    /**
     * index is the clicked row position, used as the Bike field index when saving.
     */
    private void modifyTextItemDialog(final int index, BikeListItem item) {
        final EditText editText = new EditText(this);
        editText.setText(item.mContent);
        final AlertDialog dlg = new AlertDialog.Builder(this)
                .setView(editText)
                .setTitle(item.mLabel)
                .setPositiveButton(R.string.cmd_save, null)
                .setNegativeButton(R.string.cmd_cancel, null)
                .create();

        // The Save listener is attached only once the dialog is shown, because getButton returns
        // null before that. It also replaces the default handler that would dismiss on any press.
        // As a result, the dialog stays open while validation fails, and replaceContentFields
        // dismisses it only on success.
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        replaceContentFields(editText, index, dlg);
                    }
                });
            }
        });
        dlg.show();
    }

    private void replaceContentFields(EditText editText, int index, Dialog dlg) {
        // Input is trimmed, so whitespace-only text counts as empty and surrounding spaces are
        // never stored.
        String content = editText.getText().toString().trim();
        String error = "";

        // the bike name must be non-empty and unique among the other bikes
        Boolean ok = true;
        // Only the name field is validated; any other field is saved as typed, even when empty.
        if (index == Bike.BIKE_NAME && content.isEmpty()) {
            ok = false;
            error = getString(R.string.add_bike_settings_empty_name_error_message);
        } else if (index == Bike.BIKE_NAME && !content.equals(mBike.getValue(Bike.BIKE_NAME)) && Model.bikeNameExists(content)) {
            ok = false;
            error = getString(R.string.add_bike_settings_name_exists_error_message);
        }

        if (ok) {
            // The change is applied to the result of copyBike rather than to mBike, and that
            // result is handed to Model.replaceBike.
            Bike bike = mBike.copyBike(mBike);
            bike.setValue(index, content);
            Model.replaceBike(bike);
            // Reloads mBike and the rows from Model before dismissing, so the title updates after
            // a rename.
            updateListAdapter();
            dlg.dismiss();
        } else {
            // Shows the message on the field and leaves the dialog open for another try.
            editText.setError(error);
        }
    }

    /**
     * Renders each BikeListItem into the row layout, with its label and content in two TextViews.
     */
    public class BikeAdapter extends ArrayAdapter<BikeListItem> {

        public BikeAdapter(Context context, ArrayList<BikeListItem> items) {
            super(context, R.layout.bike_setting_item_row, items);
        }

        /**
         * Caches a row's two TextViews in the view's tag, so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView label;
            TextView content;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BikeListItem bikeItem = getItem(position);
            ViewHolder viewHolder;

            View result;

            // A null convertView means no recycled row is available. The row is inflated with
            // attachToRoot false because the ListView attaches it itself.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.bike_setting_item_row, parent, false);

                viewHolder.label = (TextView) convertView.findViewById(R.id.bike_name_label);
                viewHolder.content = (TextView) convertView.findViewById(R.id.bike_name_content);
                result = convertView;
                convertView.setTag(viewHolder);

            } else {
                // A recycled row reuses its holder. Both texts are overwritten below, so no stale
                // values remain.
                viewHolder = (ViewHolder) convertView.getTag();
                result = convertView;
            }

            viewHolder.label.setText(bikeItem.mLabel);
            viewHolder.content.setText(bikeItem.mContent);

            return result;
        }
    }

    /**
     * One label and value pair. Its fields are read directly by the adapter and the edit dialog.
     */
    public class BikeListItem {

        BikeListItem(String label, String content) {
            this.mLabel = label;
            this.mContent = content;
        }

        public String mLabel;
        public String mContent;
    }

}
