/*
 * Shows four sound-effect dials (surround, crystalizer, dialog plus, smart volume) as pages of a
 * ViewPager, with a row of dot indicators under it. onActivityCreated runs the setup in order.
 * initialize finds the views and the settings manager, and the init methods attach a listener to
 * each dial. It then wires the pager and dots, selects the saved or requested tab, and the
 * set*Values methods place each dial from the settings passed in the fragment arguments. The mode
 * dials snap a 0–100 drag to a discrete level, store it in a local settings object, and send it
 * through the settings manager when the finger lifts; the crystalizer dial maps the drag to a
 * 0.0–1.0 fraction instead. The TAB_* indexes are static, so setViewpagerSequence changes them for
 * every instance, and a broadcast receiver is registered only between onResume and onPause.
 */
package com.fennolor.apps.sbcommand;

import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.DialSeekBarView;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings.SbxSoundSettingType;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager.ProfileNotFoundException;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager.SoundSettingsValueInvalidException;

public class ProStudioV2AvengerFragment extends Fragment  
implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private static final String TAG = ProStudioV2AvengerFragment.class.getName();
	
	/**
	 * Values stored in mOrientation by updateOrientation; the initial -1 means updateOrientation
	 * has not run yet.
	 */
	private static final int ORIENTATION_PORTRAIT = 1;
	private static final int ORIENTATION_LANDSCAPE = 2;
	
	private int mOrientation = -1;
	
	/**
	 * Page indexes used by the adapter, the titles, the dots and tab selection. They are static
	 * and not final, so setViewpagerSequence rewrites them for all instances; TAB_COUNT also fixes
	 * how many pages and dots exist.
	 */
	public static int TAB_SURROUND = 0;
	public static int TAB_CRYSTALIZER = 1;
	public static int TAB_DIALOGPLUS = 2; 
	public static int TAB_SMART_VOLUME = 3;
	public static int TAB_COUNT = 4;
	
	private ViewPager mViewPager	= null;
	private CustomPagerAdapter mAdapter;
	/**
	 * Tab page views found in initialize; the adapter hands these existing layout views to the
	 * pager instead of inflating new ones.
	 */
	private FrameLayout mCrystalizerTabPage	= null;
	private FrameLayout mSurroundTabPage	= null;
	private FrameLayout mDialogPlusTabPage = null;
	private FrameLayout mSmartVolumeTabPage = null;
	/**
	 * Screen size in pixels, filled in by updateOrientation.
	 */
	public int mScreenHeight;
	public int mScreenWidth;
	
	/**
	 * Dot row under the pager; dots holds one ImageView per page, and dotsCount is its length.
	 */
	private LinearLayout pager_indicator;
	private ImageView[] dots ;
	private int dotsCount;
	/**
	 * Read from and written to the instance state under "position".
	 */
	private int mPosition = 0;
	/**
	 * False from onCreateView until onActivityCreated finishes. While it is false, tab selection
	 * does not take the same-tab shortcut and pager moves are not animated.
	 */
	private boolean mIsInit = false;
	
   	// View: Surround page
	private DialSeekBarView mSurroundSlider = null;
	private TextView mSurroundValueView 	= null;
	private TextView mSurroundValue2View 	= null;
	
	// View: Crystalizer page
	private DialSeekBarView mCrystalizerSlider = null;
	private TextView mCrystalizerValueView 	= null;
	private TextView mCrystalizerValue2View = null;
	private ImageView mCrystalizerEnable = null;
	private ImageView mCrystalizerDisable = null;
	
	private DialSeekBarView mDialogPlusSlider = null;
	private TextView mDialogPlusValueView	= null;
	private TextView mDialogPlusValue2View	= null;
	
	private DialSeekBarView mSmartVolumeSlider = null;
	private TextView mSmartVolumeValueView	= null;
	private TextView mSmartVolumeValue2View	= null;
	
	/**
	 * Keeps the receiver from being registered or unregistered twice.
	 */
	private boolean mIsBroadcastListenerRegistered = false;
	
	/**
	 * Tab requested through setViewPagerPage or setViewpagerSequence, or recorded by onTabSelected
	 * when there is no pager; on a fresh start it picks the first tab shown.
	 */
	private int mCurrentTab = 0;
	private int mPreviousTab = TAB_COUNT - 1;
	private AnimatorSet mTabAnim1 	= null;	 
	
	private SbxDeviceManager mDeviceManager 	= null;
	private SbxDevice mDevice					= null;
	
	/**
	 * Settings parcelled into the fragment arguments. They only set the initial dial positions;
	 * the listeners work on separate settings objects fetched from the settings manager.
	 */
	private SbxSoundExpProfile mSbxSoundExpProfile = null;
	private SbxSoundExpProfileSettings mSbxSoundExpProfileSettingsSurround = null;
	private SbxSoundExpProfileSettings mSbxSoundExpProfileSettingsCrystalizer = null;
	private SbxSoundExpProfileSettings mSbxSoundExpProfileSettingsCrystalizerEnable = null;
	private SbxSoundExpProfileSettings mSbxSoundExpProfileSettingsSvm = null;
	private SbxSoundExpProfileSettings mSbxSoundExpProfileSettingsDialogPlus = null;
	
	/**
	 * Set in initialize; every read and write of a sound setting in this fragment goes through
	 * mSoundExpProfileSettingsManager.
	 */
	private SbxSoundExpProfileManager mSoundExpProfileManager = null;
	private SbxSoundExpProfileSettingsManager mSoundExpProfileSettingsManager = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Clearing mIsInit here makes a recreated view go through first-time tab selection again.
        Log.v(TAG, "[onCreateView]");
		mIsInit = false;
        
        return inflater.inflate(
                R.layout.fragment_prostudio_avenger, container, false);

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must run first: it calls getView(), which is available because onCreateView has
		// returned, and it sets the settings manager that the slider setup below needs.
		this.initialize();

		setHasOptionsMenu(true);
		
		// A missing profile, an unsupported setting or a NullPointerException (for example a null
		// argument Bundle) stops the rest of the slider setup at that point. The exception is
		// printed and the pager setup below still runs.
		try {
            mDeviceManager = AppServices.getInstance().getDeviceManager();
            mDevice = mDeviceManager.getDevice();
            
            // Argument keys under which the caller parcels the profile and its per-effect
            // settings.
            mSbxSoundExpProfile = getArguments().getParcelable("profile_name");
    		mSbxSoundExpProfileSettingsSurround = getArguments().getParcelable("profile_setting_surround");
    		mSbxSoundExpProfileSettingsCrystalizer = getArguments().getParcelable("profile_setting_crystalizer");
    		mSbxSoundExpProfileSettingsCrystalizerEnable = getArguments().getParcelable("profile_setting_crystalizer_enable");
    		mSbxSoundExpProfileSettingsSvm = getArguments().getParcelable("profile_setting_svm");
    		mSbxSoundExpProfileSettingsDialogPlus = getArguments().getParcelable("profile_setting_dialog_plus");
    		
    		// Dialog plus and smart volume need only their dial view. Surround and crystalizer
    		// also need their argument settings, but every init method then fetches fresh settings
    		// from the manager.
    		if (mSbxSoundExpProfile != null) {
    			if ((mSurroundSlider != null) && (mSbxSoundExpProfileSettingsSurround != null)) {
        			// Surround takes its effect type from the argument settings, while crystalizer
        			// always asks for CRYSTALIZER.
        			initializeModeTypeSlider(mSbxSoundExpProfile.getName(), mSbxSoundExpProfileSettingsSurround.getSoundEffectType(), mSurroundSlider, mSurroundValueView, mSurroundValue2View);
    			}
    			
    			if ((mCrystalizerSlider != null) && (mSbxSoundExpProfileSettingsCrystalizer != null)) {
    				initializeValueTypeSlider(mSbxSoundExpProfile.getName(), SbxSoundSettingType.CRYSTALIZER, mCrystalizerSlider, mCrystalizerValueView);
    			}
    			
    			if (mDialogPlusSlider != null) {
    				intializeDialogPlusSlider(mSbxSoundExpProfile.getName());
    			}
    			
    			if(mSmartVolumeSlider != null){
    				intializeSmartVolumeSlider(mSbxSoundExpProfile.getName());
    			}
    		}
		} catch (ProfileNotFoundException e) {
			e.printStackTrace();
		} catch (SoundSettingsNotSupportedException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		
		
		if ( mViewPager != null ) 
		{
			mViewPager.setAdapter(mAdapter);
			// An offscreen limit of TAB_COUNT-1 keeps every page attached, so swiping does not
			// send the fixed tab views through destroyItem.
			mViewPager.setOffscreenPageLimit(TAB_COUNT-1);
			mViewPager.setOnPageChangeListener(this);
			// Needs mAdapter and pager_indicator, both set by initialize.
			setPageViewIndicator();
		}

		// After recreation the tab comes from the saved "tab" key; otherwise from mCurrentTab. An
		// out-of-range value, for example 7 with TAB_COUNT 4, falls back to tab 0.
		int pos = 0, tab = 0;
		if (savedInstanceState != null) {
			pos = savedInstanceState.getInt("position", 0);
			tab = savedInstanceState.getInt("tab", 0);
		}
		else
		{
			tab = mCurrentTab;
		}
		
		if ((tab < 0) || (tab >= TAB_COUNT)) tab = 0;
		
		mPosition = pos;
		// mIsInit is still false here, so the pager jumps to the tab without animation even if it
		// matches mCurrentTab.
		setSelectedNavigationItem(tab);
		
		updateOrientation();
		
		mIsInit = true;
		
		// Dials are placed last, after their listeners and the pager are in place.
		setSurroundValues(mSbxSoundExpProfileSettingsSurround);
		setCrystalizerValues(mSbxSoundExpProfileSettingsCrystalizer, mSbxSoundExpProfileSettingsCrystalizerEnable);
		setSvmValues(mSbxSoundExpProfileSettingsSvm);
		setDialogPlusValues(mSbxSoundExpProfileSettingsDialogPlus);
	}
	
	/**
	 * Wires a three-position dial (levels 0, 1, 2) for the given setting type, using settings
	 * fetched from the manager for the active output source; if none come back, the dial is left
	 * unwired. While dragging, the listener only updates the fetched settings object. On release
	 * it snaps the dial to 0, 50 or 100 and sends the level to the manager.
	 */
	private void initializeModeTypeSlider(final String profileName, final SbxSoundSettingType type, final DialSeekBarView slider, final TextView valueView, TextView valueView2)
	throws ProfileNotFoundException, SoundSettingsNotSupportedException {
		final SbxSoundExpProfileSettings profileSettingsSurround = mSoundExpProfileSettingsManager.getSoundSettings(profileName, type, (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
		if ((slider != null) && (profileSettingsSurround != null)) {
			DialSeekBarView.OnSeekBarChangeListener listener = new DialSeekBarView.OnSeekBarChangeListener() {
				
				// Progress below STEPS[1] is level 0, below STEPS[2] level 1, otherwise level 2.
				// onStartTrackingTouch swaps in a band set that widens the current level's range
				// so small drags stay on it; STEPS2 is the even split used when slowDown is false.
				private int[] STEPS = { 0 ,33 ,66};
				private int[] STEPS2 = { 0 ,33 ,66};

				@Override
				public void onTouchDown(View v) {
				}

				@Override
				public void onTouchUp(View v) {
					
				}

				@Override
				public void onProgressChanged(View v, int progress, boolean fromUser, boolean slowDown) {
					// Only user drags change the stored level.
					if ( fromUser == false ) return;

					// Clamped to 0–100 to match setMaxValue(100) below.
					float _progress = (float)progress;
					float aux = 0.0f;
					float level = 1.0f;
					
					if (_progress > 100) _progress = 100;
					if (_progress < 0) _progress = 0;
					
					// The swap is by reference, so STEPS stays on the even split for the rest of
					// the drag, until the next onStartTrackingTouch replaces it.
					if( slowDown == false )
						STEPS = STEPS2;

					// With the even split {0,33,66}, progress 20 gives level 0, 50 gives level 1
					// and 80 gives level 2. The level number is only used to make the enable flag
					// false at level 0.
					if (_progress < STEPS[1]) {
						aux = 0.0f;
						level = 0.0f;
					}
					else if (_progress < STEPS[2]) {
						aux = 1.0f;
						level = 0.67f;
					}
					else {
						aux = 2.0f;
						level = 1.0f;
					}
					profileSettingsSurround.setValue(aux);
					
					profileSettingsSurround.setEnable(level > 0.0f);
					if (valueView != null) {
						// The label shows the level, using the same thresholds as the stored value
						// so the two always agree.
						slider.setColor(0xFF1DE9B6); 
						
						if (_progress < STEPS[1]) {
							if (slider != null)
							valueView.setText("0");
						}
						else if (_progress < STEPS[2]) {
							if (slider != null)
							valueView.setText("1");
						}
						else {
							if (slider != null)
							valueView.setText("2");
						}
					}
				}

				@Override
				public void onStartTrackingTouch(View arg0) {
					// Example: if the stored level is 1, the drag must go below 16 to reach level
					// 0 or to 58 to reach level 2. From level 0, level 2 needs 84; from level 2,
					// level 1 starts below 58.
					float _value = profileSettingsSurround.getValue();
					if( _value == 1.0f ){
						STEPS = new int[]{0, 16,58};
					}else if( _value == 2.0f ){
						STEPS = new int[]{0, 42,58};
					}else{
						STEPS = new int[]{0, 42,84};
					}		
				}

				@Override
				public void onStopTrackingTouch(View seekbar) {
					
					if (slider != null) {
						// Level 0 snaps to progress 0, level 1 to 50 and level 2 to 100; any other
						// stored value is passed through as its own progress.
						float curValue = profileSettingsSurround.getValue();
						float value = profileSettingsSurround.getValue();
						float catalogValue = profileSettingsSurround.getValue();
						if (curValue == 0.0f) {
							value = 0.0f;
							catalogValue = 0.0f;
						} else if (curValue == 1.0f) {
							value = 50.0f;
							catalogValue = 50.0f;
						} else if (curValue == 2.0f) {
							value = 100.0f;
							catalogValue = 100.0f;						
						}
						Log.d(TAG, "curValue : " + curValue + " value : " + value);
						slider.setProgress((int) value, (int) catalogValue, true);
						try {
							// The level reaches the manager only here, on release. Failures are
							// printed and not retried.
							mSoundExpProfileSettingsManager.setSoundSettings(profileName, profileSettingsSurround.getSoundEffectType(), profileSettingsSurround.getValue());
						} catch(SoundSettingsNotSupportedException e) {
							e.printStackTrace();
						} catch(SoundSettingsValueInvalidException e) {
							e.printStackTrace();
						} catch(ProfileNotFoundException e) {
							e.printStackTrace();
						} catch(NullPointerException e) {
							e.printStackTrace();	
						}
					}
				}
			};
			slider.setOnSeekBarChangeListener(listener);
			// Range 0–100 matches the clamp and thresholds in the listener.
			slider.setMaxValue(100);
			slider.setColor(0xFF1DE9B6); // default color
			slider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
			slider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
		}
	}
	
	
	/**
	 * Wires the continuous crystalizer dial and its on/off icons. The stored value is a fraction
	 * from 0.0 to 1.0. Any drag switches the UI to "on", and release writes both the value and
	 * CRYSTALIZER_ENABLE = 1.0. The icon click listeners are attached even when the settings fetch
	 * returned null, as long as the icons exist.
	 */
	private void initializeValueTypeSlider(final String profileName, final SbxSoundSettingType type, final DialSeekBarView slider, final TextView valueView)
	throws ProfileNotFoundException, SoundSettingsNotSupportedException {
		final SbxSoundExpProfileSettings soundExpProfileSettings = mSoundExpProfileSettingsManager.getSoundSettings(profileName, type, (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
		if ((slider != null) && (soundExpProfileSettings != null)) {
			DialSeekBarView.OnSeekBarChangeListener listener = new DialSeekBarView.OnSeekBarChangeListener() {
			
				@Override
				public void onTouchDown(View v) {
					
					valueView.setVisibility(View.VISIBLE);
				}
	
				@Override
				public void onTouchUp(View v) {
					
				}
	
				@Override
				public void onProgressChanged(View v, int progress, boolean fromUser, boolean autoAdjust) {
					
					// The dial's usable arc starts at progress 8 and spans 84 units, so percent =
					// (progress − 8) / 84 × 100, clamped to 0–100; progress below 8 leaves 0.
					// Example: progress 50 gives 42/84 × 100 = 50, shown as "50" and stored as
					// 0.5; progress 95 gives 103.6, clamped to 100.
					if (fromUser == true) {
						slider.setColor(0xFF1DE9B6);
						
						// Dragging shows the "on" icon, matching the enable write made on release.
						mCrystalizerDisable.setVisibility(View.GONE);
						mCrystalizerEnable.setVisibility(View.VISIBLE);
						valueView.setVisibility(View.VISIBLE);		
						float valueTemp = 0;
						int valueTemp2 = 0;
						if (progress >= 8) {
							valueTemp = ((Math.abs(progress - 8) / 84.0f) * 100);
							valueTemp2 = (int) valueTemp;
							if (valueTemp2 > 100) valueTemp2 = 100;
							if (valueTemp2 <= 0) valueTemp2 = 0;
							
							if (valueTemp > 100) valueTemp = 100;
							if (valueTemp <= 0) valueTemp = 0;

						}
			
					
						valueView.setText(String.valueOf(valueTemp2));

						// Stored as a fraction, so 50 becomes 0.5.
						soundExpProfileSettings.setValue(valueTemp / 100.0f);
												
					}
				}
	
				@Override
				public void onStartTrackingTouch(View v) {
					
					valueView.setVisibility(View.VISIBLE);
				}
	
				@Override
				public void onStopTrackingTouch(View v) {
					
					// Both writes share one try block, so if the value write throws, the enable
					// write is skipped.
					try {
						mSoundExpProfileSettingsManager.setSoundSettings(profileName,
								soundExpProfileSettings.getSoundEffectType(), soundExpProfileSettings.getValue());
						mSoundExpProfileSettingsManager.setSoundSettings(profileName,
								SbxSoundSettingType.CRYSTALIZER_ENABLE, 1.0f);
					} catch(SoundSettingsNotSupportedException e) {
						e.printStackTrace();
					} catch(SoundSettingsValueInvalidException e) {
						e.printStackTrace();
					} catch(ProfileNotFoundException e) {
						e.printStackTrace();
					} catch(NullPointerException e) {
						e.printStackTrace();	
					}
				}
			};
			
			slider.setOnSeekBarChangeListener(listener);
			slider.setMaxValue(100);
			slider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
			slider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
		}
		// Tapping the "off" icon swaps the icons and turns the dial teal before writing
		// CRYSTALIZER_ENABLE = 1.0, so the UI changes even if the write fails.
		if(mCrystalizerDisable != null){
			mCrystalizerDisable.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCrystalizerDisable.setVisibility(View.GONE);
					mCrystalizerEnable.setVisibility(View.VISIBLE);
					
					if(slider != null){
						slider.setColor(0xFF1DE9B6);
					}

					try {
						mSoundExpProfileSettingsManager.setSoundSettings(profileName, SbxSoundSettingType.CRYSTALIZER_ENABLE, 1.0f);
					} catch(SoundSettingsNotSupportedException e) {
						e.printStackTrace();
					} catch(SoundSettingsValueInvalidException e) {
						e.printStackTrace();
					} catch(ProfileNotFoundException e) {
						e.printStackTrace();
					} catch(NullPointerException e) {
						e.printStackTrace();	
					}
				}
			});
		}

		// Tapping the "on" icon greys the dial, shows the "off" icon and writes CRYSTALIZER_ENABLE
		// = 0.0. The stored crystalizer level is left unchanged.
		if(mCrystalizerEnable != null){
			mCrystalizerEnable.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
										
					if(slider != null){
						slider.setColor(0xFFD3D3D3);
					}
					mCrystalizerDisable.setVisibility(View.VISIBLE);
					mCrystalizerEnable.setVisibility(View.GONE);	
					try {
						mSoundExpProfileSettingsManager.setSoundSettings(profileName, SbxSoundSettingType.CRYSTALIZER_ENABLE, 0.0f);
					} catch(SoundSettingsNotSupportedException e) {
						e.printStackTrace();
					} catch(SoundSettingsValueInvalidException e) {
						e.printStackTrace();
					} catch(ProfileNotFoundException e) {
						e.printStackTrace();
					} catch(NullPointerException e) {
						e.printStackTrace();	
					}
				}
			});
		}

	}

	/**
	 * Same drag-then-release pattern as the surround dial, but with four levels, 0 to 3, on
	 * DIALOGPLUS_MODE. Release writes two settings: the mode level, and DIALOGPLUS as a fraction
	 * derived from that level.
	 */
	private void intializeDialogPlusSlider(final String profileName)
	throws ProfileNotFoundException, SoundSettingsNotSupportedException{
		
		final SbxSoundExpProfileSettings profileSettingsDialogPlus = mSoundExpProfileSettingsManager.getSoundSettings(profileName, SbxSoundSettingType.DIALOGPLUS_MODE, (int)mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
		if ((mDialogPlusSlider != null) && (profileSettingsDialogPlus != null)) {
			DialSeekBarView.OnSeekBarChangeListener listener = new DialSeekBarView.OnSeekBarChangeListener() {
				
				// onStartTrackingTouch sets the same thresholds for every level, so this dial has
				// no widened bands. Below 25 is level 0, below 50 level 1, below 75 level 2, and
				// from 75 on level 3.
				private int[] STEPS = { 0 ,25, 50, 75};
				private int[] STEPS2 = { 0 ,25, 50, 75};
				int numModes = 0;
				
				@Override
				public void onTouchDown(View v) {
				}

				@Override
				public void onTouchUp(View v) {
					
				}

				@Override
				public void onProgressChanged(View v, int progress, boolean fromUser, boolean slowDown) {
					
					if ( fromUser == false ) return;
					
					float _progress = (float)progress;
					
					if (_progress > 100)
						_progress = 100;
					if (_progress < 0)
						_progress = 0;

					if( slowDown == false )
						STEPS = STEPS2;

					float aux = 0.0f;
					float level = 1.0f;
					
					// Example: progress 60 gives level 2. The level values 0.33 and 0.66 only feed
					// the enable flag, which is false only at level 0.
					if (_progress < STEPS[1]) { // Dialog Plus 0
						aux = 0.0f;
						level = 0.0f;
					} else if (_progress < STEPS[2]) { // Dialog Plus 1
						aux = 1.0f;
						level = 0.33f;
					} else if (_progress < STEPS[3]) { // Dialog Plus 2
						aux = 2.0f;
						level = 0.66f;
					} else {   // Dialog Plus 3
						aux = 3.0f;
						level = 1.0f;
					}
					profileSettingsDialogPlus.setValue(aux);
					profileSettingsDialogPlus.setEnable(level > 0.0f);
					
					
					if (mDialogPlusValueView != null) {
						if (_progress < STEPS[1]) {
							mDialogPlusSlider.setColor(0xFF1DE9B6);
							mDialogPlusValueView.setText("0");
						} else if (_progress < STEPS[2]) {
							mDialogPlusSlider.setColor(0xFF1DE9B6);
							mDialogPlusValueView.setText("1");
						} else if (_progress < STEPS[3]) {
							mDialogPlusSlider.setColor(0xFF1DE9B6);
							mDialogPlusValueView.setText("2");
						} else {
							mDialogPlusSlider.setColor(0xFF1DE9B6);
							mDialogPlusValueView.setText("3");
						}
					}
				}

				@Override
				public void onStartTrackingTouch(View arg0) {
					
					float _value = profileSettingsDialogPlus.getValue();
					if( _value == 1.0f ){
						STEPS = new int[]{0, 25, 50, 75};
					}else if( _value == 2.0f ){
						STEPS = new int[]{0, 25, 50, 75};
					}else if( _value == 3.0f ){
						STEPS = new int[]{0, 25, 50, 75};
					}else{
						STEPS = new int[]{0, 25, 50, 75};
					}
				}

				@Override
				public void onStopTrackingTouch(View seekbar) {
					
					// Snap positions are 0, 33, 66 and 100, with DIALOGPLUS fractions 0, 0.25, 0.5
					// and 1.0. Any stored value other than 0, 1 or 2 is treated as level 3.
					// Example: level 2 puts the dial at 66 and writes DIALOGPLUS_MODE 2.0 and
					// DIALOGPLUS 0.5.
					if (mDialogPlusSlider != null) {
						float curValue = profileSettingsDialogPlus.getValue();
						Log.d(TAG,"[onStopTrackingTouch]");
						float value = profileSettingsDialogPlus.getValue();
						float catalogValue = profileSettingsDialogPlus.getValue();
						float catalogValue2 = 1.0f;
			
						if (curValue == 0.0f) { 	// Dialog Plus 0
							value = 0.0f;
							catalogValue = 0.0f;
							catalogValue2 = 0.0f;
						} else if (curValue == 1.0f) { // Dialog Plus 1
							value = 33.0f;
							catalogValue = 33.0f;
							catalogValue2 = 0.25f;
						} else if (curValue == 2.0f) { // Dialog Plus 2
							value = 66.0f;
							catalogValue = 66.0f;	
							catalogValue2 = 0.50f;
						} else {   // Dialog Plus 3
							value = 100.0f;
							catalogValue = 100.0f;
							catalogValue2 = 1.0f;
						}
						mDialogPlusSlider.setProgress((int) value, (int) catalogValue, true);
						try {
							// If the mode write throws, the DIALOGPLUS write in the same try block
							// is skipped.
							mSoundExpProfileSettingsManager.setSoundSettings(profileName, SbxSoundSettingType.DIALOGPLUS_MODE, profileSettingsDialogPlus.getValue());
							mSoundExpProfileSettingsManager.setSoundSettings(profileName, SbxSoundSettingType.DIALOGPLUS, catalogValue2);
						} catch(SoundSettingsNotSupportedException e) {
							e.printStackTrace();
						} catch(SoundSettingsValueInvalidException e) {
							e.printStackTrace();
						} catch(ProfileNotFoundException e) {
							e.printStackTrace();
						} catch(NullPointerException e) {
							e.printStackTrace();	
						}
					}
				}
			};
			mDialogPlusSlider.setOnSeekBarChangeListener(listener);
			mDialogPlusSlider.setMaxValue(100);
			mDialogPlusSlider.setColor(0xFF1DE9B6); // default color
			mDialogPlusSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
			mDialogPlusSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
		}
	}

	/**
	 * Three-position dial for SVMPLUS_MODE. Its stored codes are not in dial order: the left
	 * position stores 2, the middle 0 and the right 1. The label shows 0, 1, 2 by position, not by
	 * stored code.
	 */
	private void intializeSmartVolumeSlider(final String profileName)
	throws ProfileNotFoundException, SoundSettingsNotSupportedException{
		
		final SbxSoundExpProfileSettings profileSettingsSmartVolume = mSoundExpProfileSettingsManager.getSoundSettings(profileName, SbxSoundSettingType.SVMPLUS_MODE, (int)mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
		if ((mSmartVolumeSlider != null) && (profileSettingsSmartVolume != null)) {
			mSmartVolumeSlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
				
				private int[] STEPS = { 0 ,33 ,66};
				private int[] STEPS2 = { 0 ,33 ,66};

				@Override
				public void onTouchDown(View v) {
				}

				@Override
				public void onTouchUp(View v) {
					
				}

				@Override
				public void onProgressChanged(View v, int progress, boolean fromUser, boolean slowDown) {
					
					if ( fromUser == false ) return;
					
					float _progress = (float)progress;
					float aux = 0.0f;
					float level = 1.0f;
					
					if (_progress > 100) _progress = 100;
					if (_progress < 0) _progress = 0;
					
					if( slowDown == false )
						STEPS = STEPS2;
					// Example with the even split {0,33,66}: progress 10 stores 2 with enable
					// false, 50 stores 0, and 90 stores 1.
					if (_progress < STEPS[1]) {
						aux = 2.0f;
						level = 0.0f;
					} else if (_progress < STEPS[2]) {
						aux = 0.0f;
						level = 0.67f;
					} else {
						aux = 1.0f;
						level = 1.0f;
					}
					profileSettingsSmartVolume.setValue(aux);
					profileSettingsSmartVolume.setEnable(level > 0.0f);
					
					
					if (mSmartVolumeValueView != null) {
						mSmartVolumeSlider.setColor(0xFF1DE9B6); 
						
						if (_progress < STEPS[1]) {
							if (mSmartVolumeSlider != null)
							mSmartVolumeValueView.setText("0");
						}
						else if (_progress < STEPS[2]) {
							if (mSmartVolumeSlider != null)
							mSmartVolumeValueView.setText("1");
						}
						else {
							if (mSmartVolumeSlider != null)
							mSmartVolumeValueView.setText("2");
						}
					}
				}

				@Override
				public void onStartTrackingTouch(View arg0) {
					
					// Bands are chosen by stored code, not by position. A stored 1 (right end)
					// uses {0,16,58}, a stored 2 (left end) {0,42,58}, and anything else
					// {0,42,84}.
					float _value = profileSettingsSmartVolume.getValue();
					if( _value == 1.0f ){
						STEPS = new int[]{0, 16,58};
					}else if( _value == 2.0f ){
						STEPS = new int[]{0, 42,58};
					}else{
						STEPS = new int[]{0, 42,84};
					}
				}

				@Override
				public void onStopTrackingTouch(View seekbar) {
					
					if (mSmartVolumeSlider != null) {
						float curValue = profileSettingsSmartVolume.getValue();
						float value = profileSettingsSmartVolume.getValue();
						float catalogValue = profileSettingsSmartVolume.getValue();
						// Snap mapping by stored code: 2 goes to progress 0, 0 to 50 and 1 to 100;
						// any other value is passed through as its own progress.
						if (curValue == 2.0f) {
							value = 0.0f;
							catalogValue = 0.0f;
						} else if (curValue == 0.0f) {
							value = 50.0f;
							catalogValue = 50.0f;
						} else if (curValue == 1.0f) {
							value = 100.0f;
							catalogValue = 100.0f;						
						}
						Log.d(TAG, "curValue : " + curValue + " value : " + value);
						mSmartVolumeSlider.setProgress((int) value, (int) catalogValue, true);
						try {
							mSoundExpProfileSettingsManager.setSoundSettings(profileName, profileSettingsSmartVolume.getSoundEffectType(), profileSettingsSmartVolume.getValue());
						} catch(SoundSettingsNotSupportedException e) {
							e.printStackTrace();
						} catch(SoundSettingsValueInvalidException e) {
							e.printStackTrace();
						} catch(ProfileNotFoundException e) {
							e.printStackTrace();
						} catch(NullPointerException e) {
							e.printStackTrace();	
						}
					}
				}
			});
			mSmartVolumeSlider.setMaxValue(100);
			mSmartVolumeSlider.setColor(0xFF1DE9B6); // default color
			mSmartVolumeSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
			mSmartVolumeSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Keys read back in onActivityCreated. mCurrentTab is not updated by swiping, so the saved
		// tab is the last one recorded in it.
		outState.putInt("position", mPosition);
		outState.putInt("tab", mCurrentTab);
		
        Log.v(TAG, "[onSaveInstanceState]");
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume(){
		super.onResume();
		// The receiver uses the activity context and is active only while this fragment is
		// resumed.
		registerMainIntentReceiver();
	}

	@Override
	public void onPause(){
		super.onPause();
		unregisterMainIntentReceiver();
	}
	
	/**
	 * Sets the app title from the index of the leftmost visible page. This runs on every scroll
	 * frame, so during a swipe the title shows the left page of the two in view.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		if( arg0 == TAB_SURROUND ){
			MainActivity.setAppTitle(getActivity(), getString(R.string.avenger_surround));
		} else if( arg0 == TAB_CRYSTALIZER ){
			MainActivity.setAppTitle(getActivity(), getString(R.string.avenger_crystalizer));
		} else if( arg0 == TAB_DIALOGPLUS ){
			MainActivity.setAppTitle(getActivity(), getString(R.string.avenger_dialog_plus));
		} else if( arg0 == TAB_SMART_VOLUME ){
			MainActivity.setAppTitle(getActivity(), getString(R.string.avenger_smart_volume));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int pos) {
		
		Log.d("###onPageSelected, pos ", String.valueOf(pos) );
		
		// Every dot is reset to unselected before the chosen one is marked. pos must be below
		// dotsCount, the page count when the dots were built.
		for (int i = 0; i < dotsCount; i++) {
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
		}
		dots[pos].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
	}

	@Override
	public void onClick(View v) {

	}
	
	
	/**
	 * Takes effect only if called before onActivityCreated, when there is no saved state. Returns
	 * this so it can be chained after construction.
	 */
	public Fragment setViewPagerPage(int viewpagerPage) {
    	mCurrentTab = viewpagerPage;
		return this;
	}

	/**
	 * Remaps the static tab indexes and the page count for all instances, and sets the starting
	 * tab. Calling it after the pager is set up leaves the dot row sized for the old count.
	 */
	public Fragment setViewpagerSequence(int TabCount,int tabAvenger_Surround,int tabAvenger_Crystalizer,int tabAvenger_DialogPlus,int tabAvenger_SmartVolume,int viewpagerPage) {
    	TAB_COUNT = TabCount;
    	TAB_SURROUND = tabAvenger_Surround;
    	TAB_CRYSTALIZER = tabAvenger_Crystalizer;
    	TAB_DIALOGPLUS = tabAvenger_DialogPlus;
    	TAB_SMART_VOLUME = tabAvenger_SmartVolume;
    	mCurrentTab = viewpagerPage;
		return this;
	}

    private void registerMainIntentReceiver(){
    	// The flag is set only after registration, so a second onResume does not register twice.
    	if(!mIsBroadcastListenerRegistered){
    		IntentFilter receiverFilter = new IntentFilter();
    		receiverFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
    		receiverFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_PRESET_SELECTION_CTRL");
    		receiverFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_OPTION_STATE");
    		receiverFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
			getActivity().registerReceiver(mIntentActionReceiver, receiverFilter);
    	}
    	mIsBroadcastListenerRegistered = true;
    }
    
    private void unregisterMainIntentReceiver(){
    	if(mIsBroadcastListenerRegistered){
    		getActivity().unregisterReceiver(mIntentActionReceiver);
    	}
    	mIsBroadcastListenerRegistered = false;
    }
    
    /**
     * Each of the four actions is only logged; no view is refreshed. A null action throws inside
     * the try and is printed.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	try {
	            String action = intent.getAction();
	         
	            if ( action.equals( "com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW" ) ) {
	                Log.d(TAG, "ACTION_REFRESH_VIEW");
	                
	            } else if ( action.equals( "com.fennolor.logic.sbxapplogic.action.REFRESH_PRESET_SELECTION_CTRL" ) ) {
	                Log.d(TAG, "ACTION_REFRESH_SPEAKER_PRESET_SELECTION_CTRL");
	                
	            } else if ( action.equals( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_OPTION_STATE" ) ) {
	                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_OPTION_STATE");
	                
	            } else if ( action.equals( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON" ) ) {
	                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");
	                
	            } 
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
	};

    /**
     * Needs the inflated view from getView(), so it can run only after onCreateView. IDs missing
     * from the layout come back null, and the later setup skips dials that are null.
     */
    private void initialize() {

    	mViewPager = (ViewPager) getView().findViewById(R.id.view_pager_avenger_prostudio);
		pager_indicator = (LinearLayout) getView().findViewById(R.id.viewPagerCountDots);
		
		mSurroundTabPage = (FrameLayout) getView().findViewById(R.id.prostudio_surround_tabpage);
		mCrystalizerTabPage = (FrameLayout) getView().findViewById(R.id.prostudio_crystalizer_tabpage);
		mSmartVolumeTabPage = (FrameLayout) getView().findViewById(R.id.prostudio_svm_tabpage);
		mDialogPlusTabPage = (FrameLayout) getView().findViewById(R.id.prostudio_dialogplus_tabpage);

		mSurroundSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_surround);
		mSurroundValueView = (TextView) getView().findViewById(R.id.prostudio_surround_value);
		mSurroundValue2View = (TextView) getView().findViewById(R.id.prostudio_surround_value2);
		
		mCrystalizerSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_crystalizer);
		mCrystalizerValueView = (TextView) getView().findViewById(R.id.prostudio_crystalizer_value);
		mCrystalizerValue2View = (TextView) getView().findViewById(R.id.prostudio_crystalizer_value2);
		mCrystalizerEnable = (ImageView) getView().findViewById(R.id.crystalizer_on);
		mCrystalizerDisable = (ImageView) getView().findViewById(R.id.crystalizer_off);
		
		mDialogPlusSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_dialogplus);
		mDialogPlusValueView = (TextView)getView().findViewById(R.id.prostudio_dialogplus_value);
		mDialogPlusValue2View = (TextView)getView().findViewById(R.id.prostudio_dialogplus_value2);		

		mSmartVolumeSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_svm);
		mSmartVolumeValueView = (TextView)getView().findViewById(R.id.prostudio_svm_value);
		mSmartVolumeValue2View = (TextView)getView().findViewById(R.id.prostudio_svm_value2);	

		// Built here and given to the pager in onActivityCreated; it serves the tab page views
		// found above.
		mAdapter = new CustomPagerAdapter(getContext());
		
		// The settings manager comes from the profile manager's assistant of type SOUND_SETTINGS.
		mSoundExpProfileManager = SbxSoundExpProfileManager.getInstance(AppServices.getInstance().getDeviceManager(), getActivity());
        mSoundExpProfileSettingsManager = (SbxSoundExpProfileSettingsManager)mSoundExpProfileManager.getAssistantManager(SbxSoundExpProfileManager.ManagerType.SOUND_SETTINGS);
		
    }
  
	public void setSelectedNavigationItem(int position) {
		
		// Once initialised, a request for the tab already in mCurrentTab is dropped. Any other
		// request, including an index matching no tab, goes to onTabSelected, which ignores
		// unknown indexes.
		if (position == TAB_CRYSTALIZER) {
			if ((mCurrentTab == TAB_CRYSTALIZER) && mIsInit) {
				return;
			}
		}
		else if (position == TAB_SURROUND) {
			if ((mCurrentTab == TAB_SURROUND) && mIsInit) {
				return;
			}
		}
		else if (position == TAB_DIALOGPLUS) {
			if ((mCurrentTab == TAB_DIALOGPLUS) && mIsInit) {
				return;
			}
		}
		else if (position == TAB_SMART_VOLUME) {
			if ((mCurrentTab == TAB_SMART_VOLUME) && mIsInit) {
				return;
			}
		}
		
		try {
			onTabSelected(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the pager to the tab, animating only after initialisation. With no pager it just
	 * records the tab in mCurrentTab and clears mIsInit; with a pager, mCurrentTab is left as it
	 * was.
	 */
	public void onTabSelected(int position) {
		Log.v(TAG,"[onTabSelected]");
		try{
			if (position == TAB_CRYSTALIZER) {
				if ((mCurrentTab == TAB_CRYSTALIZER) && mIsInit) {
					return;
				}
				
				if (mViewPager != null) {
					mViewPager.setCurrentItem(TAB_CRYSTALIZER, mIsInit ? true : false);
				} else {
					mIsInit = false;
					mCurrentTab = TAB_CRYSTALIZER;
				}
			}
			else if (position == TAB_SURROUND) {
				if ((mCurrentTab == TAB_SURROUND) && mIsInit) {
					return;
				}
				
				if (mViewPager != null) {
					mViewPager.setCurrentItem(TAB_SURROUND, mIsInit ? true : false);
				} else {
					mIsInit = false;
					mCurrentTab = TAB_SURROUND;
				}
			}
			else if (position == TAB_DIALOGPLUS) {
				if ((mCurrentTab == TAB_DIALOGPLUS) && mIsInit) {
					return;
				}
				
				if (mViewPager != null) {
					mViewPager.setCurrentItem(TAB_DIALOGPLUS, mIsInit ? true : false);
				} else {
					mIsInit = false;
					mCurrentTab = TAB_DIALOGPLUS;
				}
			}
			else if (position == TAB_SMART_VOLUME) {
				if ((mCurrentTab == TAB_SMART_VOLUME) && mIsInit) {
					return;
				}	
				if (mViewPager != null) {
					mViewPager.setCurrentItem(TAB_SMART_VOLUME, mIsInit ? true : false);
				} else {
					mIsInit = false;
					mCurrentTab = TAB_SMART_VOLUME;
				}
			}
		} catch (Exception e){ e.printStackTrace(); }
	}

	private void updateOrientation() {
		Configuration config = this.getContext().getResources().getConfiguration();
		
    	// The unchanged case only logs; the size is recomputed either way.
    	if (mOrientation == config.orientation)
    	{
            Log.d(TAG, "[updateOrientation] unchanged.");
    	}

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		// Both branches store the raw DisplayMetrics size; only mOrientation differs.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "[updateOrientation] LANDSCAPE.");
			
			mOrientation = ORIENTATION_LANDSCAPE;
		
			mScreenWidth = width;
			mScreenHeight = height;
		} else {
            Log.v(TAG, "[updateOrientation] PORTRAIT.");

			mOrientation = ORIENTATION_PORTRAIT;

			mScreenWidth = width;
			mScreenHeight = height;
		}
		
		if (Build.VERSION.SDK_INT >= 13) {
			// Prefer the configuration's dp size when it is known
			if (config.screenWidthDp > 0 && config.screenHeightDp > 0) {
				// Converts the configuration's dp size to pixels and rounds. Example: 360 dp at
				// density 3.0 gives 1080 + 0.5, truncated to 1080.
				mScreenWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, metrics) + 0.5f);
				mScreenHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenHeightDp, metrics) + 0.5f);

				Log.d(TAG, "[updateOrientation] sw"+config.smallestScreenWidthDp+" "+
                        config.screenWidthDp + "x" + config.screenHeightDp);
			}
		}
	}
	
	/**
	 * Serves the tab page views found in initialize instead of inflating pages. instantiateItem
	 * does not add them to the container; they are already part of the inflated layout.
	 * destroyItem hides a page without removing it.
	 */
	private class CustomPagerAdapter extends PagerAdapter	{

		private Context mContext;
		LayoutInflater mLayoutInflater;

		private CustomPagerAdapter(Context context) {
			mContext = context;
			this.mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return TAB_COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			Log.v(TAG, "[ViewPagerAdapter.instantiateItem] " + position);
			
			View v = null;
			
			// A position that matches no tab index returns null.
			if (position == TAB_SURROUND) {
				v = mSurroundTabPage;
			}  
			else if (position == TAB_CRYSTALIZER) {
				v = mCrystalizerTabPage;
			} 
			else if (position == TAB_SMART_VOLUME) {
				v = mSmartVolumeTabPage;
			} 
			else if (position == TAB_DIALOGPLUS) {
				v = mDialogPlusTabPage;
			} 
			
			if (v != null) {
				// Clears any translation, scale or alpha left on the view, so a reused page shows
				// at full size and opacity.
				v.setTranslationX(0.0f);
				
				v.setScaleX(1.0f);
				v.setScaleY(1.0f);

				v.setAlpha(1.0f);

				v.setVisibility(View.VISIBLE);
			}
			
			return v;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			Log.d(TAG, "[ViewPagerAdapter.destroyItem] " + position);
			
			View v = (View) object;
			
			if (v != null) {
				
				v.setTranslationX(0.0f);
				
				v.setScaleX(1.0f);
				v.setScaleY(1.0f);

				v.setAlpha(1.0f);

				// INVISIBLE hides the page but keeps its layout space.
				v.setVisibility(View.INVISIBLE);
			}
			
		}

	    @Override
	    public CharSequence getPageTitle(int position) {
	    	
	    	Log.v(TAG, "[ViewPagerAdapter.getPageTitle]");
	    	
	    	if (position == TAB_SURROUND) {
	    		return getContext().getResources().getString(R.string.avenger_surround);
	        }
	        else if (position == TAB_CRYSTALIZER) {
	        	return getContext().getResources().getString(R.string.avenger_crystalizer);
	        }
	        else if (position == TAB_DIALOGPLUS) {
	        	return getContext().getResources().getString(R.string.avenger_dialog_plus);
	        }
	        else if (position == TAB_SMART_VOLUME) {
	        	return getContext().getResources().getString(R.string.avenger_smart_volume);
	        }

	        // Positions matching no tab get an empty title.
	        return "";
	    }

	    @Override
	    public Parcelable saveState() {
        	Log.v(TAG, "[ViewPagerAdapter.saveState]");
	    	// No adapter state is saved; the current tab is restored through the fragment's own
	    	// onSaveInstanceState instead.
	    	return null;
	    }

	    @Override
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {
        	Log.v(TAG, "[ViewPagerAdapter.restoreState]");
	    }

	}
	
	/**
	 * Builds one dot per page, each with 30 px left and right margins (raw pixels, not dp).
	 * Touching a dot jumps the pager to its page. Each call appends new dots to pager_indicator.
	 */
	private void setPageViewIndicator() {
		
		Log.d("###setPageViewIndicator", " : called");
		dotsCount = mAdapter.getCount();
		dots = new ImageView[dotsCount];
		
		// TAB_COUNT equals dotsCount here because the adapter's getCount returns TAB_COUNT.
		for (int i = 0; i < TAB_COUNT; i++) {
			dots[i] = new ImageView(getContext());
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(30, 0, 30, 0);
			
			final int presentPosition = i;
			dots[presentPosition].setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mViewPager.setCurrentItem(presentPosition);
					// Returning true consumes the whole gesture, so setCurrentItem runs on each
					// touch event the dot receives (down, move, up).
					return true;
				}
			});
							
			pager_indicator.addView(dots[i], params);
		}
		// The first dot is marked selected whatever the starting tab is, until onPageSelected
		// runs.
		dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
		
	}
	
	/**
	 * Places the surround dial from a stored level: 0 goes to progress 0, 1 to 50 and any other
	 * value to 100, with labels "0", "1" and "2". Unlike the release handler, unknown values land
	 * at 100 rather than being passed through.
	 */
	private void setSurroundValues(SbxSoundExpProfileSettings profileSettingsSurround) {
		if ((mSurroundSlider != null) && (profileSettingsSurround != null)) {
			float curValue = profileSettingsSurround.getValue();
			float catalogValue = profileSettingsSurround.getValue();
			float value = 0.0f;
			if (curValue != 0.0f) { 	
				if (curValue == 1.0f) { 
					value = 50.0f;
					catalogValue = 50.0f;
				} else { 
					value = 100.0f;
					catalogValue = 100.0f;						
				}
			} else { 
				value = 0.0f;
				catalogValue = 0.0f;
			}
			mSurroundSlider.setProgress((int) value, (int) catalogValue, false);

			if (mSurroundValueView != null) {
				if (curValue == 0.0f) {

					if (mSurroundSlider != null)
					mSurroundSlider.setColor(0xFF1DE9B6); // default color
					mSurroundValueView.setText("0");
				}
				else if (curValue == 1.0f) {

					if (mSurroundSlider != null)
					mSurroundSlider.setColor(0xFF1DE9B6); // default color
					mSurroundValueView.setText("1");
				}
				else {
					if (mSurroundSlider != null)
					mSurroundSlider.setColor(0xFF1DE9B6); // default color
					mSurroundValueView.setText("2");
				}
			}
		}
	}
	
	/**
	 * Inverse of the drag mapping: progress = fraction × 84 + 8, truncated and clamped to 0–100.
	 * Examples: 0.5 gives 50, 1.0 gives 92 and 0.0 gives 8. The label shows the fraction × 100,
	 * truncated. The dial and both icons are used without null checks, so they must exist in the
	 * layout.
	 */
	private void setCrystalizerValues(SbxSoundExpProfileSettings profileSettingsCrystalizer, SbxSoundExpProfileSettings profileSettingsCrystalizerEnable) {
		if ((profileSettingsCrystalizer != null) && (profileSettingsCrystalizerEnable != null)) {
			float curValue = profileSettingsCrystalizer.getValue() * 100.0f;
			float catalogValue = profileSettingsCrystalizer.getValue();
			int value = (int)(((curValue / 100.0f) * 84.0f) + 8.0f);
			
			if (value > 100) 
				value = 100;
			if (value <= 0)
				value = 0;		
			
			mCrystalizerSlider.setProgress(value, value, false);
			
			if (mCrystalizerValue2View != null) {
				if (mCrystalizerSlider != null)
					mCrystalizerSlider.setColor(0xFF1DE9B6);
				mCrystalizerValue2View.setVisibility(View.VISIBLE);
				mCrystalizerValueView.setVisibility(View.VISIBLE);
				mCrystalizerValueView.setText(String.valueOf((int) curValue));
			}
			
			if(profileSettingsCrystalizerEnable == null)
				return;
			
			// Only an enable value of exactly 1.0 shows the "on" icon with a teal dial; anything
			// else shows "off" with a grey dial.
			if(profileSettingsCrystalizerEnable.getValue() == 1.0f){
				mCrystalizerEnable.setVisibility(View.VISIBLE);
				mCrystalizerDisable.setVisibility(View.GONE);		
				mCrystalizerSlider.setColor(0xFF1DE9B6);
			}else{
				mCrystalizerEnable.setVisibility(View.GONE);
				mCrystalizerDisable.setVisibility(View.VISIBLE);	
				mCrystalizerSlider.setColor(0xFFD3D3D3);
			}
		}
	}
	
	/**
	 * Same code order as the smart volume listener: stored 2 goes to progress 0, 0 to 50 and
	 * anything else to 100. The label shows the position, 0 to 2.
	 */
	private void setSvmValues(SbxSoundExpProfileSettings profileSettingsSmartVolume) {
		if ((mSmartVolumeSlider != null) && (profileSettingsSmartVolume != null)) {
			float curValue = profileSettingsSmartVolume.getValue();
			float catalogValue = profileSettingsSmartVolume.getValue();
			float value = 50.0f;
			if (curValue == 2.0f) {
				value = 0.0f;
				catalogValue = 0.0f;
			} else if (curValue == 0.0f) {
				value = 50.0f;
				catalogValue = 50.0f;
			} else {
				value = 100.0f;
				catalogValue = 100.0f;						
			}
			mSmartVolumeSlider.setProgress((int) value, (int) catalogValue, false);

			if (mSmartVolumeValueView != null) {
				if (curValue == 2.0f) {

					
					mSmartVolumeSlider.setColor(0xFF1DE9B6); // default color
					mSmartVolumeValueView.setText("0");
				}
				else if (curValue == 0.0f) {

					
					mSmartVolumeSlider.setColor(0xFF1DE9B6); // default color
					mSmartVolumeValueView.setText("1");
				}
				else {
					
					
					mSmartVolumeSlider.setColor(0xFF1DE9B6); // default color
					mSmartVolumeValueView.setText("2");
				}
			}
		}
	}
	
	/**
	 * Stored levels 0, 1 and 2 go to progress 0, 33 and 66; any other value goes to 100 with label
	 * "3", matching the release snap.
	 */
	private void setDialogPlusValues(SbxSoundExpProfileSettings profileSettingsDialogPlus) {
		if ((mDialogPlusSlider != null) && (profileSettingsDialogPlus != null)) {
			float curValue = profileSettingsDialogPlus.getValue();
			float catalogValue = profileSettingsDialogPlus.getValue();
			float catalogValue2 = profileSettingsDialogPlus.getValue();
			float value = 0.0f;
			if (curValue == 0.0f) {	// Dialog Plus 0
				value = 0.0f;
				catalogValue = 0.0f;
			} else if (curValue == 1.0f) { // Dialog Plus 1
				value = 33.0f;
				catalogValue = 33.0f;
			} else if (curValue == 2.0f) { // Dialog Plus 2
				value = 66.0f;
				catalogValue = 66.0f;
			} else {  // Dialog Plus 3
				value = 100.0f;
				catalogValue = 100.0f;
			}
			
		
			mDialogPlusSlider.setProgress((int) value, (int) catalogValue, false);

			if (mDialogPlusValueView != null) {
				if (curValue == 0.0f) {

					mDialogPlusSlider.setColor(0xFF1DE9B6);
					mDialogPlusValueView.setText("0");
				}
				else if (curValue == 1.0f) {
					
					mDialogPlusSlider.setColor(0xFF1DE9B6);
					mDialogPlusValueView.setText("1");
				}
				else if (curValue == 2.0f) {
					
					mDialogPlusSlider.setColor(0xFF1DE9B6);
					mDialogPlusValueView.setText("2");
				}				
				else {
					mDialogPlusSlider.setColor(0xFF1DE9B6);
					mDialogPlusValueView.setText("3");
				}
			}
		}
	}
	
}
