/*
 * Displays LightingMotion items, each a name and an image, in lighting_motion_item rows, and
 * highlights at most one row: the one whose index equals selectedIndex. setItems and
 * setSelectedIndex each replace their state and redraw all rows. Until setItems is called the list
 * is null and the adapter reports zero rows. Row taps go to a ClickListener kept in a static
 * field, so every instance of this adapter shares it and the last setOnItemClickListener call
 * wins.
 */
package com.fennolor.apps.sbcommand.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Model.LightingMotion;
import com.fennolor.apps.sbcommand.R;

import java.util.List;

public class LightingMotionAdapter extends RecyclerView.Adapter<LightingMotionAdapter.ViewHolder> {

    private List<LightingMotion> mLightingMotions;
    private final LayoutInflater mInflater;
    /**
     * Null means no row is highlighted; the boxed Integer allows that state.
     */
    private Integer selectedIndex;

    /**
     * Static, so a listener set through any instance applies to rows of every instance.
     */
    private static ClickListener clickListener;

    public LightingMotionAdapter(Context context){
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.lighting_motion_item,parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //check if list is set
        if (mLightingMotions != null){
            LightingMotion lightingMotion  = mLightingMotions.get(position);
            holder.title.setText(lightingMotion.name);
            holder.icon.setImageResource(lightingMotion.image);

            // The background is cleared first because a recycled holder may still show another
            // position's highlight. It is then reapplied only for a match; with selectedIndex 2,
            // only row 2 gets shape_selected_lighting_motion.
            holder.selectedBackground.setBackground(null);
            // The comparison unboxes selectedIndex, so the null check must come first to avoid a
            // NullPointerException.
            if (selectedIndex != null && selectedIndex == position){
                holder.selectedBackground.setBackgroundResource(R.drawable.shape_selected_lighting_motion);
            }

        }

    }

    @Override
    public int getItemCount() {
        if (mLightingMotions != null){
            return mLightingMotions.size();
        }

        // Zero rows before setItems keeps onBindViewHolder from being asked for any position.
        return 0;
    }

    public void setItems(List<LightingMotion> lightingMotions){
        mLightingMotions = lightingMotions;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Callers must have called setItems and must pass an index inside the list.
     */
    public LightingMotion getItemAtPosition(int position){
        return mLightingMotions.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView title;
        public ImageView icon;
        public LinearLayout selectedBackground;
        public ViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.motion_image);
            this.title = (TextView) itemView.findViewById(R.id.motion_name);
            this.selectedBackground = itemView.findViewById(R.id.selected_layout_background);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before a listener is set are ignored; the position passed on can be
                    // NO_POSITION (-1) if the row is being removed.
                    if (clickListener != null) {
                        clickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

    }

    public void setOnItemClickListener(ClickListener clickListener){
        LightingMotionAdapter.clickListener = clickListener;
    }

    public interface ClickListener{
        void onItemClick(View v, int position);
    }

}
