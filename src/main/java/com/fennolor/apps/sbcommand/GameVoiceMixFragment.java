/*
 * Drives a single two-way seekbar that balances game volume against chat volume on the connected
 * device by keeping one level at 50 and lowering the other. The lifecycle order matters: onAttach
 * captures the host as a completion listener, onCreateView inflates the layout and notifies that
 * listener, and onActivityCreated binds views, wires listeners and registers a broadcast receiver.
 * onResume re-registers the receiver and refreshes from the device, and onPause unregisters it.
 * Device broadcasts move the thumb to match the stored levels and toggle an overlay that blocks
 * the control in direct mode, while user drags send volume commands through the remote manager.
 */
package com.fennolor.apps.sbcommand;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.SeekbarTwoWay;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class GameVoiceMixFragment extends Fragment {

    /**
     * Log tag used by every Log.d call in the fragment.
     */
    private final String TAG = "FragmentGameVoiceMix";
    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;
    private FragmentCompleteListener mListener;
    private AlertDialog alertDirectMode;
    private ImageButton mbtn_MusicVolume, mbtn_ChatVolume;
    private SeekbarTwoWay msb_Balance;
    private TextView mtv_Reset, mtv_MasterVolume, mtv_GameVolume, mtv_ChatVolume, mtv_Progress;
    private View mview_Overlay;
    /**
     * Guards against registering the receiver twice, since both onActivityCreated and onResume
     * call registerMainIntentReceiver on first display.
     */
    private boolean mIsBroadcastListenerRegistered;
    /**
     * Thumb position captured when a drag starts, restored if the device is found disconnected
     * during the drag.
     */
    private int lastProgress;
    /**
     * Created when the fragment is constructed, so delayed reset commands run on that thread's
     * looper; onProgressChanged clears it on every user step.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds before the opposite channel is reset to 50 after a drag step.
     */
    private static final int DELAY = 500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamevoice_mix, container, false);
        // mListener was set in onAttach, which runs before onCreateView, so the host is told
        // loading is complete before the view is even returned.
        mListener.onFragmentLoadingComplete();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement FragmentCompleteListener; otherwise attachment
            // fails with a descriptive ClassCastException.
            mListener = (FragmentCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    /**
     * Runs after onCreateView, so getView() is non-null for the lookups in onInitialize; listeners
     * are wired only after those fields are assigned, and the receiver comes last because its
     * callbacks use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set referrance
        onInitialize();
        //Add listener
        addListener();
        //Add receiver
        registerMainIntentReceiver();
    }
    private void onInitialize() {
        // Caches the device manager and device once; later code reads level fields straight from
        // this device object.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mbtn_MusicVolume = (ImageButton)getView().findViewById(R.id.btn_game_volume);
        mbtn_ChatVolume = (ImageButton)getView().findViewById(R.id.btn_voice_volume);
        msb_Balance = (SeekbarTwoWay)getView().findViewById(R.id.seekbar_gamevoice_mix);
        mtv_Reset =(TextView)getView().findViewById(R.id.btn_reset);
        mview_Overlay = (View)getView().findViewById(R.id.view_overlay);
        // Draws the overlay above the seekbar so that, when visible, it catches taps meant for the
        // control.
        mview_Overlay.bringToFront();

        mtv_MasterVolume = (TextView)getView().findViewById(R.id.text_master_volume);
        mtv_GameVolume = (TextView)getView().findViewById(R.id.text_game_volume);
        mtv_ChatVolume = (TextView)getView().findViewById(R.id.text_voice_volume);
        mtv_Progress = (TextView)getView().findViewById(R.id.text_progress);

        // The diagnostic labels are filled in by later code but stay hidden.
        mtv_MasterVolume.setVisibility(View.GONE);
        mtv_GameVolume.setVisibility(View.GONE);
        mtv_ChatVolume.setVisibility(View.GONE);
        mtv_Progress.setVisibility(View.GONE);
    }

    private void addListener() {
        mbtn_MusicVolume.setOnClickListener(mOnClickedListener);
        mbtn_ChatVolume.setOnClickListener(mOnClickedListener);
        mtv_Reset.setOnClickListener(mOnClickedListener);
        mview_Overlay.setOnClickListener(mOnClickedListener);
        msb_Balance.setOnSeekBarChangeListener(mOnSeekbarChangeListener);
        // Ignore touches that land too far from the thumb
        msb_Balance.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes (returns true) any touch whose x lies more than 180 pixels left or
                // right of the thumb bounds, so the seekbar never sees it; a thumb spanning 400 to
                // 440 accepts touches from 220 to 620.
                Drawable d = ((SeekBar)view).getThumb();
                if ((motionEvent.getX() < d.getBounds().left - 180 ||
                        motionEvent.getX() > d.getBounds().right + 180))
                    return true;
                return false;
            }
        });
    }

    private void registerMainIntentReceiver() {
        // The flag is set even when already true, so repeated calls are harmless.
        if (mIsBroadcastListenerRegistered == false) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
            getActivity().registerReceiver(mIntentActionReceiver, intentFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }
    private void unregisterMainIntentReceiver() {
        // unregisterReceiver throws if the receiver is not registered, hence the flag check.
        if (mIsBroadcastListenerRegistered)
            getActivity().unregisterReceiver(mIntentActionReceiver);
        mIsBroadcastListenerRegistered = false;
    }
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any of the three broadcasts closes an open direct-mode dialog before the state is
            // refreshed.
            if (alertDirectMode != null) {
                if (alertDirectMode.isShowing()) {
                    alertDirectMode.dismiss();
                }
            }
            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED ");
                // On connect, both the thumb and the overlay are refreshed; the overlay is shown
                // only when the device is in direct mode.
                if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                    updateSeekbarProgress();
                    mview_Overlay.setVisibility(mDevice.DIRECT_MODE ? View.VISIBLE : View.GONE);
                }
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
                if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                    updateSeekbarProgress();
                }
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS")) {
                Log.d(TAG, "ACTION_REFRESH_SETTINGS");
                // A settings refresh only toggles the overlay and leaves the thumb where it is.
                mview_Overlay.setVisibility(mDevice.DIRECT_MODE ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Maps the two stored levels to a thumb position around a center of 100. If game is louder the
     * position is chat*2 (game 80, chat 30 gives 60); if chat is louder it is 200 - game*2 (chat
     * 80, game 30 gives 140); equal levels give 100. A programmatic setProgress reports fromUser
     * false, so no command is sent back.
     */
    private void updateSeekbarProgress() {
        int progress = 100;
        if (mDevice != null) {
            if (mDevice.GAME_AUDIO_LEVEL > mDevice.CHAT_AUDIO_LEVEL)
                progress = (int)mDevice.CHAT_AUDIO_LEVEL*2;
            else if (mDevice.CHAT_AUDIO_LEVEL > mDevice.GAME_AUDIO_LEVEL)
                progress = (200 - (int)mDevice.GAME_AUDIO_LEVEL*2);
            msb_Balance.setProgress(progress);

            mtv_MasterVolume.setText("Master Volume = " + mDevice.MASTER_LEVEL +
                    " Speaker = " + mDevice.SPEAKER_LEVEL + " Headphone = " + mDevice.HEADPHONE_LEVEL);
            mtv_GameVolume.setText("Game Volume = " + mDevice.GAME_AUDIO_LEVEL);
            mtv_ChatVolume.setText("Chat Volume = " + mDevice.CHAT_AUDIO_LEVEL);
        }
    }

    /**
     * Clicks do nothing except blink the main bottom bar while no device is connected.
     */
    private View.OnClickListener mOnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick");
            if (mDeviceManager.isDeviceConnected()) {
                switch (view.getId()) {
                    case R.id.btn_reset:
                        // Centering programmatically reports fromUser false, so the seekbar
                        // listener sends nothing. The commands below set channel 19 (paired with
                        // the game level) and channel 18 (paired with the chat level) to 50, each
                        // only if its level is not already 50.
                        msb_Balance.setProgress(100);
                        // Set the default value
                        if (mDevice.GAME_AUDIO_LEVEL != 50 )
                            mDeviceManager.getRemoteManager().setVolumeAndChannels(50, 19, 0);
                        if  (mDevice.CHAT_AUDIO_LEVEL != 50 )
                            mDeviceManager.getRemoteManager().setVolumeAndChannels(50, 18, 0);

                        mtv_MasterVolume.setText("Master Volume = " + mDevice.MASTER_LEVEL +
                                " Speaker = " + mDevice.SPEAKER_LEVEL + " Headphone = " + mDevice.HEADPHONE_LEVEL);
                        mtv_GameVolume.setText("Game Volume = " + mDevice.GAME_AUDIO_LEVEL);
                        mtv_ChatVolume.setText("Chat Volume = " + mDevice.CHAT_AUDIO_LEVEL);
                        mtv_Progress.setText("Progress = " + msb_Balance.getProgress());
                        break;

                    case R.id.view_overlay:
                        // Only in direct mode does the overlay open a dialog explaining that the
                        // control is disabled; a dialog already on screen is not stacked with
                        // another.
                        if (mDevice.DIRECT_MODE) {
                            if (alertDirectMode != null) {
                                if (alertDirectMode.isShowing()) {
                                    return;
                                }
                            }
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                                    .setTitle(R.string.direct_mode_gamevoice_disabled_title)
                                    .setMessage(R.string.direct_mode_gamevoice_disabled_desc)
                                    .setCancelable(true)
                                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            // Kept in alertDirectMode so the receiver can dismiss it when a device
                            // broadcast arrives.
                            alertDirectMode = alertDialogBuilder.create();
                            alertDirectMode.show();
                        }
                        break;
                }
            }
            else {
                MainActivity.blinkBottomBar(getActivity());
            }
        }
    };
    /**
     * Turns each user step into commands: below 100 sets chat (channel 18) to progress/2, above
     * 100 sets game (channel 19) to (200-progress)/2, and exactly 100 puts both at 50.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mDeviceManager.isDeviceConnected()) {
                if (fromUser && seekBar.getId() == R.id.seekbar_gamevoice_mix) {
                    Log.d(TAG, "setSeekbar " + progress);
                    // Drop delayed resets queued by earlier steps so they cannot overwrite this one.
                    handler.removeCallbacksAndMessages(null);
                    if (progress == 100) {
                        // Set the default value
                        if (mDevice.GAME_AUDIO_LEVEL != 50)
                            mDeviceManager.getRemoteManager().setVolumeAndChannels(50, 19, 0);
                        if (mDevice.CHAT_AUDIO_LEVEL != 50)
                            mDeviceManager.getRemoteManager().setVolumeAndChannels(50, 18, 0);

                        mtv_MasterVolume.setText("Master Volume = " + mDevice.MASTER_LEVEL +
                                " Speaker = " + mDevice.SPEAKER_LEVEL + " Headphone = " + mDevice.HEADPHONE_LEVEL);
                        mtv_GameVolume.setText("Game Volume = " + mDevice.GAME_AUDIO_LEVEL);
                        mtv_ChatVolume.setText("Chat Volume = " + mDevice.CHAT_AUDIO_LEVEL);
                        mtv_Progress.setText("Progress =  " + progress);
                    }
                    // Raise game volume
                    else if (progress < 100) {
                        // Integer division makes progress 61 give chat level 30. The game channel
                        // is reset to 50 after DELAY only if it is not already 50, and that reset
                        // is cancelled if another step arrives first.
                        mDeviceManager.getRemoteManager().setVolumeAndChannels((progress / 2), 18, 0);
                        if (mDevice.GAME_AUDIO_LEVEL != 50) {
                            handler.postDelayed(() -> {
                                mDeviceManager.getRemoteManager().setVolumeAndChannels(50, 19, 0);
                            }, DELAY);
                        }

                        mtv_MasterVolume.setText("Master Volume = " + mDevice.MASTER_LEVEL +
                                " Speaker = " + mDevice.SPEAKER_LEVEL + " Headphone = " + mDevice.HEADPHONE_LEVEL);
                        mtv_GameVolume.setText("Game Volume = " + mDevice.GAME_AUDIO_LEVEL);
                        mtv_ChatVolume.setText("Chat Volume = " + mDevice.CHAT_AUDIO_LEVEL);
                        mtv_Progress.setText("Progress = " + progress);
                    } else { // Raise voice volume
                        // This mirrors the case above: progress 140 gives game level (200-140)/2 =
                        // 30, with chat reset to 50 after DELAY when needed.
                        mDeviceManager.getRemoteManager().setVolumeAndChannels(((200 - progress) / 2), 19, 0);
                        if (mDevice.CHAT_AUDIO_LEVEL != 50) {
                            handler.postDelayed(() -> {
                                mDeviceManager.getRemoteManager().setVolumeAndChannels(50, 18, 0);
                            }, DELAY);
                        }

                        mtv_MasterVolume.setText("Master Volume = " + mDevice.MASTER_LEVEL +
                                " Speaker = " + mDevice.SPEAKER_LEVEL + " Headphone = " + mDevice.HEADPHONE_LEVEL);
                        mtv_GameVolume.setText("Game Volume = " + mDevice.GAME_AUDIO_LEVEL);
                        mtv_ChatVolume.setText("Chat Volume = " + mDevice.CHAT_AUDIO_LEVEL);
                        mtv_Progress.setText("Progress = " + progress);
                    }
                }
            }
            else {
                seekBar.setProgress(lastProgress);    // Restore the last working progress value
                // Signals the missing connection after snapping the thumb back.
                MainActivity.blinkBottomBar(getActivity());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Saves the position that onProgressChanged restores when a drag happens while
            // disconnected.
            lastProgress = seekBar.getProgress();
        }

        // No command is sent here; commands go out from onProgressChanged as the thumb moves.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the receiver dropped in onPause and refreshes from device state, because
        // broadcasts sent while paused were not received.
        registerMainIntentReceiver();
        if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
            updateSeekbarProgress();
            mview_Overlay.setVisibility(mDevice.DIRECT_MODE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops broadcast delivery while the fragment is not in the foreground; onResume restores
        // it.
        unregisterMainIntentReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
