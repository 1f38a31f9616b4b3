/*
 * Shows the recording and volume controls for the connected device's SD card and keeps them in
 * step with the device object held by the app-wide device manager. On activity creation it binds
 * views, attaches listeners and registers a broadcast receiver. Each resume re-fetches the device,
 * binds the activity's mini player and repaints from the device's fields. Record and play/pause
 * taps are queued as messages on a Handler that sends the remote commands, while a 500 ms
 * CountDownTimer runs during recording to show elapsed time and blink a red dot. Pausing reverses
 * the receiver, timer and mini-player setup.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class SDRecordingFragment extends Fragment{
	private static final String TAG = "SBCommand.SDRecordingFragment";
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	/**
	 * Guards against registering the same receiver twice: onActivityCreated and onResume both
	 * register, so the first resume after creation finds the flag set; onPause clears it so the
	 * next resume registers again.
	 */
	private boolean mIsBroadcastListenerRegistered = false;

	LinearLayout mMusicInfo;

	ImageButton btnRec;
	ImageButton btnEQ;
	ImageButton btnROAR;
	ImageButton btnPlayAndPause;
	ImageButton btnPlayListView;
	ImageButton btnNext;
	ImageButton btnPrevious;
	ImageButton btnVolumeUp;
	ImageButton btnVolumeDown;
	ImageButton btnShuffle;
	ImageButton btnLoop;
	ImageButton btnNextFolder;
	ImageButton btnPreviousFolder;
	ImageButton btnPlayBackRec;

	TextView tvSource;
	TextView tvSongName;
	TextView tvArtist;
	TextView tvSDcard;
	TextView tvLoopMode;
	TextView tvDisplaySongDuration;
	TextView tvBateryInfo;

	ProgressBar progressDurationBar;

	SeekBar volumeSeekBar;

	ImageView mAlbumArt;

	// power recording red dot
	ImageButton mButtonDot;
	
	//MiniPlayer
	ImageView miniAlbumArt = null;
	ImageButton miniPlayPause = null;
	TextView miniInfo1 = null;
	TextView miniInfo2 = null;
	ProgressBar miniSeekBar = null;
	/**
	 * Message codes handled by mHandler: the first three become recPause, recStart and recStop on
	 * the remote manager, and the last toggles the red dot.
	 */
	public static final int MSG_PAUSE_REC 	= 0;
	public static final int MSG_START_REC = 1;
	public static final int MSG_STOP_REC 	= 2;
	public static final int MSG_BLINK_REC  = 3;
	private static long mInterval = 1;
	/**
	 * The running CountDownTimer, or null when none runs; startNewTimer replaces it and stopTimer
	 * cancels and clears it.
	 */
	private CountDownTimer mTimer;
	int mCurrentvolumeLevel = 0;
	
	// blink state of the power recording red dot
	private boolean isBlink = false;

	/**
	 * True while the user drags the volume slider, so VOLUME_LEVEL broadcasts do not move the
	 * slider under the finger.
	 */
	private boolean mIsChangingVolume = false;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(	R.layout.fragment_sdrecording, container, false );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
		// Must run before addListener, which uses the views found here; getView() is non-null at
		// this point because onCreateView has already returned the layout.
		OnInitialize();
		addListener();
		registerMainIntentReceiver();
	}

	//Register the Intent Action Receiver
	private void registerMainIntentReceiver()
	{
		// Registration is skipped when the flag is already set, so the receiver is registered at
		// most once between pauses.
		if(!mIsBroadcastListenerRegistered)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
			// Registered on the activity, so onPause must unregister it on the same activity.
			getActivity().registerReceiver(mIntentActionReceiver, filter);
		}
		mIsBroadcastListenerRegistered = true;
	}
	
	//Unregister the Intent Action Receiver
	private void unregisterMainIntentReceiver()
	{
		if (mIsBroadcastListenerRegistered)
		{
			getActivity().unregisterReceiver(mIntentActionReceiver);
		}
		mIsBroadcastListenerRegistered = false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
		registerMainIntentReceiver();
		// Must precede refreshUI, because updateRecordingInfo writes into the mini player's text
		// and album art views found here.
		initMiniPlayer();	//for the mini player
		refreshUI();
		updateVolumeRange();

	}

	public void refreshUI()
	{
		updateCurrentRecordState();
		// Cancels any running timer first, so the timer that updateRecordingInfo may start is the
		// only one; repeated REFRESH_VIEW broadcasts therefore never stack timers.
		stopTimer();
		updateRecordingInfo();
		updateCurrentVolumeLevel();
		updateMuteState();
	}
	public void updateRecordingInfo() {
		if(mDeviceManager != null)
		{
			try{
				// State 0 (logged as PLAY) starts a timer lasting Long.MAX_VALUE ms, so it does
				// not finish in practice, ticking every 500 ms. States 1, -1 and 2 stop it, and
				// any other value leaves the timer as refreshUI left it.
				if(mDevice.SDCARD_RECORD_STATE==0)
				{
					startNewTimer(Long.MAX_VALUE, 500L);
				}
				else if(mDevice.SDCARD_RECORD_STATE==1)
				{
					stopTimer();
				}
				else if(mDevice.SDCARD_RECORD_STATE==-1)
				{
					stopTimer();
				}
				else if(mDevice.SDCARD_RECORD_STATE==2)
				{
					stopTimer();
				}
				miniInfo1.setText(getString(R.string.sd_recordings));
				if(miniAlbumArt!=null){
					// The artwork resource is picked from the device's SD playback id, and the
					// same image is used for both the mini player and the main view.
					miniAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(mDevice.SDCARD_PLAYBACK_ID));
					miniAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				if(mAlbumArt!=null){
					mAlbumArt.setImageResource(SbxCardsManager.assignAlbumArt(mDevice.SDCARD_PLAYBACK_ID));
					mAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in this block, including a missing view, is caught and shown only as
				// a short toast.
				Toast.makeText(getActivity(), "updateCurrentMusicName Failed", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// Unregistering first means no broadcast can touch the views while the fragment is paused.
		unregisterMainIntentReceiver();
		stopTimer();
		// Detaches this fragment's listener from the activity's mini player and drops the view
		// references; initMiniPlayer binds them again on resume.
		releaseMiniPlayer();	//for the mini player
	}
	
	public void initMiniPlayer(){
		// The mini player lives in the activity's layout, so its views are found through
		// getActivity() rather than getView(). Each view may be absent, hence the null checks.
		miniAlbumArt = (ImageView) getActivity().findViewById(R.id.miniplayer_albumart);
		if(miniAlbumArt!=null){
			miniAlbumArt.setImageResource(0);
		}
			
		miniPlayPause = (ImageButton) getActivity().findViewById(R.id.miniplayer_playpause);
		if(miniPlayPause!=null){
			miniPlayPause.setOnClickListener(mOnclickListener);
			// The play/pause view gets the shared click listener but is hidden on this screen.
			miniPlayPause.setVisibility(View.INVISIBLE);

		}
		
		miniInfo1 = (TextView)getActivity().findViewById(R.id.miniplayer_info1);
		if(miniInfo1!=null){
			miniInfo1.setText("");
		}
		
		miniInfo2 = (TextView)getActivity().findViewById(R.id.miniplayer_info2);
		if(miniInfo2!=null){
			
			miniInfo2.setText("");
		}
		
		miniSeekBar = (ProgressBar)getActivity().findViewById(R.id.miniplayer_seekbar);
		if(miniSeekBar!=null){
			miniSeekBar.setProgress(0);
			miniSeekBar.setMax(100);
		}
		
	}
	
	public void releaseMiniPlayer(){

		if(miniAlbumArt!=null){
			miniAlbumArt.setImageDrawable(null);
			miniAlbumArt=null;
		}
		if(miniPlayPause!=null){
			miniPlayPause.setOnClickListener(null);
			miniPlayPause=null;
		}
		if(miniInfo1!=null){
			miniInfo1.setText("");
			miniInfo1=null;
		}
		if(miniInfo2!=null){
			miniInfo2.setText("");
			miniInfo2=null;
		}
		if(miniSeekBar!=null){
			miniSeekBar.setProgress(0);
			miniSeekBar=null;
		}
		
	}
	public void OnInitialize() {
		mMusicInfo = (LinearLayout)			getView().findViewById(R.id.layout_MusicInfo);
		btnRec = (ImageButton) 				getView().findViewById(R.id.imageButton_Recording);
		btnEQ = (ImageButton) 				getView().findViewById(R.id.imageButton_SBXeffect);
		btnROAR = (ImageButton) 			getView().findViewById(R.id.imageButton_Roar);
		btnPlayAndPause = (ImageButton) 	getView().findViewById(R.id.imageButton_PlayPause);
		btnPrevious = (ImageButton)			getView().findViewById(R.id.imageButton_PreviousFile);
		btnNext = (ImageButton) 			getView().findViewById(R.id.imageButton_NextFile);
		btnVolumeDown = (ImageButton) 		getView().findViewById(R.id.imageButton_MasterVolumeDown);
		btnVolumeUp = (ImageButton) 		getView().findViewById(R.id.imageButton_MasterVolumeUp);
		volumeSeekBar = (SeekBar)			getView().findViewById(R.id.seekBar_MasterVolume);
		btnShuffle = (ImageButton) 			getView().findViewById(R.id.imageButton_shuffle);

		tvSource = (TextView) 				getView().findViewById(R.id.textView_InfoLineSource);
		tvSongName = (TextView) 			getView().findViewById(R.id.textView_InfoLine1);
		tvArtist = (TextView) 				getView().findViewById(R.id.textView_InfoLine2);
		tvDisplaySongDuration = (TextView) 	getView().findViewById(R.id.textView_InfoLine3);
		progressDurationBar = (ProgressBar) getView().findViewById(R.id.progressBar_Music_Location);

		mAlbumArt = (ImageView)getView().findViewById(R.id.image_view_albumArt);

		btnLoop = (ImageButton) getView().findViewById(R.id.imageButton_loop);
		
		// power recording red dot
		mButtonDot = (ImageButton) getView().findViewById(R.id.record_blinking_dot);


		// The progress bar is hidden; the duration text stays visible, and the timer writes the
		// recording's elapsed time into it.
		progressDurationBar.setProgress(0);
		progressDurationBar.setMax(100);
		progressDurationBar.setVisibility(View.INVISIBLE);
		tvDisplaySongDuration.setVisibility(View.VISIBLE);
		
		btnRec.setVisibility(View.VISIBLE);
		btnEQ.setVisibility(View.VISIBLE);
		btnROAR.setVisibility(View.VISIBLE);
		// Only recording and volume stay usable here; the disabled buttons ignore touches.
		btnShuffle.setEnabled(false);
		btnLoop.setEnabled(false);
		btnNext.setEnabled(false);
		btnPrevious.setEnabled(false);
		btnPlayAndPause.setEnabled(false);
		btnEQ.setEnabled(false);
		btnROAR.setEnabled(false);
	}

	public void addListener() {

		btnPlayAndPause.setOnClickListener(mOnclickListener);
		btnRec.setOnClickListener(mOnclickListener);
		// Only volume-down has a long-click action (mute); every listed button shares
		// mOnclickListener, which dispatches on the view id.
		btnVolumeDown.setOnLongClickListener(mOnLongCLickListener);
		btnVolumeDown.setOnClickListener(mOnclickListener);
		btnVolumeUp.setOnClickListener(mOnclickListener);
		btnLoop.setOnClickListener(mOnclickListener);
		btnShuffle.setOnClickListener(mOnclickListener);

		volumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		
	}


	public void updateCurrentRecordState() {
		// update button state
		if (mDevice.SDCARD_RECORD_STATE == 0) {
			// Selection marks an active recording. Note that refreshUI calls stopTimer right after
			// this, which deselects it again until the next blink message reselects it.
			btnRec.setSelected(true);
			Log.d(TAG, "SbxData.RecordState.PLAY ");
		} else if (mDevice.SDCARD_RECORD_STATE == 1) {
			btnRec.setSelected(false);
			Log.d(TAG, "SbxData.RecordState.PAUSE ");
		} else if (mDevice.SDCARD_RECORD_STATE == -1) {
			btnRec.setSelected(false);
			Log.d(TAG, "SbxData.RecordState.UNKNOWN ");
		} else if (mDevice.SDCARD_RECORD_STATE == 2) {//stop state
			btnRec.setSelected(false);
			Log.d(TAG, "SbxData.RecordState.STOP ");
		}
	}
	
	public View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
	        // Check device connection
			if (!mDeviceManager.isDeviceConnected())
			{
				// With no connection, every click only blinks the activity's bottom bar and sends
				// nothing.
				MainActivity.blinkBottomBar(getActivity());
				return;
			}
			switch (v.getId()) {
			case R.id.imageButton_PlayPause:
			case R.id.miniplayer_playpause:
				Log.d(TAG, "imageButton_PlayPause");
				if(mDeviceManager!=null){
					// Toggles: state 0 sends pause; any other state (1, 2 or -1) sends start.
					// removeMessages before each send leaves at most one pending message of that
					// kind after rapid taps.
					if(mDevice.SDCARD_RECORD_STATE==0){
						if(mHandler!=null){
							mHandler.removeMessages(MSG_PAUSE_REC);
							mHandler.sendEmptyMessage(MSG_PAUSE_REC);
						}						
					}else{
						if(mHandler!=null){
							mHandler.removeMessages(MSG_START_REC);
							mHandler.sendEmptyMessage(MSG_START_REC);
						}						
					}
				}
				break;
			case R.id.imageButton_Recording:
				Log.d(TAG, "imageButton_Recording");
				// Stopping is done in sequence: pause is queued at once, the timer is stopped,
				// then stop is queued 500 ms later.
				if(mHandler!=null){
					mHandler.removeMessages(MSG_PAUSE_REC);
					mHandler.sendEmptyMessage(MSG_PAUSE_REC);
				}		
				stopTimer();
				if(mHandler!=null){
					mHandler.removeMessages(MSG_STOP_REC);
					// the stop signal is sent with a 500ms delay
					mHandler.sendEmptyMessageDelayed(MSG_STOP_REC, 500);
				}		
				break;
			case R.id.imageButton_MasterVolumeDown:
				Log.d(TAG, "imageButton_MasterVolumeDown");
				if(mDeviceManager != null)
				{
					mDeviceManager.getRemoteManager().setVolumeDown();

					// send ANALYTICS event VOLUME tag
					try {
						if (DeviceUtils.isAVATAR(mDevice.NAME))
						{
							// Multiplying by 100 and dividing by 100 leaves the level unchanged,
							// so for this device family the raw level is sent; its slider maximum
							// is 100, making the level a percentage already, e.g. 42 gives 42.
							int currentVolume = mDevice.MASTER_LEVEL * 100 / 100;
							// send to Analytics
							AnalyticsUtils.sendVolume(
									(SbxApplication)getActivity().getApplicationContext(),
									currentVolume);
						}
						else
						{
							// The level is scaled against the slider maximum into a percentage;
							// multiplying first keeps integer precision, e.g. level 7 of 20 gives
							// 7*100/20 = 35 rather than 0.
							int currentVolume = mDevice.MASTER_LEVEL * 100 / volumeSeekBar.getMax();
							// send to Analytics
							AnalyticsUtils.sendVolume(
									(SbxApplication)getActivity().getApplicationContext(),
									currentVolume);
						}

					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
				break;
			case R.id.imageButton_MasterVolumeUp:
				Log.d(TAG, "imageButton_MasterVolumeUp");
				if(mDeviceManager != null)
				{
					mDeviceManager.getRemoteManager().setVolumeUp();
					// send ANALYTICS event VOLUME tag
					try {
						if (DeviceUtils.isAVATAR(mDevice.NAME))
						{
							int currentVolume = mDevice.MASTER_LEVEL * 100 / 100;
							// send to Analytics
							AnalyticsUtils.sendVolume(
									(SbxApplication)getActivity().getApplicationContext(),
									currentVolume);
						}
						else
						{
							// Same scaling as the volume-down branch, e.g. with a slider maximum
							// of 16 and level 8, 8*100/16 = 50.
							int currentVolume = mDevice.MASTER_LEVEL * 100 / volumeSeekBar.getMax();
							// send to Analytics
							AnalyticsUtils.sendVolume(
									(SbxApplication)getActivity().getApplicationContext(),
									currentVolume);
						}

					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// REFRESH_HW_BUTTON is registered but matches none of the branches below, so it is
			// received and ignored.
			final String action = intent.getAction();
			if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW"))
			{
				Log.d(TAG, "ACTION_REFRESH_VIEW");
				refreshUI();
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged"))
			{
				// A connection change only stops the elapsed-time display; the screen is not
				// repainted here.
				stopTimer();
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE"))
			{
				Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL_RANGE");
				updateVolumeRange();
			}
			else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL"))
			{
				Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
				// The slider is left alone while the user drags it, but the mute indication is
				// updated either way.
				if (!mIsChangingVolume)
				{
					updateCurrentVolumeLevel();
				}
				updateMuteState();

			}
			else if(action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")){
				Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
				stopTimer();
				//reset to the original look
				if(tvDisplaySongDuration!=null){
					// On disconnect both elapsed-time labels return to zero.
					tvDisplaySongDuration.setText("00:00:00");
				}
				if(miniInfo2!=null){
					miniInfo2.setText("00:00:00");
				}
			}
		}
	};

	// power recording timer
	public void startNewTimer(long millisInFuture, long countDownInterval) {
		// Assigns mTimer without cancelling a previous one, so callers stop the old timer first,
		// as refreshUI does before updateRecordingInfo.
		mTimer = new CountDownTimer(millisInFuture, countDownInterval) {

			public void onTick(long millisUntilFinished) {

				// This is called every 'interval' milliseconds.
				try {
					if(mDevice != null){
						// The timer counts nothing itself; each tick just formats the device's
						// current elapsed-time field, so the display is as fresh as that field.
						tvDisplaySongDuration.setText(Utils.unixToTime(mDevice.SDCARD_RECORD_ELAPSE_TIME));
					}
					if(miniInfo2!=null){
						miniInfo2.setText(Utils.unixToTime(mDevice.SDCARD_RECORD_ELAPSE_TIME));
					}
					// red blinking dot
					if (mHandler != null){
						mHandler.removeMessages(MSG_BLINK_REC);
						// Queued 250 ms after each tick, with any pending one dropped first; one
						// toggle per 500 ms tick keeps the dot shown for 500 ms, then hidden for
						// 500 ms.
						mHandler.sendEmptyMessageDelayed(MSG_BLINK_REC, 250);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public void onFinish() {
				// Timer finished
				mTimer.cancel();
				mTimer = null;

			}
		};

		if (mTimer != null) {
			mTimer.start();
		}
	}


	public void stopTimer(){
		if(btnRec!=null){
			// Stopping the timer also clears the record button's selected look for every caller.
			btnRec.setSelected(false);
		}
		if(mTimer!=null){
			mTimer.cancel();
			mTimer=null;
		}
	}
	/**
	 * Created without a Looper argument, so messages run on the thread that constructs the
	 * fragment.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_PAUSE_REC:{
					if(mDeviceManager != null)
					{
						mDeviceManager.getRemoteManager().recPause();
					}
					break;
				}
				case MSG_START_REC:{
					if(mDeviceManager != null)
					{
						mDeviceManager.getRemoteManager().recStart();
					}
					break;
				}
				case MSG_STOP_REC:{
					try {
						Log.d(TAG,"Recording Duration : " + mDevice.SDCARD_RECORD_DURATION_TIME);
						// The duration is read and reported before recStop is sent.
						AnalyticsUtils.sendRecording((SbxApplication) getActivity().getApplicationContext(), 13, mDevice.SDCARD_RECORD_DURATION_TIME);
					} catch (Throwable t) {
						t.printStackTrace();
					}
					if(mDeviceManager != null)
					{
						mDeviceManager.getRemoteManager().recStop();
					}
					break;
				}
				// red blinking dot
				case MSG_BLINK_REC:{
					if(mDevice.SDCARD_RECORD_STATE == 0){
						// Each blink while recording reselects the record button, restoring the
						// selection that stopTimer cleared in refreshUI.
						btnRec.setSelected(true);	//sync for recording start.
						// isBlink true means the dot is currently hidden, so the next message
						// shows it; the two branches alternate.
						if(isBlink){
							isBlink = false;
				            mButtonDot.setVisibility(View.VISIBLE);
				        } else{
				        	isBlink = true;
				            mButtonDot.setVisibility(View.INVISIBLE);
				        }
					}else{
						btnRec.setSelected(false);	//sync for recording start.
					}
					break;
				}
			default:break;
			}
		}

	};
	public View.OnLongClickListener mOnLongCLickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
	        // Check device connection
            if (!mDeviceManager.isDeviceConnected())
            {
                MainActivity.blinkBottomBar(getActivity());
                // Returning true consumes the long press, so the ordinary volume-down click is not
                // also delivered.
                return true;
            }

            switch (v.getId()) {

			case R.id.imageButton_MasterVolumeDown:
				Log.d(TAG, "imageButton_MasterVolumeDown for Long click Listener");
				// The remote mute is sent first; the slider and button then show the muted state
				// locally without waiting for a broadcast.
				mDeviceManager.getRemoteManager().setVolumeMute();
				// Setting the slider to 0 only updates the view; onProgressChanged sends nothing
				// for non-user changes.
				volumeSeekBar.setProgress(0);
				updateMuteState();
				break;
			}

			return true;
		}
	};

	public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			try {
				if(mDevice != null){
					if (DeviceUtils.isAVATAR(mDevice.NAME))
					{
						// In this branch the dragging flag stays set for one more second after
						// release, so VOLUME_LEVEL broadcasts in that second leave the slider
						// where the user put it; the other branch clears it at once.
						int currentVolume = mDevice.MASTER_LEVEL * 100 / 100;
						// send to Analytics
						AnalyticsUtils.sendVolume(
								(SbxApplication)getActivity().getApplicationContext(),
								currentVolume);

		                final Handler handler = new Handler();
		                handler.postDelayed(new Runnable() {
		                    @Override
		                    public void run() {
		                        // clear the flag after 1000ms
		                    	mIsChangingVolume = false;
		                    }
		                }, 1000);
					}
					else
					{
						int currentVolume = mDevice.MASTER_LEVEL * 100 / volumeSeekBar.getMax();
						// send to Analytics
						AnalyticsUtils.sendVolume(
								(SbxApplication)getActivity().getApplicationContext(),
								currentVolume);
	                	mIsChangingVolume = false;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mIsChangingVolume  = true;

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (!mDeviceManager.isDeviceConnected())
	        {
	           if (fromUser)
	            {
	                MainActivity.blinkBottomBar(getActivity());
	                // When disconnected, a user move is undone by snapping back to the device's
	                // level; programmatic changes while disconnected are ignored.
	                volumeSeekBar.setProgress(mDevice.MASTER_LEVEL);
	                return;
	            }
	        }
	        else if (fromUser)
	        {
				// Only user changes are sent; programmatic setProgress calls that refresh the
				// slider from the device level are not sent back to the device.
				mDeviceManager.getRemoteManager().setVolume(progress);

				// If the slider(progress bar) moves to '0', we will mute it.
				if (progress == 0) {
					// Moving to 0 sends setVolume(0) followed by a separate mute command.
					mDeviceManager.getRemoteManager().setVolumeMute();
				}

				Log.d(TAG, "setVolume :" + String.valueOf(progress));
	        }
		}
	};

	public void updateMuteState()
	{
		if(mDevice.MASTER_MUTE){
			// The mute state is shown as the volume-down button's selected state.
			btnVolumeDown.setSelected(true);
		}else{
			btnVolumeDown.setSelected(false);
		}
	}
	public void updateVolumeRange()
	{
		// Device families are checked by name in order, and the first match sets the slider
		// maximum. Otherwise the device-reported maximum is used if positive, else 100; e.g. an
		// unmatched device reporting 0 gets 100. This maximum also scales the analytics
		// percentage.
		if(DeviceUtils.isAVATAR(mDevice.NAME))
		{
			volumeSeekBar.setMax(100);
		}
		else if (DeviceUtils.isSKYHAWK(mDevice.NAME))
		{
			volumeSeekBar.setMax(16);
		}
		else if (DeviceUtils.isCHRONOS(mDevice.NAME))
		{
			volumeSeekBar.setMax(31);
		}
		else if (DeviceUtils.isAVENGER(mDevice.NAME))
		{
			volumeSeekBar.setMax(50);
		}
		else if (DeviceUtils.isTEXAS(mDevice.NAME))
		{
			volumeSeekBar.setMax(15);
		}
		else if (DeviceUtils.isACE2C(mDevice.NAME))
		{
			volumeSeekBar.setMax(20);
		}
		else if (DeviceUtils.isMEGATRONBT(mDevice.NAME))
		{
			volumeSeekBar.setMax(30);
		}
		else if(mDevice.MASTER_LEVEL_MAX>0){
			volumeSeekBar.setMax(mDevice.MASTER_LEVEL_MAX);
		}else{
			volumeSeekBar.setMax(100);
		}

	}
	public void updateCurrentVolumeLevel()
	{
		// set progress if player is master volume
		mCurrentvolumeLevel = mDevice.MASTER_LEVEL;
					// The level is copied from the device as is; setProgress clamps it into the
					// slider's current range, and since the change is not from the user,
					// onProgressChanged sends nothing back.
					Log.d(TAG, "updateCurrentVolumeLevel " + mCurrentvolumeLevel);
					volumeSeekBar.setProgress(mCurrentvolumeLevel);

	}
}
