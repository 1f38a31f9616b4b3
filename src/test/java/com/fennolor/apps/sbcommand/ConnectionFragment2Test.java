package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/**
 * The Connection page: the speaker found by the scan is listed, its Play button and its
 * menu's Identify make it show itself, a tap connects it, the connected speaker moves to the
 * remembered list, and its menu's Forget drops it again; a speaker that advertises but does not
 * answer ends disconnected, and so does the speaker when Bluetooth goes off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
public class ConnectionFragment2Test {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    /** The row of the list showing this name, as the page lays it out. */
    private static View row(Activity main, int listId, String name) {
        RecyclerView list = main.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            View row = holder.itemView;
            if (name.equals(((TextView) row.findViewById(R.id.connection_speakername)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Another speaker of the model (its name in capitals) advertises; nothing answers its connection. */
    private static void advertiseAbsentSpeaker() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice absent = adapter.getRemoteDevice(ABSENT_ADDRESS);
        shadowOf(absent).setName(ABSENT);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(absent, null, -60, 0));
    }

    private static final String ABSENT = SpeakerStandIn.NAME.toUpperCase();
    private static final String ABSENT_ADDRESS = "00:02:3C:44:55:66";

    /** The GATT links the app opened to this address. */
    private static List<BluetoothGatt> links(String address) {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts();
    }

    private static boolean remembered() {
        for (SbxConnectionManager.Device d : SbxConnectionManager.getInstance(null).getRememberedDeviceList()) {
            if (AppStandIns.SPEAKER_ADDRESS.equals(d.ADDRESS)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theScannedSpeakerConnectsIsRememberedAndCanBeForgotten() throws Exception {
        APP.advertiseSpeaker();
        Activity main = APP.launch();
        APP.openDrawerItem(main, R.id.navdrawer_connection);
        SbxDeviceManager deviceManager = AppServices.getInstance().getDeviceManager();

        View found = row(main, R.id.recycler_btDevices, SpeakerStandIn.NAME);
        assertNotNull("the speaker is listed", found);
        // identified first, by its Play button and by Identify in its menu: a short GATT link each
        // that sets the last indication the speaker reports (LED and voice prompt), ended after 4 s
        ConnectedApp.click(APP, found.findViewById(R.id.imgDetectHeadset));
        APP.run(4500);
        assertEquals(Integer.valueOf(3), APP.speaker.getSetting(0x52, 0));
        ConnectedApp.click(APP, found.findViewById(R.id.imgOverFlowMenu));
        PopupMenu identify = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(identify).getOnMenuItemClickListener().onMenuItemClick(identify.getMenu().findItem(R.id.identify));
        APP.run(4500);
        assertEquals(2, links(AppStandIns.SPEAKER_ADDRESS).size());
        for (BluetoothGatt link : links(AppStandIns.SPEAKER_ADDRESS)) {
            assertTrue("the link ended", shadowOf(link).isClosed());
            assertArrayEquals(new byte[]{0x5A, 0x52, 3, 0, 3, 0}, shadowOf(link).getLatestWrittenBytes());
        }
        ConnectedApp.click(APP, found);
        APP.runUntil("the speaker connected", () -> deviceManager.isDeviceConnected()
                && SpeakerStandIn.FIRMWARE_VERSION.equals(deviceManager.getDevice().FIRMWARE_VERSION));
        APP.runUntil("the speaker remembered as connected", () -> {
            View row = row(main, R.id.recycler_remembered_btDevices, SpeakerStandIn.NAME);
            return row != null && main.getString(R.string.connected).equals(
                    ((TextView) row.findViewById(R.id.connection_speakerdescription)).getText().toString());
        });
        assertTrue(remembered());
        assertNull("listed once", row(main, R.id.recycler_btDevices, SpeakerStandIn.NAME));
        // back on the page later, another speaker is found too
        advertiseAbsentSpeaker();
        APP.openDrawerItem(main, R.id.navdrawer_home);
        APP.openDrawerItem(main, R.id.navdrawer_connection);
        APP.runUntil("the other speaker found", () -> row(main, R.id.recycler_btDevices, ABSENT) != null);
        // its Play opens a link that nothing answers, which the 4-s end closes all the same
        ConnectedApp.click(APP, row(main, R.id.recycler_btDevices, ABSENT).findViewById(R.id.imgDetectHeadset));
        APP.run(4500);
        assertTrue("the pending link ended", shadowOf(links(ABSENT_ADDRESS).get(0)).isClosed());

        ConnectedApp.click(APP, row(main, R.id.recycler_remembered_btDevices, SpeakerStandIn.NAME).findViewById(R.id.imgOverFlowMenu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.forget).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.forget));
        APP.runUntil("the speaker disconnected", () -> !deviceManager.isDeviceConnected());
        APP.run(1500);

        assertFalse(remembered());
        assertNull(row(main, R.id.recycler_remembered_btDevices, SpeakerStandIn.NAME));
        assertFalse(deviceManager.isDeviceConnected());
        // back among the found speakers, beside the other one
        assertNotNull(row(main, R.id.recycler_btDevices, SpeakerStandIn.NAME));
        assertNotNull(row(main, R.id.recycler_btDevices, ABSENT));
    }

    @Test
    public void aSpeakerThatDoesNotAnswerEndsDisconnected() throws Exception {
        advertiseAbsentSpeaker();
        Activity main = APP.launch();
        APP.openDrawerItem(main, R.id.navdrawer_connection);

        ConnectedApp.click(APP, row(main, R.id.recycler_btDevices, ABSENT));
        APP.runUntil("the row connecting", () -> main.getString(R.string.connecting).equals(state(main, ABSENT)));
        // the app gives up on the socket after its retries
        ConnectedApp.await(APP, () -> main.getString(R.string.disconnected).equals(state(main, ABSENT)));
        assertFalse(AppServices.getInstance().getDeviceManager().isDeviceConnected());
    }

    @Test
    public void withBluetoothOffTheSpeakerIsNotConnectedAgain() throws Exception {
        APP.advertiseSpeaker();
        Activity main = APP.launch();
        APP.openDrawerItem(main, R.id.navdrawer_connection);
        ConnectedApp.click(APP, row(main, R.id.recycler_btDevices, SpeakerStandIn.NAME));
        APP.runUntil("the speaker remembered as connected", () -> row(main, R.id.recycler_remembered_btDevices, SpeakerStandIn.NAME) != null
                && main.getString(R.string.connected).equals(rememberedState(main)));

        // Bluetooth goes off, as Android reports it: the app drops the speaker, and the refresh
        // that follows finds no link to it
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        APP.run(5000);
        assertEquals(main.getString(R.string.disconnected), rememberedState(main));
        assertFalse(AppServices.getInstance().getDeviceManager().isDeviceConnected());
    }

    private static String rememberedState(Activity main) {
        return ((TextView) row(main, R.id.recycler_remembered_btDevices, SpeakerStandIn.NAME).findViewById(R.id.connection_speakerdescription)).getText().toString();
    }

    private static String state(Activity main, String name) {
        return ((TextView) row(main, R.id.recycler_btDevices, name).findViewById(R.id.connection_speakerdescription)).getText().toString();
    }
}
