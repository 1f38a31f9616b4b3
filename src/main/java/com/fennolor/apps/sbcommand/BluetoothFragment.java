/*
 * Shows the now-playing screen for Bluetooth playback on a connected speaker, and sends play,
 * skip, volume, mute, record and TeraBass commands through the device manager's remote manager. In
 * onResume, views are bound and listeners attached, the music manager is set up, the broadcast
 * receiver is registered, and every display is refreshed from the current SbxDevice fields and the
 * static LocalMusicManager Bluetooth metadata. After that, the screen is driven by broadcasts:
 * each refresh action re-reads the device state, so clicks send commands and the broadcasts bring
 * the results back. onPause undoes the receiver registration and releases the activity-level mini
 * player views.
 */
package com.fennolor.apps.sbcommand;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.LocalMusicManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

public class BluetoothFragment extends Fragment implements AudioManager.OnAudioFocusChangeListener
{
	
	/**
	 * Log tag used by every Log call in this fragment, including the composite tags built in
	 * updateCurrentVolumeLevel.
	 */
	private static final String TAG = "SBCommand.BluetoothFragment";
	ImageView mAlbumArt;
	LinearLayout mMusicInfo;
	ImageButton btnPlayAndPause,btnPrevious, btnNext, btnRec, btnEQ, btnROAR,btnLoop, 
	btnVolumeDown, btnVolumeUp, btnShuffle;
	SeekBar volumeSeekBar;
	TextView tvSongName,tvAlphabet, tvSource, tvArtist, tvDisplaySongDuration;
	ProgressBar progressDurationBar;
	/**
	 * The manager and device are fetched in onActivityCreated and again in each onResume, so most
	 * methods assume both are non-null once the fragment is resumed.
	 */
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	/**
	 * Guards against registering the receiver twice or unregistering it when it is not registered;
	 * it is flipped only by the two register and unregister helpers.
	 */
	private boolean mIsBroadcastListenerRegistered = false;
	/**
	 * Mini player views live in the activity layout rather than this fragment's view. They stay
	 * null until initMiniPlayer runs and are nulled again by releaseMiniPlayer, so every use of
	 * them is null-checked.
	 */
	ImageView miniAlbumArt = null;
	ImageButton miniPlayPause = null;
	TextView miniInfo1 = null;
	TextView miniInfo2 = null;
	ProgressBar miniSeekBar = null;
	TextView miniAlphabet = null;
	
	/**
	 * Last master level copied from the device by updateCurrentVolumeLevel; it is the animation
	 * target for the seek bar.
	 */
	int mCurrentvolumeLevel = 0;
	protected Handler mHandler = new Handler();
	protected boolean mIsPlaying = false;
	/**
	 * True while the user drags the volume seek bar. While it is set, the volume-level broadcast
	 * does not move the thumb, so device echoes cannot fight the drag.
	 */
	private boolean mIsChangingVolume = false;
	private LocalMusicManager mLocalMusicManager = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout inflated here is the one onInitialize later searches with getView, so
		// onInitialize must not run before this view exists.
		return   inflater.inflate(R.layout.fragment_now_playing, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The same lookup repeats in onResume; this first fetch makes the device available before
		// the first resume.
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		Log.d(TAG, "onResume");
		// Order matters here. onInitialize binds the views that addListener, refreshUI and the
		// update methods then dereference without null checks.
		onInitialize();
		addListener();
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
		mLocalMusicManager = LocalMusicManager.getInstance();
		// The music manager is set up with the freshly fetched manager and device before init
		// receives the activity.
		mLocalMusicManager.setup(mDeviceManager, mDevice);
		if(mLocalMusicManager != null)
		{
			mLocalMusicManager.init(getActivity());
			Log.d(TAG, "init mLocalMusicManager");
		}
		
		// The receiver is registered before the refresh calls, and those calls then paint the
		// current state once. Later changes arrive only by broadcast.
		registerMainIntentReceiver();
		refreshUI();
		updateVolumeRange();
		updateTeraBassImage();
		updateMetadata();
		// This runs last so that its per-device enable and disable decision overrides the
		// unconditional enabling done in onInitialize.
		APIChecking();
	}
	
