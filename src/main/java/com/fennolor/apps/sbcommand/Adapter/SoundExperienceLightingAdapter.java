/*
 * Feeds a RecyclerView with lighting entries, one row per LightingModel showing its name. The row
 * whose UUID matches the selected UUID gets an accessory icon and a grey background. Callers pass
 * the list through setItems and the selection through setSelectedItem, and each of these redraws
 * every row. Row clicks go out through a static ClickListener as an adapter position, which
 * getItemAtPosition turns back into a model.
 */
package com.fennolor.apps.sbcommand.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.R;
import com.fennolor.libs.database.Lightning.LightingModel;

import java.util.List;

public class SoundExperienceLightingAdapter extends RecyclerView.Adapter<SoundExperienceLightingAdapter.WordViewHolder> {
    private final LayoutInflater mInflater;
    private List<LightingModel> mLightingItems;
    /**
     * Static, so the listener last set through any instance of this adapter receives clicks from
     * rows of every instance.
     */
    private static ClickListener clickListener;
    /**
     * UUID of the selected entry; null means no row is highlighted.
     */
    private Integer UUID;

    class WordViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView imageView;
        private final ImageView accessoryImageView;
        private final LinearLayout linearLayout;

        private WordViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            accessoryImageView = (ImageView) itemView.findViewById(R.id.AccessoryImageView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);

            // The position is read when the click happens, not when the holder is built, because
            // one holder is rebound to many rows. setOnItemClickListener must be called before
            // rows can be clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }

    public SoundExperienceLightingAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.sound_experience_lighting_item, parent, false);
        return new WordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        // Retrieve the data for that position.
        if (mLightingItems != null) {
            LightingModel current = mLightingItems.get(position);
            // Add the data to the view holder.
            holder.title.setText(current.getName());
            // Reset to the unselected look first. Holders are recycled, so a row that was
            // highlighted before would otherwise keep its icon and grey background when rebound to
            // another item.
            holder.accessoryImageView.setVisibility(View.GONE);
            holder.linearLayout.setBackgroundResource(R.color.transparent);
            if (UUID != null && UUID == current.getUUID()) {
                holder.accessoryImageView.setVisibility(View.VISIBLE);
                holder.linearLayout.setBackgroundColor(Color.parseColor("#dddddd"));
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row. A null list shows zero rows, because
     * getItemCount and onBindViewHolder both check for it.
     */
    public void setItems(List<LightingModel> words) {
        mLightingItems = words;
        notifyDataSetChanged();
    }

    public void setSelectedItem(Integer UUID) {
        this.UUID = UUID;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mLightingItems != null)
            return mLightingItems.size();
        else return 0;
    }

    public LightingModel getItemAtPosition(int position) {
        return mLightingItems.get(position);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        SoundExperienceLightingAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(View v, int position);
    }
}
