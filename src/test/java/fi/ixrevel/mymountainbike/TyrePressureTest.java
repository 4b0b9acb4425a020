/*
 * Checks the tyre-pressure calculator opened from the second setup row. The rider weight comes
 * from the first-run value. The front and rear pressures change with weight, wheel size, tyre
 * width and the two condition switches. The weight steps stop at zero, and once the stored unit is
 * imperial, a reopened screen reads the weight in pounds.
 */
package fi.ixrevel.mymountainbike;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.ixrevel.mymountainbike.bikesetup.tyrepressure.TyrePressureActivity;
import fi.ixrevel.mymountainbike.main.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TyrePressureTest {

    @Test
    public void recommendsPressuresForTheRiderWheelTyreAndConditions() {
        MainActivity main = TestUi.firstRun("Trail bike", "80", false).get();
        TyrePressureActivity tyres = TestUi.openSetup(main, 1, TyrePressureActivity.class).get();
        assertEquals(View.GONE, tyres.findViewById(R.id.adViewTyrePressure).getVisibility());
        // The first label has no space before the unit, while the step buttons write one, as the
        // later checks show.
        assertEquals("80kg", TestUi.text(tyres, R.id.riderWeightResult));
        // 27.5" and the middle width: 80 kg gives 16 + 15 and 16 + 18 psi.
        assertEquals("Front: 31 psi / 2.14 bar", TestUi.text(tyres, R.id.frontTyreResultTextView));
        // Bar is psi × 0.0689: 31 gives 2.14 and 34 gives 2.34.
        assertEquals("Rear: 34 psi / 2.34 bar", TestUi.text(tyres, R.id.rearTyreResultTextView));

        for (int i = 0; i < 5; i++) {
            TestUi.click(tyres.findViewById(R.id.plusRiderWeight));
        }
        // Each tap adds 1 kg, so five taps take 80 to 85.
        assertEquals("85 kg", TestUi.text(tyres, R.id.riderWeightResult));
        TestUi.click(tyres.findViewById(R.id.tyreSize1));
        TestUi.click(tyres.findViewById(R.id.tyreWidth3));
        ((Switch) tyres.findViewById(R.id.conditionSwitch1)).setChecked(true);
        ((Switch) tyres.findViewById(R.id.conditionSwitch2)).setChecked(true);
        // 17 + 15 + 3 (26") - 4 (wide) - 4 (wet) + 2 (rocky)
        assertEquals("Front: 29 psi / 2.00 bar", TestUi.text(tyres, R.id.frontTyreResultTextView));
        assertEquals("Rear: 31 psi / 2.14 bar", TestUi.text(tyres, R.id.rearTyreResultTextView));
        for (int i = 0; i < 90; i++) {
            TestUi.click(tyres.findViewById(R.id.minusRiderWeight));
        }
        // Ninety taps from 85 would go below zero, but the weight stops at 0.
        assertEquals("0 kg", TestUi.text(tyres, R.id.riderWeightResult));

        // Both the weight string and the unit are overwritten, and the screen reads them when it
        // is reopened.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString(main.getString(R.string.shared_pref_key_user_weight), "180")
                .putBoolean(main.getString(R.string.shared_pref_imperial), true).commit();
        tyres = TestUi.openSetup(main, 1, TyrePressureActivity.class).get();
        assertEquals("180lbs", TestUi.text(tyres, R.id.riderWeightResult));
        // 180 lbs is 81 kg.
        assertEquals("Front: 31 psi / 2.14 bar", TestUi.text(tyres, R.id.frontTyreResultTextView));
        TestUi.click(tyres.findViewById(R.id.tyreSize3));
        // Only the wheel-size choice changed here, and it lowers the front pressure by 2 psi.
        assertEquals("Front: 29 psi / 2.00 bar", TestUi.text(tyres, R.id.frontTyreResultTextView));
    }
}
