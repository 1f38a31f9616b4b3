/*
 * Stand-in for the firmware-update receiver of a speaker on the chipset (the device side of
 * OTAUpdater's link), which can't be had here: takes the packets OTAUpdater sends, keeps the
 * packages of each part, acknowledges them in order and answers on the main looper, as a device
 * answering over the air would. shakeState is what it answers to every shake (2 = ready).
 * On finish it checks each part's bytes against the length and checksum of the shake and reports
 * complete (2) or error (3).
 */
package com.actions.ibluz.ota.updater;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class OtaDeviceStandIn implements OnSendOtaDataListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int shakeState;
    private OnReceiveOtaDataListener updater;

    private byte partId;
    private int packageCount;
    private int partLength;
    private int partChecksum;
    private int lastAcked = -1;
    private ByteArrayOutputStream partBytes = new ByteArrayOutputStream();
    private boolean finished;
    private boolean allPartsGood = true;
    final ByteArrayOutputStream allReceived = new ByteArrayOutputStream();

    OtaDeviceStandIn(int shakeState) {
        this.shakeState = shakeState;
    }

    void attach(OnReceiveOtaDataListener updater) {
        this.updater = updater;
    }

    @Override
    public void onSend(byte[] packet) {
        ByteBuffer in = ByteBuffer.wrap(packet);
        if (in.get(0) != 'O' || in.get(1) != 'T') {
            return;
        }
        int type = in.get(4) & 0xff;
        int cmd = in.get(5) & 0xff;
        in.order(ByteOrder.LITTLE_ENDIAN);
        int length = in.getShort(6) & 0xffff;
        byte[] body = new byte[length - 16];
        System.arraycopy(packet, 16, body, 0, body.length);
        if (body.length > 0 && in.getInt(12) != sum(body)) {
            return; // damaged packet: not acknowledged
        }
        ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        if (type == 4 && cmd == 0x70) {            // shake for a part
            checkPart();
            partId = b.get(0);
            packageCount = b.getShort(2);
            partLength = b.getInt(4);
            partChecksum = b.getInt(8);
            lastAcked = -1;
            partBytes = new ByteArrayOutputStream();
        } else if (type == 3 && cmd == 0x72) {     // shake status query
            byte[] ans = new byte[10];
            ans[0] = (byte) shakeState;
            answer(0x72, ans);
        } else if (type == 4 && cmd == 0x71) {     // one package
            int num = b.getShort(0);
            if (b.get(2) == partId && num == lastAcked + 1) {
                partBytes.write(body, 4, body.length - 4);
                lastAcked = num;
            }
        } else if (type == 4 && cmd == 0x74) {     // finish
            checkPart();
            finished = true;
        } else if (type == 3 && cmd == 0x71) {     // machine state query
            ByteBuffer ans = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
            ans.put(0, (byte) '1').put(4, (byte) 'V');
            int state;
            if (finished) {
                state = allPartsGood ? 2 : 3;
            } else if (lastAcked < 0) {
                state = 0;                          // package 0 not there yet: send it
            } else {
                state = 1;
            }
            ans.putShort(8, (short) Math.max(lastAcked, 0));
            ans.put(10, partId);
            ans.put(11, (byte) state);
            answer(0x71, ans.array());
        }
    }

    private void checkPart() {
        if (packageCount == 0) {
            return;
        }
        byte[] got = partBytes.toByteArray();
        if (got.length != partLength || sum(got) != partChecksum || lastAcked != packageCount - 1) {
            allPartsGood = false;
        }
        allReceived.write(got, 0, got.length);
        packageCount = 0;
    }

    private void answer(int cmd, byte[] body) {
        ByteBuffer out = ByteBuffer.allocate(16 + body.length);
        out.put((byte) 'O').put((byte) 'T').putShort((short) 1).put((byte) 5).put((byte) cmd);
        out.order(ByteOrder.LITTLE_ENDIAN);
        out.putShort((short) (16 + body.length)).putInt(0).putInt(sum(body)).put(body);
        final byte[] packet = out.array();
        handler.post(new Runnable() {
            @Override
            public void run() {
                updater.onReceive(packet);
            }
        });
    }

    private static int sum(byte[] data) {
        int s = 0;
        for (byte x : data) {
            s += x & 0xff;
        }
        return s;
    }
}
