/*
 * Calculates recommended front and rear tyre pressures from rider weight, wheel size, tyre width
 * and four riding-condition switches, and shows each result in psi and bar. onCreate inflates the
 * layout, shows the ad banner only for non-premium users once an ad has loaded, and wires up the
 * views through getControls. onStart then reloads the weight and unit suffix from Model. Every
 * input change (plus and minus clicks, size and width buttons, switch toggles) updates the
 * activity's fields and calls calculateValues, which recomputes both results from that shared
 * state. getControls must run before onStart, because onStart and calculateValues use the views it
 * assigns.
 */
package fi.ixrevel.mymountainbike.bikesetup.tyrepressure;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.model.Model;

public class TyrePressureActivity extends AppCompatActivity {
    private final String TAG = TyrePressureActivity.class.getSimpleName();

    private Button mIncreaseWeightButton, mDecreseWeightButton;
    private Button mWeightResultButton;
    /**
     * Indices in these arrays match the focus values and switch indices that calculateValues
     * reads.
     */
    private Button[] mTyreSizeButtons = new Button[3];
    private Button[] mTyreWidthButtons = new Button[3];
    private Switch[] mCondtionSwitch = new Switch[4];
    private TextView mFrontResultTextView, mRearResultTextView;
    private String mPostfix = "";
    private int mWeight;
    /**
     * Each focus is an index from 0 to 2. It picks the highlighted button in its group and the
     * adjustment calculateValues applies. Both start on the middle option.
     */
    private int mWheelSizeFocus = 1, mTyreWidthFocus = 1;
    /**
     * Mirrors the checked state of each condition switch by index, so calculateValues can read it
     * without querying the views.
     */
    private boolean[] mSwitchSelectedItems = {false, false, false, false};
    
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tyre_pressure);
        
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        mAdView = (AdView)findViewById(R.id.adViewTyrePressure);
        // The banner stays hidden until onAdLoaded fires, so premium users and failed loads leave
        // no empty ad area.
        mAdView.setVisibility(View.GONE);
        if (!Model.isPremium()) {
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            AdRequest adTRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adTRequest);
        }
        
        getControls();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Model stores the weight as a string, so parseInt throws NumberFormatException if it is
        // not an integer. Reloading here on every start picks up any change made in Model while
        // the activity was stopped.
        mWeight = Integer.parseInt(Model.getWeight());
        if(Model.isImperial()) {
            mPostfix = getString(R.string.weightLbs);
        } else {
            mPostfix = getString(R.string.weightKg);
        }
        mWeightResultButton.setText(Model.getWeight() + mPostfix);
        calculateValues();
    }

    private void getControls() {
        mIncreaseWeightButton = (Button) findViewById(R.id.plusRiderWeight);
        mDecreseWeightButton = (Button) findViewById(R.id.minusRiderWeight);
        mWeightResultButton = (Button) findViewById(R.id.riderWeightResult);

        mTyreSizeButtons[0] = (Button) findViewById(R.id.tyreSize1);
        mTyreSizeButtons[1] = (Button) findViewById(R.id.tyreSize2);
        mTyreSizeButtons[2] = (Button) findViewById(R.id.tyreSize3);
        // Highlights the initial focus so the button colours match mWheelSizeFocus before any
        // click.
        mTyreSizeButtons[mWheelSizeFocus].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonFocusColor));

        mTyreWidthButtons[0] = (Button) findViewById(R.id.tyreWidth1);
        mTyreWidthButtons[1] = (Button) findViewById(R.id.tyreWidth2);
        mTyreWidthButtons[2] = (Button) findViewById(R.id.tyreWidth3);
        mTyreWidthButtons[mTyreWidthFocus].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonFocusColor));

        mCondtionSwitch[0] = (Switch) findViewById(R.id.conditionSwitch1);
        mCondtionSwitch[1] = (Switch) findViewById(R.id.conditionSwitch2);
        mCondtionSwitch[2] = (Switch) findViewById(R.id.conditionSwitch3);
        mCondtionSwitch[3] = (Switch) findViewById(R.id.conditionSwitch4);

        for(int i = 0; i < mCondtionSwitch.length; i++) {
            // The loop variable is copied to a final local so each anonymous listener captures its
            // own switch index.
            final int index = i;
            mCondtionSwitch[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mSwitchSelectedItems[index] = isChecked;
                    calculateValues();
                }
            });
        }

        mFrontResultTextView = (TextView) findViewById(R.id.frontTyreResultTextView);
        mRearResultTextView = (TextView) findViewById(R.id.rearTyreResultTextView);
    }

    public void onPlusButtonClick(View view) {
        mWeight++;
        setWeightText();
    }

    public void onMinusButtonClick(View view) {
        mWeight--;
        // Weight is clamped at zero. The plus button has no upper bound.
        if(mWeight < 0) {
            mWeight = 0;
        }
        setWeightText();
    }

    private void setWeightText() {
        String weightString = String.valueOf(mWeight);
        mWeightResultButton.setText(weightString + " " + mPostfix);
        calculateValues();
    }

    public void tyreSizeOnClick(View view) {
        // The old selection is reset to the base colour before the clicked button is highlighted,
        // so only one button in the group is highlighted at a time.
        mTyreSizeButtons[mWheelSizeFocus].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonBaseColor));

        switch(view.getId()) {
            case R.id.tyreSize1:
                mTyreSizeButtons[0].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonFocusColor));
                mWheelSizeFocus = 0;
                break;
            case R.id.tyreSize2:
                mTyreSizeButtons[1].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonFocusColor));
                mWheelSizeFocus = 1;
                break;
            case R.id.tyreSize3:
                mTyreSizeButtons[2].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonFocusColor));
                mWheelSizeFocus = 2;
                break;
        }
        calculateValues();
    }

    public void tyreWidthOnClick(View view) {
        mTyreWidthButtons[mTyreWidthFocus].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonBaseColor));

        switch(view.getId()) {
            case R.id.tyreWidth1:
                mTyreWidthButtons[0].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonFocusColor));
                mTyreWidthFocus = 0;
                break;
            case R.id.tyreWidth2:
                mTyreWidthButtons[1].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonFocusColor));
                mTyreWidthFocus = 1;
                break;
            case R.id.tyreWidth3:
                mTyreWidthButtons[2].setBackgroundColor(ContextCompat.getColor(this, R.color.buttonFocusColor));
                mTyreWidthFocus = 2;
                break;
        }
        calculateValues();
    }

    private void calculateValues() {
        int riderWeight = mWeight,
                frontTyreRecommendation,
                rearTyreRecommendation;

        // The compound assignment narrows back to int, so the fraction is dropped. For example,
        // 200 lb becomes 90.8 and then 90 kg.
        if(Model.isImperial()) {
            // Convert pounds -> kilograms
            riderWeight *= 0.454;
        }

        // Integer division makes the base step once per 5 kg. With 80 kg, the wheel-size and width
        // focus both at 1 and no switches on, the front is 16+15+2-2 = 31 and the rear is
        // 16+18+2-2 = 34.
        frontTyreRecommendation = (riderWeight / 5) + 15;
        rearTyreRecommendation = (riderWeight / 5) + 18;

        // Wheel-size index 0 adds the most pressure and index 2 adds none.
        switch (mWheelSizeFocus) {
            case 0:
                frontTyreRecommendation += 3;
                rearTyreRecommendation += 3;
                break;
            case 1:
                frontTyreRecommendation += 2;
                rearTyreRecommendation += 2;
                break;
            case 2:
                break;
        }
        // Wider width options subtract more pressure: 0 for index 0, 2 for index 1 and 4 for index
        // 2.
        switch (mTyreWidthFocus) {
            case 0:
            break;
            case 1:
                frontTyreRecommendation -= 2;
                rearTyreRecommendation -= 2;
            break;
            case 2:
                frontTyreRecommendation -= 4;
                rearTyreRecommendation -= 4;
            break;
        }
        // The first condition lowers the rear by one more than the front. The others shift both
        // tyres equally.
        if(mSwitchSelectedItems[0]) {
            frontTyreRecommendation -= 4;
            rearTyreRecommendation -= 5;
        }
        if(mSwitchSelectedItems[1]) {
            frontTyreRecommendation += 2;
            rearTyreRecommendation += 2;
        }
        if(mSwitchSelectedItems[2]) {
            frontTyreRecommendation -= 2;
            rearTyreRecommendation -= 2;
        }
        if(mSwitchSelectedItems[3]) {
            frontTyreRecommendation -= 2;
            rearTyreRecommendation -= 2;
        }

        // Pressure in psi and its bar equivalent
        String frontSetupString,
                rearSetupString;
        // Multiplying psi by 0.06895 gives bar. For example, 31 psi becomes about 2.14 bar.
        frontSetupString = String.format(
                getString(R.string.frontAirPressure),
                frontTyreRecommendation,
                frontTyreRecommendation * 0.06895);
        rearSetupString = String.format(
                getString(R.string.rearAirPressure),
                rearTyreRecommendation,
                rearTyreRecommendation * 0.06895);
        mFrontResultTextView.setText(frontSetupString);
        mRearResultTextView.setText(rearSetupString);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the activity. Every item returns true, so each selection is
        // reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }
}
