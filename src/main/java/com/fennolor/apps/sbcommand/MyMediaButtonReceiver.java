package com.fennolor.apps.sbcommand;

import android.content.Intent;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

/**
 * MainService's media button receiver: hands a media button intent to the app's media session.
 */
public class MyMediaButtonReceiver extends MediaButtonReceiver {

    private static final String TAG = "SbxApp.MyMediaButtonReceiver";

    public static KeyEvent handleIntent(MediaSessionCompat mediaSessionCompat, Intent intent) {
        Log.d(TAG, "[handleIntent] " + (intent != null ? intent.getAction() : null));
        return MediaButtonReceiver.handleIntent(mediaSessionCompat, intent);
    }
}
