/*
 * Feeds a RecyclerView with sound experience entries, one row per SoundExperienceModel. Each row
 * shows a name, a description resolved from a string resource id, and an icon. Factory entries
 * that have a tag get an icon from mapping, and every other entry gets the personal icon. As in
 * the lighting list, setSelectedItem highlights the row whose UUID matches. setItems swaps the
 * data, and both setters redraw every row. Clicks leave as adapter positions through a static
 * listener.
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
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.List;

public class SoundExperiencePageAdapter extends RecyclerView.Adapter<SoundExperiencePageAdapter.WordViewHolder> {
    final String TAG = "SoundExperienceAdapteer";
    private final LayoutInflater mInflater;
    private List<SoundExperienceModel> mSoundExperienceItems;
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
        private final TextView description;
        private final ImageView imageView;
        private final ImageView accessoryImageView;
        private final LinearLayout linearLayout;

        private WordViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            accessoryImageView = (ImageView) itemView.findViewById(R.id.AccessoryImageView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);

            // The position is read at click time because holders are rebound to different rows. A
            // listener must have been set before rows can be clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }

    public SoundExperiencePageAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.sound_experience_item, parent, false);
        return new WordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        String description;
        try {
            // Retrieve the data for that position.
            if (mSoundExperienceItems != null) {
                SoundExperienceModel current = mSoundExperienceItems.get(position);
                // A description id of 0, or one equal to R.string.personal, shows the personal
                // text. Any other value is passed straight to getString as a resource id, so it
                // must name an existing string or the catch below is reached.
                if(current.description == R.string.personal || current.description == 0)
                    description = mInflater.getContext().getString(R.string.personal);
                else
                    description = mInflater.getContext().getString(current.description);
                // Add the data to the view holder.

                holder.title.setText(current.getName());
                // Only factory entries with a non-null tag get a tag-specific icon. The null check
                // keeps a null tag out of mapping, where a switch on a null String would throw.
                if(isFactory(position) && current.getTag() != null)
                holder.imageView.setImageResource(mapping(current.getTag()));
                else
                    holder.imageView.setImageDrawable(mInflater.getContext().getResources().getDrawable(R.drawable.ic_icn_personal_iii));
                holder.description.setText(description);

                // Reset to the unselected look before checking the selection. A recycled holder
                // that was highlighted for an earlier item would otherwise stay highlighted.
                holder.accessoryImageView.setVisibility(View.GONE);
                holder.linearLayout.setBackgroundResource(R.color.transparent);
                if (UUID != null && UUID == current.getUUID()) {
                    holder.accessoryImageView.setVisibility(View.VISIBLE);
                    holder.linearLayout.setBackgroundColor(Color.parseColor("#dddddd"));
                }
            }
        } catch (Exception e) {
            // Any bind failure is only logged. The row keeps
            // whatever its views held before the failing step.
            e.printStackTrace();
        }
    }

    /**
     * Turns a tag into a drawable resource id by exact, case-sensitive match. For example,
     * "cinema" gives svg_icn_movie, while "Cinema" or any unlisted tag falls to the personal icon.
     * The tag must not be null.
     */
    static public int mapping(String tag) {

        switch (tag) {
            case "neutral":
                return R.drawable.svg_icn_neutral;

            case "concert":
                return R.drawable.svg_icn_music;

            case "cinema":
                return R.drawable.svg_icn_movie;

            case "gaming":
                return R.drawable.svg_icn_game;

            case "night":
                return R.drawable.ic_icn_night;

            case "battlefield1":
                return R.drawable.ic_icn_battlefield;

            case "callofduty":
                return R.drawable.ic_icn_call_of_duty;

            case "counterstrike":
                return R.drawable.ic_icn_counterstrike;

            case "dota2":
                return R.drawable.ic_icn_dota;

            case "arena_of_valor":
                return R.drawable.ic_icn_aov;

            case "overwatch":
                return R.drawable.ic_icn_overwatch;

            case "player_unknown_battlegrounds":
                return R.drawable.ic_icn_pubg;

            default:
                return R.drawable.ic_icn_personal_iii;
        }

    }


    /**
     * Replaces the whole list and redraws every row; a null list shows zero rows.
     */
    public void setItems(List<SoundExperienceModel> words) {
        mSoundExperienceItems = words;
        notifyDataSetChanged();
    }

    public void setSelectedItem(Integer UUID) {
        this.UUID = UUID;
        notifyDataSetChanged();
    }

    /**
     * Reads the flag from the current list, so the list must be non-null and the position within
     * it.
     */
    public boolean isFactory(int position) {
        return mSoundExperienceItems.get(position).isFactory();
    }

    @Override
    public int getItemCount() {
        if (mSoundExperienceItems != null)
            return mSoundExperienceItems.size();
        else return 0;
    }

    public SoundExperienceModel getItemAtPosition(int position) {
        return mSoundExperienceItems.get(position);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        SoundExperiencePageAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(View v, int position);
    }
}
