/*
 * Routes at launch without showing a layout. It reads the first-start flag from the default shared
 * preferences. It opens StartActivity on first run and MainActivity otherwise, then finishes so it
 * is not kept on the back stack.
 */
package fi.ixrevel.mymountainbike.startscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.main.MainActivity;

public class SplashScreenActivty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Intent startWithSplash = new Intent(this, MainActivity.class);
        // The default true sends a fresh install, where the flag is absent, to StartActivity.
        // StartActivity stores false once setup completes.
        Intent start = prefs.getBoolean(getString(R.string.shared_pref_first_start), true) ?
                        new Intent(this, StartActivity.class) : startWithSplash;
        finish();
        startActivity(start);
    }
}
