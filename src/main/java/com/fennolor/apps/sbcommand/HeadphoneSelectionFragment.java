/*
 * Shows a scrolling list of headphone models grouped under brand headers. Tapping a header hides
 * or shows that brand's rows, and tapping a model makes it the one selected entry. onCreateView
 * fills the static itemList once, wraps it in the inner HeadphoneSelectionAdapter, and gives the
 * adapter a click listener that DeviceHolder and HeaderHolder attach to their views as they are
 * built. A click changes flags on the shared HeadphoneSelectionItem objects and calls
 * notifyDataSetChanged; rebinding then turns those flags into colours, icons, ticks and row
 * visibility, and binding a header is also where its brand's items get their hidden flag. Because
 * itemList and listInitialised are static, the list and every flag on it outlive any one fragment
 * instance.
 */
package com.fennolor.apps.sbcommand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Model.HeadphoneSelectionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class HeadphoneSelectionFragment extends Fragment {

    /**
     * Brand codes passed to createHeader and createItem. setToHidden matches items to a header
     * only by this code, so each brand needs its own distinct value, and an item collapses with a
     * header only if it carries the same code.
     */
    static final int Unknown = 0;
    static final int Creative = 1;
    static final int Emu = 2;
    static final int Akg = 3;
    static final int Apple = 4;
    static final int AudioTechnica = 5;
    static final int beyerdynamic = 6;
    static final int Bose = 7;
    static final int hifiman = 8;
    static final int jvc = 9;
    static final int Jaybird = 10;
    static final int Koss = 11;
    static final int Marshall = 12;
    static final int Massdrop = 13;
    static final int Masteranddynamic = 14;
    static final int Oppo = 15;
    static final int Philips = 16;
    static final int Sennheiser = 17;
    static final int Shure = 18;
    static final int Skullcandy = 19;
    static final int Sony = 20;
    static final int Vmoda = 21;
    static final int ventureelect = 22;
    /**
     * Type tags for items. onBindViewHolder picks the headset icon only for HS and the earphone
     * icon for any other tag. Headers are told apart by isHeader, not by this tag.
     */
    static final String HEADER = "HEADER";
    static final String HS = "HS";
    static final String EP = "EP";
    /**
     * Set after the first initialiseList call. itemList is static and only ever appended to, so
     * without this check every onCreateView would append the whole catalogue again and duplicate
     * every row.
     */
    static boolean listInitialised = false;
    RecyclerView rvCreative;
    /**
     * The DeviceHolder and HeaderHolder constructors read the click listener through this field,
     * so it must be assigned before any holder is created.
     */
    HeadphoneSelectionAdapter headphoneSelectionAdapter;
    /**
     * View types returned by getItemViewType. onCreateViewHolder and the click handler branch on
     * them, and anything that is not TYPE_HEADER is handled as a device row.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;
    /**
     * Catalogue shared by every instance: header and item objects in display order, each header
     * followed by its brand's items. Adapter positions index straight into it, so its order is the
     * on-screen order.
     */
    static final ArrayList<HeadphoneSelectionItem> itemList = new ArrayList<HeadphoneSelectionItem>();

    public HeadphoneSelectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_headphone_selection, container, false);
        if(!listInitialised) {
            initialiseList();
            listInitialised = true;
        }
        rvCreative = (RecyclerView) rootView.findViewById(R.id.recycler_view_headphone_selection);
        // The adapter holds the static list itself, so the flags the click handler changes through
        // itemList are the ones the adapter binds.
        headphoneSelectionAdapter = new HeadphoneSelectionAdapter(itemList);
        rvCreative.setAdapter(headphoneSelectionAdapter);
        rvCreative.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each holder copies the listener when it is constructed, so this must run before the
        // first layout pass creates holders; a holder built earlier would keep a null listener.
        headphoneSelectionAdapter.setOnItemClickListener(onItemClickListener);

        return rootView;
    }



    /**
     * Handles clicks for both row kinds. The holder comes from the view's tag, which the holder
     * constructors set, and its adapter position indexes itemList directly.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) v.getTag();
            int position = vh.getAdapterPosition();
            // NO_POSITION is returned while the row's position is unknown, such as during a
            // pending full refresh; the tap is ignored then instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            HeadphoneSelectionItem item = itemList.get(position);
            int type = vh.getItemViewType();
            switch (type) {
                // Toggles the header's clicked flag. The rebind that follows recolours the header
                // and sets the hidden flag of its brand's items to match. Example: tapping the
                // Creative header at position 3 hides the eleven Creative models at positions 4 to
                // 14, and tapping it again shows them.
                case TYPE_HEADER: {
                    if (!item.isClicked()) {
                        item.setClicked(true);
                    } else {
                        item.setClicked(false);
                    }
                    headphoneSelectionAdapter.notifyDataSetChanged();
                    break;
                }

                // Single selection. A tap on an unselected model clears selected on every entry,
                // headers included, and then sets it on this one. Example: with position 1
                // selected, tapping position 4 leaves only 4 ticked. Tapping the model that is
                // already selected changes nothing and skips the refresh.
                case TYPE_ITEM: {
                    if(!item.isSelected()) {
                        // getItemCount equals the size of itemList here, because the adapter was
                        // built over that same list.
                        for(int i = 0; i < headphoneSelectionAdapter.getItemCount(); i++) {
                            itemList.get(i).setSelected(false);
                        }
                        item.setSelected(true);
                        headphoneSelectionAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Appends the whole catalogue in display order, and every call appends again, which is why
     * listInitialised guards it. Each header must come right before its brand's items so the
     * groups appear together, and it must share their brand code so the hide logic finds them.
     */
    private void initialiseList ()
    {
        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "<Unknown>", Unknown));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Unknown Headphone",Unknown, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Unknown In-Ear", Unknown, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Creative", Creative));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Aurvana Gold",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Aurvana Live!",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Aurvana Live! 2",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Aurvana SE",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Aurvana Trio",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "EP-660",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Outlier Air",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Outlier Black",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Outlier One",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Outlier One Plus",Creative, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Outlier Sports",Creative, false, true));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Emu", Emu));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Teak",Emu, false, true));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Walnut",Emu, false, true));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "AKG", Akg));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "K240 MKII",Akg, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "K701",Akg, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Apple", Apple));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Airpods",Apple, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Beats BeatsX",Apple, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Beats Solo3",Apple, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Beats Studio3",Apple, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Earpods",Apple, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Audio Technica", AudioTechnica));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "ATH-AD700",AudioTechnica, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "ATH-ESW990H",AudioTechnica, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "ATH-M50X",AudioTechnica, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "ATH-WS55X",AudioTechnica, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Beyerdynamic", beyerdynamic));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "DT770 PRO",beyerdynamic, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "DT880",beyerdynamic, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "DT990",beyerdynamic, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Bose", Bose));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "QC20",Bose, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "QC35 II",Bose, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "SoundSport",Bose, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "HIFIMAN", hifiman));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Ananda",hifiman, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "HE400I",hifiman, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "HE400S",hifiman, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "JVC", jvc));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "HA-SD7",jvc, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Jaybird", Jaybird));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "X3",Jaybird, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Koss", Koss));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Porta Pro",Koss, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Marshall", Marshall));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Major II",Marshall, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Massdrop", Massdrop));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Meeaudio Planamic",Massdrop, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Nuforce EDC3",Massdrop, false, false));

        itemList.add((HeadphoneSelectionItem.createHeader(HEADER, "Master & Dynamic", Masteranddynamic)));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "MH40",Masteranddynamic, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Oppo", Oppo));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "PM-3",Oppo, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Philips", Philips));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Fidelio X2HR",Philips, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "SHP9500",Philips, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Sennheiser", Sennheiser));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "HD 280 Pro",Sennheiser, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "HD 569",Sennheiser, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "HD 598",Sennheiser, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "HD 650",Sennheiser, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "HD 800",Sennheiser, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Momentum",Sennheiser, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Shure", Shure));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "SE425",Shure, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "SE846",Shure, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Skullcandy", Skullcandy));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Crusher",Skullcandy, false, false));

        itemList.add(HeadphoneSelectionItem.createHeader(HEADER, "Sony", Sony));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "MDR-1000X",Sony, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "MDR-7506",Sony, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "MDR-XB950N1",Sony, false, false));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "MDR-Z7",Sony, false, false));

        itemList.add((HeadphoneSelectionItem.createHeader(HEADER, "V-Moda", Vmoda)));
        itemList.add(HeadphoneSelectionItem.createItem(HS, "Crossfade M-80",Vmoda, false, false));

        itemList.add((HeadphoneSelectionItem.createHeader(HEADER, "Venture Electronics", ventureelect)));
        itemList.add(HeadphoneSelectionItem.createItem(EP, "Monk Plus",ventureelect, false, false));
    }

    /**
     * Row holder for a model. It stores itself as the view's tag so the click handler can get from
     * the clicked View back to the holder and its adapter position.
     */
    public class DeviceHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView deviceName;
        private TextView certified;
        private ImageView selectedTick;
        private LinearLayout rowitem;

        public DeviceHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.headphone_selection_icon);
            deviceName = (TextView) itemView.findViewById(R.id.tv_headphone_selection_name);
            certified = (TextView) itemView.findViewById(R.id.tv_headphone_selection_certified);
            selectedTick = (ImageView) itemView.findViewById(R.id.device_selected);
            rowitem = (LinearLayout) itemView.findViewById(R.id.headphone_selection_row_item);
            itemView.setTag(this);
            // Fetches the listener through the enclosing fragment's adapter field, so that field
            // and its listener must already be set when the holder is built.
            itemView.setOnClickListener(headphoneSelectionAdapter.getmOnItemClickListener());
        }
    }

    /**
     * Row holder for a brand header. It registers the same click listener as DeviceHolder, and the
     * handler tells the two apart by view type.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        TextView header;
        LinearLayout rowItem;
        public HeaderHolder(View itemView) {

            super(itemView);
            header = (TextView)itemView.findViewById(R.id.tv_header);
            rowItem = (LinearLayout)itemView.findViewById(R.id.headphone_selection_header);
            itemView.setTag(this);
            itemView.setOnClickListener(headphoneSelectionAdapter.getmOnItemClickListener());
        }
    }


    /**
     * Keeps no display state of its own beyond the click listener; every visible change comes from
     * flags on the items in the list it was given.
     */
    public class HeadphoneSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<HeadphoneSelectionItem> deviceList;
        private View.OnClickListener mOnItemClickListener;
        public HeadphoneSelectionAdapter(List<HeadphoneSelectionItem> deviceList) {
            this.deviceList = deviceList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int v) {
            View v1;
            if (v == TYPE_HEADER) {
                v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.headphone_selection_header, viewGroup, false);
                return new HeaderHolder(v1);
            }
            v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.headphone_selection_item, viewGroup, false);
            return new DeviceHolder(v1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
            HeadphoneSelectionItem item = deviceList.get(position);
            if (item.isHeader()) {
                HeaderHolder headerHolder = (HeaderHolder) vh;
                headerHolder.header.setText(item.getName());
                if (item.isClicked()) {
                    headerHolder.header.setTextColor(getResources().getColor(R.color.accent));
                    // Binding a header also writes the hidden flag of every item of its brand: a
                    // clicked header hides them and an unclicked one shows them. An item row only
                    // picks up that flag when it is bound itself.
                    hideOrShowItems(item.getBrand(), position, true);
                } else {
                    headerHolder.header.setTextColor(getResources().getColor(R.color.white));
                    hideOrShowItems(item.getBrand(), position, false);
                }
            } else {
                DeviceHolder holder = (DeviceHolder) vh;
                holder.deviceName.setText(item.getName());
                // The certified label and the icon colour go together. Certified rows get the gold
                // icon and a visible label, the rest get the white icon and the label removed. In
                // both cases HS picks the headset icon and any other type the earphone icon.
                if (item.isCertified()){
                    holder.certified.setVisibility(View.VISIBLE);
                    if(item.getType().equals(HS))
                        holder.icon.setImageResource(R.drawable.ic_headset_gold);
                    else
                        holder.icon.setImageResource(R.drawable.ic_earphones_gold);
                } else {
                    holder.certified.setVisibility(View.GONE);
                    if(item.getType().equals(HS))
                        holder.icon.setImageResource(R.drawable.ic_headset_white);
                    else
                        holder.icon.setImageResource(R.drawable.ic_earphones_white);
                }
                // Both branches set visibility because holders are recycled; otherwise a tick left
                // from a previous item would show on this row.
                if (item.isSelected()){
                    holder.selectedTick.setVisibility(View.VISIBLE);

                } else {
                    holder.selectedTick.setVisibility(View.GONE);
                }
                // Hiding the row layout is how a collapsed brand's models vanish; like the tick,
                // it is set both ways because holders are reused.
                if(item.isHidden()) {
                    holder.rowitem.setVisibility(View.GONE);
                } else {
                    holder.rowitem.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id names a place in the list, not a particular
            // item.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            // Headers and items are told apart only by isHeader, matching the check in
            // onBindViewHolder.
            if (this.deviceList.get(position).isHeader()) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }

        /**
         * Must be called before any holder is created, since the holders copy the listener at
         * construction.
         */
        public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        private View.OnClickListener getmOnItemClickListener() {
            return mOnItemClickListener;
        }

        /**
         * Walks the static itemList, which is the same list the adapter wraps, and sets hidden on
         * each non-header entry whose brand code matches. Headers keep their own state, so they
         * stay visible. Example: brand 2 (Emu) marks Teak and Walnut.
         */
        private void setToHidden(int selectedindex, int brand, boolean isHidden) {
            Iterator<HeadphoneSelectionItem> listIterator = HeadphoneSelectionFragment.itemList.iterator();

            while(listIterator.hasNext()) {
                HeadphoneSelectionItem item = listIterator.next();

                if ((item.getBrand()==brand) && !item.isHeader()) {
                    item.setHidden(isHidden);
                }
            }
        }


        /**
         * Passes the header's brand code as the brand and the header's clicked state as the hidden
         * value, so a clicked header hides its group.
         */
        private void hideOrShowItems(int header, int position, boolean isClicked) {
            setToHidden(position, header, isClicked);
        }
    }
}
