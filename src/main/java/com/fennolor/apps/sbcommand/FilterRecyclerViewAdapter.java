/*
 * Binds a list of FilterSelectionModel items to filter_row_item rows, showing each label and a
 * tick only on the row at selectedItemPosition. Selection is held here but decided by the caller,
 * which sets the position and then calls notifyDataSetChanged. Every row click is forwarded to a
 * single listener supplied through setClickListener, passing the row's view.
 */
package com.fennolor.apps.sbcommand;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Model.FilterSelectionModel;

import java.util.ArrayList;

public class FilterRecyclerViewAdapter extends RecyclerView.Adapter<FilterRecyclerViewAdapter.ViewHolder> {
    private final String TAG = "FilterRecyclerViewAdapter";
    private ArrayList<FilterSelectionModel> filterSelectionModels;
    private View.OnClickListener mClickListener;
    /**
     * -1 means no row is ticked; FilterFragment also treats -1 as a sign that the selection still
     * has to be loaded from the device.
     */
    private int selectedItemPosition = -1;

    // data is passed into the constructor
    FilterRecyclerViewAdapter(ArrayList<FilterSelectionModel> filter) {
        // The caller's list is kept by reference, so later changes to it show after a notify call.
        this.filterSelectionModels = filter;
    }


    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_row_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setClickListener must have been called before any row is clicked, since the
                // listener is read at click time.
                mClickListener.onClick(view);

            }
        });

        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final FilterSelectionModel item = filterSelectionModels.get(position);
        // The null checks let a row layout without these views still bind.
        if (holder.mTvFilterSelection != null)
            holder.mTvFilterSelection.setText(item.getFilterMode());

        if (holder.ivBlueTickIcon != null)
            holder.ivBlueTickIcon.setVisibility(selectedItemPosition == position ? View.VISIBLE : View.GONE);


    }// onBindViewHolder


    // total number of rows
    @Override
    public int getItemCount() {

        return filterSelectionModels.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvFilterSelection;
        private final ImageView ivBlueTickIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mTvFilterSelection = itemView.findViewById(R.id.filter_selection);
            this.ivBlueTickIcon = itemView.findViewById(R.id.iv_blue_tick_icon);
        }
    }


    // allows clicks events to be caught
    public void setClickListener(View.OnClickListener itemClickListener) {

        this.mClickListener = itemClickListener;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Only stores the position; rows are not redrawn until the caller notifies the adapter.
     */
    public void setSelectedItemPosistion(int selectedPosition) {
        this.selectedItemPosition = selectedPosition;

    }

    // the item position serves as its id
    @Override
    public long getItemId(final int position) {

        return position;
    }
}
