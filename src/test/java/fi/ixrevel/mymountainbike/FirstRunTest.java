/*
 * Walks a fresh install through the first-run form. Launching routes the splash to StartActivity,
 * and blank input is refused with field errors. Valid input finishes that screen and opens
 * MainActivity, and the stored name, weight, unit choice and single bike are then checked. A
 * second launch goes straight to the main screen.
 */
package fi.ixrevel.mymountainbike;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.startscreen.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstStartAsksForBikeAndWeightThenLaterStartsOpenTheMainScreen() {
        StartActivity start = TestUi.next(TestUi.launch(), StartActivity.class);
        String error = start.getString(R.string.field_empty_error);

        EditText name = start.findViewById(R.id.input_bike_name);
        EditText weight = start.findViewById(R.id.input_weight);
        // A name of only spaces counts as empty, and the untouched weight field gets the same
        // error, so one press flags both fields.
        name.setText("  ");
        start.onStartButtonClick(null);
        assertEquals(error, name.getError().toString());
        assertEquals(error, weight.getError().toString());
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        name.setText("Trail bike");
        weight.setText("82");
        ((Switch) start.findViewById(R.id.imperialSwitch)).setChecked(true);
        start.onStartButtonClick(null);
        assertTrue(start.isFinishing());
        // TestUi.next takes the intent that the finishing screen queued and fails unless it names
        // MainActivity.
        MainActivity main = TestUi.next(start, MainActivity.class);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("Trail bike", prefs.getString(start.getString(R.string.shared_pref_key_bike_name), null));
        // The weight is kept as the typed string "82", not as a number.
        assertEquals("82", Model.getWeight());
        assertTrue(Model.isImperial());
        assertEquals(1, Model.getAllBikes().size());
        assertEquals("Trail bike", main.getTitle().toString());

        // With the first run recorded, a new launch of the splash routes to MainActivity instead
        // of the form.
        TestUi.next(TestUi.launch(), MainActivity.class);
    }
}
