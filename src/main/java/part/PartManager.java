package part;

import com.actions.ibluz.ota.updater.OTAUpdater;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.util.List;

import merge.ByteUtils;
import merge.Checksum;

/**
 * Cuts the parts of an update into packages of OTAUpdater.PER_PACKAGE_SIZE bytes, in list order.
 * Shake data tells the device about a part: id (1), 0 (1), package count (2), part length (4) and
 * checksum (4). Package data is the package number (2), the part id (1), 0 (1), then the bytes;
 * only the last package of a part is shorter. Numbers are little-endian.
 */
public class PartManager {
    private final List<PartInfo> partInfos;
    private byte[][] partData;

    public PartManager(List<PartInfo> partInfos) {
        this.partInfos = partInfos;
        partData = new byte[partInfos.size()][];
        for (int i = 0; i < partInfos.size(); i++) {
            partData[i] = readFile(partInfos.get(i).getFilePath());
        }
    }

    private static byte[] readFile(String path) {
        try (RandomAccessFile raf = new RandomAccessFile(new File(path), "r")) {
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private int indexOf(byte partId) {
        for (int i = 0; i < partInfos.size(); i++) {
            if (partInfos.get(i).getPartId() == partId) {
                return i;
            }
        }
        throw new IllegalArgumentException("no part " + partId);
    }

    public byte getFirstPartId() {
        return partInfos.get(0).getPartId();
    }

    public byte getNextPartId(byte partId) {
        return partInfos.get(indexOf(partId) + 1).getPartId();
    }

    public boolean isLastPart(byte partId) {
        return indexOf(partId) == partInfos.size() - 1;
    }

    public int getPackageCount(byte partId) {
        int length = partData[indexOf(partId)].length;
        return (length + OTAUpdater.PER_PACKAGE_SIZE - 1) / OTAUpdater.PER_PACKAGE_SIZE;
    }

    public byte[] getShakeData(byte partId) {
        byte[] data = partData[indexOf(partId)];
        byte[] shake = new byte[12];
        shake[0] = partId;
        ByteUtils.LittleEndianWriter.writeShort(shake, 2, (short) getPackageCount(partId));
        ByteUtils.LittleEndianWriter.writeInt(shake, 4, data.length);
        ByteUtils.LittleEndianWriter.writeInt(shake, 8, Checksum.compute(data, 0, data.length));
        return shake;
    }

    public byte[] getPackageData(byte partId, short packageNum) {
        byte[] data = partData[indexOf(partId)];
        int start = packageNum * OTAUpdater.PER_PACKAGE_SIZE;
        int length = Math.min(OTAUpdater.PER_PACKAGE_SIZE, data.length - start);
        byte[] pkg = new byte[4 + length];
        ByteUtils.LittleEndianWriter.writeShort(pkg, 0, packageNum);
        pkg[2] = partId;
        System.arraycopy(data, start, pkg, 4, length);
        return pkg;
    }

    /** Drops the parts' data once the device has taken the update. */
    public void finish() {
        partData = new byte[partInfos.size()][];
    }
}
