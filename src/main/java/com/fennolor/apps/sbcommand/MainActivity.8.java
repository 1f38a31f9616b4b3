package com.fennolor.apps.sbcommand;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.CreativeLogin.ProductInfoFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.ProductRegistrationFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.ProductsListFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountInfoFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountInfoUpdateFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserAccountMainFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserChangePasswordFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserForgotPasswordFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserForgotPasswordOTPFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserLoginMainFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserSXFILoginFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserSignUpDetailFragment;
import com.fennolor.apps.sbcommand.CreativeLogin.UserSignUpEmailFragment;
import com.fennolor.apps.sbcommand.widget.FragmentLayout;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.quinny898.library.persistentsearch.SearchBox;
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
	
    public static boolean IS_SHOWN_FW_UPDATE = false;
    public static boolean IS_SHOWN_FW_UPDATE_AVENGER = false;
    /**User Validation Feature*/
    public static boolean IS_USER_LOGIN_SUPPORTED = true;

    FragmentLayout main_container;
	
    private SbxDeviceManager mDeviceManager = null;     
    private SbxDevice mDevice = null;     
    private boolean       mIsBroadcastListenerRegistered  = false;
    private Context       mContext = null;
    private View mViewMinibar = null;
    private Toolbar mNowPlayingToolbar = null;

    private View mBottomBarView = null;
	private int mBottomBarState = 2; 

    private RecentFragmentManager mRecentFragmentMgr = null;
     
    private DrawerLayout                mDrawerLayout = null;
    private ActionBarDrawerToggle       mDrawerToggle = null;
    
    private int mPrevNavId = -1, mCurNavId = -1;
    
    private Ringtone mErrorTone = null;
    
    private int mNavigationLevel = 0;

    private int mNowPlayingNavigationLevel = 0;
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    private SlidingUpPanelLayout.PanelState mNowPlayingPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
    
    private String mSpeakerName = null;
    
    private AnimatorSet mMenuAnim1 = null;

    private String[] mTitle;
    private String[] mNowPlayingTitle;
    
    private Menu mActionMenu = null;
    private SearchBox mSearch;
    private PhotoManager mPhotoManager;
	
    /**
     * The panel state is stored as its enum ordinal, so restoring it depends on the PanelState
     * constant order staying the same. The "mCurrentMode" key is always written as -99, whatever
     * state the activity is in.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    	savedInstanceState.putInt("mPrevNavId", mPrevNavId);
    	
    	savedInstanceState.putInt("mCurNavId", mCurNavId);

    	savedInstanceState.putInt("mNavigationLevel", mNavigationLevel);

    	savedInstanceState.putInt("mNowPlayingNavigationLevel", mNowPlayingNavigationLevel);
    	
    	savedInstanceState.putInt("mNowPlayingPanelState", mNowPlayingPanelState.ordinal());
    	
    	savedInstanceState.putString("mSpeakerName", mSpeakerName);

    	savedInstanceState.putStringArray("mTitle", mTitle);

    	savedInstanceState.putStringArray("mNowPlayingTitle", mNowPlayingTitle);
    	
    	savedInstanceState.putInt("mCurrentMode", -99);
        
    	savedInstanceState.putInt("mBottomBarState", mBottomBarState);
        
        Log.v("SBCommand.MainActivity", "[onSaveInstanceState]");
        
    	super.onSaveInstanceState(savedInstanceState);
    }
	
	@Override
	protected void onStop() {
        Log.v("SBCommand.MainActivity", "[onStop]");
        super.onStop();

		if (mHandler != null) {
			// Only pending messages with codes 0 through 10 are cleared. A message posted with any
			// other code stays queued after the activity stops.
			for (int i = 0; i < 11; i++) {
				mHandler.removeMessages(i);
			}
		}
        //Always set IS_FIRMWARE_UPDATE_IN_PROCESS to false in onStop() 
        if(UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS) {
			UpdateFirmwareManager.IS_FIRMWARE_UPDATE_IN_PROCESS = false;
		}
	}
	
    @Override
    protected void onDestroy() {
    	if (mHandler != null){
			for(int i=0; i<11; i++){
				mHandler.removeMessages(i);
			}
		}
    	// A failure while stopping the tone is printed and swallowed so the rest of the teardown
    	// still runs.
    	try {
			if(mErrorTone != null){
				mErrorTone.stop();
				mErrorTone = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(mSearch != null) {
			mSearch.toggleSoftKeyboard(false);
		}
        //User login Feature
		if(IS_USER_LOGIN_SUPPORTED) {
			if (mPhotoManager != null) {
				mPhotoManager.release();
			}
		}
        // Anything that still runs after this point and uses mContext, such as the bottom bar
        // animation loader, gets null.
        mContext = null;

		// These static flags outlive the activity. Resetting them lets a new instance show the
		// firmware update prompts again.
		IS_SHOWN_FW_UPDATE = false;
		IS_SHOWN_FW_UPDATE_AVENGER = false;
		
        mRecentFragmentMgr = null;
        
        Log.v("SBCommand.MainActivity", "[onDestroy]");

        super.onDestroy();
    }
	
    private void registerMainIntentReceiver() {
        // The flag makes repeated calls a no-op, so the receiver is registered at most once per
        // register/unregister pair.
        if (mIsBroadcastListenerRegistered == false) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceReady");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICEMODE_CUSTOM_NAME");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_TIMEOUT_COUNT");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_CRASH_INFO");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2");
			
            this.registerReceiver(mIntentActionReceiver, filter);
        }
        
        mIsBroadcastListenerRegistered = true;
    }
    
    private void unregisterMainIntentReceiver() {
    	// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
    	// flag guards the call.
    	if (mIsBroadcastListenerRegistered == true) {
    		this.unregisterReceiver(mIntentActionReceiver);
        }
    	
    	mIsBroadcastListenerRegistered = false;
    }
    
    public void updateActionBarTitle() {
    	try {
            ActionBar bar = getSupportActionBar();
            
            if (bar != null) {
            	bar.getCustomView().findViewById(R.id.actionbar_title);
            	TextView subTitleView1 = (TextView)bar.getCustomView().findViewById(R.id.apptitle1);
            	subTitleView1.setTextColor(getResources().getColor(R.color.main_text));
            	
            	if(mNavigationLevel > 0) {
            		if(subTitleView1 != null) {
	                	// mTitle needs at least mNavigationLevel + 1 entries. A short or null
	                	// array ends up in the catch below and the title is left unchanged.
	                	subTitleView1.setText(mTitle[mNavigationLevel]);
	            		subTitleView1.setVisibility(View.VISIBLE);
	            		subTitleView1.setSelected(true);
	            	}
            	} else {
            		if(subTitleView1!= null) {
	                	subTitleView1.setText(mTitle[mNavigationLevel]);
	            		subTitleView1.setVisibility(View.VISIBLE);
	            		subTitleView1.setSelected(true);
	            	}
            	}
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void updateNowPlayingTitle() {
    	try {
            if (mNowPlayingToolbar != null) {
	        	// mNowPlayingTitle is indexed the same way by mNowPlayingNavigationLevel. A
	        	// missing entry is caught and the title stays as it was.
	        	mNowPlayingToolbar.setTitle(mNowPlayingTitle[mNowPlayingNavigationLevel]);
	        	mNowPlayingToolbar.setTitleTextAppearance(this, R.style.toolbar_text);
	        	mNowPlayingToolbar.setTitleTextColor(getResources().getColor(R.color.main_text));
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void updateAppTitle() {	
		// mDevice must be non-null here. A null or empty friendly name falls back to the app name.
		String deviceName = mDevice.FRIENDLY_NAME;
		if (deviceName != null && !deviceName.isEmpty()) {
			mSpeakerName = deviceName;
		} else {
			mSpeakerName = getResources().getString(R.string.app_name);
		}
    	updateActionBarTitle();
    	updateNowPlayingTitle();
    }
    public void updateActionBar() {
    	boolean isNavBarEnabled = true;
    	boolean isNavIconShowHide = false;
    	// the drag view handle is replaced by the toolbar only while a sub page of the expanded player is shown
    	boolean useDragView = true;

        if (mActionMenu != null) updateSearchIcon(mActionMenu, false);
    	
    	if(mNowPlayingSlidingLayout != null){
    		if(mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
    		|| mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
    			isNavBarEnabled = false;
	        	if(mNowPlayingNavigationLevel > 0){
	        		useDragView = false;
	        	}
    		} else {
    			isNavBarEnabled = true;
    		}
    	}
    	
    	// Any page below the top level turns off the drawer, even when the player panel is
    	// collapsed.
    	isNavIconShowHide = (mNavigationLevel > 0);
    	if(isNavIconShowHide) {
    		isNavBarEnabled = false;
    	}
    	
    	ActionBar supportActionBar = this.getSupportActionBar();
    	if (supportActionBar != null) {
    		if(isNavIconShowHide) {
        		if(mDrawerToggle != null) {
    				mDrawerToggle.setDrawerIndicatorEnabled(false);
    			}
    			// With a drawer toggle present, its indicator takes the place of the up arrow.
    			// Disabling the indicator is what makes the arrow appear on sub pages.
    			supportActionBar.setDisplayHomeAsUpEnabled(true);
        	} else {
        		if(mDrawerToggle != null) {
    				mDrawerToggle.setDrawerIndicatorEnabled(true);
    				supportActionBar.setDisplayHomeAsUpEnabled(true);
        		} else {
        			supportActionBar.setDisplayHomeAsUpEnabled(false);
        		}
        	}
		}
    	
    	if(mDrawerLayout != null){
    		if(isNavBarEnabled) {
    			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    		} else {
    			// The drawer is locked closed while the expanded player or a sub page is showing,
    			// so a swipe cannot open it underneath.
    			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    		}
    		if (mDrawerToggle != null){
    			// syncState is called after the lock change so the toolbar icon matches the
    			// drawer's current state.
    			mDrawerToggle.syncState();
    		}
    	}
    	
    	if (mNowPlayingSlidingLayout != null){
    		if(useDragView) {
        		mNowPlayingSlidingLayout.setDragView(R.id.drag_view);
        	} else {
        		mNowPlayingSlidingLayout.setDragView(R.id.toolbar);
        	}

        	if (mNowPlayingToolbar != null){
            	if(mNowPlayingNavigationLevel > 0) {
    				mNowPlayingToolbar.setNavigationIcon(R.drawable.ic_back);
    			} else {
    				mNowPlayingToolbar.setNavigationIcon(R.drawable.ic_collapse);
    			}
            	// The listener is replaced on every call. It reads the fields at click time, not
            	// the values seen here.
            	mNowPlayingToolbar.setOnClickListener(new View.OnClickListener() {
    	       		@Override
    	       		public void onClick(View v) {
    	       			if(mNowPlayingSlidingLayout != null && mNowPlayingSlidingLayout.isEnabled() && mNowPlayingSlidingLayout.isTouchEnabled()){
    		       			if(mNowPlayingNavigationLevel > 0) {
    	    					goBack();
    	    				} else {
    	    					if(mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
    	    					|| mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
    	    						// A click on the expanded or anchored player hides the panel
    	    						// entirely rather than collapsing it.
    	    						mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    	    					} else {
    	    						// An anchor point below 1 means a partial-height stop exists,
    	    						// so the panel opens to it. At 1 the panel opens fully.
    	    						if(mNowPlayingSlidingLayout.getAnchorPoint() < 1) {
    	    							mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    	    						} else {
    	    							mNowPlayingSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    	    						}
    	    					}
    	    				}
    	       			}
    	       		}
    	       	});
            }
    	}
    }

	public void updateBottomBar(boolean forceshow) {
		// connection and firmware pages hide the bottom bar while the player panel is collapsed
		if ((mNowPlayingSlidingLayout == null)
				|| (mNowPlayingSlidingLayout.getPanelState()
				!= SlidingUpPanelLayout.PanelState.EXPANDED &&
				mNowPlayingSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.ANCHORED)) {
			// On these connection and firmware pages, when the panel is collapsed or absent,
			// forceshow becomes true. That sends the flow to the else branch below, which hides
			// the bar.
			if ((getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConnectionFragment2)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AddNewDeviceType)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AddBluetoothSpeakerFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UpdateFirmwareReusableFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ClassicBluetoothConnectionFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BLEConnectionFragment)) {
				forceshow = true;
			}
		}

		// While disconnected, only the listed pages keep the bar. Any other page sends the user
		// home.
		if (!mDeviceManager.isDeviceConnected() && !forceshow) {
			if ((getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof DashboardFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConnectionFragment2)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AboutFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserLoginMainFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserAccountInfoFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserAccountInfoUpdateFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserAccountMainFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserChangePasswordFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserForgotPasswordFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserForgotPasswordOTPFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserSignUpEmailFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserSignUpDetailFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof UserSXFILoginFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProductsListFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProductInfoFragment)
					|| (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProductRegistrationFragment)) {
				if(mBottomBarView != null) {
			    	if(mBottomBarView.getVisibility() != View.VISIBLE){
						// From API 14 isStarted also covers the start delay, so a pending
						// animation is ended too. Older versions can only check isRunning.
						if(Build.VERSION.SDK_INT >= 14) {
							if(mMenuAnim1 != null && mMenuAnim1.isStarted()) {
								// Ending the old animation fires its end listener, which nulls
								// mMenuAnim1. That has to happen before the new set is assigned,
								// or the old listener would null the new one.
								mMenuAnim1.end();
							}
						} else {
							if(mMenuAnim1 != null && mMenuAnim1.isRunning()) {
								mMenuAnim1.end();
							}
						}
			    		// mContext must still be set here. After onDestroy it is null.
			    		mMenuAnim1 = (AnimatorSet)AnimatorInflater.loadAnimator(mContext, R.animator.bottombar_show);
			    		mMenuAnim1.setStartDelay(0);
						mMenuAnim1.setTarget(mBottomBarView);
						mMenuAnim1.addListener(new AnimatorListenerAdapter() {
							@Override
					    	public void onAnimationEnd(Animator animation) {
								// The connection is checked again at the end because a device may
								// have connected while the bar was animating in.
								if(!mDeviceManager.isDeviceConnected() && mBottomBarView != null) {
					    			mBottomBarView.setVisibility(View.VISIBLE);
									if (mViewMinibar != null) {

										int leftPadding =  mViewMinibar.getPaddingLeft();
										int topPadding =  mViewMinibar.getPaddingTop();
										int rightPadding =  mViewMinibar.getPaddingRight();
										int botPadding = mBottomBarView.getHeight();
										// The minibar is padded by the bar height plus 25 px so
										// its content sits above the bar. For example, a 150 px
										// bar gives 175 px of bottom padding.
										mViewMinibar.setPadding(leftPadding, topPadding, rightPadding, botPadding + 25);
									}
					    		}
								mMenuAnim1 = null;
							}
							@Override
					    	public void onAnimationStart(Animator animation) {
								if(!mDeviceManager.isDeviceConnected() && mBottomBarView != null) {
					    			// The bar is made visible when the animation starts so it can
					    			// be seen while it animates in.
					    			mBottomBarView.setVisibility(View.VISIBLE);
					    		}
					    	}
					 	});
						mMenuAnim1.start();
						
					}
				}
			} else {
				goHome();
			}
		} else {
			if(mBottomBarView != null) {
		    	if(mBottomBarView.getVisibility() != View.GONE){
					if(Build.VERSION.SDK_INT >= 14) {
						if(mMenuAnim1 != null && mMenuAnim1.isStarted()) {
							mMenuAnim1.end();
						}
					} else {
						if(mMenuAnim1 != null && mMenuAnim1.isRunning()) {
							mMenuAnim1.end();
						}
					}
					if (mBottomBarView != null) {
						// Hiding is immediate, with no animation, once any running animation has
						// been ended.
						mBottomBarView.setVisibility(View.GONE);
						if (mViewMinibar != null) {

							int leftPadding = mViewMinibar.getPaddingLeft();
							int topPadding = mViewMinibar.getPaddingTop();
							int rightPadding = mViewMinibar.getPaddingRight();
							// The bottom padding is reset to match the top padding, dropping the
							// bar-height offset. For example, a top of 10 gives a bottom of 10.
							int botPadding = topPadding;
							mViewMinibar.setPadding(leftPadding, topPadding, rightPadding, botPadding);
						}
					}
				}
			}
		}
	}

}
