/*
 * Drives OTAUpdater end to end against OtaDeviceStandIn, which takes each packet the updater sends
 * and passes its answers back to the receiver attached to it. Each run starts an Update, idles the
 * main looper until no queued work is left, then reads the outcome the listener recorded and the
 * package bytes the device collected. The tests cover a two-part update, a device that refuses the
 * firmware, and a second start on the same updater after an error.
 */
package com.actions.ibluz.ota.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import part.PartInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class OTAUpdaterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static class Outcome implements OnUpdateListener {
        boolean complete;
        /**
         * Stays -1 until onUpdateError runs, so the tests compare against -1 to mean that no error
         * was reported.
         */
        int error = -1;

        @Override
        public void onUpdateProgress(int packageNum, int packageCount, int partId) {
        }

        @Override
        public void onUpdateComplete() {
            complete = true;
        }

        @Override
        public void onUpdateError(int errorCode) {
            error = errorCode;
        }
    }

    /**
     * Writes size random bytes to a new temporary file, hands the file back through out[0] and
     * returns the bytes; seeding with the size gives the same bytes on every run, and two files of
     * equal size would hold equal bytes.
     */
    private byte[] firmware(String name, int size, File[] out) throws IOException {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        out[0] = tmp.newFile(name);
        try (FileOutputStream fos = new FileOutputStream(out[0])) {
            fos.write(data);
        }
        return data;
    }

    private Outcome run(OtaDeviceStandIn device, File... parts) {
        OTAUpdater updater = new OTAUpdater(RuntimeEnvironment.getApplication(), device);
        // The updater sends through the device and the device answers into the updater; both links
        // must exist before startUpdate.
        device.attach(updater);
        Outcome outcome = new Outcome();
        PartInfo[] infos = new PartInfo[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Part ids run 1, 2, ... in argument order, and that list order is the order the parts
            // are sent in.
            infos[i] = new PartInfo((byte) (i + 1), parts[i].getPath());
        }
        updater.startUpdate(new Update(Arrays.asList(infos), outcome, false, null));
        // Runs every task on the main looper, including ones queued while it runs, so the whole
        // exchange is over when idle returns.
        shadowOf(Looper.getMainLooper()).idle();
        updater.release();
        return outcome;
    }

    @Test
    public void sendsEveryPackageOfEachPartAndCompletes() throws IOException {
        File[] a = new File[1];
        File[] b = new File[1];
        // 3 * PER_PACKAGE_SIZE + 100 bytes make four packages, the last 100 bytes long, since (3P
        // + 100 + P - 1) / P rounds up to 4; the second part fills exactly one package.
        byte[] first = firmware("fw1.bin", 3 * OTAUpdater.PER_PACKAGE_SIZE + 100, a);
        byte[] second = firmware("fw2.bin", OTAUpdater.PER_PACKAGE_SIZE, b);
        // With 2 the device accepts the update; the refusal test passes 4 and gets
        // ERROR_FW_MISMATCH.
        OtaDeviceStandIn device = new OtaDeviceStandIn(2);

        Outcome outcome = run(device, a[0], b[0]);

        assertEquals(-1, outcome.error);
        assertTrue(outcome.complete);
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // The device keeps every package's bytes, so each part must arrive whole, in order and
        // without repeats.
        assertArrayEquals(both, device.allReceived.toByteArray());
    }

    @Test
    public void deviceRefusingTheFirmwareEndsInError() throws IOException {
        File[] a = new File[1];
        firmware("fw.bin", 700, a);

        Outcome outcome = run(new OtaDeviceStandIn(4), a[0]);

        assertFalse(outcome.complete);
        assertEquals(OTAUpdater.ERROR_FW_MISMATCH, outcome.error);
    }

    @Test
    public void anUpdateStartedAgainAfterTheDeviceResetOnAnErrorCompletes() throws IOException {
        File[] a = new File[1];
        byte[] data = firmware("fw.bin", 2 * OTAUpdater.PER_PACKAGE_SIZE, a);
        // The array lets both lambdas reach whichever device is current, so the second run swaps
        // in a new one while keeping the updater.
        final OtaDeviceStandIn[] device = {new OtaDeviceStandIn(2)};
        final OTAUpdater updater = new OTAUpdater(RuntimeEnvironment.getApplication(), packet -> device[0].onSend(packet));
        // the first machine state answer is error and reset (package state 3, body byte 11)
        device[0].attach(packet -> {
            // Byte 5 is the command, the low byte of the high-byte-first key at bytes 4 and 5;
            // only the 0x71 answer is altered.
            if (packet[5] == 0x71) {
                ByteBuffer p = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
                // Keeps the checksum at byte 12 in step with body byte 11 (offset 16 + 11): it
                // sums the body's unsigned bytes, so a byte going from 0 to 3 raises it by 3.
                p.putInt(12, p.getInt(12) + 3 - packet[27]);
                packet[27] = 3;
            }
            updater.onReceive(packet);
        });
        List<PartInfo> parts = Collections.singletonList(new PartInfo((byte) 1, a[0].getPath()));
        Outcome first = new Outcome();
        updater.startUpdate(new Update(parts, first, false, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OTAUpdater.ERROR_PART_CHEKSUM_FAIL, first.error);

        // the user starts the update again on the reset device
        device[0] = new OtaDeviceStandIn(2);
        device[0].attach(updater);
        Outcome second = new Outcome();
        // The same updater takes a second Update after the error; a new device and listener keep
        // the first run's results out of the checks.
        updater.startUpdate(new Update(parts, second, false, null));
        shadowOf(Looper.getMainLooper()).idle();
        updater.release();
        assertEquals(-1, second.error);
        assertTrue(second.complete);
        assertArrayEquals(data, device[0].allReceived.toByteArray());
    }
}
