/*
 * Lists the sound-experience profiles that are not yet installed and lets the user choose one. On
 * the done item it goes back and asks the profile manager to install the choice into the slot
 * given by the slot_index argument. onActivityCreated loads and filters the list, and the inner
 * adapter draws each row with a check mark for the chosen position. The chosen profile's name is
 * recorded only when its row is bound, which each selection triggers through notifyDataSetChanged.
 * The done item sits either in the now-playing toolbar or in the fragment's options menu,
 * depending on the sliding panel's state, and acts only while a device is connected.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class SbxInstallProfileListFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    private ProfileListAdapter mProfileListAdapter;
    private Context mContext;
    private RecyclerView mProfilesRecyclerView;
    private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfiles;
    private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfilesNotInstalled;
    private SbxSoundExpProfileManager mSoundExpProfileManager;
    private ArrayList<Integer> mPreviousPosition;
    private boolean mIsChoosen = false;
    private SbxDeviceManager mDeviceManager = null;
    /**
     * Index of the chosen row in the not-installed list. At -1 no row shows the selected check
     * mark and no name is recorded.
     */
    private int mPosition = -1;
    /**
     * Written by onBindViewHolder for the row at mPosition. onMenuClick installs only when this is
     * non-null.
     */
    private String mProfileName = null;
    private int mProfileSlotNumber = -1;

    private Toolbar mNowPlayingToolbar;
    private Menu mNowPlayingToolbarMenu;

    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    
    /**
     * Only looks up views and managers here. The list is built later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_profile_list,
                container, false);
        mProfilesRecyclerView = (RecyclerView) view.findViewById(R.id.not_installed_profile_recycler_view);
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mSoundExpProfileManager = SbxSoundExpProfileManager.getInstance(mDeviceManager, mContext);
        mContext = getActivity().getApplicationContext();
        mPreviousPosition = new ArrayList<Integer>();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mNowPlayingToolbar = (Toolbar) getActivity().findViewById(R.id.nowplaying_toolbar);
        mNowPlayingSlidingLayout = (SlidingUpPanelLayout) getActivity().findViewById(R.id.sliding_layout);

        // If the lookup throws ProfileNotFoundException or NullPointerException, the error is
        // logged and mSbxSoundExpProfiles stays null. The filtered list then stays empty and the
        // screen shows no rows.
        try {
            mSbxSoundExpProfiles = mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.ALL);
        } catch (SbxSoundExpProfileManager.ProfileNotFoundException e) {
            e.printStackTrace();
        } catch(NullPointerException e) {
            e.printStackTrace();
        }
        // The arguments must be set, since getArguments() is dereferenced directly. Bundle.getInt
        // returns 0 when slot_index is absent.
        mProfileSlotNumber = getArguments().getInt("slot_index");
        mSbxSoundExpProfilesNotInstalled = new ArrayList<SbxSoundExpProfile>();

        if (mSbxSoundExpProfiles != null) {
            for (SbxSoundExpProfile profile : mSbxSoundExpProfiles) {
                // Keeps profiles whose state is neither INSTALLED nor ACTIVATED_AND_INSTALLED.
                // Example: from three profiles where one is INSTALLED, two rows are shown.
                if (!(profile.getState().equals(SbxSoundExpProfile.State.INSTALLED) ||
                        profile.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED))) {
                   mSbxSoundExpProfilesNotInstalled.add(profile);
                }
            }
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProfilesRecyclerView.setLayoutManager(mLayoutManager);
        mProfileListAdapter = new ProfileListAdapter(mSbxSoundExpProfilesNotInstalled);
        mProfilesRecyclerView.setAdapter(mProfileListAdapter);

        // The toolbar menu is kept for onCreateOptionsMenu and onPause. setHasOptionsMenu makes
        // the framework call onCreateOptionsMenu.
        if(mNowPlayingToolbar != null){
            mNowPlayingToolbarMenu = mNowPlayingToolbar.getMenu();
        }
        setHasOptionsMenu(true);
    }

    /**
     * The now-playing toolbar belongs to the activity, so its menu is cleared here to keep the
     * done item from staying there after this fragment pauses.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(mNowPlayingToolbarMenu != null){
            mNowPlayingToolbarMenu.clear();
        }
    }

    /**
     * With the panel expanded or anchored, the done item replaces the toolbar's menu and this
     * fragment handles its clicks. If the toolbar menu was not found, nothing is added. Otherwise
     * the item replaces the fragment's own options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if( mNowPlayingSlidingLayout != null &&
            (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
             mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))
        {
            if(mNowPlayingToolbarMenu != null){
                mNowPlayingToolbarMenu.clear();
                mNowPlayingToolbar.inflateMenu(R.menu.sbx_option_done_menu);
                mNowPlayingToolbar.setOnMenuItemClickListener(this);
            }
        } else if(menu != null){
            menu.clear();
            inflater.inflate(R.menu.sbx_option_done_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Without a connected device the bottom bar blinks and nothing is installed. This path returns
     * the superclass result, while onMenuItemClick always reports the click as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (mDeviceManager != null && mDeviceManager.isDeviceConnected())
            onMenuClick(item);
        else
            MainActivity.blinkBottomBar(getActivity());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (mDeviceManager != null && mDeviceManager.isDeviceConnected())
            onMenuClick(item);
        else
            MainActivity.blinkBottomBar(getActivity());
        return true;
    }

    /**
     * Only the done item is handled. goBack runs first, then the install request, which needs a
     * recorded name and a slot other than -1. Example: with slot_index 2, performOperation
     * receives INSTALL, the name and the string "2".
     */
    private void onMenuClick(MenuItem item){
        int itemId = item.getItemId();
        if(itemId == R.id.done_menu) {
            MainActivity.goBack(getActivity());
            if(mProfileName != null && mProfileSlotNumber != -1)
                mSoundExpProfileManager.performOperation(
                                        SbxSoundExpProfile.Operation.INSTALL,
                                        mProfileName,
                                        String.valueOf(mProfileSlotNumber));
        }
    }


    /**
     * Tracks two indices: focusedItem, moved by the D-pad, and the fragment's mPosition, which
     * marks the chosen row.
     */
    private class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {

        private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfilesNotInstalled;
        private LayoutInflater mLayoutInflater;
        private int focusedItem = -1;

        public ProfileListAdapter(ArrayList<SbxSoundExpProfile> sbxSoundExpProfilesNotInstalled) {
            mSbxSoundExpProfilesNotInstalled = sbxSoundExpProfilesNotInstalled;
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // Handle key up and key down and attempt to move selection
            recyclerView.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events for the up and down keys can be consumed. Every other
                    // key returns false and falls through to default handling.
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                    // Return false if scrolled to the bounds and allow focus to move off the list
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return tryMoveSelection(lm, 1);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return tryMoveSelection(lm, -1);
                        }
                    }

                    return false;
                }
            });
        }

        /**
         * Moves focusedItem only when the target index is in range, then redraws the rows and
         * scrolls to the new one. Example: with three rows, DOWN from -1 gives 0, and DOWN from 2
         * returns false. It never changes mPosition, so focus does not move the check mark.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            int tryFocusItem = focusedItem + direction;

            // If still within valid bounds, move the selection, notify to redraw, and scroll
            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                notifyItemChanged(focusedItem);
                focusedItem = tryFocusItem;
                notifyItemChanged(focusedItem);
                lm.scrollToPosition(focusedItem);
                return true;
            }

            return false;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            mLayoutInflater =
                    (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.sbx_profile_list_view, viewGroup, false);
            return new ViewHolder(view);
        }

        /**
         * The RecyclerView sees the new list only after a notify call.
         */
        public void setItems(ArrayList<SbxSoundExpProfile> items) {
            mSbxSoundExpProfilesNotInstalled = items;
        }

        /**
         * Rows of type DEFAULT pass their short name and description through
         * Utils.getOriginalString with the context, and other types show the text as stored. The
         * row layout's install button, slot number and arrow are hidden. The unselected mark is
         * always visible, and the selected mark is also shown only for the row at mPosition. A
         * NullPointerException while binding is logged and leaves the row partly filled.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            try {
                final SbxSoundExpProfile profile = mSbxSoundExpProfilesNotInstalled.get(position);

                if (profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT))
                    viewHolder.nProfileName.setText(Utils.getOriginalString(profile.getShortName(), mContext));
                else
                    viewHolder.nProfileName.setText(profile.getShortName());

                if (profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT))
                    viewHolder.nProfileLongDescription.setText(Utils.getOriginalString(profile.getDescriptionShort(), mContext));
                else
                    viewHolder.nProfileLongDescription.setText(profile.getDescriptionShort());

                viewHolder.nProfileImage.setImageDrawable(getResources()
                        .getDrawable(Utils.getDrawable(mContext, profile.getImageSmall())));

                viewHolder.nInstallButton.setVisibility(View.GONE);
                viewHolder.nSlotIndex.setVisibility(View.GONE);
                viewHolder.nArrowButton.setVisibility(View.GONE);
                viewHolder.nUnSelectButton.setVisibility(View.VISIBLE);
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#212124"));
                if (position == mPosition) {
                    viewHolder.nSelectButton.setVisibility(View.VISIBLE);
                    mProfileName = profile.getName();
                } else {
                    viewHolder.nSelectButton.setVisibility(View.GONE);
                }
                if (viewHolder.nUnSelectButton != null) {
                    // Uses the position captured at bind time. notifyDataSetChanged rebinds every
                    // row, which shows the selected mark on this row and records its name.
                    viewHolder.nUnSelectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mIsChoosen = true;
                            mPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The list is created in onActivityCreated, before the adapter exists, so the list is
            // not null here unless setItems replaces it.
            return mSbxSoundExpProfilesNotInstalled.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            public TextView nProfileName;
            public TextView nProfileLongDescription;
            public ImageView nProfileImage;
            public ImageView nArrowButton;
            public ImageView nInstallButton;
            public ImageView nUnSelectButton;
            public ImageView nSelectButton;
            public TextView nSlotIndex;

            public ViewHolder(View itemView) {
                super(itemView);
                nProfileName = (TextView) itemView.findViewById(R.id.profile_name);
                nProfileLongDescription = (TextView) itemView.findViewById(R.id.profile_description_long);
                nProfileImage = (ImageView) itemView.findViewById(R.id.profile_image);
                nArrowButton = (ImageView) itemView.findViewById(R.id.arrow_button);
                nInstallButton = (ImageView) itemView.findViewById(R.id.install_button);
                nUnSelectButton = (ImageView) itemView.findViewById(R.id.check_mark_button_unselected);
                nSelectButton = (ImageView) itemView.findViewById(R.id.check_mark_button_selected);
                nSlotIndex = (TextView) itemView.findViewById(R.id.text_slot_number);
                // The whole row is clickable, in addition to the unselected check mark.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Select the tapped row
                focusedItem = getLayoutPosition();
                mPosition = focusedItem;
                notifyDataSetChanged();
            }

        }
    }
}
