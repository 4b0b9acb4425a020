/*
 * Drives the gear-ratio calculator opened from the third setup row. Each step button must update
 * its label, the ratio and the speed, and the steps stop at their limits. Once the imperial
 * preference is set, a reopened screen shows the speed in mph.
 */
package fi.ixrevel.mymountainbike;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.ixrevel.mymountainbike.bikesetup.gears.GearRatioActivity;
import fi.ixrevel.mymountainbike.main.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GearRatioTest {

    @Test
    public void computesTheRatioAndTheSpeed() {
        MainActivity main = TestUi.firstRun("Trail bike", "80", false).get();
        GearRatioActivity gears = TestUi.openSetup(main, 2, GearRatioActivity.class).get();
        // The ad view starts hidden on this screen.
        assertEquals(View.GONE, gears.findViewById(R.id.adViewGearRatio).getVisibility());
        // 35 / 23 on 27.5" with 2.125" tyres at 100 rpm.
        assertEquals("Gear ratio: 1.52", TestUi.text(gears, R.id.gearRatioResultTextView));
        assertEquals("Speed: 19.8 km/h", TestUi.text(gears, R.id.speedResultTextView));

        TestUi.click(gears.findViewById(R.id.plusChainringButton));
        TestUi.click(gears.findViewById(R.id.minusCadenceButton));
        assertEquals("Chainring: 36", TestUi.text(gears, R.id.chainringTitleTextView));
        assertEquals("Cadence (rpm): 99", TestUi.text(gears, R.id.cadenceTitleTextView));
        // 36 / 23 = 1.565, shown as 1.57; the speed moves from 19.8 by 36/35 × 99/100 ≈ 1.018, to
        // about 20.2.
        assertEquals("Gear ratio: 1.57", TestUi.text(gears, R.id.gearRatioResultTextView));
        assertEquals("Speed: 20.2 km/h", TestUi.text(gears, R.id.speedResultTextView));
        TestUi.click(gears.findViewById(R.id.wheelSize3));
        assertEquals("Speed: 21.3 km/h", TestUi.text(gears, R.id.speedResultTextView));

        // The steps stop at the ends of each scale.
        for (int i = 0; i < 20; i++) {
            TestUi.click(gears.findViewById(R.id.minusSprocketButton));
            TestUi.click(gears.findViewById(R.id.plusTyreWidthButton));
        }
        assertEquals("Sprocket: 8", TestUi.text(gears, R.id.sprocketTitleTextView));
        assertEquals("Tyre width: 2.4\"", TestUi.text(gears, R.id.tyreWidthTitleTextView));
        // Twenty minus taps bottom the sprocket at 8 while the chainring stays at 36, so the ratio
        // is 36 / 8 = 4.50.
        assertEquals("Gear ratio: 4.50", TestUi.text(gears, R.id.gearRatioResultTextView));

        // commit writes synchronously, so the screen opened next reads the new unit at once.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(main.getString(R.string.shared_pref_imperial), true).commit();
        gears = TestUi.openSetup(main, 2, GearRatioActivity.class).get();
        // The reopened screen starts from its defaults again, and 19.8 km/h ÷ 1.609 ≈ 12.3 mph.
        assertEquals("Speed: 12.3 mph", TestUi.text(gears, R.id.speedResultTextView));
    }
}
