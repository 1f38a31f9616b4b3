package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountInfoFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserLoginMainFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserSignUpEmailFragment;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.apps.sbcommand.widget.dashboard.RecentFragment;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,
        LightingSettingsFragment.onSegmentClicked,
        SampleHeaderView.ProfileDetailInfo,
        UsersManager.UserManagerListener,
        PhotoManager.PhotoListener,
        FragmentCompleteListener,
		UpdateFirmwareManager.UpdateFirmwareListener {
	/**
	 * Gates the account refresh in goBack and goHome. It is static and mutable, so one change
	 * affects every instance.
	 */
	public static boolean IS_USER_LOGIN_SUPPORTED = true;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

	// page title
	private String[] mTitle;
	private String[] mNowPlayingTitle;

	private View mViewMinibar = null;
	private View mViewMinibarVertical = null;
	ImageView mMicControl = null;
	private ImageButton mImgBtnMuteMaster;
	private ImageButton mImgBtnMuteMic;
	SeekBar volumeSeekBar;
	
	private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;

	// navigation drawer
	private DrawerLayout mDrawerLayout = null;

	private DrawerListAdapter mDrawerListAdapter = null;

	/**
	 * Set by goHome only when gotoDrawerPage reports success.
	 */
	private int mPrevNavId = -1;
	/**
	 * Depth of the main_container back stack. It names entries in pushFragment and is read to pop
	 * them in goBack, so the two must stay in step. It also indexes mTitle.
	 */
	private int mNavigationLevel = 0;

	/**
	 * Same role as mNavigationLevel for nowplaying_container. It indexes mNowPlayingTitle.
	 */
	private int mNowPlayingNavigationLevel = 0;

	/**
	 * Panel state restored by goBack when the main stack returns to level 0.
	 */
	private SlidingUpPanelLayout.PanelState mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
	
	/**
	 * Kept so goBack can restore the search icon after the menu is built.
	 */
	private Menu mActionMenu = null;

	private UsersManager mUsersManager = null;
	private Users mUser = null;
	private PhotoManager mPhotoManager;

	/**
	 * Set and cleared by updateState, then the drawer adapter is notified so the drawer redraws.
	 */
	private Boolean mIsFirmwareUpdateAvailable = false;

    /**
     * Only mViewMinibar is null-checked, so mViewMinibarVertical and mMicControl must be set
     * whenever it is. Both branches hide the vertical bar and deselect the mic control.
     */
    public void setVolumeBarVisible(boolean visible) {
        if (mViewMinibar != null) {
            if (visible) {
                mViewMinibar.setVisibility(View.VISIBLE);
                mViewMinibarVertical.setVisibility(View.GONE);
                mMicControl.setSelected(false);
            } else {
                mViewMinibar.setVisibility(View.GONE);
                mViewMinibarVertical.setVisibility(View.GONE);
                mMicControl.setSelected(false);
            }
        }
    }

    /**
     * When no device is connected, both mute buttons are shown unselected whatever the device
     * fields hold.
     */
    private void updateMuteStatus() {
        if (mDeviceManager.isDeviceConnected()) {
            if (mDevice != null) {
                mImgBtnMuteMaster.setSelected(mDevice.MASTER_MUTE);
                mImgBtnMuteMic.setSelected(mDevice.MIC_INPUT_MUTE);
            }
        } else {
            mImgBtnMuteMaster.setSelected(false);
            mImgBtnMuteMic.setSelected(false);
        }
    }

    /**
     * The seek bar max depends on the device: 3000 for the MEGATRON BT and Wii variants, 100 for
     * SB Command devices. Any other name keeps the current max. mDevice must be non-null.
     */
    public void updateVolumeRange() {
        if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
            volumeSeekBar.setMax(3000);
        } else if (DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
            volumeSeekBar.setMax(3000);
        } else if (DeviceUtils.isSBCommandDevice(mDevice.NAME)) {
            volumeSeekBar.setMax(100);
        }
    }

    /**
     * Sends the raw seek bar progress, so its scale follows the max chosen in updateVolumeRange.
     * CURRENT_AUDIO_TYPE_INDEX is set to match the channel argument (2 for headphone, 1 for
     * speaker) before the command goes out.
     */
    public void setMasterVolume() {
        int volume = volumeSeekBar.getProgress();
        if (mDeviceManager.isDeviceConnected()) {
            if (isHeadphoneProcessing()) {
                mDevice.CURRENT_AUDIO_TYPE_INDEX = SbxSppCommandManager.sHeadphoneLevelIndex;
                mDeviceManager.getRemoteManager().setVolumeAndChannels(volume, 2, 0);
            } else {
                mDevice.CURRENT_AUDIO_TYPE_INDEX = SbxSppCommandManager.sSpeakerLevelIndex;
                mDeviceManager.getRemoteManager().setVolumeAndChannels(volume, 1, 0);
            }
        }
    }

    /**
     * A negative containerId means whichever container is in front: now playing when its panel is
     * expanded or anchored, otherwise main. The title is stored at the current level, so each
     * title array must be longer than the deepest level reached.
     */
    public void setAppTitle(int containerId, String title) {
        if (containerId < 0) {
            if (mNowPlayingSlidingLayout != null
                    && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                    || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                containerId = R.id.nowplaying_container;
            } else {
                containerId = R.id.main_container;
            }
        }

        if (containerId == R.id.nowplaying_container) {
            mNowPlayingTitle[mNowPlayingNavigationLevel] = title;
        } else {
            mTitle[mNavigationLevel] = title;
        }

        updateActionBar();
        updateAppTitle();
    }

    @Override
    public void onBackPressed() {
        Log.v("SBCommand.MainActivity", "[onBackPressed]");

        if (goBack()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Returns true when back was handled here. Steps run in priority order: drawer, now-playing
     * stack, main stack, music folder views, recording prompt. Any exception ends in false, so the
     * default back handling runs.
     */
    public boolean goBack() {
        Log.v("SBCommand.MainActivity", "[goBack]");

        hideKeyboard(this);

        try {
            if(mActionMenu != null) {
                updateSearchIcon(mActionMenu, true);
                Log.d("SBCommand.MainActivity", "[goBack] updateSearchIcon");
            }

            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }

            if (mNowPlayingSlidingLayout != null
                    && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                    || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                // Flag 1 pops inclusively. The entry named prefix plus the current level and
                // everything above it are removed. The prefix must match the one pushFragment uses
                // for this container.
                if (getSupportFragmentManager().popBackStackImmediate("2131296937" + mNowPlayingNavigationLevel, 1)) {
                    mNowPlayingNavigationLevel--;
                    if (mNowPlayingNavigationLevel < 0) {
                        mNowPlayingNavigationLevel = 0;
                    }

                    updateActionBar();
                    updateAppTitle();

                    if (mHandler != null) {
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessage(1);
                    }
                }

                // While the panel is open, back is always consumed, even when nothing was popped.
                return true;
            }
			
			try {

				if (MainActivity.IS_USER_LOGIN_SUPPORTED) {
					Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

					if (mainFragment instanceof UserSignUpEmailFragment) {
						Log.d("SBCommand.MainActivity", "current fragment is UserSignUpEmailFragment - remove user information");
						// Leaving the sign-up screen discards the stored user information.
						PreferencesUtils.removeUserInformation(MainActivity.this);
					}

					if ((mainFragment instanceof UserAccountInfoFragment)
							|| (mainFragment instanceof UserLoginMainFragment)) {
						Log.d("SBCommand.MainActivity", "goBack() UserInformationFragment or UserLoginMainFragment");
						// get users info
						if (mUsersManager != null) {
							// Leaving the account or login screens revalidates the token and
							// reloads the photo so the header shows the current user.
							mUsersManager.setUserManagerListener(this);
							mUsersManager.validateUsersToken();
						}

						// get users photo
						if (mPhotoManager != null && mUser != null) {
							mPhotoManager.init(mUser.email);
							mPhotoManager.setImageSize(100);
							mPhotoManager.setPhotoListener(this);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
            // pushFragment names the top entry prefix plus level. For example, after two pushes
            // the entries are prefix1 and prefix2 at level 2; back pops prefix2 and leaves level
            // 1.
            if (getSupportFragmentManager().popBackStackImmediate("2131296840" + mNavigationLevel, 1)) {
                mNavigationLevel--;
                if (mNavigationLevel < 0) {
                    mNavigationLevel = 0;
                }
                updateActionBar();
                updateAppTitle();

                // Back at the root, the panel returns to the state it had before navigation.
                if (mNowPlayingSlidingLayout != null && mNavigationLevel == 0) {
                    mNowPlayingSlidingLayout.setPanelStateFast(mNowPlayingPanelState);
                }

                // Removing before sending leaves at most one pending message 1.
                if (mHandler != null) {
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);
                }

                return true;
            }

            // Fallback for entries whose name does not match the level. This can happen because
            // openFragment resets the level to 0 without clearing the stack.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                mNavigationLevel--;
                if (mNavigationLevel < 0) {
                    mNavigationLevel = 0;
                }
                updateActionBar();
                updateAppTitle();

                if (mNowPlayingSlidingLayout != null && mNavigationLevel == 0) {
                    mNowPlayingSlidingLayout.setPanelStateFast(mNowPlayingPanelState);
                }

                if (mHandler != null) {
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);
                }

                return true;
            }
            try {
                if (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MusicFolderFragment) {
                    // AllFolderEntry holds one entry per folder level. The last entry is removed
                    // whenever the count drops, so the two stay equal. At level 0, false lets the
                    // activity handle back.
                    if (MusicFolderFragment.mFolderLevelCount > 0) {
                        if (mDevice != null) {

                            // The device is only told when mDevice is set, but the local folder
                            // state is stepped back either way.
                            mDeviceManager.getRemoteManager().openMusicFolder(-1);
                        }

                        MusicFolderFragment.mFolderLevelCount--;
                        int ary_size = MusicFolderFragment.AllFolderEntry.size();
                        MusicFolderFragment.AllFolderEntry.remove(ary_size - 1);
                        MusicFolderFragment.AllFolderEntry.trimToSize();
                        Log.d("SBCommand.MainActivity", "[onBackPress] mFolderLevelCount : " + MusicFolderFragment.mFolderLevelCount);
                    } else {
                        return false;
                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Fragment mainFrag = getSupportFragmentManager().findFragmentById(R.id.main_container);
                if (mainFrag instanceof MusicFolderListFragment) {
                    MusicFolderListFragment mfFrag = (MusicFolderListFragment) mainFrag;
                    // Inside a playlist, back returns to the folder view. At folder level, false
                    // passes back to the activity.
                    if (mfFrag.mIsListLevel) {
                        mfFrag.showRemoteMusicFolders();
                        mfFrag.hidePList();
                    } else {
                        return false;
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // recording modes
            if (mDevice.ACTIVE_DEVICE_MODE == 13
                    || mDevice.ACTIVE_DEVICE_MODE == 21) {
                // Back is consumed while recording, and the user is prompted instead.
                promptMsgIsRecording();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * mPrevNavId changes only when the drawer page actually opened. mUser is refreshed from the
     * manager before the photo is requested for that user's email.
     */
    public void goHome() {
        Log.v("SBCommand.MainActivity", "[goHome]");
		
        if (gotoDrawerPage(R.id.navdrawer_home)) {
            mPrevNavId = R.id.navdrawer_home;
        }
		
		if (MainActivity.IS_USER_LOGIN_SUPPORTED) {
			// set user manager
			try {
				// get users info
				if (mUsersManager != null) {
					Log.d("SBCommand.MainActivity", "goHome setUserManagerListener validateUsersToken");
					mUsersManager.setUserManagerListener(this);
					mUsersManager.validateUsersToken();
					
					mUser = mUsersManager.getCurrentActiveUser();
				}
		
				// get users photo
				if (mPhotoManager != null && mUser != null) {
					mPhotoManager.init(mUser.email);
					mPhotoManager.setImageSize(100);
					mPhotoManager.setPhotoListener(this);
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    public void expandNowPlaying() {
        Log.v("SBCommand.MainActivity", "[expandNowPlaying]");

        if (mNowPlayingSlidingLayout != null) {
			mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    public void collapseNowPlaying() {
        // Hides the panel after a 1000 ms delay. The Handler binds to the calling thread's looper,
        // so this must be called on a looper thread. The layout is checked again when the runnable
        // runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v("SBCommand.MainActivity", "[collapseNowPlaying]");

                if (mNowPlayingSlidingLayout != null) {
                    mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            }
        }, 1000);		
    }

    public void hideNowPlaying() {
        Log.v("SBCommand.MainActivity", "[hideNowPlaying]");
		
        if (mNowPlayingSlidingLayout != null) {
            mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        // Keeps the menu for goBack. The immediate prepare call sets the search icon before the
        // first draw.
        mActionMenu = menu;
        if (mActionMenu != null) {
            onPrepareOptionsMenu(mActionMenu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d("SBCommand.MainActivity", "[onPrepareOptionsMenu]");

        super.onPrepareOptionsMenu(menu);

        // false here, while goBack passes true.
        updateSearchIcon(menu, false);

        return true;
    }
	
	@Override
	public void sendIndex(int index, int priorState) {
		ColorPickerFragment frag = new ColorPickerFragment();
		
		Bundle args = new Bundle();
		
		args.putInt("DialSegmentIndex", index);
		args.putInt("DialSegmentColor", priorState);
		
		frag.setArguments(args);
		
		pushFragment(this, R.id.main_container, new ColorPickerView(), ColorPickerView.class.getName(),
            getString(R.string.sbx_lighting_color_dial));
	}
	
    @Override
    public void onFragmentLoadingComplete() {
        // Both the panel and the volume bar are hidden first. The checks below only decide whether
        // the volume bar comes back, and only DashboardFragment shows it.
        hideNowPlaying();
        setVolumeBarVisible(false);
		
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
		
		try {
            if (mDeviceManager.isDeviceConnected()) {
				if (fragment instanceof RecentFragment) {
                    if (DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
                        setVolumeBarVisible(false);
                        hideNowPlaying();
                    } else {
                        setVolumeBarVisible(false);
                        hideNowPlaying();
                    }
				}

                if (fragment instanceof SDPlaybackFragment) {
                    if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                        setVolumeBarVisible(false);
                        hideNowPlaying();
                    }
                }
				
				if (fragment instanceof DashboardFragment) {
                    setVolumeBarVisible(true);
					hideNowPlaying();
				}
            } else {
				if (fragment instanceof RecentFragment) {
                    setVolumeBarVisible(false);
					hideNowPlaying();
                }

                if (fragment instanceof SDPlaybackFragment) {
                    setVolumeBarVisible(false);
                    hideNowPlaying();
                }

				if (fragment instanceof DashboardFragment) {
                    setVolumeBarVisible(true);
					hideNowPlaying();
				}
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	AlertDialog firmwareInstallingDialog;

    @Override
    public void updateState(int state) {
        if (state == 1) {
            // Handle firmware update
            if (!UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS && mDrawerListAdapter != null) {
                mIsFirmwareUpdateAvailable = true;
                mDrawerListAdapter.notifyDataSetChanged();
            }
        } else if (state == 8) {
            // cancel is only called on a dialog that is showing.
            if (firmwareInstallingDialog != null && firmwareInstallingDialog.isShowing()) {
                firmwareInstallingDialog.cancel();
            }
        } else if (state == 7) {
            if (firmwareInstallingDialog != null && firmwareInstallingDialog.isShowing()) {
                firmwareInstallingDialog.cancel();
            }
        } else if (state == 4) {
            mIsFirmwareUpdateAvailable = false;
            mDrawerListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the container without adding a back stack entry and resets that container's level
     * to 0. Entries already on the stack stay where they are.
     */
    public void openFragment(int containerId, Fragment fragment, String tag, String title) {
        try {
            if (containerId < 0) {
                if (mNowPlayingSlidingLayout != null
                        && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    containerId = R.id.nowplaying_container;
                } else {
                    containerId = R.id.main_container;
                }
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (containerId == R.id.nowplaying_container) {
                mNowPlayingNavigationLevel = 0;
                transaction.setCustomAnimations(R.anim.window_fadein, R.anim.window_fadeout, R.anim.window_fadein,
                        R.anim.window_fadeout);
                transaction.replace(containerId, fragment, tag);
            } else {
                mNavigationLevel = 0;
                transaction.setCustomAnimations(R.anim.window_fadein, R.anim.window_fadeout, R.anim.window_fadein,
                        R.anim.window_fadeout);
                transaction.replace(containerId, fragment, tag);
            }
            transaction.commit();
            setAppTitle(containerId, title);

            if (mHandler != null) {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }		
    }

    public void pushFragment(int containerId, Fragment fragment, String tag, String title) {
        try {
            if (containerId < 0) {
                if (mNowPlayingSlidingLayout != null
                        && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    containerId = R.id.nowplaying_container;
                } else {
                    containerId = R.id.main_container;
                }
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (containerId == R.id.nowplaying_container) {
                // The level is incremented before it names the entry, so the first push is level
                // 1. The first push uses the open animations and deeper pushes slide.
                mNowPlayingNavigationLevel++;
                if (mNowPlayingNavigationLevel <= 1) {
                    transaction.setCustomAnimations(R.anim.window_open_enter, R.anim.window_open_exit,
                            R.anim.window_close_enter, R.anim.window_close_exit);
                } else {
                    transaction.setCustomAnimations(R.anim.window_slideleft_enter, R.anim.window_slideleft_exit,
                            R.anim.window_slideright_enter, R.anim.window_slideright_exit);
                }
                transaction.replace(containerId, fragment, tag);
                transaction.addToBackStack("2131296937" + mNowPlayingNavigationLevel);
            } else {
                mNavigationLevel++;

                // The connection page always uses the activity open animations, whatever the
                // depth.
                if (tag != null && tag.equalsIgnoreCase(ConnectionFragment2.class.getName())) {
                    transaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                            R.anim.activity_close_enter, R.anim.activity_close_exit);
                } else {
                    if (mNavigationLevel <= 1) {
                        transaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                                R.anim.activity_close_enter, R.anim.activity_close_exit);
                    } else {
                        transaction.setCustomAnimations(R.anim.window_slideleft_enter, R.anim.window_slideleft_exit,
                                R.anim.window_slideright_enter, R.anim.window_slideright_exit);
                    }
                }
                transaction.replace(containerId, fragment, tag);
                // The name must match the pop in goBack: the same prefix plus the level after
                // incrementing.
                transaction.addToBackStack("2131296840" + mNavigationLevel);
            }
			
            transaction.commit();
			Log.d("SBCommand.MainActivity", "title firmware");
            setAppTitle(containerId, title);

            if (mHandler != null) {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }		
    }
}
