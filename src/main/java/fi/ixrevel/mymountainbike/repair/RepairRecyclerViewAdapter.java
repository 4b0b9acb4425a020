/*
 * Binds repair history items to list rows that show a name and a date, and supports deleting one
 * row with a single-step undo. removeItem deletes the row in the database through Model and keeps
 * the item in mDeleteCacheItem. undoDelete stores that item again and reloads the whole list from
 * Model.
 */
package fi.ixrevel.mymountainbike.repair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fi.ixrevel.mymountainbike.R;
import fi.ixrevel.mymountainbike.database.RepairHistory;
import fi.ixrevel.mymountainbike.model.Model;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * {@link RecyclerView.Adapter} that displays {@link RepairHistory} items.
 */
public class RepairRecyclerViewAdapter extends RecyclerView.Adapter<RepairRecyclerViewAdapter.ViewHolder> {


    private final String TAG = RepairRecyclerViewAdapter.class.getSimpleName();
    private ArrayList<RepairHistory> mValues;
    /**
     * Holds only the most recently removed item; each removeItem call overwrites it.
     */
    private RepairHistory mDeleteCacheItem;

    private final RepairFragment.OnRepairListFragmentInteractionListener mListener;

    public RepairRecyclerViewAdapter(ArrayList<RepairHistory> items, RepairFragment.OnRepairListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void add(int position, RepairHistory item) {
        mValues.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        mDeleteCacheItem = mValues.get(position);
        // Deletes the row in the database under the active bike before it leaves the local list.
        Model.removeRepair(mValues.get(position).getId(), Model.getActiveBike().getId());
        mValues.remove(position);
        notifyItemRemoved(position);
    }

    public void undoDelete() {
       if (mDeleteCacheItem != null) {
           // The item is stored again and the list is reloaded rather than reinserted at its old
           // position, so notifyDataSetChanged redraws every row.
           Model.addRepair(mDeleteCacheItem, Model.getActiveBike().getId());
           mValues = Model.getRepairArray();
           notifyDataSetChanged();
       }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_repair, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String nameStr = mValues.get(position).getRepairName();
        Date date= mValues.get(position).getRepairDate();
        // Formats the date in the default locale's date style.
        DateFormat dateFormat= DateFormat.getDateInstance();
        String dateStr= dateFormat.format(date);

        holder.mRepairDateTextView.setText(dateStr);
        holder.mRepairNameTextView.setText(nameStr);

        // The click handler reads holder.getAdapterPosition at click time, not the bound position,
        // so it stays correct after rows above it are removed.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onRepairListFragmentInteraction(mValues.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        int result = 0;

        // A null list counts as zero rows, which RepairFragment uses to decide whether to show its
        // empty-list text.
        if (mValues == null ) {
            result = 0;
        } else {
            result  = mValues.size();
        }
        return result;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView mRepairNameTextView;
        public TextView mRepairDateTextView;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            mRepairNameTextView = (TextView) view.findViewById(R.id.repair_list_item_name_id);
            mRepairDateTextView = (TextView) view.findViewById(R.id.repair_list_item_date_id);
        }
    }
}
