/*
 * Edits the rider's weight and the unit switch, starting from Model's current values and writing
 * both to the default shared preferences only when Save passes the empty-weight check.
 */
package fi.ixrevel.mymountainbike.settings.usersettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.model.Model;

/**
 * The rider's weight and the units, kept in the default shared preferences as StartActivity
 * stores them.
 */
public class UserSettingsActivity extends AppCompatActivity {

    private EditText mWeightEdit;
    private Switch mImperialSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWeightEdit = findViewById(R.id.userWeightInput);
        mImperialSwitch = findViewById(R.id.userImperialSwitch);
        // The weight is kept as text, so it goes into the field unchanged.
        mWeightEdit.setText(Model.getWeight());
        mImperialSwitch.setChecked(Model.isImperial());
    }

    public void onSaveClick(View view) {
        String weightStr = mWeightEdit.getText().toString().trim();
        // The tyre pressure screen parses the weight, so an empty one is not stored.
        if (weightStr.isEmpty()) {
            mWeightEdit.setError(getString(R.string.field_empty_error));
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Keys come from string resources, so readers must use the same resource ids. commit()
        // writes synchronously, so the values are stored before the screen closes.
        prefs.edit()
                .putString(getString(R.string.shared_pref_key_user_weight), weightStr)
                .putBoolean(getString(R.string.shared_pref_imperial), mImperialSwitch.isChecked())
                .commit();
        // The screen closes only after a successful save; an empty weight keeps it open with the
        // error shown.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