	/**
	 * Only SKYHAWK, CHRONOS and TEXAS devices are affected. Below Lollipop their transport buttons
	 * are disabled and the mini play button hidden, and from Lollipop on they are enabled and
	 * shown; other devices keep the state onInitialize gave them.
	 */
	private void APIChecking(){
		if( mDevice != null
				&& (DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isCHRONOS(mDevice.NAME)
						||DeviceUtils.isTEXAS(mDevice.NAME) )  ){
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
        		// Each view is null-checked because miniPlayPause in particular is null unless
        		// initMiniPlayer has run since the last release.
        		if(btnPrevious!=null){
        			btnPrevious.setEnabled(false);
        		}
        		if(btnNext!=null){
        			btnNext.setEnabled(false);
        		}
        		if(btnPlayAndPause!=null){
        			btnPlayAndPause.setEnabled(false);
        		}
        		if(miniPlayPause!=null){
        			miniPlayPause.setVisibility(View.INVISIBLE);
        		}
        	}else{
        		if(btnPrevious!=null){
        			btnPrevious.setEnabled(true);
        		}
        		if(btnNext!=null){
        			btnNext.setEnabled(true);
        		}
        		if(btnPlayAndPause!=null){
        			btnPlayAndPause.setEnabled(true);
        		}
        		if(miniPlayPause!=null){
        			miniPlayPause.setVisibility(View.VISIBLE);
        		}
        	}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");

		// This pairs with registerMainIntentReceiver in onResume, so the receiver is active only
		// while the fragment is resumed.
		unregisterMainIntentReceiver();
		// Drops the references to the activity's mini player views and clears their text, art,
		// progress and click listener.
		releaseMiniPlayer();
	}
	
	
	/**
	 * Re-reads the volume level, mute state and connection-dependent icons from mDevice. It is
	 * called on resume and on the hardware-button and view refresh broadcasts.
	 */
	public void refreshUI()
	{	
		updateCurrentVolumeLevel();
		updateMuteState();
		updateIcon();
	}

	public void onInitialize()
	{	
		Log.d(TAG, "onInitialize");
		
		// Each lookup uses getView, which is non-null only between onCreateView and view
		// destruction, so this method may only run while the view exists.
		mMusicInfo = (LinearLayout)getView().findViewById(R.id.layout_MusicInfo);
		btnRec = (ImageButton)getView().findViewById(R.id.imageButton_Recording);
		btnEQ = (ImageButton)getView().findViewById(R.id.imageButton_SBXeffect);
		btnROAR = (ImageButton)getView().findViewById(R.id.imageButton_Roar);
		btnPlayAndPause = (ImageButton)getView().findViewById(R.id.imageButton_PlayPause);
		btnPrevious = (ImageButton)getView().findViewById(R.id.imageButton_PreviousFile);
		btnNext = (ImageButton)getView().findViewById(R.id.imageButton_NextFile);
		btnVolumeDown = (ImageButton)getView().findViewById(R.id.imageButton_MasterVolumeDown);
		btnVolumeUp = (ImageButton)getView().findViewById(R.id.imageButton_MasterVolumeUp);
		volumeSeekBar = (SeekBar)getView().findViewById(R.id.seekBar_MasterVolume);
		tvSongName = (TextView)getView().findViewById(R.id.textView_InfoLine1);
		tvAlphabet = (TextView)getView().findViewById(R.id.textView_alphabet);
		tvArtist = (TextView)getView().findViewById(R.id.textView_InfoLine2);
		tvDisplaySongDuration = (TextView)getView().findViewById(R.id.textView_InfoLine3);
		progressDurationBar = (ProgressBar)getView().findViewById(R.id.progressBar_Music_Location);
		btnShuffle = (ImageButton)getView().findViewById(R.id.imageButton_shuffle);
		tvSource = (TextView)getView().findViewById(R.id.textView_InfoLineSource);
		mAlbumArt = (ImageView)getView().findViewById(R.id.image_view_albumArt);
		btnLoop = (ImageButton)getView().findViewById(R.id.imageButton_loop);
		
		// Sets the default layout for Bluetooth: the progress bar, duration text and record button
		// are hidden, loop and shuffle are disabled, and the transport buttons are enabled until
		// APIChecking decides otherwise.
		progressDurationBar.setVisibility(View.INVISIBLE);
		btnPrevious.setVisibility(View.VISIBLE);
		btnNext.setVisibility(View.VISIBLE);
		tvSongName.setVisibility(View.VISIBLE);
		tvArtist.setVisibility(View.VISIBLE);
		tvDisplaySongDuration.setVisibility(View.INVISIBLE);
		btnRec.setVisibility(View.INVISIBLE);
		btnLoop.setEnabled(false);
		btnShuffle.setEnabled(false);
		btnPrevious.setEnabled(true);
		btnNext.setEnabled(true);
		btnPlayAndPause.setEnabled(true);
	    
		if(tvSource != null){
			tvSource.setText(getResources().getText(R.string.bluetooth));
		}
		
	}
	
