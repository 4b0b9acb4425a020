/*
 * Calculates the gear ratio and the road speed it gives at a chosen pedalling cadence, and updates
 * both live. Four SeekBars pick tyre width, chainring teeth, sprocket teeth and cadence, the first
 * three by index into fixed value tables, and three buttons pick the rim size. Each change,
 * including the plus and minus buttons that step a bar, ends in calculateValues, which reads the
 * bars' progress and rewrites both result texts. onCreate wires the views before onStart picks the
 * km/h or mph suffix and runs the first calculation. A banner ad is requested only for non-premium
 * users.
 */
package fi.ixrevel.mymountainbike.bikesetup.gears;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.model.Model;

public class GearRatioActivity extends AppCompatActivity {

    private static final String TAG = GearRatioActivity.class.getSimpleName();

    // Ad
    private AdView mAdView;

    // Controls and strings
    private SeekBar mSeekBarTyreWidth, mSeekBarChainring, mSeekBarSprocket, mSeekBarCadence;
    private TextView mTyreWidthTitleTextView, mChainringTitleTextView, mSprocketTitleTextView,
                        mCadenceTitleTextView, mGearRatioResultTextView, mSpeedResultTextView;
    /**
     * Title prefixes loaded in onCreate; each title TextView shows its prefix, a space and the
     * current value.
     */
    private String mTyreWidthTitleText, mChainringTitleText, mSprocketTitleText, mCadenceTitleText;

