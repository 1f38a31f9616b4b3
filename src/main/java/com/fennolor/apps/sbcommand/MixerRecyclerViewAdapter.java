/*
 * Drives a RecyclerView from a list of MixerItemObject. getItemViewType marks position 0 as a
 * header and every other position as an item. onCreateViewHolder inflates the matching layout and
 * holder for that type. onBindViewHolder then fills the header title from HEADER_LIST, or the
 * item's mute button from the object at that position. getItemCount counts the whole list, so the
 * first list element is consumed by the header row and is still read by getItem during binding.
 */
package com.fennolor.apps.sbcommand;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.UUID;

public class MixerRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final String TAG = MixerRecyclerViewAdapter.class.getSimpleName();

    /**
     * Indexed by adapter position in onBindViewHolder; because only position 0 is bound as a
     * header, index 0 is the entry read there.
     */
    public int[] HEADER_LIST = {   R.string.speaker_surround_stereo,R.string.speaker_surround_5,R.string.speaker_surround_7 };
    private List<MixerItemObject> itemObjects;

    public MixerRecyclerViewAdapter( List<MixerItemObject> list ) {
        this.itemObjects = list;
    }

    /**
     * Keeps the given list by reference and calls notifyDataSetChanged so the RecyclerView
     * re-queries the count and rebinds every visible row.
     */
    public void setItemObjects( List<MixerItemObject> list ) {
        this.itemObjects = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        RecyclerView.ViewHolder holder;
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case TYPE_HEADER: {
                View view = inflater.inflate(R.layout.mixer_section_header, viewGroup, false);
                holder = new MixerHeaderViewHolder(view);
                break;
            }
            case TYPE_ITEM: {
                View view = inflater.inflate(R.layout.mixer_row_item, viewGroup, false);
                holder = new MixerItemViewHolder(view);
                break;
            }
            // getItemViewType returns only TYPE_HEADER or TYPE_ITEM, so this branch is reached
            // only if that mapping and this switch drift apart.
            default: throw new RuntimeException("No match for " + viewType + ".");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Runs for header rows too, so the list needs an element at every position from 0 to
        // size-1, or get throws.
        MixerItemObject currentItem = this.getItem(position);

        if (holder instanceof MixerHeaderViewHolder) {
            final MixerHeaderViewHolder headerViewHolder = (MixerHeaderViewHolder) holder;
            //check null for update header UI issue
            if(headerViewHolder.headerTitle !=null) {
                //refer to pre-define list
                headerViewHolder.headerTitle.setText(HEADER_LIST[position]);
            }
        }
        else if (holder instanceof MixerItemViewHolder) {
            final MixerItemViewHolder itemViewHolder = (MixerItemViewHolder) holder;
            //refer to object list
            if (currentItem.getMuteIcon() != 0) {
                itemViewHolder.imageButtonVolumeMute.setImageResource(currentItem.getMuteIcon());
            }
        }
    }

    private MixerItemObject getItem(final int position) {
        return this.itemObjects.get(position);
    }

    @Override
    public int getItemCount() {
        return this.itemObjects.size();
    }

    @Override
    public int getItemViewType(final int position) {
        if (this.isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(final int position) {
        // Only the first row is a header; for example, a list of 4 gives one header and 3 item
        // rows.
        return position == 0;
    }

    /**
     * ViewHolder
     *
     * Viewholder class of Mixer item layout
     */

    public class MixerItemViewHolder extends RecyclerView.ViewHolder {
        public ImageButton imageButtonVolumeMute;
        /**
         * Holds the view id of the mute button, not a drawable resource.
         */
        int volumeImgID=0;
        public SeekBar seekBarVolume;
        public ImageButton imageButtonVolumeSetting;

        public MixerItemViewHolder(View v) {
            super(v);
            imageButtonVolumeMute = (ImageButton) v.findViewById(R.id.imageButton_mixer_item_mute);
            volumeImgID= R.id.imageButton_mixer_item_mute;
            seekBarVolume = v.findViewById(R.id.seekBar_mixer_item_volume);
            imageButtonVolumeSetting = v.findViewById(R.id.imageButton_mixer_item_setting);
        }
    }

    /**
     * Viewholder
     *
     * Viewholder class of Mixer Header layout
     */
    public class MixerHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTitle;

        public MixerHeaderViewHolder(View v) {
            super(v);
            headerTitle = (TextView) v.findViewById(R.id.mixer_section_header);
        }
    }

    /**
     * Object
     *
     * Declare Setting element for mixer row parameter setting
     */
    public class MixerItemObject {
        private String id;
        private String header;

        private int muteIcon;
        private int volumeSeekBar;
        private int volumeSettingIcon;

        public int getMuteIcon() {
            return muteIcon;
        }

        public int getVolumeSeekBar() {
            return volumeSeekBar;
        }

        public int getVolumeSettingIcon() {
            return volumeSettingIcon;
        }

        public MixerItemObject()
        {
            this.id = UUID.randomUUID().toString();
            this.header = "";
            muteIcon =0;
            volumeSeekBar=0;
            volumeSettingIcon=0;
        }

        public String getHeader() {
            return header;
        }

        public MixerItemObject(final String header) {
            this.header = header;
            muteIcon =0;
            volumeSeekBar=0;
            volumeSettingIcon=0;
        }
    }
}
