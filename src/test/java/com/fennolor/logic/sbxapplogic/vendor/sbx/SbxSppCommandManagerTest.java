package com.fennolor.logic.sbxapplogic.vendor.sbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.fennolor.apps.sbcommand.SbxApplicationConfig;
import com.fennolor.lib.protocolmgr.definitions.AudioFilterControl;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.lib.protocolmgr.definitions.SpeakerConfiguration;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxData;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, // the library alone, without the app's start
        shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class SbxSppCommandManagerTest {
    private static final String ADDRESS = "00:02:3C:11:22:33";

    private SpeakerStandIn mSpeaker;
    private SbxDeviceManager mDeviceManager;
    /**
     * Holds the last speaker-source volume reported through the console callback; -1 remains until
     * an answer arrives, and volatile makes a write from any thread visible to the polling loop.
     */
    private volatile float mVolume = -1;

    private final ConsoleCallback mCallback = new ConsoleCallback() {
        @Override
        public void onUpdateVolume(int xAudioSource, float xVolumeMax, int xChannel) {
            // Only audio source 0 is recorded, because the tests read back the speaker volume
            // alone.
            if (xAudioSource == 0) {
                mVolume = xVolumeMax;
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        // Clears leftover static state before the config and managers are created, so nothing from
        // an earlier test is reused.
        forgetInstances();
        // what SbxApplication sets up at start
        SbxApplicationConfig.getInstance();
        mSpeaker = SpeakerStandIn.bond(ADDRESS);
        mDeviceManager = SbxDeviceManager.getInstance();
        mDeviceManager.init(RuntimeEnvironment.getApplication());
        // The callback is registered on the class rather than on an instance, which is why
        // tearDown unregisters it first.
        SbxSppCommandManager.registerConsoleCallback(mCallback);
    }

    @After
    public void tearDown() {
        SbxSppCommandManager.unregisterConsoleCallback(mCallback);
        mDeviceManager.disconnect(0);
        // Waits until the shared socket reports closed before release, so the next test does not
        // start with a live connection.
        await(new Callable<Boolean>() {
            public Boolean call() { return !SbxSppCommandManager.getSocket().isConnected(); }
        });
        mDeviceManager.release();
        mSpeaker.close();
    }

    /** A new app process: managers an earlier test left behind are dropped. */
    private static void forgetInstances() throws Exception {
        // release and resetValues clear the command manager's static fields, which nulling the two
        // singletons would leave in place.
        SbxSppCommandManager.release();
        SbxSppCommandManager.resetValues();
        Field connectionManager = SbxConnectionManager.class.getDeclaredField("mInstance");
        connectionManager.setAccessible(true);
        connectionManager.set(null, null);
        Field deviceManager = SbxDeviceManager.class.getDeclaredField("INSTANCE");
        deviceManager.setAccessible(true);
        deviceManager.set(null, null);
    }

    /** The user picks the bonded speaker and the app connects to it. */
    private void connect() {
        BluetoothDevice bonded = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        SbxConnectionManager.Device selected = new SbxConnectionManager.Device();
        selected.TYPE = SbxData.DeviceType.DEVICE_BLUETOOTH_SBX;
        selected.NAME = bonded.getName();
        selected.FRIENDLY_NAME = bonded.getName();
        selected.ADDRESS = bonded.getAddress();
        selected.BLUETOOTHDEVICE = bonded;
        // The selection is wrapped in an SbxDevice and set before connect, which then connects by
        // the same address.
        mDeviceManager.setDevice(new SbxDevice(selected), false);
        mDeviceManager.connect(ADDRESS);
    }

    private void connectAndWaitForFirmware() {
        connect();
        await(new Callable<Boolean>() {
            public Boolean call() { return SpeakerStandIn.FIRMWARE_VERSION.equals(mDeviceManager.getDevice().FIRMWARE_VERSION); }
        });
    }

    @Test
    public void volumeSetThroughRemoteManagerReachesSpeakerAndGetReturnsIt() {
        connectAndWaitForFirmware();
        IRemoteManager remoteManager = mDeviceManager.getRemoteManager();
        // Requests the audio control layout; the wait after it checks that the speaker and
        // headphone level indices came back as 0 and 1.
        remoteManager.getAudioControlInfo();
        await(new Callable<Boolean>() {
            public Boolean call() { return SbxSppCommandManager.sSpeakerLevelIndex == 0 && SbxSppCommandManager.sHeadphoneLevelIndex == 1; }
        });

        remoteManager.setVolume(37);
        await(new Callable<Boolean>() {
            // Level 0 is the speaker index confirmed above, so the value 37 must land there.
            public Boolean call() { return mSpeaker.getLevel(0) == 37; }
        });

        // The answer comes back through the console callback, which sets mVolume.
        remoteManager.getVolumeAndChannels(1, 0);
        await(new Callable<Boolean>() {
            public Boolean call() { return mVolume == 37f; }
        });
    }

    @Test
    public void volumesOfTwoChannelsQueuedTogetherBothReachSpeaker() {
        connectAndWaitForFirmware();
        IRemoteManager remoteManager = mDeviceManager.getRemoteManager();
        remoteManager.getAudioControlInfo();
        await(new Callable<Boolean>() {
            public Boolean call() { return SbxSppCommandManager.sSpeakerLevelIndex == 0 && SbxSppCommandManager.sMicInputLevelIndex > 0; }
        });

        // While the app waits for the answer to a hardware button query, which never comes, the
        // speaker and the microphone volume are set.
        mSpeaker.setSilent(CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON);
        remoteManager.queryHardwareButtons();
        // Waits until the shared handler has no MSG_GET_HW_BTN pending before both volumes are
        // set.
        await(new Callable<Boolean>() {
            public Boolean call() { return !SbxSppCommandManager.mHandler.hasMessages(SbxSppCommandManager.MSG_GET_HW_BTN); }
        });
        remoteManager.setVolume(37);
        remoteManager.setMicInputVol(60);
        await(new Callable<Boolean>() {
            // Both values must arrive: at the speaker index and at the microphone level index
            // learned from the audio control info.
            public Boolean call() { return mSpeaker.getLevel(0) == 37 && mSpeaker.getLevel(SbxSppCommandManager.sMicInputLevelIndex) == 60; }
        });
    }

    @Test
    public void longRequestAndAnswerTravelAsMultiPackets() {
        connectAndWaitForFirmware();
        await(new Callable<Boolean>() {
            public Boolean call() { return SbxSppCommandManager.sMaxPayloadSize == SpeakerStandIn.MAX_PAYLOAD_SIZE; }
        });

        // 119 name bytes make a 126-byte frame: three packets of at most 61 bytes each way.
        final String name = new String(new char[119]).replace('\0', 'n');
        SbxSppCommandManager.setDeviceName(0, 0, name.getBytes(StandardCharsets.UTF_8));
        await(new Callable<Boolean>() {
            public Boolean call() { return name.equals(mSpeaker.getName(0)); }
        });

        // The reply also spans several packets and must be put back together into DEVICE_NAME.
        SbxSppCommandManager.getDeviceName(0);
        await(new Callable<Boolean>() {
            public Boolean call() { return name.equals(mDeviceManager.getDevice().DEVICE_NAME); }
        });
    }

    @Test
    public void unansweredDeviceInfoTimesOutAsUnknownSpeaker() {
        // Silenced before connect, so the very first device-info request goes unanswered and times
        // out.
        mSpeaker.setSilent(CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO);
        connect();

        await(new Callable<Boolean>() {
            // A device id of 0 is what this test reads as the unknown-speaker result.
            public Boolean call() { return SbxSppCommandManager.getDeviceId() == 0; }
        });
        // No firmware version is filled in, because no device-info answer ever arrived.
        assertNull(mDeviceManager.getDevice().FIRMWARE_VERSION);
    }

    @Test
    public void answersOfFeatureGetsReachSbxDevice() {
        connectAndWaitForFirmware();
        IRemoteManager remoteManager = mDeviceManager.getRemoteManager();
        final SbxDevice device = mDeviceManager.getDevice();

        // Battery level and status answer under their own commands; the level scales by the range.
        SbxSppCommandManager.getBatteryInfo(true);
        remoteManager.getOutputTarget(SpeakerOutputTarget.OPERATIONS.SUPPORT.getValue());
        SbxSppCommandManager.getSpeakerConfigurationSupport(SpeakerConfiguration.OPERATIONS.GET_CONFIGURATION_SUPPORT.getValue());
        // All three requests went out back to back before this wait; each answer updates the same
        // SbxDevice, so the condition needs all of them.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return device.BATTERY_LEVEL == 70 && device.BATTERY_CHARGING && !device.BATTERY_LOW
                        && device.ENABLE_OUTPUT_SPEAKER && device.ENABLE_CONFIGURATION_FIVE_DOT_ONE;
            }
        });
        // The test expects RCA output to stay off while speaker output is on.
        assertFalse(device.ENABLE_OUTPUT_RCA_OUT);
    }

    @Test
    public void settingsSetReachSpeakerAndGetsReturnThem() {
        connectAndWaitForFirmware();
        IRemoteManager remoteManager = mDeviceManager.getRemoteManager();
        final SbxDevice device = mDeviceManager.getDevice();

        // Three sets are queued before their matching gets, and the wait below needs each get to
        // return the value just set.
        remoteManager.setOutputTarget(SpeakerOutputTarget.OPERATIONS.SET_OUTPUT.getValue(), 0x04);
        remoteManager.setAudioFilter(AudioFilterControl.OPERATIONS.SET_AUDIO_FILTER.getValue(), 0x0104);
        remoteManager.setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(), 3, LEDControl.MODES.BLINK.getValue());
        remoteManager.getOutputTarget(SpeakerOutputTarget.OPERATIONS.GET_OUTPUT.getValue());
        remoteManager.getAudioFilter(AudioFilterControl.OPERATIONS.GET_AUDIO_FILTER.getValue());
        remoteManager.getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 3);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return device.ACTIVE_OUTPUT_SOURCE_MASK == 0x04 && device.FILTER_ID == 0x0104
                        && device.LED_CURRENT_MODE == LEDControl.MODES.BLINK.getValue();
            }
        });
        assertEquals(Integer.valueOf(0x04), mSpeaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL, 0));

        // A factory reset from the settings page reaches the speaker, which drops what was set.
        remoteManager.setFactoryReset(SbxDeviceManager.FACTORY_RESET);
        await(new Callable<Boolean>() {
            public Boolean call() { return mSpeaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL, 0) == null; }
        });
        // The first byte of the factory-reset request is the FACTORY_RESET value passed in.
        assertEquals(SbxDeviceManager.FACTORY_RESET, mSpeaker.getLastRequest(CtSoundCoreCommands.SOUNDCORE_COMMAND_FACTORYRESET)[0]);
    }

    @Test
    public void featureAdditionalParameterSetCarriesItsValueToSpeaker() {
        connectAndWaitForFirmware();

        // Auto sleep after 300 minutes: operation, feature id, then the value in 4 bytes, low byte first.
        mDeviceManager.getRemoteManager().setFeatureCtlAdditionalParam(FeatureControl.OPERATIONS.SET_FEATURE_ADDITIONAL_PARAMETER.getValue(),
                FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue(), 300);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // 300 is 0x012C, so low byte first the value bytes are 0x2C, 0x01, 0, 0, after the
                // two bytes for operation and feature id.
                return Arrays.equals(new byte[]{0x07, 0x0B, 0x2C, 0x01, 0, 0}, mSpeaker.getLastRequest(CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL));
            }
        });
    }

    private static void await(Callable<Boolean> condition) {
        // Each wait allows 20 s of real time in total.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // Delayed messages go by the test clock: keep it in step with real time.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } catch (AssertionError e) {
            // A timeout passes through unwrapped; any other exception from the condition is
            // wrapped, since Callable.call may throw checked exceptions and await declares none.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
