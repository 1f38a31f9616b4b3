/*
 * On each change notification, reads the music stream volume; only when it differs from the last
 * value seen does it store the new value and pass it to EffectsManager.setStreamVolume.
 */
package com.fennolor.xfial;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/*
 Watches the music stream volume and forwards any change to the effects manager
 */
class VolumeObserver extends ContentObserver {

    private AudioManager audioManager;
    private int lastVolume;

    VolumeObserver(final AudioManager am, final Handler handler) {
        super(handler);
        audioManager = am;
        // Seeding with the current volume means a notification with no real change forwards
        // nothing.
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int delta = lastVolume - currentVolume;
        if (delta != 0) {
            lastVolume = currentVolume;
            EffectsManager.getInstance().setStreamVolume(lastVolume);
        }
    }
}
