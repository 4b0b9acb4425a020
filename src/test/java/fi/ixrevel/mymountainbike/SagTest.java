/*
 * Checks the sag calculator opened from the first setup row. A missing travel value flags only
 * that field and leaves the result blank. A full input shows the measured sag as a percentage of
 * travel.
 */
package fi.ixrevel.mymountainbike;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.ixrevel.mymountainbike.bikesetup.sag.SagMainMenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SagTest {

    @Test
    public void showsTheSagAsAPercentOfTheTravel() {
        SagMainMenuActivity sag = TestUi.openSetup(TestUi.firstRun("Trail bike", "80", false).get(), 0,
                SagMainMenuActivity.class).get();
        EditText travel = sag.findViewById(R.id.sagTravelInput);
        EditText measured = sag.findViewById(R.id.sagMeasuredInput);
        TextView result = sag.findViewById(R.id.sagResultTextView);

        measured.setText("40");
        sag.onCalculateClick(null);
        assertEquals(sag.getString(R.string.field_empty_error), travel.getError().toString());
        // The filled field carries no error.
        assertNull(measured.getError());
        assertEquals("", result.getText().toString());

        travel.setText("150");
        sag.onCalculateClick(null);
        // 40 / 150 = 0.2667, shown as 26.7 % with one decimal.
        assertEquals("Sag: 26.7 %", result.getText().toString());
    }
}
