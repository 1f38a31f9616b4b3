/*
 * Receives broadcast intents and, for media-button intents, reads the attached key event and logs
 * which of eight media keys it carries; it takes no other action, so its only effect is log
 * output.
 */
package com.fennolor.apps.sbcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class RemoteControlReceiver extends BroadcastReceiver {
    final String TAG = "SBCommand.RemoteControlReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG," RemoteControlReceiver intent" + intent);
        // Intents with any other action are logged above and then ignored.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // Nothing checks the KeyEvent action, so a key-down and a key-up for the same button
            // each produce the same log lines.
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            Log.d(TAG," RemoteControlReceiver event" + event.getKeyCode());
            // These are independent ifs, but a key code equals at most one of the constants, so at
            // most one line is logged per event; codes outside the eight log only the line above.
            if (KeyEvent.KEYCODE_MEDIA_PLAY == event.getKeyCode()) {
                Log.d(TAG, "KEYCODE_MEDIA_PLAY PRESS");
            }

            if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == event.getKeyCode()) {
                Log.d(TAG, "KEYCODE_MEDIA_PLAY_PAUSE PRESS");
            }

            if (KeyEvent.KEYCODE_MEDIA_NEXT == event.getKeyCode()) {
                Log.d(TAG, "KEYCODE_MEDIA_NEXT PRESS");
            }

            if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == event.getKeyCode()) {
                Log.d(TAG, "KEYCODE_MEDIA_PREVIOUS PRESS");
            }

            if (KeyEvent.KEYCODE_MEDIA_RECORD == event.getKeyCode()) {
                Log.d(TAG, "KEYCODE_MEDIA_RECORD PRESS");
            }

            if (KeyEvent.KEYCODE_MEDIA_STOP == event.getKeyCode()) {
                Log.d(TAG, "KEYCODE_MEDIA_STOP PRESS");
            }

            if (KeyEvent.KEYCODE_MEDIA_REWIND == event.getKeyCode()) {
                Log.d(TAG, "KEYCODE_MEDIA_REWIND PRESS");
            }

            if (KeyEvent.KEYCODE_MEDIA_FAST_FORWARD == event.getKeyCode()) {
                Log.d(TAG, "KEYCODE_MEDIA_FAST_FORWARD PRESS");
            }
        }
    }

}
