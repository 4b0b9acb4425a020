/*
 * Turns a measured sag and the suspension travel into a percentage of travel, showing the result
 * in one text view when Calculate is pressed.
 */
package fi.ixrevel.mymountainbike.bikesetup.sag;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fi.ixrevel.mymountainbike.R;

/**
 * Sag calculator: the sag measured as a percent of the suspension's travel, both in mm.
 */
public class SagMainMenuActivity extends AppCompatActivity {

    private EditText mTravelEdit, mSagEdit;
    private TextView mResultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sag);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTravelEdit = findViewById(R.id.sagTravelInput);
        mSagEdit = findViewById(R.id.sagMeasuredInput);
        mResultTextView = findViewById(R.id.sagResultTextView);
    }

    public void onCalculateClick(View view) {
        String travel = mTravelEdit.getText().toString().trim();
        String sag = mSagEdit.getText().toString().trim();
        boolean ok = true;

        // Both fields are checked before anything is returned, so two empty fields show two errors
        // at once, and nothing is parsed unless both have text.
        if (travel.isEmpty()) {
            ok = false;
            mTravelEdit.setError(getString(R.string.field_empty_error));
        }
        if (sag.isEmpty()) {
            ok = false;
            mSagEdit.setError(getString(R.string.field_empty_error));
        }
        if (ok) {
            // Example: sag 30 with travel 150 gives 30 * 100 / 150 = 20, shown through the
            // sagResult format string.
            double percent = Double.parseDouble(sag) * 100 / Double.parseDouble(travel);
            mResultTextView.setText(getString(R.string.sagResult, percent));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, and only Up does anything.
        return true;
    }
}