	/**
	 * Binds the activity's mini player views and resets them to a Bluetooth placeholder: the
	 * Bluetooth background art, an unselected play button, empty text and a 0 of 100 progress bar.
	 * Any view missing from the activity layout is skipped.
	 */
	public void initMiniPlayer() {
		miniAlbumArt = (ImageView) getActivity().findViewById(R.id.miniplayer_albumart);
		if(miniAlbumArt != null){
			
			miniAlbumArt.setImageResource(R.drawable.svg_bg_bluetooth);
			miniAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		miniPlayPause = (ImageButton) getActivity().findViewById(R.id.miniplayer_playpause);
		if(miniPlayPause != null){
			// The mini play button shares the main click listener. The onClick switch handles
			// miniplayer_playpause the same way as the main play and pause button.
			miniPlayPause.setOnClickListener(mOnclickListener);
			miniPlayPause.setSelected(false);
			miniPlayPause.setVisibility(View.VISIBLE);
		}

		
		miniInfo1 = (TextView) getActivity().findViewById(R.id.miniplayer_info1);
		if(miniInfo1 != null){
			miniInfo1.setText("");
		}
	

		miniInfo2 = (TextView) getActivity().findViewById(R.id.miniplayer_info2);
		if(miniInfo2 != null){
			miniInfo2.setText("");
		}
	
		
		miniSeekBar = (ProgressBar) getActivity().findViewById(R.id.miniplayer_seekbar);
		if(miniSeekBar != null){
			miniSeekBar.setProgress(0);
			miniSeekBar.setMax(100);
		}
		
		miniAlphabet = (TextView)getActivity().findViewById(R.id.miniplayer_alphabet);
		if(miniAlphabet!=null){
			miniAlphabet.setText("");
		}

	}
	
	/**
	 * This is the reverse of initMiniPlayer. Each view is cleared and its field nulled, so later
	 * null checks skip the mini player until it is bound again.
	 */
	public void releaseMiniPlayer() {
		if(miniAlbumArt != null){
			miniAlbumArt.setImageDrawable(null);
			miniAlbumArt = null;
		}

		if(miniPlayPause != null){
			miniPlayPause.setOnClickListener(null);
			miniPlayPause = null;
		}
		
		if(miniInfo1 != null){
			miniInfo1.setText("");
			miniInfo1 = null;
		}
		
		if(miniInfo2 != null){
			miniInfo2.setText("");
			miniInfo2  = null;
		}
		
		if(miniSeekBar != null){
			miniSeekBar.setProgress(0);
			miniSeekBar = null;
		}
		
		if(miniAlphabet!=null){
			miniAlphabet.setText("");
			miniAlphabet = null;
		}

	}
	
	/**
	 * Only the volume-down button gets a long-click listener, and that long click is the mute
	 * gesture. The loop, shuffle and mini play buttons are not wired here.
	 */
	public void addListener() 
	{
		btnRec.setOnClickListener(mOnclickListener);
		btnEQ.setOnClickListener(mOnclickListener);
		btnROAR.setOnClickListener(mOnclickListener);
		btnPrevious.setOnClickListener(mOnclickListener);
		btnNext.setOnClickListener(mOnclickListener);
		btnPlayAndPause.setOnClickListener(mOnclickListener);
		btnVolumeDown.setOnClickListener(mOnclickListener);
		btnVolumeUp.setOnClickListener(mOnclickListener);
		btnVolumeDown.setOnLongClickListener(mOnLongCLickListener);
		volumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);		
	}
	
