/*
 * Shows a grid of voice morph presets for one sound experience profile and sends the chosen preset
 * to the device. It also offers a microphone menu action that sets the device's MIC_MUTE hardware
 * option to 1 and covers the screen with a translucent overlay. The profile arrives as a
 * Parcelable argument under "profile_name", and onActivityCreated wires the grid, adapter,
 * settings manager and home-button watcher, so it must run before any click is handled. The arrays
 * mThumbIds, mName and mBackgroundColor are read at the same grid position. The option is set back
 * to 0 and the overlay removed on pause, on a home press, or when the overlay's done text is
 * tapped.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.StoredInstalledProfileVoiceValues;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class VoiceMorphFragment extends Fragment implements Toolbar.OnMenuItemClickListener{
    private static final String TAG = "SBCommand.VoiceMorphFragment";

    /**
     * Request code for the overlay-permission settings screen, matched again in onActivityResult
     * so that only that result can show the overlay.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1000;
    private SbxSoundExpProfile mSbxSoundExpProfile = null;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private Toolbar mNowPlayingToolbar;
    private Menu mNowPlayingToolbarMenu;

    /**
     * Grid position most recently passed to setSelectedPosition, with -1 meaning none; getView
     * compares each position against it to mark the checked item.
     */
    private int selectedPosition = -1;
    private MorphImageAdapter mMorphImageAdapter = null;
    private ImageView mVoiceMorphImage;
    private FrameLayout mVoiceMorphFramelayout;
    private GridView mVoiceMorphOptionsView;
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    private SbxSoundExpProfileManager mSbxSoundExpProfileManager;
    private SbxSoundExpProfileSettingsManager mSbxSoundExpProfileSettingsManager;
    private SbxSoundExpProfileSettings mSbxSoundExpProfileSettings;
    private StoredInstalledProfileVoiceValues mSbxProfileVoiceSettings;
    private int prevPos = -1;
    private FrameLayout mGridViewItems;
    private FrameLayout mBackSelectedItem;
    private WindowManager mWindowManager;
    private View mOverlayView;
    private HomeWatcher mHomeWatcher;
    private FrameLayout mSelectedVoice;
    /**
     * Hard coded icons thumbnail.
     */
    private Integer[] mThumbIds = {
            R.drawable.ic_morph_neutral_svg,
            R.drawable.ic_morph_male_svg,
            R.drawable.ic_morph_female_svg,
            R.drawable.ic_morph_kid_svg,
            R.drawable.ic_morph_elderly_svg,
            R.drawable.ic_morph_deep_voice_svg,
            R.drawable.ic_morph_elf_svg,
            R.drawable.ic_morph_dwarf_svg,
            R.drawable.ic_morph_demon_svg,
            R.drawable.ic_morph_infiltrator_svg,
            R.drawable.ic_morph_brute_svg,
            R.drawable.ic_morph_orc_svg,
            R.drawable.ic_morph_marine_svg,
            R.drawable.ic_morph_chipmunk_svg,
            R.drawable.ic_morph_robot_svg,
            R.drawable.ic_morph_unstable_svg,
            R.drawable.ic_morph_emo_svg,
    };
    /**
     * Hard coded icon labels.
     */
    private String[] mName = {
            "Neutral",
            "Male",
            "Female",
            "Kid",
            "Elderly",
            "Deep_Voice",
            "Elf",
            "Dwarf",
            "Demon",
            "Infiltrator",
            "Brute",
            "Orc",
            "Marine",
            "Chipmunk",
            "Robot",
            "Unstable",
            "Emo",
    };
    /**
     * Background colour for each preset, in the same order as mThumbIds and mName, so one position
     * picks the icon, the colour and the label together.
     */
    private int[] mBackgroundColor = {
            R.color.voice_morph_neutral_bg,
            R.color.voice_morph_male_bg,
            R.color.voice_morph_female_bg,
            R.color.voice_morph_kid_bg,
            R.color.voice_morph_elderly_bg,
            R.color.voice_morph_deep_voice_bg,
            R.color.voice_morph_elf_bg,
            R.color.voice_morph_dwarf_bg,
            R.color.voice_morph_demon_bg,
            R.color.voice_morph_infiltrator_bg,
            R.color.voice_morph_brute_bg,
            R.color.voice_morph_orc_bg,
            R.color.voice_morph_marine_bg,
            R.color.voice_morph_chipmunk_bg,
            R.color.voice_morph_roboto_bg,
            R.color.voice_morph_unstable_bg,
            R.color.voice_morph_emo_bg,
    };

    /**
     * Adapter position of the last clicked grid item, -1 before the first click; the click
     * listener uses it to clear the selected state of the previously clicked view.
     */
    private int backposition = -1;

    /**
     * Builds each grid cell straight from its position; getItem returns null and getItemId returns
     * 0, so the preset data is reached only through the position index.
     */
    public class MorphImageAdapter extends BaseAdapter {
        private Context mContext;

        public MorphImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // The count comes from mThumbIds alone, so mName and mBackgroundColor need at least as
            // many entries or getView throws ArrayIndexOutOfBoundsException.
            return mThumbIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Stores the position in the fragment's field, and notifyDataSetChanged makes the grid
         * rebind its views so getView applies the checked state again.
         */
        private void setSelectedPosition(int pos) {
            selectedPosition = pos;
            // inform the view of this change
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // A recycled convertView is reused as is, and only a null one is inflated; the image,
            // colour and label are then overwritten for the current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_item_voice_morph, parent, false);
            }
            // These are fragment fields, overwritten on every bind, so after a layout pass they
            // refer to whichever cell was bound last.
            mVoiceMorphImage = (ImageView) convertView.findViewById(R.id.thumbnail);
            mVoiceMorphFramelayout = (FrameLayout) convertView.findViewById(R.id.grid_item_voice_morph);

            if (null != mVoiceMorphImage) {
                mVoiceMorphImage.setImageResource(mThumbIds[position]);
                // getColor turns the colour resource id into the ARGB int that setBackgroundColor
                // needs.
                mVoiceMorphImage.setBackgroundColor(getResources().getColor(
                        mBackgroundColor[position]));
            }
            TextView tv = (TextView) convertView.findViewById(R.id.title);
            if (tv != null) {
                // The raw preset key, such as "Deep_Voice", goes through Utils.getOriginalString
                // before it is shown.
                tv.setText(Utils.getOriginalString(mName[position], mContext));
            }

            // The check is set on the grid, not the cell; because the grid uses
            // CHOICE_MODE_SINGLE, checking this position unchecks any other.
            if(position == selectedPosition){
                mVoiceMorphOptionsView.setSelected(true);
                mVoiceMorphOptionsView.setItemChecked(position, true);
            }

            return convertView;
        }
    }

    /**
     * Click Listener for Voice Morph Item in Grid View.
     */
    private AdapterView.OnItemClickListener onGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked cell is cast to FrameLayout and marked selected before the previous cell
            // is cleared, so a repeat click on the same cell does not stay unselected.
            mGridViewItems = (FrameLayout) view;
            mGridViewItems.setSelected(true);
            // getChildAt takes an index among visible children, so the previous adapter position
            // is shifted by the first visible position; for example, backposition 7 with first
            // visible 4 gives child 3. If that cell has scrolled off, the result is null and
            // nothing is cleared.
            mBackSelectedItem = (FrameLayout)mVoiceMorphOptionsView.getChildAt(backposition - mVoiceMorphOptionsView.getFirstVisiblePosition());

            if((backposition != -1) && (mBackSelectedItem != null)) {
                mBackSelectedItem.setSelected(false);

            }
            backposition = position;

            // The device is written only when both the profile argument and its stored voice
            // values were loaded in onActivityCreated.
            if((mSbxSoundExpProfile != null) && (mSbxProfileVoiceSettings != null)) {

                // Sends the preset name for the position (position 3 gives "Kid") together with
                // the noise reduction value kept from the stored voice settings.
                mSbxSoundExpProfileSettingsManager.setVoiceMorph(mSbxSoundExpProfile.getName(), mName[position], mSbxProfileVoiceSettings.getNoiseReduction());


                // Each failure is only printed, so the grid keeps showing the new selection even
                // when the device settings call fails.
                try {
                    mSbxSoundExpProfileSettingsManager.setVoiceFxSettings(mSbxSoundExpProfile.getName(), mName[position]);
                } catch (SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException e) {
                    e.printStackTrace();
                } catch (SbxSoundExpProfileSettingsManager.SoundSettingsValueInvalidException e) {
                    e.printStackTrace();
                } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar and sliding panel belong to the host activity's layout and may be null
        // there; onCreateOptionsMenu checks both before use.
        mNowPlayingToolbar = (Toolbar) getActivity().findViewById(R.id.nowplaying_toolbar);
        mNowPlayingSlidingLayout = (SlidingUpPanelLayout) getActivity().findViewById(R.id.sliding_layout);
        return inflater.inflate(R.layout.fragment_voice_morph, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWindowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The overlay is inflated once with no parent, and this same instance is added to and
        // removed from the window manager each time it is shown or hidden.
        mOverlayView = getActivity().getLayoutInflater().inflate(R.layout.microphone_listening_overlay, null);

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mVoiceMorphOptionsView = (GridView) getView().findViewById(R.id.gridview_voice_morph);
        // Single choice mode is what lets setItemChecked in getView keep only one preset checked.
        mVoiceMorphOptionsView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        mMorphImageAdapter = new MorphImageAdapter(getActivity());
        mVoiceMorphOptionsView.setAdapter(mMorphImageAdapter);
        mVoiceMorphOptionsView.setOnItemClickListener(onGridItemClickListener);
        // Recalling profile from bundle
        mSbxSoundExpProfile = getArguments()
                .getParcelable("profile_name");

        mSbxSoundExpProfileManager = SbxSoundExpProfileManager.getInstance(mDeviceManager, getActivity());
        mSbxSoundExpProfileSettingsManager = (SbxSoundExpProfileSettingsManager)mSbxSoundExpProfileManager.getAssistantManager(SbxSoundExpProfileManager.ManagerType.SOUND_SETTINGS);
        // Loads the stored voice values for the profile name and the device's active output source
        // mask, cast to int; their noise reduction value is reused on every grid click.
        mSbxProfileVoiceSettings = mSbxSoundExpProfileSettingsManager.getVoiceMorph(mSbxSoundExpProfile.getName(), (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
        // Opts the fragment into onCreateOptionsMenu, where the microphone menu is placed.
        setHasOptionsMenu(true);

        if (mNowPlayingToolbar != null) {
            mNowPlayingToolbarMenu = mNowPlayingToolbar.getMenu();
        }

        mHomeWatcher = new HomeWatcher(getActivity().getApplicationContext());
        // A home press sets the mic option back to 0 and takes the overlay down; removeView throws
        // IllegalArgumentException when the overlay is not attached, which is caught here.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {

                mDeviceManager.getRemoteManager().setHardwareOptionState(HardwareButton.OPERATIONS.HW_BTN_SET.getValue(), HardwareButton.BUTTONS.MIC_MUTE.getValue(), 0);
                try {
                    mWindowManager.removeView(mOverlayView);
                }
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        // Started here and stopped in onDestroyView, so the watcher lives as long as the
        // fragment's view.
        mHomeWatcher.startWatch();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "[Pause]");
        super.onPause();

        // Clearing the activity toolbar's menu removes the microphone item that this fragment may
        // have inflated there.
        if (mNowPlayingToolbarMenu != null) {
            mNowPlayingToolbarMenu.clear();
        }
        // Same reset as the home handler: leaving the fragment sets the option to 0 and removes
        // the overlay, and the catch covers the case where it was never shown.
        mDeviceManager.getRemoteManager().setHardwareOptionState(HardwareButton.OPERATIONS.HW_BTN_SET.getValue(), HardwareButton.BUTTONS.MIC_MUTE.getValue(), 0);
        try {
            mWindowManager.removeView(mOverlayView);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with startWatch in onActivityCreated.
        mHomeWatcher.stopWatch();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "[Detach]");
        super.onDetach();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        onMenuClick(item);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both menus are cleared first so the microphone item ends up in one place: the
        // now-playing toolbar when the panel is expanded or anchored, otherwise this fragment's
        // options menu.
        if (mNowPlayingToolbarMenu != null) {
            mNowPlayingToolbarMenu.clear();
        }
        if (menu != null) {
            menu.clear();
        }
        if(mNowPlayingSlidingLayout != null && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            // Create new menu for now playing toolbar when panel is expanded or anchored
            if((mNowPlayingToolbar != null) && (mNowPlayingToolbarMenu != null)) {
                mNowPlayingToolbar.inflateMenu(R.menu.microphone_icon_menu);
                // Toolbar item clicks are routed back through onMenuItemClick.
                mNowPlayingToolbar.setOnMenuItemClickListener(this);
            }
        }
        else if (menu != null) {
            inflater.inflate(R.menu.microphone_icon_menu, menu);
        }


        super.onCreateOptionsMenu(menu, inflater);
    }

    // Handle options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if((mDeviceManager != null) && mDeviceManager.isDeviceConnected() == true) {
            // The menu action runs only while a device is connected; otherwise the bottom bar
            // blinks and nothing is sent.
            onMenuClick(item);
        }
        else {
            MainActivity.blinkBottomBar(getActivity());
        }
        // Returns the superclass result rather than whether onMenuClick acted.
        return super.onOptionsItemSelected(item);
    }

    private void onMenuClick(MenuItem item){
        int mID = item.getItemId();

        // Only the mic_enable item does anything; any other id falls through.
        if (mID == R.id.mic_enable) {
            // The option is set to 1 before the permission check, so it is set even when the user
            // is sent to the overlay settings screen.
            mDeviceManager.getRemoteManager().setHardwareOptionState(HardwareButton.OPERATIONS.HW_BTN_SET.getValue(), HardwareButton.BUTTONS.MIC_MUTE.getValue(), 1);
            // From API 23 drawing over other apps needs the user-granted permission checked by
            // Settings.canDrawOverlays; below that the overlay is shown directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getActivity().getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    // The user's answer comes back through onActivityResult with
                    // REQUEST_CODE_ASK_PERMISSIONS.
                    startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);
                }
                else {
                    showOverlay();
                }
            }
            else {
                showOverlay();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Show the overlay once the overlay permission has been granted
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Only a granted permission sets the option to 1 again and shows the overlay;
                // otherwise this method does nothing.
                if (Settings.canDrawOverlays(getActivity().getApplicationContext())) {
                    mDeviceManager.getRemoteManager().setHardwareOptionState(HardwareButton.OPERATIONS.HW_BTN_SET.getValue(), HardwareButton.BUTTONS.MIC_MUTE.getValue(), 1);
                    showOverlay();
                }
            }
        }
    }

    private void showOverlay(){
        // A full-screen system alert window; FLAG_NOT_FOCUSABLE keeps key focus away from it, and
        // FLAG_NOT_TOUCH_MODAL lets touches outside its bounds reach the windows below.
        WindowManager.LayoutParams mYamahaInputLayout = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );

        // 0xF2000000 is an ARGB value: black with alpha 0xF2, about 95 percent opaque.
        mOverlayView.setBackgroundColor(0xF2000000);
        mWindowManager.addView(mOverlayView, mYamahaInputLayout);
        TextView doneText = (TextView)mOverlayView.findViewById(R.id.done_text);
        if(doneText != null) {
            // Tapping the done text sets the option back to 0 and removes the overlay; the
            // listener is attached again each time the overlay is shown.
            doneText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDeviceManager.getRemoteManager().setHardwareOptionState(HardwareButton.OPERATIONS.HW_BTN_SET.getValue(), HardwareButton.BUTTONS.MIC_MUTE.getValue(), 0);

                    mWindowManager.removeView(mOverlayView);
                }
            });
        }
    }
}
