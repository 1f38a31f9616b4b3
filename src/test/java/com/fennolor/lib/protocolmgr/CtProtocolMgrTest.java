package com.fennolor.lib.protocolmgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fennolor.lib.protocolmgr.definitions.AudioLevel;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfo;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class CtProtocolMgrTest {

    @Test
    public void frameLengthComesFromTheHeader() {
        // 5A frames: one length byte; bytes after the payload are not part of the frame.
        CtProtocolMgrCallbackWrapper mute = CtProtocolMgr.parse(new byte[]{0x5A, 0x24, 3, 1, 2, 1, 0x77}, 7);
        assertEquals(0x24, mute.getParam(0));
        assertEquals(2, mute.getParam(2));
        assertEquals(1, mute.getParam(3));
        assertNull(mute.getParam(4));

        // A frame shorter than its length byte says is not decoded.
        assertNull(CtProtocolMgr.parse(new byte[]{0x5A, 0x24, 3, 1, 2}, 5));

        // 5B frames: two length bytes, low byte first.
        byte[] longFrame = new byte[4 + 0x101];
        longFrame[0] = 0x5B;
        longFrame[1] = 0x50;
        longFrame[2] = 0x01;
        longFrame[3] = 0x01;
        assertEquals(0x101, ((byte[]) CtProtocolMgr.parse(longFrame, longFrame.length).getParam(1)).length);
        assertNull(CtProtocolMgr.parse(longFrame, longFrame.length - 1));
    }

    @Test
    public void requestsAndAnswersKeepTheirFieldLayout() {
        // Level 300 goes low byte first: 2C 01.
        assertArrayEquals(new byte[]{0x5A, 0x23, 5, 0, 1, 0x2C, 0x01, 0},
                new CtProtocolMgr().setAudioLevel(AudioLevel.OPERATIONS.SET_AUDIO_LEVEL.getValue(), 1, 300, 0));

        // LED colours: the colour mask, then each colour in 4 bytes, high byte first.
        assertArrayEquals(new byte[]{0x5A, 0x3A, 13, 10, 0, 2, 1, 0x03, 0, (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF, 0},
                new CtProtocolMgr().setLEDModeCustomization(LEDControl.OPERATIONS.SET_LED_MODE_CUSTOMIZATION.getValue(),
                        LEDControl.TARGET_TYPE.MODE.getValue(), 2, LEDControl.CUSTOMIZATION.COLOUR.getValue(),
                        new int[]{0x03, 0xFF0000, 0x00FF00}));

        // An answered level is a signed 16-bit value.
        CtProtocolMgrCallbackWrapper level = CtProtocolMgr.parse(new byte[]{0x5A, 0x23, 5, 1, 0, (byte) 0xF6, (byte) 0xFF, 9}, 8);
        assertEquals(AudioLevel.OPERATIONS.GET_AUDIO_LEVEL, level.getParam(1));
        assertEquals(-10, level.getParam(3));
        assertEquals(9, level.getParam(4));

        // General device info hands the frame on without its start byte: the id is at 3-4.
        CtProtocolMgrCallbackWrapper info = CtProtocolMgr.parse(new byte[]{0x5A, 0x07, 8, 0x10, 0x48, 0x32, 0, 1, 1, 0, 0}, 11);
        assertEquals(DeviceInfo.OPERATIONS.GENERAL, info.getParam(1));
        byte[] values = (byte[]) info.getParam(2);
        assertEquals(10, values.length);
        assertEquals(12872, Utility.formIntLE(values[3], values[4]));

        // Firmware version: index, then the text.
        CtProtocolMgrCallbackWrapper fw = CtProtocolMgr.parse(new byte[]{0x5A, 0x07, 5, 0x07, 2, '1', '.', '2'}, 8);
        assertEquals("1.2", fw.getParam(2));
        assertEquals(2, fw.getParam(3));
    }
}
