package com.fennolor.apps.sbcommand;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountMainFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserLoginMainFragment;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.apps.superxfimanager.SXFI.View.FragmentSXFITesting;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.quinny898.library.persistentsearch.SearchBox;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * This is the main screen. It routes navigation-drawer and action-bar choices to fragments in
 * main_container, and it keeps the now-playing panel and the drawer selection in step with the
 * page shown.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,
        LightingSettingsFragment.onSegmentClicked,
        SampleHeaderView.ProfileDetailInfo, UsersManager.UserManagerListener,
        PhotoManager.PhotoListener,
        FragmentCompleteListener,
        UpdateFirmwareManager.UpdateFirmwareListener
{
    private SearchBox mSearch;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private View mViewMinibar = null;
    private View mViewMinibarVertical = null;
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    private DrawerLayout mDrawerLayout = null;
    private ActionBarDrawerToggle mDrawerToggle = null;
    private TextView mDrawerHeaderText1 = null;

    private ListView mDrawerListView = null;
    private DrawerListAdapter mDrawerListAdapter = null;
    private int mDrawerHeaderCount = 0;

    /**
     * mPrevNavId is compared in onNavigationItemSelected to detect a repeated choice. mCurNavId
     * holds the most recently accepted drawer id.
     */
    private int mPrevNavId = -1;
    private int mCurNavId = -1;

    /**
     * This is the panel state the current page wants. It is kept separately from the layout's
     * actual state.
     */
    private SlidingUpPanelLayout.PanelState mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;

    private Menu mActionMenu = null;

    private UsersManager mUsersManager = null;
    private Users mUser = null;

    private void updateSearchIcon(Menu menu, boolean visibleForMenuSearch) {
        // Exceptions from the menu lookups are printed and swallowed, so navigation continues.
        try {
            MenuItem itemForSearchIcon = menu.findItem(R.id.action_search);
            menu.findItem(R.id.action_scan);
            if ( menu == null ) {
                itemForSearchIcon.setVisible(false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Log.d("SBCommand.MainActivity", "[onOptionsItemSelected]");

        boolean nResult = true;
        switch (item.getItemId()) {
            // The drawer toggle gets the home button first, then goBack. Either way the event
            // counts as handled.
            case android.R.id.home:
                if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
                {
                } else  if(goBack())
                {
                }
                break;

            case R.id.action_search:
                if (mSearch != null) {
                    // Search opens only while a device is connected. Otherwise the bottom bar
                    // blinks as feedback.
                    if( mDeviceManager.isDeviceConnected() ){
                        openSearch();
                    } else {
                        blinkBottomBar();
                    }
                }
                break;

            // The item is consumed with no action, so it never reaches the superclass.
            case R.id.action_settings:
                break;

            default:
                Log.d("SBCommand.MainActivity", "case default");
                nResult = super.onOptionsItemSelected(item);
                break;
        }

        return nResult;
    }

    /**
     * Menu items are forwarded by id, so code can also select drawer pages without a MenuItem.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item)
    {
        return onNavigationItemSelected(item.getItemId());
    }
    public boolean onNavigationItemSelected(final int navigationItemId)
    {
        // Choosing the item already recorded in mPrevNavId only closes the drawer and returns
        // false. For any other known id, the drawer is locked closed instead of being closed.
        if( navigationItemId == mPrevNavId )
        {
            if ( mDrawerLayout!=null ) mDrawerLayout.closeDrawer(GravityCompat.START);
            return false;
        }

        boolean nResult = true;
        switch (navigationItemId) {
            case R.id.navdrawer_about:
            case R.id.navdrawer_alarm:
            case R.id.navdrawer_bass:
            case R.id.navdrawer_connection:
            case R.id.navdrawer_encoder:
            case R.id.navdrawer_gamevoice_mix:
            case R.id.navdrawer_home:
            case R.id.navdrawer_microphone:
            case R.id.navdrawer_mixer:
            case R.id.navdrawer_music_folder:
            case R.id.navdrawer_need_help:
            case R.id.navdrawer_playback:
            case R.id.navdrawer_quickplay:
            case R.id.navdrawer_radio:
            case R.id.navdrawer_sbxeffects:
            case R.id.navdrawer_sbxeffects_modifiable:
            case R.id.navdrawer_sbxlighting:
            case R.id.navdrawer_sdcard:
            case R.id.navdrawer_settings:
            case R.id.navdrawer_setup_calibration:
            case R.id.navdrawer_sign_in:
            case R.id.navdrawer_source:
            case R.id.navdrawer_testing:
            case R.id.navdrawer_usbdrive:
                // The drawer stays locked closed after a recognised item. Only the unknown-id path
                // below closes it.
                mCurNavId = navigationItemId;
                if ( mDrawerLayout!=null ) mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
                break;
            // Ids outside this list are rejected, and the drawer is closed.
            default:
                nResult = false;
                break;
        }

        if(nResult == false)
        {
            if ( mDrawerLayout!=null ) mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        return nResult;
    }

    // Returns true when the page should become the drawer's selected item.
    public boolean gotoDrawerPage(final int navID)
    {
        boolean nResult = true;
        switch ( navID )
        {
            case R.id.navdrawer_testing:
                pushFragment( R.id.main_container, new FragmentSXFITesting(), FragmentSXFITesting.class.getName(),
                        MainActivity.this.getString(R.string.nav_testing ));
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                nResult = false;
                break;

            case R.id.navdrawer_need_help:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/help/"));
                startActivity(intent);
                nResult = false;
                break;

            // nav_* ids from menus and navdrawer_* ids from the drawer share cases, so both open
            // the same page.
            case R.id.nav_about:
            case R.id.navdrawer_about:
                pushFragment( R.id.main_container, new AboutFragment(), AboutFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_about));
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                nResult = false;
                break;

            case R.id.nav_lighting:
            case R.id.navdrawer_sbxlighting:
                Log.d("SBCommand.MainActivity", "[navdrawer_sbxlighting]");

                // In device modes 13 and 21, the lighting page is replaced by
                // promptMsgIsRecording. This case still returns false either way.
                if(mDevice.ACTIVE_DEVICE_MODE == 13 || mDevice.ACTIVE_DEVICE_MODE == 21) {
                    promptMsgIsRecording();
                } else {
                    pushFragment(R.id.main_container, new LightingMainFragment(), LightingMainFragment.class.getName(),
                            MainActivity.this.getString(R.string.sbx_lighting));
                    if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                nResult = false;
                break;

            case R.id.nav_favorites:
            case R.id.navdrawer_home:
                openFragment(R.id.main_container, new DashboardFragment(), DashboardFragment.class.getName(),
                                MainActivity.this.getString(R.string.nav_dashboard));
                // The home case records COLLAPSED but leaves the panel where it is. Every other
                // openFragment case also applies its state with setPanelStateFast.
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                break;

            case R.id.nav_effects:
            case R.id.navdrawer_sbxeffects:
            case R.id.navdrawer_sbxeffects_modifiable:
                if(mDevice.ACTIVE_DEVICE_MODE == 13 || mDevice.ACTIVE_DEVICE_MODE == 21) {
                    promptMsgIsRecording();
                    nResult = false;
                } else {
                    // The sliders are editable only when the modifiable drawer entry was chosen.
                    gotoSbxProfilePage(R.id.main_container, navID == R.id.navdrawer_sbxeffects_modifiable);
                    mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                    if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                break;

            case R.id.nav_settings:
            case R.id.navdrawer_settings:
                pushFragment( R.id.main_container, new SpeakerSettingsFragment(), SpeakerSettingsFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_settings));
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                nResult = false;
                break;

            case R.id.nav_usbhost:
            case R.id.navdrawer_usbdrive: // USB Drive
                if(mDevice.ACTIVE_DEVICE_MODE == 13 || mDevice.ACTIVE_DEVICE_MODE == 21) {
                    promptMsgIsRecording();
                    nResult = false;
                } else {
                    // The tag suffix keeps the USB drive and SD card lists under different tags,
                    // even though they share one fragment class.
                    openFragment( R.id.main_container, new MusicFolderListFragment().setSourceMode( 2 ), MusicFolderListFragment.class.getName()+".USBHOST",
                            MainActivity.this.getString(R.string.usb_drive));
                    mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                    if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                break;

            case R.id.nav_source:
            case R.id.navdrawer_source: // source
                openFragment( R.id.main_container, new SourceFragment(), SourceFragment.class.getName(),
                        MainActivity.this.getString( R.string.nav_source ) );
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN );
                break;

            case R.id.navdrawer_connection:
                gotoConnectionPage(R.id.main_container);
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_playback:
                openFragment( R.id.main_container, new PlaybackFragment(), PlaybackFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_playback));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_sign_in: // MY ACCOUNT
            {
                if(mUsersManager != null) {

                    // mUser is replaced only when an active user exists. If there is none, any
                    // previously held user still opens the account page.
                    if (mUsersManager.getCurrentActiveUser() != null) {
                        mUser = mUsersManager.getCurrentActiveUser();
                    }

                    if (mUser != null) {
                        // The header and the page title show the last name first, then the first
                        // name, separated by one space.
                        String user_account = mUser.lastName + " " + mUser.firstName;
                        if (mDrawerHeaderText1 != null) {
                            mDrawerHeaderText1.setText(user_account);
                        }
                        openFragment(MainActivity.this, R.id.main_container, new UserAccountMainFragment(), UserAccountMainFragment.class.getName(), user_account);
                    } else {
                        if (mDrawerHeaderText1 != null) {
                            mDrawerHeaderText1.setText(MainActivity.this.getString(R.string.sign_in));
                        }
                        openFragment(MainActivity.this, R.id.main_container, new UserLoginMainFragment(), UserLoginMainFragment.class.getName(), MainActivity.this.getString(R.string.sign_in));
                    }
                }

                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                if (mViewMinibar != null) {
                    mViewMinibar.setVisibility(View.GONE);
                    mViewMinibarVertical.setVisibility(View.GONE);
                }
            }
            break;

            case R.id.nav_sdcard:
            case R.id.navdrawer_sdcard: // SD card
                Log.d("SBCommand.MainActivity", "nav_sdcard selected");
                openFragment( R.id.main_container, new MusicFolderListFragment().setSourceMode( 1 ), MusicFolderListFragment.class.getName()+".SDCARD",
                        MainActivity.this.getString(R.string.sd_card));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;

            case R.id.navdrawer_music_folder:
                openFragment( R.id.main_container, new MusicFolderFragment(), MusicFolderFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_music));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;

            case R.id.navdrawer_encoder:
                openFragment( R.id.main_container, new EncoderFragment(), EncoderFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_encoder));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_microphone:
                openFragment( R.id.main_container, new MicrophoneFragment(), MicrophoneFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_microphone));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_gamevoice_mix:
                openFragment( R.id.main_container, new GameVoiceMixFragment(), GameVoiceMixFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_gamevoice_mix));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.navdrawer_mixer:
                openFragment( R.id.main_container, new MixerFragment(), MixerFragment.class.getName(),
                        MainActivity.this.getString(R.string.nav_mixer));
                mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                if ( mNowPlayingSlidingLayout!=null ) mNowPlayingSlidingLayout.setPanelStateFast(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            // For unrecognised ids, only the action bar and the title are refreshed. The drawer
            // selection is left unchanged.
            default:
                updateActionBar();
                updateAppTitle();
                nResult = false;
                break;
        }

        // The search icon is refreshed after every navigation, whatever the outcome.
        if (mActionMenu!=null) updateSearchIcon( mActionMenu,false );

        // Both branches re-check the stored drawer position, so a page that does not become the
        // selection leaves the earlier item highlighted. The list row is the stored position plus
        // mDrawerHeaderCount. For example, position 2 with one header row checks row 3.
        if ( nResult )
        {
            SbxDrawerManager.NavDrawer.setSelectedItem(MainActivity.this, SbxDrawerManager.NavDrawer.getTag(MainActivity.this, navID));
            if(mDrawerListView != null) {
                mDrawerListView.setItemChecked( SbxDrawerManager.NavDrawer.getSelectedPosition(MainActivity.this, 0) + mDrawerHeaderCount, true );
            }
        } else {
            if(mDrawerListView != null) {
                mDrawerListView.setItemChecked( SbxDrawerManager.NavDrawer.getSelectedPosition(MainActivity.this, 0) + mDrawerHeaderCount, true );
            }
        }

        // The adapter is notified so that rows redraw with the new checked state.
        if(mDrawerListAdapter != null) {
            mDrawerListAdapter.notifyDataSetChanged();
        }

        return nResult;
    }

    public void gotoSbxProfilePage(int fragmentContainerId, boolean sliderMode) {

        // main_container opens the page with openFragment. The now-playing container goes through
        // the drawer so the selection updates. Any other container stacks the page with
        // pushFragment.
        if(fragmentContainerId == R.id.main_container) {

            openFragment( fragmentContainerId, new SoundExperienceSettingFragment(), SoundExperienceSettingFragment.class.getName(),
                    MainActivity.this.getString(R.string.nav_sound_experience));
        } else if(fragmentContainerId == R.id.nowplaying_container) {

            // This call re-enters gotoDrawerPage, whose effects case calls back here with
            // main_container, so the recursion stops after one level. mPrevNavId is updated only
            // when gotoDrawerPage returns true, which happens only when the recording-mode check
            // did not block the page.
            if(gotoDrawerPage(R.id.navdrawer_sbxeffects_modifiable)) {
                mPrevNavId = R.id.navdrawer_sbxeffects_modifiable;
            }
        } else {
            pushFragment( fragmentContainerId, new SoundExperienceSettingFragment(), SoundExperienceSettingFragment.class.getName(),
                    MainActivity.this.getString(R.string.nav_sound_experience));
        }
    }
}
