/*
 * Shows the headphones reported by SbxSXFIManager as a RecyclerView list grouped by maker. It
 * ticks the row that matches the stored selection and saves a new selection when a row is tapped.
 * onActivityCreated registers the fragment as SXFIListener, then initialiseList asks the manager
 * for headphones, builds mListWithCloneHeader from mSupportedHeadphoneList (which only
 * onQuerySupportedHeadphones replaces) and restores selectedName from PreferencesUtils. The
 * adapter tells header rows from item rows only by comparing each entry's maker with the previous
 * one, so the list layout and getItemViewType must agree.
 */
package com.fennolor.apps.sbcommand;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.SoundExperienceItem.SuperXFIView;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel.SuperXFIViewModel;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.xfial.SXFIHeadphoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as SXFIListener from onActivityCreated until onDestroyView; of the callbacks, only
 * onQuerySupportedHeadphones does any work.
 */
public class HeadphoneSelectionFragment2
        extends Fragment
        implements SbxSXFIManager.SXFIListener {

    private final String TAG = "HeadphoneSelection2";

    // UI field
    RecyclerView rvCreative;

    // logic related
    private SbxSXFIManager mSbxSXFIManager;
    /**
     * Holds the latest list delivered by onQuerySupportedHeadphones; it is never shown directly,
     * only cloned into mListWithCloneHeader.
     */
    private ArrayList<SXFIHeadphoneInfo> mSupportedHeadphoneList = new ArrayList<>();
    /**
     * The displayed list: entries whose names contain UNKNOWN come first, then each maker's first
     * entry followed by a copy of itself. The adapter stores this reference when it is built, so a
     * later reassignment of the field does not reach it.
     */
    private ArrayList<SXFIHeadphoneInfo> mListWithCloneHeader = new ArrayList<>();
    /**
     * Counts inserted copies across every extractHeaderFromCloneList call on this instance and is
     * never reset; it is used only in the size-check log.
     */
    private int headerCount = 0;

    // RV related
    static final int TYPE_HEADER = 0;
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder and the click
     * handler; any value other than TYPE_HEADER inflates an item row.
     */
    static final int TYPE_ITEM = 1;
    /**
     * A string resource id, turned into text with getString when no head mapping exists.
     */
    public static final int DEFAULT_HEADPHONE = R.string.dashboard_device_name;
    /**
     * Static, so the last chosen label is shared by every instance and outlives the fragment
     * within the process.
     */
    public static String selectedName;
    private SuperXFIViewModel mSxfiViewModel;

    // constructor
    public HeadphoneSelectionFragment2() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_headphone_selection, container, false);
        rvCreative = (RecyclerView) rootView.findViewById(R.id.recycler_view_headphone_selection);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ask for supported headphones; listener will do the work
        mSbxSXFIManager = SbxSXFIManager.getInstance();
        if (mSbxSXFIManager != null) {
            // Registered before initialiseList so that a callback fired by getSupportedHeadphones
            // reaches onQuerySupportedHeadphones.
            mSbxSXFIManager.addSbxXFIManagerListener(this);
            Log.d(TAG, "isLoggedIn " + mSbxSXFIManager.isLoggedIn());
        }

        // Must run before initialiseList, which reads the user email from this view model.
        initializeViewModel();
        // initialise RecyclerView:
        // "unknown" devices are moved to the front, then a header entry
        // is inserted for the first and each distinct OEM

        initialiseList();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onActivityCreated so the manager stops calling back into a
        // fragment whose view is gone.
        SbxSXFIManager.getInstance().removeSbxXFIManagerListener(this);
    }


    // the list is built from mSupportedHeadphoneList, which onQuerySupportedHeadphones fills
    private void initialiseList() {
        // Triggers onQuerySupportedHeadphones; the list built below uses whatever
        // mSupportedHeadphoneList holds when this call returns.
        mSbxSXFIManager.getSupportedHeadphones();
        Log.d(TAG, "mSupportedHeadphoneList.size() = " + mSupportedHeadphoneList.size());

        extractHeaderFromCloneList();

        rvCreative = (RecyclerView) getView().findViewById(R.id.recycler_view_headphone_selection); //Recycler
        // The adapter shares mListWithCloneHeader, so adapter positions equal the indexes the
        // click handler reads.
        headphoneSelectionAdapter = new HeadphoneSelectionAdapter(mListWithCloneHeader);
        rvCreative.setAdapter(headphoneSelectionAdapter);
        rvCreative.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Set an OnClickListener on the adapter
        headphoneSelectionAdapter.setOnItemClickListener(onItemClickListener);

        // get info of selected headphone
        if (mSxfiViewModel.getUserEmail() != null) {
            // Preferences are keyed by both email and head map, so without a map the default label
            // is shown; with no email, selectedName keeps its previous static value.
            if (SuperXFIView.userHeadMap != null) {
                selectedName = PreferencesUtils.getHeadphoneSelection(getContext(), mSxfiViewModel.getUserEmail(), SuperXFIView.userHeadMap);
                // strip the trailing headphone type digit ("0" or "1") from the stored name
                if (selectedName != null) {
                    // Example: a stored "Maker - Model1" becomes "Maker - Model", while a value
                    // ending in any other character is used unchanged.
                    String temp = selectedName.substring(selectedName.length() - 1);
                    if (temp.equals("0") || temp.equals("1")) {
                        selectedName = selectedName.substring(0, selectedName.length() - 1);
                    }
                }
            } else {
                // no head mapping available
                selectedName = getString(DEFAULT_HEADPHONE);
            }
        }
    }

    private void initializeViewModel() {
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment's ViewModelStore lives.
        mSxfiViewModel = ViewModelProviders.of(this).get(SuperXFIViewModel.class);
    }

    /**
     * Shared by header and item rows; it recovers the holder from the view tag set in each
     * holder's constructor.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
            int position = holder.getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, reported when the holder's position is not known,
            // for example right after a data change.
            if (position == -1) return;  // no adapter position
            SXFIHeadphoneInfo mInfo = mListWithCloneHeader.get(position);

            // Builds the label exactly as onBindViewHolder does, so the tapped row matches
            // selectedName when redrawn. A header row is its maker's first entry, so tapping a
            // header selects that headphone.
            if (mInfo.getMaker().toUpperCase().contains("UNKNOWN")) {
                selectedName = mInfo.getName();
            } else {
                selectedName = mInfo.getMaker() + " - " + mInfo.getName();
            }

            String userTemp = mSxfiViewModel.getUserEmail();

            if (userTemp != null) {
                if (SuperXFIView.userHeadMap != null) {
                    // The choice is saved only when both email and head map exist; otherwise it
                    // changes only the in-memory selectedName.
                    PreferencesUtils.setLastHeadMappingString(getContext(), userTemp, SuperXFIView.userHeadMap);

                    // 0 means over ear, 1 means earbud.
                    if (mInfo.getType().toUpperCase().contains("EARBUD")) {
                        // Earbud
                        PreferencesUtils.setHeadphoneSelection(getContext(), userTemp, SuperXFIView.userHeadMap, selectedName, 1);
                    } else {
                        // Over Ear
                        PreferencesUtils.setHeadphoneSelection(getContext(), userTemp, SuperXFIView.userHeadMap, selectedName, 0);
                    }
                }
            }

            // Both view types end in a full redraw, so the tick moves to the new row and leaves
            // the old one.
            switch (holder.getItemViewType()) {
                case TYPE_ITEM:
                    if (holder.getAdapterPosition() == -1) return;  // no adapter position

                    headphoneSelectionAdapter.notifyDataSetChanged();
                    break;
                case TYPE_HEADER:
                    headphoneSelectionAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    HeadphoneSelectionAdapter headphoneSelectionAdapter;

    /**
     * Binds a list in which each maker's first entry appears twice: getItemViewType makes the
     * first a header and the copy an ordinary row.
     */
    public class HeadphoneSelectionAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<SXFIHeadphoneInfo> sxfiHeadphoneInfoList;
        private View.OnClickListener mOnItemClickListener;

        // pass in List for use
        public HeadphoneSelectionAdapter(List<SXFIHeadphoneInfo> sxfiHeadphoneInfoList) {
            this.sxfiHeadphoneInfoList = sxfiHeadphoneInfoList;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.headphone_selection_header, parent, false); //Inflating the layout
                return new HeaderHolder(v); //Creating ViewHolder and passing the object of type view
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.headphone_selection_item, parent, false);
                return new DeviceHolder(v);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //Setting the data from our set to the views in our view holder
            final SXFIHeadphoneInfo mRVitem = sxfiHeadphoneInfoList.get(position);

            if (holder instanceof HeaderHolder) {
                /*set the value from the methods to the respective views*/
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // A header shows only the maker of the entry it duplicates.
                headerHolder.header.setText(mRVitem.getMaker());
            } else if (holder instanceof DeviceHolder) {
                /*set the value from the methods to the respective views*/

                String compareCode = mRVitem.getMaker();     // maker
                String compareCode2 = mRVitem.getName();     // for compare with selectedName

                // Whether the maker prefix is added depends on this row's maker, as in the click
                // handler that saves the selection.
                if (!compareCode.toUpperCase().contains("UNKNOWN")) {
                    compareCode2 = compareCode + " - " + compareCode2;
                }
                DeviceHolder deviceHolder = (DeviceHolder) holder;
                deviceHolder.deviceName.setText(mRVitem.getName());

                // Certified rows show the certified label and gold icons, the rest white icons;
                // EARBUD in the type picks the earphone icon, and any other type picks the headset
                // icon.
                if (mRVitem.isCertified()) {
                    // certified
                    deviceHolder.certified.setVisibility(View.VISIBLE);

                    // icon
                    if (mRVitem.getType().toUpperCase().contains("EARBUD")) {
                        // Earbud
                        deviceHolder.icon.setImageResource(R.drawable.ic_earphones_gold);
                    } else {
                        // Over Ear
                        deviceHolder.icon.setImageResource(R.drawable.ic_headset_gold);
                    }
                } else {
                    // not certified

                    deviceHolder.certified.setVisibility(View.GONE);

                    // icon
                    if (mRVitem.getType().toUpperCase().contains("EARBUD")) {
                        // Earbud
                        deviceHolder.icon.setImageResource(R.drawable.ic_earphones_white);
                    } else {
                        // Over Ear
                        deviceHolder.icon.setImageResource(R.drawable.ic_headset_white);
                    }
                }

                // Exact, case-sensitive match with selectedName; a null selectedName ticks no row.
                if (compareCode2.equals(selectedName)) {
                    deviceHolder.selectedTick.setVisibility(View.VISIBLE);
                } else {
                    deviceHolder.selectedTick.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);

            SXFIHeadphoneInfo mInfo = sxfiHeadphoneInfoList.get(position);

            // return 0 if this is the very 1st of the available dataset
            if (position == 0) {
                return TYPE_HEADER;
            }
            // return 0 if different from previous
            if (position > 0 && position < sxfiHeadphoneInfoList.size()) {
                // Example: makers A, A, B are stored as A, A, A, B, B and typed header, item,
                // item, header, item.
                SXFIHeadphoneInfo mInfoLess = sxfiHeadphoneInfoList.get(position - 1);
                if (!mInfo.getMaker().equals(mInfoLess.getMaker())) {
                    return TYPE_HEADER;
                }
            }

            return TYPE_ITEM;
        }


        @Override
        public int getItemCount() {
            // size of the available dataset (including the entries added for headers)
            return sxfiHeadphoneInfoList.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }


        public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
            // Must be set before the first holder is created, because holders copy the listener in
            // their constructors.
            this.mOnItemClickListener = onItemClickListener;
        }

        private View.OnClickListener getmOnItemClickListener() {
            return mOnItemClickListener;
        }

        private void hideOrShowItems(int start, int end, boolean toHide) {
        }
    }


    // Viewholder class
    public class HeaderHolder extends RecyclerView.ViewHolder {

        TextView header;
        LinearLayout rowItem;

        public HeaderHolder(View itemView) {
            super(itemView);

            // hooking up the UI fields
            header = (TextView) itemView.findViewById(R.id.tv_header);
            rowItem = (LinearLayout) itemView.findViewById(R.id.headphone_selection_header);

            // The tag lets the click handler recover this holder and its adapter position.
            itemView.setTag(this);
            // Reads the fragment's adapter field, so the adapter must be assigned before any
            // holder is built.
            itemView.setOnClickListener(headphoneSelectionAdapter.getmOnItemClickListener());

        }

    }

    // Viewholder class
    public class DeviceHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView deviceName;
        private TextView certified;
        private ImageView selectedTick;
        private LinearLayout rowitem;

        public DeviceHolder(View itemView) {
            super(itemView);

            // hooking up the UI fields
            icon = (ImageView) itemView.findViewById(R.id.headphone_selection_icon);
            deviceName = (TextView) itemView.findViewById(R.id.tv_headphone_selection_name);
            certified = (TextView) itemView.findViewById(R.id.tv_headphone_selection_certified);
            selectedTick = (ImageView) itemView.findViewById(R.id.device_selected);
            rowitem = (LinearLayout) itemView.findViewById(R.id.headphone_selection_row_item);

            // Same tag and listener wiring as HeaderHolder.
            itemView.setTag(this);
            itemView.setOnClickListener(headphoneSelectionAdapter.getmOnItemClickListener());

        }

    }


    // clones the supported list; the clone is then manipulated.
    private void extractHeaderFromCloneList() {
        // An empty supported list leaves mListWithCloneHeader unchanged, so the adapter shows
        // whatever it held before.
        if (mSupportedHeadphoneList.size() > 0) {
            // ArrayList.clone is shallow, so the entries are shared with mSupportedHeadphoneList;
            // only the order and the inserted copies differ.
            mListWithCloneHeader = (ArrayList<SXFIHeadphoneInfo>) mSupportedHeadphoneList.clone();
            for (int i = 0; i < mListWithCloneHeader.size(); i++) {
                SXFIHeadphoneInfo mInfo = mListWithCloneHeader.get(i);
                String check = null;
                check = mInfo.getName();
                // Matches on the name, not the maker. Each match moves to index 0, so several
                // unknown entries end up in reverse order, and index i then holds an entry that
                // was already checked.
                if (check.toUpperCase().contains("UNKNOWN")) {
                    mListWithCloneHeader.remove(mInfo);
                    mListWithCloneHeader.add(0, mInfo);
                }
            }

            // The list grows while this loop runs. Each copy lands at i + 1 and is visited next,
            // where its maker equals its original's maker, so nothing more is inserted. Example:
            // makers A, A, B become A, A, A, B, B with two inserts.
            for (int i = 0; i < mListWithCloneHeader.size(); i++) {
                SXFIHeadphoneInfo mInfo = mListWithCloneHeader.get(i);
                // for the first iteration
                if (i == 0) {
                    // duplicate the entry so one copy serves as the header
                    mListWithCloneHeader.add(i + 1, mInfo);
                    headerCount++;
                }

                if (i > 0 && mListWithCloneHeader.size() > 0) {
                    SXFIHeadphoneInfo mInfoLess = mListWithCloneHeader.get(i - 1);
                    if (!mInfo.getMaker().equals(mInfoLess.getMaker())) {
                        mListWithCloneHeader.add(i + 1, mInfo);
                        headerCount++;
                    }
                }
            }

            // check the size of supported list and cloned list
            // clone list should have header count number of entries more than supported list
            Log.d(TAG, "clone list size correct? : " + String.valueOf(mListWithCloneHeader.size() == mSupportedHeadphoneList.size() + headerCount));
        }
    }


    @Override
    public void onQuerySupportedHeadphones(int nResult, ArrayList<SXFIHeadphoneInfo> headphone) {
        Log.d(TAG, "onQuerySupportedHeadphones " + nResult);
        if (headphone != null) {
            for (SXFIHeadphoneInfo i : headphone
            ) {
                Log.d(TAG, "item name " + i.getName());
            }
            // Copies the delivered list. A null list keeps the previous one, and nResult is only
            // logged.
            mSupportedHeadphoneList = new ArrayList<>(headphone);
        }

    }


    /* Not going to implement these */
    @Override
    public void onLogoutComplete(int nResult) {
    }

    @Override
    public void onEmailVerificationComplete(int nResult) {
    }

    @Override
    public void onUserExpired() {
    }

    @Override
    public void onSetActiveHeadphoneComplete(int nResult) {
    }

}
