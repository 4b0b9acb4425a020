/*
 * Hosts the three sections of the active bike in one container and swaps them on each
 * bottom-navigation choice. showSection always builds a new fragment, so switching tabs or
 * choosing another bike reloads the section for the current active bike in Model. The title is set
 * again on every resume and after a bike is chosen. The choose-bike dialog writes the active index
 * back to Model, which every section reads.
 */
package fi.ixrevel.mymountainbike.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.bikesettings.BikeSettingsFragment;
import fi.ixrevel.mymountainbike.bikesetup.SetupFragment;
import fi.ixrevel.mymountainbike.database.Bike;
import fi.ixrevel.mymountainbike.database.RepairHistory;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.repair.RepairFragment;
import fi.ixrevel.mymountainbike.settings.SettingsMainActivity;

import java.util.ArrayList;

/**
 * Main screen for the active bike: settings sets, setup and repair history, switched by the bottom
 * navigation. The title is the active bike's name.
 */
public class MainActivity extends AppCompatActivity
        implements RepairFragment.OnRepairListFragmentInteractionListener {

    private BottomNavigationView mNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mNavigation = findViewById(R.id.main_navigation);
        // Returning true lets the bar mark the item as selected.
        mNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showSection(item.getItemId());
                return true;
            }
        });
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showSection(mNavigation.getSelectedItemId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bike may have been renamed or deleted in the settings.
        setTitle(Model.getActiveBike().getValue(Bike.BIKE_NAME));
    }

    /**
     * Any id other than setup or repair falls through to the settings list. replace() removes
     * whatever fragment was in main_content before adding the new one.
     */
    private void showSection(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.navigation_setup:
                fragment = new SetupFragment();
                break;
            case R.id.navigation_repair:
                fragment = new RepairFragment();
                break;
            default:
                fragment = new BikeSettingsFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    @Override
    public void onRepairListFragmentInteraction(RepairHistory item) {
        // The cast requires the repair section to be the fragment in main_content; any other
        // fragment there would throw ClassCastException.
        RepairFragment fragment = (RepairFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        fragment.onItemSelection(item.getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsMainActivity.class));
                return true;
            case R.id.action_choose_bike:
                showChooseBikeDialog();
                return true;
            default:
                // Items this menu does not know go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    private void showChooseBikeDialog() {
        ArrayList<Bike> bikes = Model.getAllBikes();
        // names[i] comes from bikes.get(i), so the chosen row index is the bike's index in Model's
        // list.
        String[] names = new String[bikes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = bikes.get(i).getValue(Bike.BIKE_NAME);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_choose_bike_title)
                .setSingleChoiceItems(names, Model.getActiveIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Model.setActiveIndex(which);
                        setTitle(Model.getActiveBike().getValue(Bike.BIKE_NAME));
                        // The shown section is built again for the chosen bike.
                        showSection(mNavigation.getSelectedItemId());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cmd_cancel, null)
                .show();
    }
}