    // Tyre size
    private int mWheelSizeFocus = 1;
    /**
     * Buttons for the three rim sizes, in the same order as rimSizes, so mWheelSizeFocus indexes
     * both; it starts at 1, the 584 mm rim.
     */
    private Button[] mTyreSizeButtons = new Button[3];
    // Tyre widths in inches and the same widths in mm
    private String[] mTyreWitdhValues = new String[]{"1.0\"", "1.25\"", "1.5\"", "1.75\"", "1.90\"", "1.95\"", "2.0\"", "2.1\"", "2.125\"", "2.2\"", "2.25\"", "2.3\"", "2.35\"", "2.4\""};
    /**
     * Parallel to mTyreWitdhValues: each entry is the inch label times 25.4, e.g. 2.125 in gives
     * 54.0 mm. Both arrays must keep the same length (14) and order, because one SeekBar index
     * reads both.
     */
    private double[] mTyreWitdhValuesDouble = new double[]{25.4,    31.75,    38.1,   44.45,   48.26,   49.5,    50.8,  53.34,  54.0,   55.88,   57.15,    58.42,   59.69,   60.96};
    // Values in mm
    private double[] rimSizes = new double[]{559, 584, 622};
    /**
     * Index 8 starts the width bar at 2.125 in (54.0 mm).
     */
    private int mTyreWidthIndex = 8;
    // Chainring values (amount of teeth)
    private String[] mChainringValues = new String[]{"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59", "60"};
    /**
     * Index 15 starts the chainring at 35 teeth; the table runs from 20 to 60 in steps of one, so
     * the tooth count is the index plus 20.
     */
    private int mChainringIndex = 15;
    // Sprocket values (amount of teeth)
    private String[] mSprocketValues = new String[]{"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50"};
    /**
     * Index 15 starts the sprocket at 23 teeth; the smallest value is 8, so the ratio's divisor is
     * never zero.
     */
    private int mSprocketIndex = 15;
    // Cadence values
    private final int mMaxCadenceValue = 200;
    /**
     * Cadence is the raw progress value, from 0 to mMaxCadenceValue, with no lookup table. These
     * index fields seed the bars and titles, and the listeners keep them in step, but
     * calculateValues reads the bars directly.
     */
    private int mCadenceIndex = 100;
    // Speed postfix
    private String speedPostfix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_ratio);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set back button to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Banner Ad
        mAdView = findViewById(R.id.adViewGearRatio);

        // Set banner ad invisible
        mAdView.setVisibility(View.GONE);

        // Only show ads if user is not premium
        if (!Model.isPremium()) {
            // Set ad listener
            mAdView.setAdListener(new AdListener() {
                // Runs only once a banner has been received; if loading fails, the view stays GONE
                // and takes no space.
                @Override
                public void onAdLoaded() {
                    // Now set banner ad to visible
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

            // Load banner ad
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Get strings
        mTyreWidthTitleText = getString(R.string.tyreWidthTitle);
        mChainringTitleText = getString(R.string.chainringTitle);
        mSprocketTitleText = getString(R.string.sprocketTitle);
        mCadenceTitleText = getString(R.string.cadenceTitle);

        // The title strings must be loaded first, because setupControls writes them into the title
        // TextViews.
        setupControls();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set kmh postfix
        speedPostfix = getString(R.string.speedPostfixKmh);
        // Change it to mph if imperial units are in use
        if (Model.isImperial()) {
            speedPostfix = getString(R.string.speedPostfixMph);
        }

        // The suffix is read again on every start, so a unit change made elsewhere shows when the
        // user returns here. This is also the first calculateValues call, made after onCreate has
        // assigned every view it reads.
        calculateValues();
    }

    private void setupControls() {
        // Tyre size buttons
        mTyreSizeButtons[0] = findViewById(R.id.wheelSize1);
        mTyreSizeButtons[1] = findViewById(R.id.wheelSize2);
        mTyreSizeButtons[2] = findViewById(R.id.wheelSize3);
        // Highlight the focused tyre size button
        mTyreSizeButtons[mWheelSizeFocus].setBackgroundColor(ContextCompat.getColor(GearRatioActivity.this, R.color.buttonFocusColor));


        // Result TextViews
        mGearRatioResultTextView = findViewById(R.id.gearRatioResultTextView);
        mSpeedResultTextView = findViewById(R.id.speedResultTextView);

        // Tyre width SeekBar
        setupTyreWidthSeekBar();
        // Chainring SeekBar
        setupChainringSeekBar();
        // Sprocket SeekBar
        setupSprocketSeekBar();
        // Cadence SeekBar
        setupCadenceSeekBar();
    }

    private void setupTyreWidthSeekBar() {
        // TextView
        mTyreWidthTitleTextView = findViewById(R.id.tyreWidthTitleTextView);
        mTyreWidthTitleTextView.setText(mTyreWidthTitleText + " " + mTyreWitdhValues[mTyreWidthIndex]);
        // SeekBar
        mSeekBarTyreWidth = findViewById(R.id.seekBarTyreWidth);
        // The range is 0 to length-1 (0 to 13), so every progress value is a valid index into both
        // width arrays.
        mSeekBarTyreWidth.setMax(mTyreWitdhValues.length-1);
        // Progress is set before the listener is attached, so this initial value does not call
        // calculateValues while later bars are still unassigned.
        mSeekBarTyreWidth.setProgress(mTyreWidthIndex);
        mSeekBarTyreWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTyreWidthIndex = progress;
                mTyreWidthTitleTextView.setText(mTyreWidthTitleText + " " + mTyreWitdhValues[progress]);
                // Fires both for user drags and for setProgress calls from the plus and minus
                // buttons.
                calculateValues();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void setupChainringSeekBar() {
        // TextView
        mChainringTitleTextView = findViewById(R.id.chainringTitleTextView);
        mChainringTitleTextView.setText(mChainringTitleText + " " + mChainringValues[mChainringIndex]);
        // SeekBar
        mSeekBarChainring = findViewById(R.id.seekBarChainring);
        // 41 values give a range of 0 to 40; the same set-then-listen order as the width bar
        // applies.
        mSeekBarChainring.setMax(mChainringValues.length-1);
        mSeekBarChainring.setProgress(mChainringIndex);
        mSeekBarChainring.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mChainringIndex = progress;
                mChainringTitleTextView.setText(mChainringTitleText + " " + mChainringValues[progress]);
                calculateValues();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void setupSprocketSeekBar() {
        // TextView
        mSprocketTitleTextView = findViewById(R.id.sprocketTitleTextView);
        mSprocketTitleTextView.setText(mSprocketTitleText + " " + mSprocketValues[mSprocketIndex]);
        // SeekBar
        mSeekBarSprocket = findViewById(R.id.seekBarSprocket);
        // 43 values give a range of 0 to 42.
        mSeekBarSprocket.setMax(mSprocketValues.length-1);
        mSeekBarSprocket.setProgress(mSprocketIndex);
        mSeekBarSprocket.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSprocketIndex = progress;
                mSprocketTitleTextView.setText(mSprocketTitleText + " " + mSprocketValues[progress]);
                calculateValues();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void setupCadenceSeekBar() {
        // TextView
        mCadenceTitleTextView = findViewById(R.id.cadenceTitleTextView);
        mCadenceTitleTextView.setText(mCadenceTitleText + " " + mCadenceIndex);
        // SeekBar
        mSeekBarCadence = findViewById(R.id.seekBarCadence);
        // Progress is the cadence itself, from 0 to 200, so a cadence of 0 gives a speed of 0.
        mSeekBarCadence.setMax(mMaxCadenceValue);
        mSeekBarCadence.setProgress(mCadenceIndex);
        mSeekBarCadence.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCadenceIndex = progress;
                mCadenceTitleTextView.setText(mCadenceTitleText + " " + progress);
                calculateValues();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Steps the bar that belongs to the clicked minus button down by one; an unrecognised view id
     * falls back to the tyre width bar.
     */
    public void onSeekBarMinusButtonClick(View view) {
        SeekBar seekBar = mSeekBarTyreWidth;

        switch (view.getId()) {
            case R.id.minusTyreWidthButton:
                seekBar = mSeekBarTyreWidth;
                break;
            case R.id.minusChainringButton:
                seekBar = mSeekBarChainring;
                break;
            case R.id.minusSprocketButton:
                seekBar = mSeekBarSprocket;
                break;
            case R.id.minusCadenceButton:
                seekBar = mSeekBarCadence;
                break;
        }

        int pos = seekBar.getProgress() - 1;

        // Cannot go lower than 0
        if (pos < 0) {
            pos = 0;
        }

        // setProgress fires that bar's listener, which updates its title and recalculates.
        seekBar.setProgress(pos);
    }

    /**
     * Mirrors the minus handler: steps up by one and clamps at the bar's max, e.g. a chainring bar
     * at 40 (60 teeth) stays at 40.
     */
    public void onSeekBarPlusButtonClick(View view) {
        SeekBar seekBar = mSeekBarTyreWidth;

        switch (view.getId()) {
            case R.id.plusTyreWidthButton:
                seekBar = mSeekBarTyreWidth;
                break;
            case R.id.plusChainringButton:
                seekBar = mSeekBarChainring;
                break;
            case R.id.plusSprocketButton:
                seekBar = mSeekBarSprocket;
                break;
            case R.id.plusCadenceButton:
                seekBar = mSeekBarCadence;
                break;
        }

        int pos = seekBar.getProgress() + 1;

        // Cannot go above max
        if (pos >= seekBar.getMax()) {
            pos = seekBar.getMax();
        }

        seekBar.setProgress(pos);
    }

    /**
     * Moves the highlight to the clicked rim size button and recalculates. The old button is reset
     * first, so if the id matches none of the three, no button stays highlighted and
     * mWheelSizeFocus keeps its value.
     */
    public void tyreSizeOnClick(View view) {
        // Change previously focused button back to base color
        mTyreSizeButtons[mWheelSizeFocus].setBackgroundColor(ContextCompat.getColor(GearRatioActivity.this, R.color.buttonBaseColor));

        switch (view.getId()) {
            case R.id.wheelSize1:
                // Change wheelSize1 button to focus color
                mTyreSizeButtons[0].setBackgroundColor(ContextCompat.getColor(GearRatioActivity.this, R.color.buttonFocusColor));
                mWheelSizeFocus = 0;
                break;
            case R.id.wheelSize2:
                // Change wheelSize2 button to focus color
                mTyreSizeButtons[1].setBackgroundColor(ContextCompat.getColor(GearRatioActivity.this, R.color.buttonFocusColor));
                mWheelSizeFocus = 1;
                break;
            case R.id.wheelSize3:
                // Change wheelSize3 button to focus color
                mTyreSizeButtons[2].setBackgroundColor(ContextCompat.getColor(GearRatioActivity.this, R.color.buttonFocusColor));
                mWheelSizeFocus = 2;
                break;
        }

        calculateValues();
    }

    /**
     * Reads all four bars' current progress rather than the index fields, so the result is right
     * whichever control changed last.
     */
    private void calculateValues() {
        // Calculate gear ratio
        int chainringValue = Integer.parseInt(mChainringValues[mSeekBarChainring.getProgress()]);
        int sprocketValue = Integer.parseInt(mSprocketValues[mSeekBarSprocket.getProgress()]);
        // With the defaults this is 35 / 23, about 1.522.
        Double ratio = ((double)chainringValue) / ((double)sprocketValue);
        Log.d(TAG, "Gear ratio: " + ratio);

        // Set result text to TextView
        String ratioResultText = String.format(getString(R.string.gearRationPrefix), ratio);
        mGearRatioResultTextView.setText(ratioResultText);

        // Calculate speed
        // Rim size plus tyre width times two is tyre diameter
        double tyreDiameter = (rimSizes[mWheelSizeFocus] + (2 * mTyreWitdhValuesDouble[mSeekBarTyreWidth.getProgress()]));
        // Circumference is diameter × 3.1415, so 692 mm gives about 2173.9 mm. The next step turns
        // cadence per minute into crank turns per hour (×60), then wheel turns (×ratio), then mm
        // per hour (×circumference), then km/h (÷1 000 000). The defaults give 100 × 60 × 1.522 ×
        // 2173.9 / 1 000 000, about 19.85 km/h.
        double circumference = tyreDiameter * 3.1415;
        // *60 and divide with 1 000 000 to get speed in kmh
        double speed = ((double)mSeekBarCadence.getProgress())*60*(ratio)*circumference / 1000000;

        // Change to mph if imperial units are in use
        if (Model.isImperial()) {
            // km/h to mph: 19.85 km/h becomes about 12.33 mph. The suffix chosen in onStart
            // depends on the same setting.
            speed = speed * 0.62137;
        }

        // The speedPrefix resource formats the number.
        String speedText = getString(R.string.speedPrefix, speed);

        // Set result text to TextView
        mSpeedResultTextView.setText(speedText + " " + speedPostfix);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Returns true for every item, marking it handled; only the toolbar's up arrow
        // (android.R.id.home) acts, by finishing this activity.
        switch (item.getItemId()) {
            // Back button
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }
}
