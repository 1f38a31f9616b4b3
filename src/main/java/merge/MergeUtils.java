/*
 * Packs a list of files into one .bin image named from a timestamp. The image holds a 32-byte
 * header with the tag, the version and the file count, then one 32-byte entry per file, then each
 * file's bytes zero-padded to a multiple of 512. Both public entry points build the whole header
 * first, because the entries need every file's padded size and checksum. They then pass it to
 * writeMergedFile, which streams the file data after a header-sized gap and writes the header into
 * that gap last.
 */
package merge;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MergeUtils {
    private static final String TAG = "MergeUtils";

    /**
     * Each header entry takes its file's own name from File.getName.
     */
    public static String mergeFiles2(String dir, List<String> paths) throws Exception {
        byte[] head = MergeUtils.buildHead(paths);
        Log.i(TAG, "mergeFiles: head" + ByteUtils.toHex(head, head.length));
        return writeMergedFile(head, paths, dir);
    }

    /**
     * Entry i takes its name from fileNames at index i instead of from the file. The two lists
     * must therefore match in length and in order.
     */
    public static String mergeFilesWithNames(String dir, List<String> paths, List<String> fileNames) throws Exception {
        if (paths.size() != fileNames.size()) {
            throw new IllegalArgumentException("files num must equals to fileNames num");
        }
        byte[] head = buildHeadWithNames(paths, fileNames);
        return writeMergedFile(head, paths, dir);
    }

    private static String writeMergedFile(byte[] head, List<String> paths, String dir) throws Exception {
        Log.i(TAG, "mergeFiles: head" + ByteUtils.toHex(head, head.length));
        File mergedFile = getMergedFile2(dir, false);
        Log.i(TAG, "mergeFiles: write head");
        Log.i(TAG, "mergeFiles: files");
        FileOutputStream outputStream = new FileOutputStream(mergedFile);
        FileChannel channel = outputStream.getChannel();
        // Data starts right after the header space, so it lands at the offsets already recorded in
        // the entries. The header bytes themselves are written afterwards through
        // RandomAccessFile.
        channel.position(head.length);
        for (String p :
                paths) {
            File file = new File(p);
            FileInputStream inputStream = new FileInputStream(file);
            final FileChannel fileChannel = inputStream.getChannel();
            final long fileSize = fileChannel.size();
            fileChannel.transferTo(0, fileSize, channel);
            // Pads each file to the next 512-byte boundary, matching the padded size stored in its
            // entry. A 1000-byte file gets 24 zero bytes to reach 1024, while a 512-byte file or
            // an empty one gets none.
            int paddingSize = ((int) Math.ceil(file.length() / 512.0)) * 512 - ((int) file.length());
            if (paddingSize > 0) {
                byte[] padding = new byte[paddingSize];
                Arrays.fill(padding, 0, paddingSize, (byte) 0);
                ByteBuffer buffer = ByteBuffer.wrap(padding);
                channel.write(buffer);
            }
            fileChannel.close();
        }
        outputStream.close();
        channel.close();

        // Overwrites the start of the file with the header, then pads the total length to a
        // multiple of 512. For example, a 96-byte header plus 1024 and 512 data bytes gives 1632,
        // so 416 zero bytes bring it to 2048.
        RandomAccessFile raf = new RandomAccessFile(mergedFile, "rw");
        raf.seek(0);
        raf.write(head);
        int fileSize = (int) raf.length();
        int valumeSize = 512;
        int mask = valumeSize - 1;
        if ((fileSize & mask) != 0) {
            byte[] padding = new byte[valumeSize - (fileSize & mask)];
            raf.seek(fileSize);
            raf.write(padding);
        }

        Log.i(TAG, "mergeFiles: " + raf.length());
        raf.close();
        String tarPath = mergedFile.getPath();
        Log.d(TAG, "mergeFiles() returned: " + tarPath);
        return tarPath;
    }

    private static File getMergedFile2(String filePath, boolean truncate) {
        Log.d(TAG, "getMergedFile() called with: filePath = [" + filePath + "], isTempFile = [" + truncate + "]");
        // An unmounted external storage only logs a warning. The File is still returned, and any
        // failure shows up when writing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.w(TAG, "getFile: no external storage mounted");
        }

        // The name is the current local time to the second plus .bin, with a temp prefix when
        // truncate is true. Every call shown passes false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        String fileName = sdf.format(new Date()) + ".bin";
        if (truncate) {
            fileName = "temp" + fileName;
        }
        File mergedFile = new File(filePath, fileName);
        Log.d(TAG, "getMergedFile() returned: " + mergedFile.getPath());
        return mergedFile;
    }

    private static byte[] buildHead(List<String> paths) {
        // The header is 32 bytes plus 32 per file, for example 96 bytes for two files. This size
        // is also the offset of the first file's data.
        byte[] headBytes = new byte[32 + paths.size() * 32];
        fillInSdHead2(headBytes, paths, 0);
        fillFileHeads(headBytes, paths, 32);
        return headBytes;
    }

    private static byte[] buildHeadWithNames(List<String> paths, List<String> fileNames) {
        byte[] headBytes = new byte[32 + paths.size() * 32];
        fillInSdHead2(headBytes, paths, 0);
        fillFileHeadsWithNames(headBytes, paths, fileNames, 32);
        return headBytes;
    }


    private static void fillInSdHead2(byte[] headBytes, List<String> paths, int start) {
        char[] pref = "DATA".toCharArray();
        ByteUtils.AsciiWriter.writeAscii(headBytes, start, pref);
        ByteUtils.AsciiWriter.writeAscii(headBytes, start + 4, "1.00".toCharArray());
        // The count is stored in a single byte, so the cast keeps only its low 8 bits.
        headBytes[start + 4 + 4] = (byte) paths.size();
        Log.i(TAG, "fillInSdHead() : " + ByteUtils.toHex(headBytes, 32));
    }


    private static void fillFileHeads(byte[] headBytes, List<String> paths, int start) {
        // value is the running data offset. It starts right after the header and grows by each
        // file's padded size; with two files it is 96, then 1120 if the first file holds 1000
        // bytes.
        int value = 32 + paths.size() * 32;
        for (int i = 0; i < paths.size(); i++) {
            String p = paths.get(i);
            File file = new File(p);
            calculateFileHead(headBytes, start, file, value);
            // each file is stored padded to a 512-byte boundary
            value += ((int) Math.ceil(file.length() / 512.0)) * 512;
            start += 32;
        }
    }

    private static void fillFileHeadsWithNames(byte[] headBytes, List<String> paths , List<String> fileNames, int start) {
        int value = 32 + paths.size() * 32;
        for (int i = 0; i < paths.size(); i++) {
            String p = paths.get(i);
            File file = new File(p);
            calculateFileHead(headBytes, start, file, fileNames.get(i), value);
            value += ((int) Math.ceil(file.length() / 512.0)) * 512;
            start += 32;
        }
    }


    private static void calculateFileHead(byte[] headBytes, int start, File file, int value) {
        calculateFileHead(headBytes, start, file, file.getName(), value);
    }

    /**
     * Entry layout from start: the name in ASCII from byte 0, and a zero type byte at 11 that
     * replaces any name byte there. Bytes 12 to 13 are left as they are, a zero short sits at 14,
     * and little-endian ints follow for the data offset at 16 and the padded size at 20. Bytes 24
     * to 27 are left as they are, and the checksum sits at 28.
     */
    private static void calculateFileHead(byte[] headBytes, int start, File file, String fileName, int value) {
        fileName = FileNameFormatter.format(fileName);
        Log.i(TAG, "calculateFileHead:fileName " + fileName);
        ByteUtils.AsciiWriter.writeAscii(headBytes, start, fileName.toCharArray());
        headBytes[start + 11] = 0; //Fill 1B type always 0
        // skip Fill 2B
        ByteUtils.LittleEndianWriter.writeShort(headBytes, start + 11 + 1 + 2, (short) 0); //Fill 2B 0
        ByteUtils.LittleEndianWriter.writeInt(headBytes, start + 11 + 1 + 2 + 2, value);//Fill 4B offset
        Log.i(TAG, "calculateFileHead:file.length() " + file.length());
        ByteUtils.LittleEndianWriter.writeInt(headBytes, start + 11 + 1 + 2 + 2 + 4, ((int) Math.ceil(file.length() / 512.0)) * 512);//Fill 4B size
        //  skip Fill 4B
        ByteUtils.LittleEndianWriter.writeInt(headBytes, start + 11 + 1 + 2 + 2 + 4 + 4 + 4, calculateCheckSum(file));//Fill 4B checksum
        Log.i(TAG, "calculateFileHead: file " + file.getName() + " " + ByteUtils.toHex(headBytes, 32, start + 11 + 1 + 2 + 2 + 4 + 4 + 4 + 4 - 32));
    }


    /**
     * Reads the whole file into memory and checksums it. On any exception the stack trace is
     * printed and the value held so far is returned, which is 0 if the checksum was not reached.
     */
    private static int calculateCheckSum(File file) {
        int chk = 0;
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            byte[] buffer = new byte[(int) raf.length()];
            raf.read(buffer);
            chk = Checksum.compute(buffer, 0, buffer.length);
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "calculateCheckSumForFile() returned: " + chk);
        return chk;
    }
}
