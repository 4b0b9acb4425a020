/*
 * Checks that the user settings screen edits the rider weight and unit choice, and that these
 * choices reach the tyre pressure calculator. The screen starts with the first-run weight "80" and
 * metric units. An empty weight is refused without saving. A valid save finishes the screen and
 * stores both values in the model. The tyre screen then shows the weight in pounds and a front
 * pressure derived from it.
 */
package fi.ixrevel.mymountainbike.settings;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.TestUi;
import fi.ixrevel.mymountainbike.bikesetup.tyrepressure.TyrePressureActivity;
import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.settings.usersettings.UserSettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    @Test
    public void changesTheWeightAndUnitsThatTheCalculatorsUse() {
        MainActivity main = TestUi.firstRun("Trail bike", "80", false).get();
        TestUi.action(main, R.id.action_settings);
        SettingsMainActivity settings = TestUi.next(main, SettingsMainActivity.class);
        // Row 0 of the settings list opens user settings.
        TestUi.clickRow((ListView) settings.findViewById(R.id.settings_item_list), 0);
        UserSettingsActivity user = TestUi.next(settings, UserSettingsActivity.class);
        assertEquals(user.getString(R.string.title_activity_user_settings), user.getTitle().toString());
        EditText weight = user.findViewById(R.id.userWeightInput);
        Switch imperial = user.findViewById(R.id.userImperialSwitch);
        assertEquals("80", weight.getText().toString());
        assertFalse(imperial.isChecked());

        weight.setText("");
        user.onSaveClick(null);
        assertEquals(user.getString(R.string.field_empty_error), weight.getError().toString());
        // An empty weight keeps the screen open and leaves the stored weight at "80".
        assertFalse(user.isFinishing());
        assertEquals("80", Model.getWeight());

        weight.setText("90");
        imperial.setChecked(true);
        user.onSaveClick(null);
        // A valid save finishes the screen and stores both the new weight and the imperial flag.
        assertTrue(user.isFinishing());
        assertEquals("90", Model.getWeight());
        assertTrue(Model.isImperial());

        // Setup row 1 opens the tyre pressure screen.
        TyrePressureActivity tyres = TestUi.openSetup(main, 1, TyrePressureActivity.class).get();
        // The stored weight is shown as entered, with a pound suffix.
        assertEquals("90lbs", TestUi.text(tyres, R.id.riderWeightResult));
        // 90 lbs is 40 kg: 8 + 15 psi in front.
        assertEquals("Front: 23 psi / 1.59 bar", TestUi.text(tyres, R.id.frontTyreResultTextView));
    }
}
