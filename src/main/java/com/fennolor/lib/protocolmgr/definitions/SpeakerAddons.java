/*
 * Models one speaker add-on, built either from its text manifest or from a packed archive that
 * holds the manifest as a checksummed chunk, and defines the protocol codes used to manage
 * add-ons. The constructors load bytes from a path or an array and pull the manifest chunk out of
 * a packed file. They then read its appid and version lines to derive mID and mVersion, so
 * mManifest must be set before getID and getVersion run. Packed files use one of two chunk
 * layouts, chosen by their first four bytes. A missing file, a short archive or a checksum
 * mismatch is logged and yields an empty array or zero, while an unhandled type or a non-numeric
 * version part throws.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.lib.utility.CtUtilityMurmurHash3;
import com.fennolor.lib.utility.CtUtilityString;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SpeakerAddons {
    /**
     * Compared with bytes 0-3 of a packed file read as a little-endian int; a mismatch selects the
     * older Ver0 chunk layout.
     */
    public static final int             IROARARC_FOURCC     = 0x49524143;
    public static int                   PROGRESS_FILESIZE   = 0;
    public static float                 PROGRESS_PERCENT    = 0.0f;

    private static String               TAG                 = "CtProtocolMgr.SpeakerAddons";

    public int                          mID                 = 0;
    public int                          mVersion            = 0;
    public int                          mRamUsage           = 0;
    public String                       mFilename           = null;
    /**
     * Both arrays start empty rather than null, so getManifestProperty on an instance without a
     * manifest finds no line and returns null instead of failing.
     */
    public byte[]                       mPackedFile         = new byte[0];
    public byte[]                       mManifest           = new byte[0];



    public SpeakerAddons() {
    }

    public SpeakerAddons(int id, int version) {
        mID = id;
        mVersion = version;
    }

    /**
     * The order of steps matters because getID and getVersion read mManifest, which for
     * PACKED_FILE is the manifest chunk extracted just before. A missing chunk or a checksum
     * mismatch leaves mManifest empty and so sets mID and mVersion to 0. Any other type code,
     * CANCEL included, throws.
     */
    public SpeakerAddons(int type, String filePath) {
        switch (TYPES.getEnum(type)) {
            case MANIFEST:
                mManifest = readFile(filePath);
                mID = getID();
                mVersion = getVersion();
                mFilename = filePath;
                break;
            case PACKED_FILE:
                mPackedFile = readFile(filePath);
                mManifest = getContent(mPackedFile, CONTENT_TYPES.MANIFEST);
                mID = getID();
                mVersion = getVersion();
                mRamUsage = getRamUsage(mPackedFile);
                mFilename = filePath;
                break;
            default:
                throw new RuntimeException("Unhandled type in constructor!");
        }
    }

    /**
     * Works like the path constructor but leaves mFilename null, and it stores the given array
     * itself rather than a copy.
     */
    public SpeakerAddons(int type, byte[] data) {
        switch (TYPES.getEnum(type)) {
            case MANIFEST:
                mManifest = data;
                mID = getID();
                mVersion = getVersion();
                break;
            case PACKED_FILE:
                mPackedFile = data;
                mManifest = getContent(mPackedFile, CONTENT_TYPES.MANIFEST);
                mID = getID();
                mVersion = getVersion();
                mRamUsage = getRamUsage(mPackedFile);
                break;
            default:
                throw new RuntimeException("Unhandled type in constructor!");
        }
    }

    /**
     * The two byte arrays are shared with the source, so changes to their contents show in both
     * objects.
     */
    public SpeakerAddons(SpeakerAddons speakerAddons) {
        mID = speakerAddons.mID;
        mVersion = speakerAddons.mVersion;
        mRamUsage = speakerAddons.mRamUsage;
        mFilename = speakerAddons.mFilename;
        mPackedFile = speakerAddons.mPackedFile;
        mManifest = speakerAddons.mManifest;
    }

    /**
     * Splits mID into four bytes, most significant first; for example, 0x12AB34CD gives 12 AB 34
     * CD, which are passed to hexConvert with an empty separator.
     */
    public String idHashString() {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)(mID >> 24);
        bytes[1] = (byte)(mID >> 16);
        bytes[2] = (byte)(mID >> 8);
        bytes[3] = (byte)(mID >> 0);
        return CtUtilityString.hexConvert(bytes, "");
    }

    /**
     * Takes bits 16-23, 8-15 and 0-7 as major, minor and release and ignores the top byte. The &
     * 0xff undoes the sign of the byte cast, so 0x01C803 prints 1.200.3 rather than 1.-56.3.
     */
    public String versionString() {
        Byte major = (byte)(mVersion >> 16);
        Byte minor = (byte)(mVersion >> 8);
        Byte release = (byte)(mVersion >> 0);
        return (major.intValue() & 0xff) + "." + (minor.intValue() & 0xff) + "." + (release.intValue() & 0xff);
    }

    /**
     * Reads mManifest line by line in the platform default charset and returns the value of the
     * first line that begins with key, or null when no line does or reading fails. Each line loses
     * every U+FEFF mark and its outer whitespace before the test. The first occurrence of key plus
     * a space is then removed, so for key version the line "version 1.2.3" yields "1.2.3".
     */
    public String getManifestProperty(String key) {
        String value = null;
        try {
            InputStream inputStream = new ByteArrayInputStream(mManifest);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String line;
                while ((value == null) && (line = bufferedReader.readLine()) != null) {
                    line = line.replaceAll("\uFEFF", "");
                    line = line.trim();
                    if (line.startsWith(key)) {
                        value = line.replaceFirst(key + " ", "").trim();
                    }
                }
            }
            catch(Exception e) {
                CtUtilityLogger.e(TAG, e.getMessage());
            }
            finally {
                bufferedReader.close();
            }
            inputStreamReader.close();
            inputStream.close();
        }
        catch (Exception e) {
            CtUtilityLogger.e(TAG, e.getMessage());
        }
        return value;
    }

    /**
     * Sizes the buffer from File.length(), which is 0 for a missing path, so a missing file gives
     * an empty array once the FileNotFoundException is logged.
     */
    private static byte[] readFile(String filePath) {
        File file = new File(filePath);
        byte[] fileData = new byte[(int)file.length()];
        BufferedInputStream bufferedInputStream;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            try {
                bufferedInputStream.read(fileData);
            }
            catch(Exception e) {
                CtUtilityLogger.e(TAG, "File read error: " + e.getMessage());
            }
            finally {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    CtUtilityLogger.e(TAG, "File close error: " + e.getMessage());
                }
            }
        } catch (FileNotFoundException e) {
            CtUtilityLogger.e(TAG, e.getMessage());
        }
        return fileData;
    }

    /**
     * In the newer layout, skips the 32-byte archive header and walks the chunks until one has a
     * type byte equal to type. The first such chunk ends the search: its data is copied out when
     * its MurmurHash3 equals the stored checksum, and otherwise an empty array is returned. Any
     * exception, such as an index past the end of a short array, is logged and also yields an
     * empty array.
     */
    private static byte[] getContent(byte[] packedFile, CONTENT_TYPES type) {
        byte[] content = new byte[0];
        int chunkType, dataSize, dataChecksum, headerExtra;
        int idx;
        try {
            int magic               = Utility.formIntLE(packedFile[0], packedFile[1], packedFile[2], packedFile[3]);
            int dirHeaderAndData    = Utility.formIntLE(packedFile[4], packedFile[5]);
            int directorySize       = Utility.formIntLE(packedFile[8], packedFile[9], packedFile[10], packedFile[11]);

            if(magic != IROARARC_FOURCC) {
                CtUtilityLogger.d(TAG, "[getContent] Ver0 ipk detected.");
                return getContentVer0(packedFile, type);
            }

            idx = 32;
            // Each chunk: 32-byte header, optional extra header bytes, then the data
            while (idx + 32 <= packedFile.length) {

                // The header fields are bytes 0-3 for the data size, 4-7 for the checksum, 8-9 for
                // the count of extra header bytes, and 10 for the chunk type.
                dataSize          = Utility.formIntLE(packedFile[idx+0], packedFile[idx+1], packedFile[idx+2], packedFile[idx+3]);
                dataChecksum      = Utility.formIntLE(packedFile[idx+4], packedFile[idx+5], packedFile[idx+6], packedFile[idx+7]);
                headerExtra       = Utility.formIntLE(packedFile[idx+8], packedFile[idx+9]);
                chunkType         = Utility.unsigned(packedFile[idx+10]);

                if (chunkType == type.getValue()) {
                    int dataStart = idx + 32 + headerExtra;
                    int checksum = CtUtilityMurmurHash3.hash32(packedFile, dataStart, dataSize);
                    if (dataChecksum == checksum) {
                        content = new byte[dataSize];
                        System.arraycopy(packedFile, dataStart, content, 0, dataSize);
                        break;
                    } else {
                        CtUtilityLogger.e(TAG, "Checksum error: " + dataChecksum + " <> " + checksum);
                        break;
                    }
                }
                // Moves past the header, the extra header bytes and the data; for example, a chunk
                // at 32 with headerExtra 4 and dataSize 100 puts the next header at 168.
                idx += 32 + headerExtra + dataSize;
            }
        }
        catch (Exception e) {
            CtUtilityLogger.e(TAG, e.getMessage());
        }
        return content;
    }

    /**
     * The older layout has no archive header, so chunks start at offset 0. The same first-match
     * rule applies, but sizes and checksums are 24-bit and the checksum compared is the low 24
     * bits of the hash.
     */
    private static byte[] getContentVer0(byte[] packedFile, CONTENT_TYPES type) {
        byte[] content = new byte[0];
        int idx = 0;
        int dataSize, dataChecksum;
        int headerExtra;
        int chunkType;
        try {
            // Each chunk: 8-byte header, optional extra header bytes, then the data
            while (idx + 8 <= packedFile.length) {
                // Bytes 0-2 give the size with a zero top byte, byte 3 the type, bytes 4-6 the
                // checksum and byte 7 the extra header length; for example, size bytes 00 02 00
                // give 512.
                dataSize =              Utility.formIntLE(packedFile[idx], packedFile[idx+1], packedFile[idx+2], (byte) 0);
                chunkType =             Utility.unsigned(packedFile[idx+3]);
                dataChecksum =          Utility.formIntLE(packedFile[idx+4], packedFile[idx+5], packedFile[idx+6], (byte) 0);
                headerExtra =           Utility.unsigned(packedFile[idx+7]);
                if (chunkType == type.getValue()) {
                    int dataStart = idx + 8 + headerExtra;
                    int calculatedChecksum = CtUtilityMurmurHash3.hash32(packedFile, dataStart, dataSize) & 0x00ffffff;
                    if (dataChecksum == calculatedChecksum) {
                        content = new byte[dataSize];
                        System.arraycopy(packedFile, dataStart, content, 0, dataSize);
                        break;
                    } else {
                        CtUtilityLogger.e(TAG, "Checksum error: " + dataChecksum + " <> " + calculatedChecksum);
                        break;
                    }
                } else {
                    idx += 8 + headerExtra;
                    idx += dataSize;
                }
            }
        } catch (Exception e) {
            CtUtilityLogger.e(TAG, e.getMessage());
        }
        return content;
    }

    /**
     * Reads bytes 8-11 of a newer-layout archive as the RAM usage. A Ver0 archive gives 0, and so
     * does an array shorter than 12 bytes, because the exception leaves ramUsage at its initial 0.
     */
    private static int getRamUsage(byte[] packedFile) {
        int ramUsage = 0;
        try {
            int magic = Utility.formIntLE(packedFile[0], packedFile[1], packedFile[2], packedFile[3]);
            ramUsage  = Utility.formIntLE(packedFile[8], packedFile[9], packedFile[10], packedFile[11]);
            if (magic != IROARARC_FOURCC) {
                CtUtilityLogger.d(TAG, "[getRamUsage] Ver0 ipk detected.");
                return 0;
            }
        } catch (Exception e) {
            CtUtilityLogger.e(TAG, e.getMessage());
        }
        return ramUsage;
    }

    /**
     * The id is the 32-bit MurmurHash3 of the appid value, so equal appids give equal ids; when
     * there is no appid line the id is 0.
     */
    private int getID() {
        int id = 0;
        String appid = getManifestProperty("appid");
        if (appid != null) id = CtUtilityMurmurHash3.hash32(appid);
        return id;
    }

    /**
     * Packs up to three dot-separated decimal parts into bits 16, 8 and 0: "1.2.3" gives 0x010203
     * and "2.5" gives 0x020500, and any parts after the third are ignored. Each part keeps only
     * its low 8 bits, so "300" becomes 44. A non-numeric part throws NumberFormatException out of
     * the constructor.
     */
    private int getVersion() {
        int version = 0;
        String tmpVersion = getManifestProperty("version");
        if (tmpVersion != null) {
            String[] versions = tmpVersion.split("\\.");
            for (int i = 0, counter = 16; i < versions.length && i < 3; i++, counter-=8) {
                version |= (((byte) Integer.parseInt(versions[i], 10)) & 0xff) << counter;
            }
        }
        return version;
    }

    /**
     * On a 0x80 base, bit 0x01 marks the last block and bit 0x02 a block after the first, so 0x83
     * is a later block that ends the transfer.
     */
    public enum ADDONS_DATA_STATUS {
        UNKNOWN                                 (-1),
        FIRST_BLOCK_AND_EXPECTING_NEXT_BLOCK    (0x80),
        FIRST_BLOCK_AND_LAST_BLOCK              (0x81),
        SUBSEQUENT_BLOCK_AND_EXPECTING_NEXT_BLOCK(0x82),
        SUBSEQUENT_BLOCK_AND_LAST_BLOCK         (0x83);

        static final SparseArray<ADDONS_DATA_STATUS> ENUMS = new SparseArray<>();
        static {
            for (ADDONS_DATA_STATUS e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        ADDONS_DATA_STATUS(int value) {
            mValue = value;
        }

        public static ADDONS_DATA_STATUS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Here 0x82 means CANCELLED, whereas ADDONS_DATA_STATUS decodes the same byte as a subsequent
     * block, so the enum used must match the message being decoded.
     */
    public enum STATUS {
        UNKNOWN                 (-1),
        EXPECTING_NEXT_BLOCK    (0x80),
        LAST_BLOCK              (0x81),
        CANCELLED               (0x82);

        static final SparseArray<STATUS> ENUMS = new SparseArray<>();
        static {
            for (STATUS e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        STATUS(int value) {
            mValue = value;
        }

        public static STATUS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * getEnum looks up the id in the first column, not the mask, so getEnum(3) is SDCARD_INIT but
     * getEnum(4) is UNKNOWN. The masks are single bits, so a status word of 0x05 has the masks of
     * FEATURE_ENABLED and SDCARD_INIT set.
     */
    public enum FEATURE_STATUS {
        UNKNOWN                 (-1,    0),
        FEATURE_ENABLED         (1,     1<<0),
        INSTALL_ENABLED         (2,     1<<1),
        SDCARD_INIT             (3,     1<<2);

        static final SparseArray<FEATURE_STATUS> ENUMS = new SparseArray<>();
        static {
            for (FEATURE_STATUS e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue, mMask;

        FEATURE_STATUS(int value, int mask) {
            mValue = value;
            mMask = mask;
        }

        public static FEATURE_STATUS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }

        public int getMask() {
            return mMask;
        }
    }

    public enum POST_DATA_TYPES {
        UNKNOWN                 (-1),
        TEXT                    (1),
        BINARY                  (2);

        static final SparseArray<POST_DATA_TYPES> ENUMS = new SparseArray<>();
        static {
            for (POST_DATA_TYPES e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        POST_DATA_TYPES(int value) {
            mValue = value;
        }

        public static POST_DATA_TYPES getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * The type-taking constructors accept only MANIFEST and PACKED_FILE; CANCEL and UNKNOWN make
     * them throw.
     */
    public enum TYPES {
        UNKNOWN                 (-1),
        MANIFEST                (1),
        PACKED_FILE             (2),
        CANCEL                  (0x99);

        static final SparseArray<TYPES> ENUMS = new SparseArray<>();
        static {
            for (TYPES e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        TYPES(int value) {
            mValue = value;
        }

        public static TYPES getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * These values are compared with the chunk type byte in getContent and getContentVer0, and
     * this class only ever requests MANIFEST.
     */
    private enum CONTENT_TYPES {
        UNKNOWN                 (-1),
        MISC                    (0),
        AMX                     (1),
        SOURCE                  (2),
        MANIFEST                (3),
        HTML                    (4),
        SOUND                   (5);

        static final SparseArray<CONTENT_TYPES> ENUMS = new SparseArray<>();
        static {
            for (CONTENT_TYPES e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        CONTENT_TYPES(int value) {
            mValue = value;
        }

        public static CONTENT_TYPES getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Code 8 is not listed, so getEnum(8) returns UNKNOWN.
     */
    public enum OPERATIONS {
        UNKNOWN                                 (-1),
        GET_SPEAKER_ADDONS_LIST                 (1),
        GET_SPEAKER_ADDONS                      (2),
        INSTALL_SPEAKER_ADDONS                  (3),
        UNINSTALL_SPEAKER_ADDONS                (4),
        REORDER_SPEAKER_ADDONS                  (5),
        GET_SPEAKER_ADDONS_MEM_INFO             (6),
        POST_SPEAKER_ADDONS_DATA                (7),
        GET_ACTIVE_SPEAKER_ADDONS               (9),
        SET_ACTIVE_SPEAKER_ADDONS               (10),
        GET_SPEAKER_ADDONS_STATUS               (11);

        static final SparseArray<OPERATIONS> ENUMS = new SparseArray<>();
        static {
            for (OPERATIONS e : values()) ENUMS.put(e.getValue(), e);
        }

        private final int mValue;

        OPERATIONS(int value) {
            this.mValue = value;
        }

        public static OPERATIONS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public int getValue() {
            return this.mValue;
        }
    }
}