	/**
	 * A single listener handles every button and branches on the view id. When no device is
	 * connected, no command is sent and the bottom bar blinks instead.
	 */
	public View.OnClickListener mOnclickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			if(mDeviceManager.isDeviceConnected()){
				int btnId = v.getId();
				
				switch(btnId)
				{
				case R.id.imageButton_Recording:
					Log.d(TAG, "imageButton_Recording");
					// Switches the device into mode 13 through the remote manager.
					mDeviceManager.getRemoteManager().setDeviceMode(13);
					break;
				case R.id.imageButton_SBXeffect:
					Log.d(TAG, "imageButton_SBXeffect");
					MainActivity.gotoSbxProfilePage(getActivity(),R.id.nowplaying_container);
					break;
				case R.id.imageButton_Roar:

					if(mDeviceManager!=null){
						// The ROAR branch toggles TeraBass on the device, copies mDevice.ROAR into
						// the currently selected profile card's effect data, and saves that data
						// as custom slot 0 for this device name. It then reloads the effects and
						// cards and selects the "PersonalSound" card.
						mDeviceManager.getRemoteManager().toggleTeraBass();
						SoundProfileEffectData sped = SbxCardsManager.SbxProfileMainCards.getEffectData(
								SbxCardsManager.SbxProfileMainCards.getSelectedValue(getActivity()));
						sped.mRoar = mDevice.ROAR;
						sped.mName = "PersonalSound";
						PreferencesUtils.setCustom(getActivity(), 0, mDevice.NAME, sped);
						SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(getActivity());
						SbxCardsManager.SbxProfileMainCards.loadValues(getActivity());
						SbxCardsManager.SbxProfileMainCards.setSelectedValue(getActivity(), 
								"PersonalSound");
						/**
						 * Analytics : Sending roar preset to analytics from BtFragment		
						 */
						switch(mDevice.ROAR) {
						case 0:
							try {
								AnalyticsUtils.sendRoarPreset((SbxApplication) getActivity().getApplicationContext(), 
										0, false);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							break;
						case 4:
							try {
								AnalyticsUtils.sendRoarPreset((SbxApplication) getActivity().getApplicationContext(), 
										0, true);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							break;
						}
					}

					
					break;
				case R.id.miniplayer_playpause:
				case R.id.imageButton_PlayPause:
					if ( mDevice != null 
						&& mDeviceManager != null){
						Log.d(TAG,"mDevice.NAME "+mDevice.NAME);
						// Three device families use three different paths. SKYHAWK, CHRONOS and
						// TEXAS use the media controller: pause when playing, play for paused,
						// stopped or any other state. AVENGER sends hardware button type 7 with
						// state 1. MEGATRONBT uses the remote manager's play and pause.
						if (DeviceUtils.isSKYHAWK( mDevice.NAME )
								||DeviceUtils.isCHRONOS(mDevice.NAME)
								||DeviceUtils.isTEXAS( mDevice.NAME )) {
							if(LocalMusicManager.BLUETOOTH_PLAYSTATE == PlaybackState.STATE_PLAYING){
								mDeviceManager.getRemoteManager().mediaControllerPause();
							}else if(LocalMusicManager.BLUETOOTH_PLAYSTATE == PlaybackState.STATE_PAUSED){
								mDeviceManager.getRemoteManager().mediaControllerPlay();
							}else if(LocalMusicManager.BLUETOOTH_PLAYSTATE == PlaybackState.STATE_STOPPED){
								mDeviceManager.getRemoteManager().mediaControllerPlay();
							}else{
								mDeviceManager.getRemoteManager().mediaControllerPlay();
							}
						}else if (DeviceUtils.isAVENGER( mDevice.NAME )) {
							singleStateButtonSet( 7,HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), 1);
						}else if(DeviceUtils.isMEGATRONBT(mDevice.NAME)){
							if (LocalMusicManager.BLUETOOTH_PLAYSTATE == PlaybackState.STATE_PLAYING) {
								mDeviceManager.getRemoteManager().pause();
							} else {
								mDeviceManager.getRemoteManager().play();
							}
						}else{
							// Other devices below Lollipop send the same type-7 hardware button
							// command as AVENGER. From Lollipop on they use the media controller,
							// and only STATE_PLAYING leads to a pause.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
		                       singleStateButtonSet( 7,HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), 1);
		                    } else {
		                    	if(LocalMusicManager.BLUETOOTH_PLAYSTATE == PlaybackState.STATE_PLAYING) {
									mDeviceManager.getRemoteManager().mediaControllerPause();
								}else if(LocalMusicManager.BLUETOOTH_PLAYSTATE == PlaybackState.STATE_PAUSED) {
									mDeviceManager.getRemoteManager().mediaControllerPlay();
								}else if(LocalMusicManager.BLUETOOTH_PLAYSTATE == PlaybackState.STATE_STOPPED) {
									mDeviceManager.getRemoteManager().mediaControllerPlay();
								}else {
									mDeviceManager.getRemoteManager().mediaControllerPlay();
		                    	}
		                    }						
						}
					}
					break;
				
				case R.id.imageButton_MasterVolumeDown:
					if(mDeviceManager != null){
						// For AVENGER the seek bar is moved one step ahead of the command and no
						// re-read follows. Other devices re-read the level and mute state from
						// mDevice right after the command.
						if (DeviceUtils.isAVENGER(mDevice.NAME)) {
							if (volumeSeekBar != null) {
								int currentProgress = mDevice.MASTER_LEVEL - 1;
								volumeSeekBar.setProgress(currentProgress);
							}
							mDeviceManager.getRemoteManager().setVolumeDown();
						}else{
							mDeviceManager.getRemoteManager().setVolumeDown();
							updateCurrentVolumeLevel();
							updateMuteState();	
						}
					}			
					/**
					 * Analytics : Sending volume value to analytics
					 */
					try {
						// The analytics value is a percentage computed by integer division of the
						// master level by the family's maximum. For example, SKYHAWK at level 8
						// gives 800/16 = 50, and CHRONOS at level 10 gives 1000/31 = 32. These
						// divisors match the seek bar maxima in updateVolumeRange.
						int volume;
						if( DeviceUtils.isAVATAR(mDevice.NAME) ) {
							volume = (mDevice.MASTER_LEVEL*100)/100;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if( DeviceUtils.isSKYHAWK(mDevice.NAME) ) {
							volume = (mDevice.MASTER_LEVEL*100)/16;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if( DeviceUtils.isCHRONOS(mDevice.NAME )) {
							volume = (mDevice.MASTER_LEVEL*100)/31;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if( DeviceUtils.isAVENGER(mDevice.NAME) ) {
							volume = (mDevice.MASTER_LEVEL*100)/50;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if( DeviceUtils.isTEXAS(mDevice.NAME) ) {
							volume = (mDevice.MASTER_LEVEL*100)/15;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if(DeviceUtils.isACE2C(mDevice.NAME)) {
							volume = (mDevice.MASTER_LEVEL*100)/20;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);

						} else {
							// Other devices, MEGATRONBT included, divide by MASTER_LEVEL_MAX. If
							// that is 0, an ArithmeticException is thrown and caught by the
							// Throwable handler, so nothing is sent.
							volume = (mDevice.MASTER_LEVEL*100)/mDevice.MASTER_LEVEL_MAX;
							AnalyticsUtils.sendVolume((SbxApplication)getActivity().getApplicationContext(), volume);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;

				case R.id.imageButton_MasterVolumeUp:
					if(mDeviceManager != null){
						// This mirrors volume down: AVENGER gets the seek bar moved optimistically
						// to level + 1, and the other devices re-read the level after the command.
						if (DeviceUtils.isAVENGER(mDevice.NAME)) {
							if (volumeSeekBar != null) {
								int currentProgress = mDevice.MASTER_LEVEL + 1;
								volumeSeekBar.setProgress(currentProgress);
							}
							mDeviceManager.getRemoteManager().setVolumeUp();
						}else{
							mDeviceManager.getRemoteManager().setVolumeUp();
							updateCurrentVolumeLevel();
							updateMuteState();	
						}
					}
					/**
					 * Analytics : Sending volume value to analytics
					 */
					try {
						int volume;
						// Same percentage as in the volume-down case. For example, TEXAS at level
						// 6 gives 600/15 = 40, and AVATAR sends the level unchanged because it is
						// multiplied and divided by 100.
						if( DeviceUtils.isAVATAR(mDevice.NAME) ) {
							volume = (mDevice.MASTER_LEVEL*100)/100;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if( DeviceUtils.isSKYHAWK(mDevice.NAME) ) {
							volume = (mDevice.MASTER_LEVEL*100)/16;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if( DeviceUtils.isCHRONOS(mDevice.NAME ) ) {
							volume = (mDevice.MASTER_LEVEL*100)/31;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if( DeviceUtils.isAVENGER(mDevice.NAME) ) {
							volume = (mDevice.MASTER_LEVEL*100)/50;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if( DeviceUtils.isTEXAS(mDevice.NAME) ) {
							volume = (mDevice.MASTER_LEVEL*100)/15;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						} else if(DeviceUtils.isACE2C(mDevice.NAME)) {
							volume = (mDevice.MASTER_LEVEL*100)/20;
							AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);

						} else {
							volume = (mDevice.MASTER_LEVEL*100)/mDevice.MASTER_LEVEL_MAX;
							AnalyticsUtils.sendVolume((SbxApplication)getActivity().getApplicationContext(), volume);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				case R.id.imageButton_NextFile:
					if( mDevice != null 
						&& mDeviceManager != null){
						 // SKYHAWK, CHRONOS and TEXAS use the media controller, MEGATRONBT uses
						 // the remote manager's next, and other devices send a type-7 hardware
						 // button below Lollipop or use the media controller from Lollipop on.
						 if (DeviceUtils.isSKYHAWK(mDevice.NAME)
								||DeviceUtils.isCHRONOS(mDevice.NAME)
								||DeviceUtils.isTEXAS(mDevice.NAME)) {
							 Log.d(TAG, "[imageButton_NextFile] called next");
							 mDeviceManager.getRemoteManager().mediaControllerNext();
						 }else if(DeviceUtils.isMEGATRONBT( mDevice.NAME )){
							 mDeviceManager.getRemoteManager().next();
						}else{
							if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ){
								singleStateButtonSet( 7,HardwareButton.BUTTONS.MP3_NEXT_TRACK.getValue(), 1);
		                    }else{
								mDeviceManager.getRemoteManager().mediaControllerNext();
		                    }
						}
					}
					break;
				case R.id.imageButton_PreviousFile:
					if(mDevice != null 
							&& mDeviceManager != null){
						 // Same three-way split as the next-track button, using the previous-track
						 // commands.
						 if (DeviceUtils.isSKYHAWK(mDevice.NAME)
								||DeviceUtils.isCHRONOS(mDevice.NAME)
								||DeviceUtils.isTEXAS(mDevice.NAME)) {
							 Log.d(TAG, "[imageButton_NextFile] called next");
							 mDeviceManager.getRemoteManager().mediaControllerPrevious();
						 }else if(DeviceUtils.isMEGATRONBT(mDevice.NAME))	{
							 mDeviceManager.getRemoteManager().previous();
						 }else{
							 if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ){
								singleStateButtonSet( 7,HardwareButton.BUTTONS.MP3_PREVIOUS_TRACK.getValue(), 1);
		                    } else {
		                    	mDeviceManager.getRemoteManager().mediaControllerPrevious();
		                    }
						 }
					}
					break;
				}
			}else{
				MainActivity.blinkBottomBar(getActivity());
			}
		}
	};
	/**
	 * Long-pressing volume down mutes the device and then refreshes the slider and mute display.
	 * The method returns true in every case, so the long press is consumed and no click follows
	 * it.
	 */
	public View.OnLongClickListener mOnLongCLickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if(mDeviceManager.isDeviceConnected()){
				int btnId = v.getId();
				switch(btnId)
				{
				case R.id.imageButton_MasterVolumeDown:
					Log.d(TAG, "imageButton_MasterVolumeDown for Long click Listener");
					mDeviceManager.getRemoteManager().setVolumeMute();
					updateCurrentVolumeLevel();
					updateMuteState();
					break;
				}
			}else{
				MainActivity.blinkBottomBar(getActivity());
			}
			
			return true;
		}
	};

	/**
	 * Only drags by the user send a volume command. Calls to setProgress made in code, such as
	 * from updateCurrentVolumeLevel, report fromUser as false and so do not echo the level back to
	 * the device.
	 */
	public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			if(mDeviceManager.isDeviceConnected()){
				if(fromUser){	
					mDeviceManager.getRemoteManager().setVolume(progress);
					updateMuteState();
					Log.d(TAG, "setVolume :" + String.valueOf(progress));
				}
			}else{
				// While disconnected, a drag snaps the thumb back to the device's last known level
				// and blinks the bottom bar.
				if(fromUser){
					MainActivity.blinkBottomBar(getActivity());
					volumeSeekBar.setProgress(mDevice.MASTER_LEVEL);
				}
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar)
		{			
			// Set on touch-down and cleared in onStopTrackingTouch, this flag suppresses
			// broadcast-driven thumb updates during the drag.
			mIsChangingVolume = true;
		}
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			/**
			 * Analytics : Sending volume value to analytics		
			 */
			try {
				// The flag is cleared only inside this null check and after the send. If mDevice
				// is null or the send throws, the flag stays set after this call.
				if( mDevice != null ) {
					int volume;
					if( DeviceUtils.isAVATAR(mDevice.NAME) ) {
						volume = (mDevice.MASTER_LEVEL*100)/100;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						// AVATAR clears the flag one second after release instead of at once.
						// Volume broadcasts that arrive during that second therefore leave the
						// thumb where the user put it.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mIsChangingVolume = false;
							}
						},1000);
					} else if( DeviceUtils.isSKYHAWK(mDevice.NAME) ) {
						volume = (mDevice.MASTER_LEVEL*100)/16;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						mIsChangingVolume = false;
					} else if( DeviceUtils.isCHRONOS( mDevice.NAME ) ) {
						volume = (mDevice.MASTER_LEVEL*100)/31;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						mIsChangingVolume = false;
					} else if( DeviceUtils.isAVENGER(mDevice.NAME) ) {
						volume = (mDevice.MASTER_LEVEL*100)/50;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						mIsChangingVolume = false;
					} else if( DeviceUtils.isTEXAS(mDevice.NAME) ) {
						volume = (mDevice.MASTER_LEVEL*100)/15;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						mIsChangingVolume = false;
					} else if(DeviceUtils.isACE2C(mDevice.NAME)) {
						volume = (mDevice.MASTER_LEVEL*100)/20;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), volume);
						mIsChangingVolume = false;
					} else {
						volume = (mDevice.MASTER_LEVEL*100)/mDevice.MASTER_LEVEL_MAX;
						AnalyticsUtils.sendVolume((SbxApplication)getActivity().getApplicationContext(), volume);
						mIsChangingVolume = false;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Receive all related action
	 */
	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			// Each refresh action maps to one or more update methods; these action strings must
			// match those added to the filter in registerMainIntentReceiver.
			if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL"))
			{	
				Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
				
				// The volume level is skipped while the user drags the slider, but the mute state
				// is always refreshed.
				if(!mIsChangingVolume)
					updateCurrentVolumeLevel();	
				updateMuteState();
			}
			else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE"))
			{
				Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL_RANGE");
				
				updateVolumeRange();
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON"))
			{
				Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");

				refreshUI();
				updateTeraBassImage();
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO"))
			{
				// Battery info is logged only; nothing on this screen changes for it.
				Log.d(TAG, "ACTION_REFRESH_BATTERY_INFO");
				
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE"))
			{
				// The button-enable and button-state actions are also only logged.
				Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_ENABLE");
				
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE"))
			{
				Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_STATE");
				
			}		
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW"))
			{
				Log.d(TAG, "ACTION_REFRESH_VIEW");
				
				refreshUI();
				updateTeraBassImage();
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA"))
			{
				Log.d(TAG, "ACTION_REFRESH_MUSIC_METADATA");
				
				updateMetadata();
			}
			else if(action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected"))
	        {
	        	Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
	        	// Connection changes only affect which effect icons are visible.
	        	updateIcon();
	        }
			else if(action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected"))
	        {
				Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
				updateIcon();
	        }
		}
	};	
	
	private void registerMainIntentReceiver() 
	{
		// The filter is built and registered only once per register and unregister cycle. The flag
		// is still set to true afterwards, even when registration was skipped.
		if (!mIsBroadcastListenerRegistered)
		{
			IntentFilter actionFilter = new IntentFilter();
			
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
			actionFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
			
			getActivity().registerReceiver(mIntentActionReceiver, actionFilter);
		}
		
		mIsBroadcastListenerRegistered = true;
	}

	private void unregisterMainIntentReceiver() 
	{
		if (mIsBroadcastListenerRegistered)
		{
			// Unregistering a receiver that is not registered would throw
			// IllegalArgumentException, which the flag prevents.
			getActivity().unregisterReceiver(mIntentActionReceiver);
		}
		
		mIsBroadcastListenerRegistered = false;
	}

	/**
	 * To update volume range
	 */
	public void updateVolumeRange() 
	{
		// Picks the seek bar maximum from the device family: AVATAR 100, SKYHAWK 16, CHRONOS 31,
		// AVENGER 50, TEXAS 15, ACE2C 20 and MEGATRONBT 3000. Other devices use MASTER_LEVEL_MAX
		// when it is positive, otherwise 100. mDevice and volumeSeekBar must be non-null.
		if( DeviceUtils.isAVATAR(mDevice.NAME) )
			volumeSeekBar.setMax(100);
		else if ( DeviceUtils.isSKYHAWK(mDevice.NAME) )
			volumeSeekBar.setMax(16);
		else if( DeviceUtils.isCHRONOS( mDevice.NAME ) )
			volumeSeekBar.setMax(31);
		else if ( DeviceUtils.isAVENGER(mDevice.NAME) )
			volumeSeekBar.setMax(50);
		else if ( DeviceUtils.isTEXAS(mDevice.NAME) )
			volumeSeekBar.setMax(15);
		else if(DeviceUtils.isACE2C(mDevice.NAME)) {
			volumeSeekBar.setMax(20);

		}else if(DeviceUtils.isMEGATRONBT(mDevice.NAME)){

			volumeSeekBar.setMax(3000);
		} else if(mDevice.MASTER_LEVEL_MAX > 0){
			volumeSeekBar.setMax(mDevice.MASTER_LEVEL_MAX);
		}
		else
			volumeSeekBar.setMax(100);
	}

	/**
	 * To update current volume level
	 */
	public void updateCurrentVolumeLevel()
	{
		
		// The level comes straight from mDevice, so it shows whatever the device manager last
		// stored, not necessarily the result of a command just sent.
		mCurrentvolumeLevel = mDevice.MASTER_LEVEL;
		Log.d(TAG,"updateCurrentVolumeLevel "+ mCurrentvolumeLevel);
		int cur_progress = volumeSeekBar.getProgress();
		Log.d(TAG+" Current Volume Progress",String.valueOf(cur_progress));
		// Eases the thumb from its current position to the device level over 200 ms, slowing down
		// near the end.
		ObjectAnimator anim = ObjectAnimator.ofInt(volumeSeekBar, "progress", cur_progress,mCurrentvolumeLevel) ;
         anim.setDuration(200);
         anim.setInterpolator(new DecelerateInterpolator());
         anim.start();
		volumeSeekBar.setProgress(mCurrentvolumeLevel);
		Log.d(TAG+" Current Master Volume",String.valueOf(mCurrentvolumeLevel));

	}
	
	/**
	 * To update mute State
	 */
	public void updateMuteState()
	{
		// Mute is shown as the selected state of the volume-down button, the same button whose
		// long press toggles mute.
		if (mDevice.MASTER_MUTE)			
			btnVolumeDown.setSelected(true);
		else
			btnVolumeDown.setSelected(false);
	}

	/**
	 * Sends a single state button command to the device
	 */
	private void singleStateButtonSet( int buttonType,int buttonID,int state )
	{
		// Does nothing when there is no device manager. Callers here always pass button type 7 and
		// state 1 with an MP3 button id.
		if(mDeviceManager != null)
		{
			Log.d(TAG, "singleStateButtonSet]");
			mDeviceManager.getRemoteManager().setSingleStateButton(buttonType, buttonID, state);
		}
	}
	
	/**
	 * Selects the TeraBass button only at the maximum roar level
	 */
	public void updateTeraBassImage()
	{
		// Only ROAR level 4 selects the TeraBass button. Levels 0 to 3 and any other value leave
		// it unselected, matching the 0 and 4 analytics cases in the click handler.
		switch(mDevice.ROAR)
		{
		case 0:
			btnROAR.setSelected(false);
			break;
		case 1:
			btnROAR.setSelected(false);
			break;
		case 2:
			btnROAR.setSelected(false);
			break;
		case 3:
			btnROAR.setSelected(false);
			break;
		case 4:
			btnROAR.setSelected(true);
			break;
		default:
			btnROAR.setSelected(false);
			break;
		}
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
	}
	
	/**
	 * This separate listener only logs the focus change code and does not affect the UI.
	 */
	AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        	Log.d(TAG, " onAudioFocusChange : "+focusChange);
        }
    };

	private void updateMetadata() {

		// Artist and title fall back to string resources when the Bluetooth values are null or
		// empty.
		if(tvArtist != null){
			if(LocalMusicManager.BLUETOOTH_ARTIST != null
			&& !LocalMusicManager.BLUETOOTH_ARTIST.equalsIgnoreCase("")){
				tvArtist.setText(LocalMusicManager.BLUETOOTH_ARTIST);
			}else{
				tvArtist.setText(getString(R.string.unknown_artist));
			}
		}
		// The song title's selected state is set only for AVATAR devices and cleared for all
		// others.
		if(DeviceUtils.isAVATAR(mDevice.NAME)){
			tvSongName.setSelected(true);
		}else{
			tvSongName.setSelected(false);
		}
		if(tvSongName != null){
			if(LocalMusicManager.BLUETOOTH_TITLE != null
					&& !LocalMusicManager.BLUETOOTH_TITLE.equalsIgnoreCase("")){
				tvSongName.setText(LocalMusicManager.BLUETOOTH_TITLE);
			}else{
				tvSongName.setText(R.string.demo_track_title);
			}
		}
		if(miniInfo2 != null){
			if(LocalMusicManager.BLUETOOTH_ARTIST != null
			&& !LocalMusicManager.BLUETOOTH_ARTIST.equalsIgnoreCase("")){
				miniInfo2.setText(LocalMusicManager.BLUETOOTH_ARTIST);
			}else{
				miniInfo2.setText(getString(R.string.unknown_artist));
			}
		}
		if(miniInfo1 != null){
			if(LocalMusicManager.BLUETOOTH_TITLE != null 
					&& !LocalMusicManager.BLUETOOTH_TITLE.equalsIgnoreCase("")){
				miniInfo1.setText(LocalMusicManager.BLUETOOTH_TITLE);
			}else{
				miniInfo1.setText(R.string.demo_track_title);
			}
		}
		// When the Bluetooth album art bitmap exists, it is shown cropped in both the main and
		// mini views and the letter overlays are hidden. Otherwise a placeholder art image with a
		// letter overlay is used.
		if(mMusicInfo!=null){
			if(!(LocalMusicManager.BLUETOOTH_ALBUM_ART==null)){
				BitmapDrawable mAlbum=new BitmapDrawable(getResources(),LocalMusicManager.BLUETOOTH_ALBUM_ART);
				mAlbumArt.setImageDrawable(mAlbum);
				mAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);

				if(miniAlbumArt != null){
					miniAlbumArt.setImageBitmap(LocalMusicManager.BLUETOOTH_ALBUM_ART);
					miniAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				if(miniAlphabet != null){
					miniAlphabet.setVisibility(View.INVISIBLE);
				}
				tvAlphabet.setVisibility(View.INVISIBLE);
			}else{						
					if(miniAlphabet != null){
						miniAlphabet.setVisibility(View.VISIBLE);
					}
					tvAlphabet.setVisibility(View.VISIBLE);
					if( LocalMusicManager.BLUETOOTH_TITLE!=null
						&& LocalMusicManager.BLUETOOTH_ARTIST!=null){
						// A blank title with a non-null artist uses placeholder 8 and the letter
						// "D" for both views.
						if(LocalMusicManager.BLUETOOTH_TITLE.equals("")){
							if(miniAlbumArt != null){
								miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(8));
							}
							mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(8));
							mAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
							if(miniAlbumArt != null){
								miniAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
							}
							Log.d(TAG,"[BLUETOOTH_TITLE] blank");
							if(miniAlphabet != null){
								miniAlphabet.setText("D");
							}
							tvAlphabet.setText("D");
						}else{
							if(miniAlbumArt != null){
								// The placeholder index is the title length plus the artist
								// length. For example, the title "Hello" with the artist "Adele"
								// gives assignAlbumArt(10), and the overlay letter comes from
								// getAlphabet of the title.
								miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(
										LocalMusicManager.BLUETOOTH_TITLE.length()+LocalMusicManager.BLUETOOTH_ARTIST.length()));
							}
							mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(
									LocalMusicManager.BLUETOOTH_TITLE.length()+LocalMusicManager.BLUETOOTH_ARTIST.length()));
							mAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
							if(miniAlbumArt != null){
								miniAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
							}
							Log.d(TAG,"[BLUETOOTH_TITLE] "+ LocalMusicManager.BLUETOOTH_TITLE);
							if(miniAlphabet != null){
								miniAlphabet.setText(SbxCardsManager.getAlphabet(LocalMusicManager.BLUETOOTH_TITLE));
							}
							tvAlphabet.setText(SbxCardsManager.getAlphabet(LocalMusicManager.BLUETOOTH_TITLE));
						}
					}else{
						if(miniAlbumArt != null){
							// Reached when the title or artist is null. The cast truncates
							// Math.random's value in [0,1) to 0, so both views get
							// assignAlbumArt(0), and only the mini letter overlay is cleared.
							miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt((int)Math.random()));
						}
						mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt((int)Math.random()));
						mAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
						if(miniAlbumArt != null){
							miniAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						if(miniAlphabet != null){
							miniAlphabet.setText("");
						}
					} 
				
			} 
		}
		// Only the playing and paused states change the play buttons; stopped or any other state
		// leaves their selection as it was.
		switch( LocalMusicManager.BLUETOOTH_PLAYSTATE ){
		case PlaybackState.STATE_PLAYING:
			Log.d(TAG,"[updateMetadata] 3");
			if(btnPlayAndPause != null){
				btnPlayAndPause.setSelected(true);
			}
			if(miniPlayPause != null){
				miniPlayPause.setSelected(true);
			}
			
			break;
		case PlaybackState.STATE_PAUSED:
			Log.d(TAG,"[updateMetadata] 2");
			if(btnPlayAndPause != null){
				btnPlayAndPause.setSelected(false);
			}
			if(miniPlayPause != null){
				miniPlayPause.setSelected(false);
			}
			break;
		}

	}
	
	/**
	 * Nothing changes when mDevice is null. The TeraBass button ends up invisible in both
	 * branches, and only the effects button follows the connection state.
	 */
	private void updateIcon(){
		if(mDevice != null){
			if(btnROAR != null){
				if(!mDeviceManager.isDeviceConnected()){
					btnROAR.setVisibility(View.INVISIBLE);
				}else{
					btnROAR.setVisibility(View.INVISIBLE);
				}
			}
			
			if(btnEQ != null){
				if(!mDeviceManager.isDeviceConnected()){
					btnEQ.setVisibility(View.INVISIBLE);
				}else{
					btnEQ.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
