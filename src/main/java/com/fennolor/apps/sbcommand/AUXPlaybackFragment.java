/*
 * Drives the AUX-input now-playing screen for the connected device. It mirrors device fields into
 * buttons, a volume seek bar and the host activity's mini player, and sends user actions back
 * through the device manager's remote manager. onActivityCreated fetches the device, binds views,
 * attaches listeners and registers a broadcast receiver. onResume fetches the device again,
 * re-registers the receiver, binds the mini player and refreshes every state, while onPause
 * unregisters the receiver and releases the mini player. Device-specific choices, such as volume
 * range and which buttons show, are made by DeviceUtils checks on the device name. The
 * mIsChangingVolume flag is shared between the seek bar listener and the receiver, so incoming
 * volume updates do not move the bar while the user drags it.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

/**
 * Holds views from its own layout plus mini player views that live in the activity layout; the
 * mini player ones are looked up on each resume and dropped on each pause.
 */
public class AUXPlaybackFragment extends Fragment {
	private static final String TAG = "SBCommand.AUXPlaybackFragment";

	// declare controls
	ImageButton btnShuffle;
	ImageButton btnPrevious;
	ImageButton btnRec;
	ImageButton btnNext;
	ImageButton btnROAR;
	ImageButton btnEQ;
	ImageButton btnLoop;
	ImageButton btnPlayBackRec;
	ImageButton btnVolumeDown;
	ImageButton btnVolumeUp;
	ImageButton btnPlayAndPause;
	ImageView mAlbumArt;
	ImageView mIcon;
	SeekBar volumeSeekBar;
	LinearLayout mMusicInfo;
	TextView tvSource;
	TextView tvSongName;
	TextView tvArtist;
	TextView tvBateryInfo;
	TextView tvDisplaySongDuration;
	ProgressBar progressDurationBar;
	/**
	 * Last value copied from mDevice.AUX_PLAYSTATE; 2 leaves the play/pause buttons unselected and
	 * any other value selects them.
	 */
	private int mAUXPlayState;

	/**
	 * Both are taken from AppServices in onActivityCreated and again in onResume, so a device
	 * changed while paused is picked up. Most update methods dereference mDevice without a null
	 * check and expect a device to be present.
	 */
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	/**
	 * Guards registration because onActivityCreated and onResume both register, and onPause
	 * unregisters.
	 */
	private boolean mIsBroadcastListenerRegistered = false;
	/**
	 * Mini player views belong to the activity, not this fragment's view; each stays null if the
	 * activity layout lacks it, and all are reset to null by releaseMiniPlayer.
	 */
	ImageView miniAlbumArt = null;
	ImageButton miniPlayPause = null;
	TextView miniInfo1 = null;
	TextView miniInfo2 = null;
	ProgressBar miniSeekBar = null;
	TextView miniAlphabet = null;

	/**
	 * Last master level copied from the device and pushed to the seek bar.
	 */
	int mCurrentvolumeLevel = 0;
	private ArrayAdapter<String> mSpinnerAdapter = null;
	private ArrayList mTeraBassSupportedList = null;
	private boolean mIsTeraBassPress = false;
	private boolean mIsFirstLaunch = true;
	/**
	 * Set when a drag starts and cleared in onStopTrackingTouch (after a 1000 ms delay for
	 * AVATAR); while set, volume-level broadcasts leave the bar alone but still refresh mute.
	 */
	private boolean mIsChangingVolume = false;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_now_playing, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView is already non-null here since onCreateView has run, which OnInitialize relies
		// on.
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();

		// OnInitialize must bind the view fields before addListener attaches listeners to them, or
		// addListener would dereference null fields.
		OnInitialize();
		addListener();

