/*
 * Runs first-time setup. It reads a bike name, a user weight and an imperial-units switch, and
 * requires both text fields to be non-empty. On success it stores the values in the default shared
 * preferences and sets the first-start flag to false, so SplashScreenActivty routes to
 * MainActivity from then on. It also registers the bike in Model and opens MainActivity in place
 * of this screen.
 */
package fi.ixrevel.mymountainbike.startscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;

public class StartActivity extends AppCompatActivity {

    private EditText mBikeNameEdit;
    private Switch mImperialSwitch;
    private EditText mWeightEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        mBikeNameEdit = (EditText) findViewById(R.id.input_bike_name);
        mWeightEdit = (EditText) findViewById(R.id.input_weight);
        mImperialSwitch = (Switch) findViewById(R.id.imperialSwitch);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // onClick method for the start button
    public void onStartButtonClick(View view) {
        String bikeName = mBikeNameEdit.getText().toString().trim();
        String weightStr = mWeightEdit.getText().toString().trim();
        // Both fields are checked before bailing out, so an empty name and an empty weight each
        // show their error at once.
        boolean ok = true;

        if (bikeName.isEmpty()) {
            ok = false;
            mBikeNameEdit.setError(getString(R.string.field_empty_error));
        }
        if (weightStr.isEmpty()) {
            ok = false;
            mWeightEdit.setError(getString(R.string.field_empty_error));
        }

        if (ok) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor preferenceEditor = prefs.edit();

            preferenceEditor.putBoolean(getString(R.string.shared_pref_first_start), false);
            preferenceEditor.putString(getString(R.string.shared_pref_key_bike_name), bikeName);
            Model.addBikeByName(bikeName);
            // The weight is stored as the trimmed text without parsing, so any non-empty input is
            // accepted.
            preferenceEditor.putString(getString(R.string.shared_pref_key_user_weight), weightStr);
            // The imperial flag is written only when the switch is on; when it is off, any value
            // already stored stays unchanged.
            if (mImperialSwitch.isChecked()) {
                preferenceEditor.putBoolean(getString(R.string.shared_pref_imperial), true);
            }
            // commit writes synchronously, so the first-start flag is stored before MainActivity
            // starts.
            preferenceEditor.commit();
            finish();
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Intent startIntent = new Intent(this, MainActivity.class);
        startActivity(startIntent);
    }


}
