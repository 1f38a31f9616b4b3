package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL;
import static com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands.SOUNDCORE_PROTOCOL_STARTID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.fennolor.logic.sbxapplogic.SbxData;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;
import com.fennolor.stubs.chipset.ChipsetSpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

/** A chipset (VENDOR 1) speaker driven through BluzRemoteManager and the chipset SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, // the library alone, without the app's start
        shadows = ChipsetSpeakerStandIn.BluetoothDeviceShadow.class)
public class BluzRemoteManagerTest {

    private static final String ADDRESS = "00:02:3C:11:22:33";

    private ChipsetSpeakerStandIn speaker;
    private BluzRemoteManager manager;
    private SbxDevice device;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        speaker = ChipsetSpeakerStandIn.bond(ADDRESS, "Chipset Speaker");
        // The device as SbxDeviceManager sets it up for a bonded chipset speaker.
        device = new SbxDevice();
        // reset runs before any field is filled, so the object starts from its defaults; the
        // fields set after it match what SbxDeviceManager would set for a bonded chipset speaker.
        device.reset();
        device.TYPE = SbxData.DeviceType.DEVICE_BLUETOOTH_SBX;
        device.VENDOR = SbxData.DeviceVendor.IBLUZ;
        device.NAME = "Chipset Speaker";
        device.ADDRESS = ADDRESS;
        device.BLUETOOTHDEVICE = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        manager = new BluzRemoteManager();
        // The manager is given this device object, and the test later reads EQPRESETINDEX back
        // from it.
        manager.init(context, SbxDeviceManager.getInstance(), device);
    }

    @After
    public void tearDown() {
        manager.release();
        speaker.close();
    }

    @Test
    public void warmPresetSendsTheVoicingRegisterLinesToTheSpeaker() throws Exception {
        manager.connect(ADDRESS);
        until("connected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.isDeviceConnected();
            }
        });

        SoundProfileEffectData profile = new SoundProfileEffectData();
        profile.mEqPresetIndex = BluzRemoteManager.INDEX.WARM.getValue();
        profile.mEqEnable = true;
        manager.setSoundProfileEffects(profile);
        until("EQ state set", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return speaker.getCommands().size() >= 5;
            }
        });

        List<byte[]> got = speaker.getCommands();
        // The test waits for at least five frames and then asserts exactly five, so it fails if an
        // extra frame has arrived by the time of the check.
        assertEquals(5, got.size());
        // reset, the satellite and subwoofer lines that differ from the default voicing
        // (ace2c_sat_warmth X2A, ace2c_sub_warmth X31), the preset index, then EQ on.
        assertArrayEquals(bytes(SOUNDCORE_PROTOCOL_STARTID, SOUNDCORE_COMMAND_CUSTOMEQCONTROL, 1, 7), got.get(0));
        // Satellite target 0 with flag 1, then subwoofer target 1 with flag 0, each with its own
        // register and the shared coefficient bytes.
        assertArrayEquals(voicing(0, 1, 0x2A), got.get(1));
        assertArrayEquals(voicing(1, 0, 0x31), got.get(2));
        assertArrayEquals(bytes(SOUNDCORE_PROTOCOL_STARTID, SOUNDCORE_COMMAND_CUSTOMEQCONTROL, 3, 4, 1, 1), got.get(3));
        assertArrayEquals(bytes(SOUNDCORE_PROTOCOL_STARTID, SOUNDCORE_COMMAND_CUSTOMEQCONTROL, 2, 5, 1), got.get(4));
        // Besides sending frames, the manager writes the chosen index back into the shared device
        // object.
        assertEquals(1, device.EQPRESETINDEX);
    }

    @Test
    public void speakerWithoutTheServiceEndsInSppErrorAndStaysDisconnected() throws Exception {
        speaker.close();
        manager.connect(ADDRESS);
        until("SPP error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // State 14 is the state this wait labels as the SPP error.
                return manager.getDeviceState() == 14;
            }
        });
        assertFalse(manager.isDeviceConnected());
    }

    /** The register's custom EQ frame: target (0 satellite, 1 subwoofer), flag, register, 20 bytes. */
    private static byte[] voicing(int target, int flag, int register) {
        // Ten header bytes, with target, flag and register as the last three, followed by twenty
        // coefficient bytes, so each frame is 30 bytes long.
        int[] head = {SOUNDCORE_PROTOCOL_STARTID, SOUNDCORE_COMMAND_CUSTOMEQCONTROL, 27, 0, 1, 128, 128, target, flag, register};
        int[] coefficients = {0x00, 0x79, 0xA5, 0x57, 0x0F, 0x0C, 0xB5, 0x51, 0x00, 0x79, 0xA5, 0x57,
                0x00, 0xF2, 0xF9, 0xE8, 0x0F, 0x8C, 0x64, 0x8A};
        byte[] frame = new byte[head.length + coefficients.length];
        for (int i = 0; i < head.length; i++) {
            // The cast keeps only the low 8 bits, so values such as 128 or 0xA5 become negative
            // bytes with the intended bit pattern.
            frame[i] = (byte) head[i];
        }
        for (int i = 0; i < coefficients.length; i++) {
            frame[head.length + i] = (byte) coefficients[i];
        }
        return frame;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Same low-byte truncation, so callers can pass unsigned values and protocol constants
            // as ints.
            b[i] = (byte) values[i];
        }
        return b;
    }

    /** Runs the main looper (where the SDK stand-in delivers) until the condition holds. */
    private static void until(String what, Callable<Boolean> condition) throws Exception {
        // The 20 s limit is wall time, not looper time; idle() runs only tasks that are already
        // due and does not move the clock.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives work off the main thread real time to post its next callback.
            Thread.sleep(10);
        }
        // The failure message carries the label, so a hang names the step that never finished.
        fail("timed out waiting for " + what);
    }
}