		registerMainIntentReceiver();
	}

	/**
	 * Listens for nine device-logic actions; the receiver object is the same each time, so
	 * registering it twice would be refused by the guard instead of stacking.
	 */
	private void registerMainIntentReceiver() {
		if (!mIsBroadcastListenerRegistered) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
			filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
			getActivity().registerReceiver(mIntentActionReceiver, filter);
		}
		// Set outside the if, so repeated calls stay idempotent.
		mIsBroadcastListenerRegistered = true;
	}

	/**
	 * Skipping the call when not registered avoids the IllegalArgumentException
	 * Context.unregisterReceiver throws for an unknown receiver.
	 */
	private void unregisterMainIntentReceiver() {
		if (mIsBroadcastListenerRegistered) {
			getActivity().unregisterReceiver(mIntentActionReceiver);
		}
		mIsBroadcastListenerRegistered = false;
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can touch views
	 * directly; it matches the action by exact string, and unmatched actions do nothing.
	 */
	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
				Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");

				// Play states 1 and 2 trigger a full refreshUI; any other state only refreshes the
				// bass image below.
				mAUXPlayState = mDevice.AUX_PLAYSTATE;

				switch (mAUXPlayState) {
					case 1:
						refreshUI();
						break;

					case 2:
						refreshUI();
						break;

					default:
						break;
				}

				updateTeraBassImage();
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
				Log.d(TAG, "ACTION_REFRESH_VIEW");
				updateTeraBassImage();
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE")) {
				Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL_RANGE");
				updateVolumeRange();
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")) {
				Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
				// While the user is dragging the bar, the device level is not written back onto
				// it, so the thumb does not jump; mute state is still refreshed.
				if (!mIsChangingVolume) {
					updateCurrentVolumeLevel();
				}
				updateMuteState();
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO")) {
				// Battery and button-state actions are only logged.
				Log.d(TAG, "ACTION_REFRESH_BATTERY_INFO");
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE")) {
				Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_STATE");
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
				Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
				// Connection changes re-run updateIcon, whose EQ/ROAR visibility depends on
				// isDeviceConnected.
				updateIcon();
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
				Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
				updateIcon();
			} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE")) {
				Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_ENABLE");
				refreshUI();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();

		// On the first resume this is a no-op because onActivityCreated already registered; after
		// a pause it registers again.
		registerMainIntentReceiver();

		// MiniPlayer
		initMiniPlayer();

		// Refresh states
		refreshUI();

		updateVolumeRange();
		updateTeraBassImage();

		if (mDevice != null) {
			// Four device families get a fixed string, AVATAR gets the custom name stored under
			// "card_AUX_1", and any other device leaves the label unchanged.
			if (DeviceUtils.isACE2C(mDevice.NAME) || DeviceUtils.isSKYHAWK(mDevice.NAME)
					|| DeviceUtils.isCHRONOS(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
				tvSource.setText(getResources().getString(R.string.aux_playback));
			} else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
				tvSource.setText(SbxCardsManager.Recent.getCustomNameFromSharePref("card_AUX_1"));
			}
		}

		// The AUX artwork replaces any album art; the small icon gets an image but stays hidden.
		if (mAlbumArt != null) {
			mAlbumArt.setImageResource(R.drawable.ic_aux_in);
			mAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if (mIcon != null) {
			mIcon.setVisibility(View.GONE);
			mIcon.setImageResource(R.drawable.ic_auxin);
			mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	/**
	 * Each step reads fields of mDevice, so mDevice must be non-null; the mini player, if bound,
	 * is updated too.
	 */
	public void refreshUI() {
		updateCurrentPlayState();
		updateCurrentVolumeLevel();
		updateMuteState();
		updateIcon();
		updateRecButton();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The receiver is unregistered on every pause. Registration happens in
		// onActivityCreated and again in onResume.
		unregisterMainIntentReceiver();
		// Drops the mini player references and its click listener, so this fragment stops driving
		// views the activity keeps.
		releaseMiniPlayer();
	}

	/**
	 * Binds this fragment's views and sets the fixed AUX layout: track navigation, shuffle, loop
	 * and play/pause are disabled, and song name and duration are hidden, while the artist line
	 * stays visible but empty.
	 */
	public void OnInitialize() {
		mMusicInfo = (LinearLayout) getView().findViewById(R.id.layout_MusicInfo);

		btnRec = (ImageButton) getView().findViewById(R.id.imageButton_Recording);
		btnEQ = (ImageButton) getView().findViewById(R.id.imageButton_SBXeffect);
		btnROAR = (ImageButton) getView().findViewById(R.id.imageButton_Roar);
		btnPlayAndPause = (ImageButton) getView().findViewById(R.id.imageButton_PlayPause);
		btnPrevious = (ImageButton) getView().findViewById(R.id.imageButton_PreviousFile);
		btnNext = (ImageButton) getView().findViewById(R.id.imageButton_NextFile);
		btnVolumeDown = (ImageButton) getView().findViewById(R.id.imageButton_MasterVolumeDown);
		btnVolumeUp = (ImageButton) getView().findViewById(R.id.imageButton_MasterVolumeUp);
		volumeSeekBar = (SeekBar) getView().findViewById(R.id.seekBar_MasterVolume);

		tvSongName = (TextView) getView().findViewById(R.id.textView_InfoLine1);
		tvArtist = (TextView) getView().findViewById(R.id.textView_InfoLine2);
		tvDisplaySongDuration = (TextView) getView().findViewById(R.id.textView_InfoLine3);
		progressDurationBar = (ProgressBar) getView().findViewById(R.id.progressBar_Music_Location);
		btnShuffle = (ImageButton) getView().findViewById(R.id.imageButton_shuffle);
		tvSource = (TextView) getView().findViewById(R.id.textView_InfoLineSource);

		mAlbumArt = (ImageView) getView().findViewById(R.id.image_view_albumArt);
		mIcon = (ImageView) getView().findViewById(R.id.image_icon_albumArt);

		btnLoop = (ImageButton) getView().findViewById(R.id.imageButton_loop);

		btnPrevious.setVisibility(View.VISIBLE);
		btnNext.setVisibility(View.VISIBLE);
		progressDurationBar.setVisibility(View.INVISIBLE);
		tvSongName.setVisibility(View.INVISIBLE);
		tvArtist.setVisibility(View.VISIBLE);
		tvDisplaySongDuration.setVisibility(View.INVISIBLE);

		btnRec.setVisibility(View.VISIBLE);

		btnShuffle.setEnabled(false);
		btnPrevious.setEnabled(false);
		btnNext.setEnabled(false);
		btnLoop.setEnabled(false);
		btnPlayAndPause.setEnabled(false);

		tvSongName.setText("");
		tvArtist.setText("");
	}

	/**
	 * Each lookup is null-checked because the activity layout may not contain that view; the seek
	 * bar is reset to 0 of 100.
	 */
	public void initMiniPlayer() {
		miniAlbumArt = (ImageView) getActivity().findViewById(R.id.miniplayer_albumart);
		if (miniAlbumArt != null) {
			miniAlbumArt.setImageResource(R.drawable.svg_bg_auxiliary);
			miniAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		miniPlayPause = (ImageButton) getActivity().findViewById(R.id.miniplayer_playpause);
		if (miniPlayPause != null) {
			// Shares the fragment's click listener, where it is handled by the same case as the
			// main play/pause button.
			miniPlayPause.setOnClickListener(mOnclickListener);
			miniPlayPause.setVisibility(View.INVISIBLE);
		}
		miniInfo1 = (TextView) getActivity().findViewById(R.id.miniplayer_info1);
		if (miniInfo1 != null) {
			miniInfo1.setText("");
		}
		miniInfo2 = (TextView) getActivity().findViewById(R.id.miniplayer_info2);
		if (miniInfo2 != null) {
			miniInfo2.setText("");
		}
		miniSeekBar = (ProgressBar) getActivity().findViewById(R.id.miniplayer_seekbar);
		if (miniSeekBar != null) {
			miniSeekBar.setProgress(0);
			miniSeekBar.setMax(100);
		}
		miniAlphabet = (TextView) getActivity().findViewById(R.id.miniplayer_alphabet);
		if (miniAlphabet != null) {
			miniAlphabet.setText("");
		}
	}

	/**
	 * Clears each bound view's content before nulling the field; fields already null are skipped,
	 * so calling this twice is harmless.
	 */
	public void releaseMiniPlayer() {
		if (miniAlbumArt != null) {
			miniAlbumArt.setImageDrawable(null);
			miniAlbumArt = null;
		}

		if (miniPlayPause != null) {
			miniPlayPause.setOnClickListener(null);
			miniPlayPause = null;
		}

		if (miniInfo1 != null) {
			miniInfo1.setText("");
			miniInfo1 = null;
		}

		if (miniInfo2 != null) {
			miniInfo2.setText("");
			miniInfo2 = null;
		}

		if (miniSeekBar != null) {
			miniSeekBar.setProgress(0);
			miniSeekBar = null;
		}

		if (miniAlphabet != null) {
			miniAlphabet.setText("");
			miniAlphabet = null;
		}
	}

	public void addListener() {
		btnRec.setOnClickListener(mOnclickListener);
		btnEQ.setOnClickListener(mOnclickListener);
		btnROAR.setOnClickListener(mOnclickListener);
		btnPlayAndPause.setOnClickListener(mOnclickListener);
		btnVolumeDown.setOnClickListener(mOnclickListener);
		btnVolumeUp.setOnClickListener(mOnclickListener);
		volumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		// Only volume down gets a long-click handler, which mutes.
		btnVolumeDown.setOnLongClickListener(mOnLongCLickListener);
	}

	/**
	 * Example: AUX_PLAYSTATE 2 leaves both play/pause buttons unselected, while 0 or 1 selects
	 * them.
	 */
	public void updateCurrentPlayState() {
		mAUXPlayState = mDevice.AUX_PLAYSTATE;
		if (mAUXPlayState == 2) {
			btnPlayAndPause.setSelected(false);
			if (miniPlayPause != null) {
				miniPlayPause.setSelected(false);
			}
		} else {
			btnPlayAndPause.setSelected(true);
			if (miniPlayPause != null) {
				miniPlayPause.setSelected(true);
			}
		}
	}

	/**
	 * The first matching name check wins; unmatched devices use MASTER_LEVEL_MAX when it is
	 * positive, otherwise 100. For example, CHRONOS gets 31, so a level of 31 fills the bar. Every
	 * branch sets a positive max, which the percentage maths elsewhere divides by.
	 */
	public void updateVolumeRange() {
		if (DeviceUtils.isAVATAR(mDevice.NAME)) {
			volumeSeekBar.setMax(100);
		} else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
			volumeSeekBar.setMax(16);
		} else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
			volumeSeekBar.setMax(31);
		} else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
			volumeSeekBar.setMax(50);
		} else if (DeviceUtils.isTEXAS(mDevice.NAME)) {
			volumeSeekBar.setMax(15);
		} else if (DeviceUtils.isACE2C(mDevice.NAME)) {
			volumeSeekBar.setMax(20);
		} else if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
			volumeSeekBar.setMax(30);
		} else if (mDevice.MASTER_LEVEL_MAX > 0) {
			volumeSeekBar.setMax(mDevice.MASTER_LEVEL_MAX);
		} else {
			volumeSeekBar.setMax(100);
		}
	}

	/**
	 * SeekBar.setProgress clamps the level to the bar's current max.
	 */
	public void updateCurrentVolumeLevel() {
		mCurrentvolumeLevel = mDevice.MASTER_LEVEL;
		Log.d(TAG, "updateCurrentVolumeLevel " + mCurrentvolumeLevel);
		volumeSeekBar.setProgress(mCurrentvolumeLevel);
	}

	public void updateMuteState() {
		if (mDevice.MASTER_MUTE) {
			btnVolumeDown.setSelected(true);
		} else {
			btnVolumeDown.setSelected(false);
		}
	}

	/**
	 * Only ROAR value 4 selects the button; 0 to 3 and every other value leave it unselected.
	 */
	public void updateTeraBassImage() {
		switch (mDevice.ROAR) {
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
				btnROAR.setSelected(true); // selected roar icon activate
				break;
			default:
				btnROAR.setSelected(false);
				break;
		}
	}

	/**
	 * Every click first checks the connection; when disconnected it only blinks the bottom bar and
	 * sends nothing to the device.
	 */
	public View.OnClickListener mOnclickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			if (!mDeviceManager.isDeviceConnected()) {
				MainActivity.blinkBottomBar(getActivity());
			} else {
				switch (v.getId()) {
					case R.id.imageButton_MasterVolumeUp: {
						Log.d(TAG, "imageButton_MasterVolumeUp");

						mDeviceManager.getRemoteManager().setVolumeUp();
						// Analytics reads MASTER_LEVEL right after the request, so it reports
						// whatever mDevice holds at that moment. Integer division truncates:
						// CHRONOS level 10 gives 1000 / 31 = 32, SKYHAWK level 8 gives 50. Any
						// Throwable, including a failed cast of the application context, is caught
						// so the click still completes.
						try {
							if (DeviceUtils.isAVATAR(mDevice.NAME)) {
								int percentage = mDevice.MASTER_LEVEL * 100 / 100;
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							} else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
								int percentage = mDevice.MASTER_LEVEL * 100 / 16;
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							} else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
								int percentage = mDevice.MASTER_LEVEL * 100 / 31;
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							} else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
								int percentage = mDevice.MASTER_LEVEL * 100 / 50;
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							} else {
								// Unmatched devices divide by the bar's max, which
								// updateVolumeRange keeps positive.
								int percentage = mDevice.MASTER_LEVEL * 100 / volumeSeekBar.getMax();
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}
					break;
					case R.id.imageButton_MasterVolumeDown: {
						Log.d(TAG, "imageButton_MasterVolumeDown");

						// Same analytics calculation as volume up, taken after the down request.
						mDeviceManager.getRemoteManager().setVolumeDown();
						try {
							if (DeviceUtils.isAVATAR(mDevice.NAME)) {
								int percentage = mDevice.MASTER_LEVEL * 100 / 100;
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							} else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
								int percentage = mDevice.MASTER_LEVEL * 100 / 16;
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							} else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
								int percentage = mDevice.MASTER_LEVEL * 100 / 31;
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							} else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
								int percentage = mDevice.MASTER_LEVEL * 100 / 50;
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							} else {
								int percentage = mDevice.MASTER_LEVEL * 100 / volumeSeekBar.getMax();
								AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(),
										percentage);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}
					break;

					case R.id.imageButton_PlayPause:
					case R.id.miniplayer_playpause: {
						Log.d(TAG, "imageButton_PlayPause");
						// On AUX, play/pause sends auxMute and then redraws both play/pause
						// buttons from AUX_PLAYSTATE.
						mDeviceManager.getRemoteManager().auxMute();
						updateCurrentPlayState();
					}
					break;

					case R.id.imageButton_SBXeffect: {
						Log.d(TAG, "imageButton_SBXeffect");
						MainActivity.gotoSbxProfilePage(getActivity(), R.id.nowplaying_container);
					}
					break;

					case R.id.imageButton_Recording: {
						Log.d(TAG, "imageButton_Recording");
						// Requests device mode 13 through the remote manager.
						mDeviceManager.getRemoteManager().setDeviceMode(13);
					}
					break;

					case R.id.imageButton_Roar: {
						Log.d(TAG, "tv_terabass");

						if (mDeviceManager != null) {
							// After toggling, the current ROAR value is copied into the selected
							// profile's effect data, renamed "PersonalSound" and saved as custom
							// slot 0 for this device name. Effects and cards are then reloaded and
							// "PersonalSound" is selected, so the profile page shows the change.
							mDeviceManager.getRemoteManager().toggleTeraBass();
							SoundProfileEffectData effectData = SbxCardsManager.SbxProfileMainCards.getEffectData(
									SbxCardsManager.SbxProfileMainCards.getSelectedValue(getActivity()));
							effectData.mRoar = mDevice.ROAR;
							effectData.mName = "PersonalSound";
							PreferencesUtils.setCustom(getActivity(), 0, mDevice.NAME, effectData);
							SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(getActivity());
							SbxCardsManager.SbxProfileMainCards.loadValues(getActivity());
							SbxCardsManager.SbxProfileMainCards.setSelectedValue(getActivity(),
									"PersonalSound");

							// Analytics is sent only for ROAR 4 (true) and 0 (false); other values
							// send nothing.
							switch (mDevice.ROAR) {
								case 4:
									try {
										AnalyticsUtils.sendRoarPreset(
												(SbxApplication) getActivity().getApplicationContext(), 0, true);
									} catch (Throwable e) {
										e.printStackTrace();
									}
									break;
								case 0:
									try {
										AnalyticsUtils.sendRoarPreset(
												(SbxApplication) getActivity().getApplicationContext(), 0, false);
									} catch (Throwable e) {
										e.printStackTrace();
									}
									break;
								default:
									break;
							}
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * Long-pressing volume down mutes and drops the bar to 0. Returning true consumes the event,
	 * so no click follows and volume down is not also sent.
	 */
	public View.OnLongClickListener mOnLongCLickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (!mDeviceManager.isDeviceConnected()) {
				MainActivity.blinkBottomBar(getActivity());
			} else {
				if (v.getId() == R.id.imageButton_MasterVolumeDown) {
					mDeviceManager.getRemoteManager().setVolumeMute();
					volumeSeekBar.setProgress(0);
					updateMuteState();
				}
			}
			return true;
		}
	};

	/**
	 * When disconnected, a user drag is snapped back to the device level. Changes made in code
	 * (fromUser false), such as from updateCurrentVolumeLevel, are ignored, so they are never
	 * echoed back to the device.
	 */
	public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			if (!mDeviceManager.isDeviceConnected()) {
				if (fromUser) {
					MainActivity.blinkBottomBar(getActivity());
					volumeSeekBar.setProgress(mDevice.MASTER_LEVEL);
				}
			} else {
				if (fromUser) {
					mDeviceManager.getRemoteManager().setVolume(progress);

					// Dragging to 0 sends the level and then an explicit mute.
					if (progress == 0) {
						mDeviceManager.getRemoteManager().setVolumeMute();
					}
					Log.d(TAG, "setVolume :" + String.valueOf(progress));
				}
			}
		}

		public void onStartTrackingTouch(final SeekBar seekBar) {
			mIsChangingVolume = true;
		}

		// Reports the final level as a percentage, for example AVENGER level 25 gives 2500 / 50 =
		// 50. For AVATAR the flag is cleared 1000 ms later on the main thread, so level broadcasts
		// arriving in that second still skip the bar. If mDevice is null the flag is not cleared
		// here.
		public void onStopTrackingTouch(final SeekBar seekBar) {

			try {

				if (mDevice != null) {
					if (DeviceUtils.isAVATAR(mDevice.NAME)) {
						int percentage = mDevice.MASTER_LEVEL * 100 / 100;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), percentage);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mIsChangingVolume = false;
							}
						}, 1000);
					} else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
						int percentage = mDevice.MASTER_LEVEL * 100 / 16;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), percentage);
						mIsChangingVolume = false;
					} else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
						int percentage = mDevice.MASTER_LEVEL * 100 / 31;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), percentage);
						mIsChangingVolume = false;
					} else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
						int percentage = mDevice.MASTER_LEVEL * 100 / 50;
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), percentage);
						mIsChangingVolume = false;
					} else {
						int percentage = mDevice.MASTER_LEVEL * 100 / volumeSeekBar.getMax();
						AnalyticsUtils.sendVolume((SbxApplication) getActivity().getApplicationContext(), percentage);
						mIsChangingVolume = false;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * SKYHAWK and CHRONOS hide both EQ and ROAR. AVATAR and AVENGER always hide ROAR and show EQ
	 * only when connected. Any other device shows both only when connected. Null views are
	 * skipped, and nothing changes when mDevice is null.
	 */
	private void updateIcon() {
		if (mDevice != null) {
			if (!DeviceUtils.isAVATAR(mDevice.NAME) && !DeviceUtils.isAVENGER(mDevice.NAME)) {
				if (DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isCHRONOS(mDevice.NAME)) {
					if (btnEQ != null) {
						btnEQ.setVisibility(View.INVISIBLE);
					}
					if (btnROAR != null) {
						btnROAR.setVisibility(View.INVISIBLE);
					}
				} else {
					if (btnROAR != null) {
						if (!mDeviceManager.isDeviceConnected()) {
							btnROAR.setVisibility(View.INVISIBLE);
						} else {
							btnROAR.setVisibility(View.VISIBLE);
						}
					}

					if (btnEQ != null) {
						if (!mDeviceManager.isDeviceConnected()) {
							btnEQ.setVisibility(View.INVISIBLE);
						} else {
							btnEQ.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				if (btnROAR != null) {
					if (!mDeviceManager.isDeviceConnected()) {
						btnROAR.setVisibility(View.INVISIBLE);
					} else {
						btnROAR.setVisibility(View.INVISIBLE);
					}
				}

				if (btnEQ != null) {
					if (!mDeviceManager.isDeviceConnected()) {
						btnEQ.setVisibility(View.INVISIBLE);
					} else {
						btnEQ.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Chooses visibility from the feature flag array: ACE2C and unmatched devices use index 0,
	 * AVATAR uses index 18 (so the array must have at least 19 entries), and SKYHAWK, CHRONOS and
	 * AVENGER always hide the button.
	 */
	private void updateRecButton() {
		if (mDeviceManager != null) {
			boolean[] featureFlag = mDeviceManager.getRemoteManager().getFeatureFlag();
			if (DeviceUtils.isACE2C(mDevice.NAME)) {
				if (featureFlag[0]) {
					btnRec.setVisibility(View.VISIBLE);
				} else {
					btnRec.setVisibility(View.INVISIBLE);
				}
			} else if (DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isCHRONOS(mDevice.NAME)
					|| DeviceUtils.isAVENGER(mDevice.NAME)) {
				btnRec.setVisibility(View.INVISIBLE);
			} else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
				if (featureFlag[18]) {
					btnRec.setVisibility(View.VISIBLE);
				} else {
					btnRec.setVisibility(View.INVISIBLE);
				}
			} else {
				if (featureFlag[0]) {
					btnRec.setVisibility(View.VISIBLE);
				} else {
					btnRec.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
