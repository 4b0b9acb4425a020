/*
 * Shows the bike setup menu as a list built from a string array resource and opens a separate
 * setup activity for the tapped row: row 0 the sag menu, row 1 tyre pressure, row 2 gear ratio.
 * The adapter is attached once the host activity exists and the background once the list view is
 * created. Clicks are resolved by position alone.
 */
package fi.ixrevel.mymountainbike.bikesetup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.bikesetup.gears.GearRatioActivity;
import fi.ixrevel.mymountainbike.bikesetup.sag.SagMainMenuActivity;
import fi.ixrevel.mymountainbike.bikesetup.tyrepressure.TyrePressureActivity;

public class SetupFragment extends ListFragment {

    public SetupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each array entry becomes one row, inflated from fragment_setup_list with its text placed
        // in the view with id label; the array order must match the positions handled in
        // onListItemClick.
        setListAdapter(new ArrayAdapter<String>(getContext(), R.layout.fragment_setup_list,
                                                R.id.label,
                                                getResources().getStringArray(R.array.bikeSetupArray)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Add background to ListFragment
        getListView().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.setup_bg));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

        // Open the setup screen matching the clicked list position
        Intent intent = new Intent(getContext(), SagMainMenuActivity.class);

        // Any position above 2 keeps the initial intent, so it opens the sag menu.
        switch (position) {
            case 0:
                intent = new Intent(getContext(), SagMainMenuActivity.class);
                break;
            case 1:
                intent = new Intent(getContext(), TyrePressureActivity.class);
                break;
            case 2:
                intent = new Intent(getContext(), GearRatioActivity.class);
                break;
            default: break;
        }

        startActivity(intent);
    }
}
