package com.fennolor.logic.sbxapplogic;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Binder;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;

/**
 * The notification-listener service that lets LocalMusicManager follow the music played by other
 * apps. Bound with the action BIND_RC_CONTROL_SERVICE it returns an RCBinder; the system binds it
 * as a notification listener, which is what allows registering the RemoteController and listening
 * to media sessions with this component.
 */
public class LocalMusicRemoteControllerService extends NotificationListenerService {
    private static final String TAG = "SbxAppLogic.LocalMusicRemoteControllerService";
    private static final String ACTION_BIND_RC_CONTROL_SERVICE = "com.fennolor.logic.sbxapplogic.BIND_RC_CONTROL_SERVICE";

    private final IBinder mBinder = new RCBinder();
    private RemoteController mRemoteController = null;
    private RemoteController.OnClientUpdateListener mClientUpdateListener = null;

    public class RCBinder extends Binder {
        public LocalMusicRemoteControllerService getService() {
            return LocalMusicRemoteControllerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && ACTION_BIND_RC_CONTROL_SERVICE.equals(intent.getAction())) {
            return mBinder;
        }
        return super.onBind(intent);
    }

    public void setClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        mClientUpdateListener = listener;
    }

    /**
     * Registers a RemoteController that passes every client update on to the listener set with
     * setClientUpdateListener. Registering fails (and is logged, and a later call tries again) while
     * the app is not an enabled notification listener.
     */
    public void setRemoteControllerEnabled() {
        if (mRemoteController != null) {
            return;
        }
        mRemoteController = new RemoteController(this, new RemoteController.OnClientUpdateListener() {
            @Override
            public void onClientChange(boolean clearing) {
                if (mClientUpdateListener != null) mClientUpdateListener.onClientChange(clearing);
            }

            @Override
            public void onClientPlaybackStateUpdate(int state) {
                if (mClientUpdateListener != null) mClientUpdateListener.onClientPlaybackStateUpdate(state);
            }

            @Override
            public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
                if (mClientUpdateListener != null) mClientUpdateListener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
            }

            @Override
            public void onClientTransportControlUpdate(int transportControlFlags) {
                if (mClientUpdateListener != null) mClientUpdateListener.onClientTransportControlUpdate(transportControlFlags);
            }

            @Override
            public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
                if (mClientUpdateListener != null) mClientUpdateListener.onClientMetadataUpdate(metadataEditor);
            }
        });
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.registerRemoteController(mRemoteController)) {
                Log.w(TAG, "[setRemoteControllerEnabled] registerRemoteController refused");
                mRemoteController = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRemoteController = null;
        }
    }

    public void setRemoteControllerDisabled() {
        if (mRemoteController == null) {
            return;
        }
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterRemoteController(mRemoteController);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRemoteController = null;
        mClientUpdateListener = null;
    }
}
