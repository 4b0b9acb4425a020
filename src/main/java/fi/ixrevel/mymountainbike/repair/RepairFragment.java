/*
 * Shows the active bike's repair history as a list and lets the user open, add or swipe away
 * entries. The data comes from Model.getRepairArray and is wrapped in a new
 * RepairRecyclerViewAdapter in onCreateView and again on each onResume, so edits made in
 * RepairDetailsActivity appear on return. Both adding and opening start RepairDetailsActivity with
 * a bundle of name, position, edit and newEntry values. A right swipe removes the row through the
 * adapter, which deletes it from the database, and a Snackbar then offers undo. The host activity
 * must implement the listener interface, which the adapter calls on item clicks.
 */
package fi.ixrevel.mymountainbike.repair;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.database.RepairHistory;
import fi.ixrevel.mymountainbike.model.Model;
import fi.ixrevel.mymountainbike.repair.details.RepairDetailsActivity;
import fi.ixrevel.mymountainbike.utilities.CustomListViewDecorator;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnRepairListFragmentInteractionListener}
 * interface.
 */
public class RepairFragment extends Fragment {
    private final String TAG = RepairFragment.class.getSimpleName();

    /**
     * Set in onAttach and cleared in onDetach. onCreateView runs after onAttach, so the adapter
     * built there receives the host listener.
     */
    private OnRepairListFragmentInteractionListener mListener;
    private RepairRecyclerViewAdapter mRepairRecyclerViewAdapter;
    private RecyclerView mRecyclerView;
    private TextView mInfoTextView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RepairFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_list, container, false);

        // Set the adapter
        mRecyclerView = (RecyclerView) view.findViewById(R.id.repairList);
        mInfoTextView = (TextView) view.findViewById(R.id.repair_info_textview);
        mRepairRecyclerViewAdapter = new RepairRecyclerViewAdapter(Model.getRepairArray(), mListener);
        Context context = view.getContext();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mRepairRecyclerViewAdapter);


        // itemTouchHelper is a field initialized with the instance, so it already exists here.
        // Attaching it enables the swipe handling defined below.
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CustomListViewDecorator());
        FloatingActionButton fab = view.findViewById(R.id.repairFab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showAddNewEntryDialog();
            }
        });
        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    /**
     * Replaces the whole adapter instead of changing its list. Any item the old adapter cached for
     * undo is dropped, so an undo tapped after this finds no cached item and does nothing.
     */
    public void update() {
        mRepairRecyclerViewAdapter =new RepairRecyclerViewAdapter(Model.getRepairArray(), mListener);
        mRecyclerView.setAdapter(mRepairRecyclerViewAdapter);
        updateInfoTextViewVisibility();
    }

    /**
     * Hides the empty-list text first, then shows it again only when the adapter has no rows.
     */
    private void updateInfoTextViewVisibility() {
        mInfoTextView.setVisibility(View.GONE);
        if (mRecyclerView != null) {
            if (mRecyclerView.getAdapter().getItemCount() == 0) {
                mInfoTextView.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Picking a name opens RepairDetailsActivity for a new entry. Position -1 marks that there is
     * no existing row, and edit and newEntry are both true.
     */
    private void showAddNewEntryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final String[] nameArray = getResources().getStringArray(R.array.addRepairNameArray);

        builder.setTitle(R.string.dialog_add_repairTitle)
                .setItems(nameArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getContext(), RepairDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", nameArray[which]);
                        bundle.putInt("position",-1);
                        bundle.putBoolean("edit", true);
                        bundle.putBoolean("newEntry", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cmd_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener, so attaching to an unsuitable
        // activity fails at once.
        if (context instanceof OnRepairListFragmentInteractionListener) {
            mListener = (OnRepairListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Opens an existing entry in view mode: position is the list index, name is empty, and both
     * flags are false.
     */
    public void onItemSelection(int index) {
        Intent intent = new Intent(getActivity(), RepairDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position",index);
        bundle.putString("name", "");
        bundle.putBoolean("newEntry", false);
        bundle.putBoolean("edit", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public interface OnRepairListFragmentInteractionListener {
        void onRepairListFragmentInteraction(RepairHistory item);
    }

    /**
     * The constructor allows left and right swipes, but getMovementFlags below reports only right,
     * so left swipes never start. Dragging is off because onMove returns false.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // removeItem deletes the row from the database immediately; the Snackbar in
            // onItemRemove only offers to store it again.
            if (direction == ItemTouchHelper.RIGHT) {
                int position = viewHolder.getAdapterPosition();
                mRepairRecyclerViewAdapter.removeItem(position);
                onItemRemove(position);
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int swipeFlags = ItemTouchHelper.RIGHT;
            return makeFlag(ItemTouchHelper.ACTION_STATE_SWIPE, swipeFlags);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                View itemView = viewHolder.itemView;

                Paint paint = new Paint();

                Bitmap icon;
                float width;
                float height;

                // Paints only during right swipes. It draws a colored rectangle from the row's
                // left edge to dX and a delete icon at x = 96, centered vertically. With a 200 px
                // row and a 96 px icon, the icon top sits 200/2 - 96/2 = 52 px below the row top.
                if (dX > 0) {
                    paint.setColor(RepairFragment.this.getResources().getColor(R.color.removeItemBackgroundColor));
                    icon = BitmapFactory.decodeResource(RepairFragment.this.getResources(), R.drawable.ic_delete_white_36dp);
                    height = itemView.getHeight() / 2 - icon.getHeight() / 2;
                    width = 96;
                    c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), paint);
                    c.drawBitmap(icon, width, itemView.getTop() + height, null);
                }

                // The base call moves the row with the finger; here it is made only in the swipe
                // state.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    };
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);

    /**
     * Refreshes the empty-list text right after removal, and again after undo, because the row
     * count changes back.
     */
    public void onItemRemove(int position) {
        updateInfoTextViewVisibility();

        Snackbar
                .make(mRecyclerView, getString(R.string.undoText), Snackbar.LENGTH_LONG)
                .setAction(R.string.undoCmd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRepairRecyclerViewAdapter.undoDelete();
                        updateInfoTextViewVisibility();
                    }
                }).show();
    }
}
