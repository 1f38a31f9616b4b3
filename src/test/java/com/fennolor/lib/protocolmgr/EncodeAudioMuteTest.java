package com.fennolor.lib.protocolmgr;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // SbxApplication is not in the build yet
public class EncodeAudioMuteTest {

    @Test
    public void setAndGetFramesCarryHeaderClassLengthAndPayload() {
        assertArrayEquals(new byte[] {0x5A, 0x24, 3, 1, 2, 1}, EncodeAudioMute.setAudioMute(1, 2, 1));
        assertArrayEquals(new byte[] {0x5A, 0x24, 2, 1, 2}, EncodeAudioMute.getAudioMute(1, 2));
    }
}
