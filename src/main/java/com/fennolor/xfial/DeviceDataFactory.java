/*
 * Builds the byte buffers handed to a device as SXFIDeviceData, and also builds file paths and
 * sends an account-changed broadcast. Each build method writes a four-character tag and a
 * little-endian length, then a fixed-size header of padded IDs, a timestamp or mode and a 64-byte
 * content key. After the header come a second tag, the file size and the raw file bytes.
 * writeLittleEndian, writeHexBytes and hexDigitValue fill the numeric and key fields, while
 * createDeviceData and selectDeviceData pick the layout. All methods are static and share only the
 * tag constants.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DeviceDataFactory {

    /**
     * Each tag is written one char per byte by casting, so it takes four ASCII bytes in the
     * buffer; each *_LENGTH constant is the offset advanced after writing its tag.
     */
    private static final char[] PREFIX_RURI = { 'R', 'U', 'R', 'I' };
    private static final int PREFIX_RURI_LENGTH = PREFIX_RURI.length;
    /**
     * RUR2 opens the buildHcp3Data layout, whose header is 138 bytes rather than the 100 or 108
     * that follow RURI.
     */
    private static final char[] PREFIX_RUR2 = { 'R', 'U', 'R', '2' };
    private static final int PREFIX_RUR2_LENGTH = PREFIX_RUR2.length;
    /**
     * RREN comes before the file size and bytes in both head-profile layouts; HPEN plays that role
     * in the headphone layout.
     */
    private static final char[] PREFIX_RREN = { 'R', 'R', 'E', 'N' };
    private static final int PREFIX_RREN_LENGTH = PREFIX_RREN.length;
    private static final char[] PREFIX_HPEN = { 'H', 'P', 'E', 'N' };
    private static final int PREFIX_HPEN_LENGTH = PREFIX_HPEN.length;

    /**
     * The path should link to the location of the .hce/.hpc/.hcp3 file.
     */
    public static SXFIDeviceData createDeviceData(File localFile, String hashId, String contentKey) {
        // The format is chosen by a substring match on the file name, with hcp3 tested first. A
        // name such as "x_hcp3.hce" goes to buildFromEncryptedFile, and any name without hcp3 or
        // hcp1 gets the eqGainEx label.
        String fileName = localFile.getName();
        SXFIDeviceData deviceData;
        if (fileName.contains("hcp3") ) {
            deviceData = buildFromEncryptedFile(localFile, contentKey, "hcp3");
        } else if (fileName.contains("hcp1")){
            deviceData = buildHeadphoneData(localFile, hashId, contentKey, "hcp1");
        } else {
            deviceData = buildHeadphoneData(localFile, hashId, contentKey, "eqGainEx"); // HCP0
        }
        return deviceData;
    }

    private static SXFIDeviceData buildHeadphoneData(File localFile, String hashId, String contentKey, String HPFormat) {
        int iFileSize = (int)localFile.length();
        // Size example: 4 tag + 4 length + 100 header + 4 tag + 4 size = 116 fixed bytes, so a
        // 1000-byte file gives a 1116-byte buffer. The file length is cast to int.
        int iBufferSize = PREFIX_RURI_LENGTH + 4
                + 100
                + PREFIX_HPEN_LENGTH + 4
                + iFileSize;
        byte[] arrayByte = new byte[iBufferSize];

        int iRet = 0;
        // The 100 counts the header after the length field: a 32-byte ID, a 4-byte time and a
        // 64-byte key.
        final int CONTENT_LENGTH_RURI = 100;
        for (int i = 0; i < PREFIX_RURI_LENGTH; i++)
            arrayByte[iRet + i] = (byte) PREFIX_RURI[i];
        iRet += PREFIX_RURI_LENGTH;
        writeLittleEndian(CONTENT_LENGTH_RURI, arrayByte, iRet, 4); // 4 bytes
        iRet += 4;

        //Headphone ID Length is 256bit.
        {
            // The ID is the MD5 of the file contents whenever MiscUtils returns one; only a null
            // or empty result falls back to the caller's hashId.
            String hashID = MiscUtils.md5OfFile(localFile);
            if (hashID == null || hashID.isEmpty() ){
                hashID = hashId;
            }
            // Forces exactly 32 characters: "abc" gains 29 trailing '0's, and a 40-character value
            // keeps its first 32.
            if (hashID.length() < 32) {
                int iPadcount = 32 - hashID.length();
                for (int iCount = 0; iCount < iPadcount; iCount++) {
                    hashID += "0";
                }
            }else if (hashID.length() > 32) {
                hashID = hashID.substring(0, 32);
            }
            // Exactly 32 bytes are copied, filling the fixed ID field.
            System.arraycopy(hashID.getBytes(), 0, arrayByte, iRet, 32);
            iRet += 32;
        }

        // Last update time. A time_t (signed) 32-bit number, 4 bytes
        {
            // Stays 0 when SXFIUserManager knows no headphone under hashId. The lookup uses the
            // caller's hashId, not the MD5 computed above, and the cast to int keeps the low 32
            // bits of the long.
            int updatedAt = 0;
            SXFIHeadphoneInfo headphoneInfo = SXFIUserManager.getInstance().getHeadphoneById(hashId);
            if (headphoneInfo != null) {
                updatedAt = (int)headphoneInfo.getUpdatedAt();
            }
            writeLittleEndian(updatedAt, arrayByte, iRet, 4);
            iRet += 4;
        }

        // Encrypted content key
        if ( contentKey != null ) {
            // contentKey is hex text at two characters per byte, so a full 64-byte key is 128 hex
            // characters.
            writeHexBytes(contentKey, arrayByte, iRet ,64);
        } else {
            // Without a key the 64-byte field is zero; a freshly allocated array already holds
            // zeros.
            for (int iCount = iRet; iCount < (iRet + 64); iCount++ ) {
                arrayByte[iCount] = 0x00;
            }
        }
        // The offset advances by the full 64 bytes even when writeHexBytes wrote fewer, so the
        // later fields keep fixed positions.
        iRet += 64;

        // Prefix "HPEN"
        for (int i = 0; i < PREFIX_HPEN_LENGTH; i++)
            arrayByte[iRet + i] = (byte) PREFIX_HPEN[i];
        iRet += PREFIX_HPEN_LENGTH;
        writeLittleEndian(iFileSize, arrayByte, iRet, 4); // 4 bytes
        iRet += 4;

        // Read to end
        try (DataInputStream in = new DataInputStream(new FileInputStream(localFile))) {
            // Reads exactly iFileSize bytes into the tail of the buffer. A file shorter than that
            // raises EOFException, which is an IOException, so the method returns null.
            in.readFully(arrayByte, iRet, iFileSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened but its length read as 0, as File.length reports for a
            // missing file, the header-only buffer is still returned; otherwise the result is
            // null.
            if (iFileSize > 0) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Tagged DATA_TYPE_HEADPHONE with the format label chosen by createDeviceData.
        return new SXFIDeviceData(SXFIDeviceData.DATA_TYPE_HEADPHONE, arrayByte, HPFormat);
    }

    /**
     * Head-profile layout: RURI, length 108, 32-char profile ID, 8-char headphone ID, zero
     * timestamp, 64-byte key, RREN, file size, file bytes. That is 124 fixed bytes, so a 500-byte
     * file gives 624.
     */
    public static SXFIDeviceData buildEqGainData (File localFile, String profileId, String contentKey, String headphoneId, String HPFormat) {
        int iFileSize = (int)localFile.length();
        int iBufferSize = PREFIX_RURI_LENGTH + 4 + 108
                + PREFIX_RREN_LENGTH + 4
                + iFileSize;

        byte[] arrayByte = new byte[iBufferSize];
        int iRet = 0;

        // Create buffer: header - "RURI" + length
        final int CONTENT_LENGTH_RURI = 108;

        for (int i = 0; i < PREFIX_RURI_LENGTH; i++)
            arrayByte[iRet + i] = (byte) PREFIX_RURI[i];
        iRet += PREFIX_RURI_LENGTH;
        writeLittleEndian(CONTENT_LENGTH_RURI, arrayByte, iRet, 4); // 4 bytes
        iRet += 4;

        //Profile ID Length is 256bit.
        if ( profileId.length() < 32 ) {
            // The profile ID is padded with trailing '0's or cut to its first 32 characters, as
            // the headphone hash is in buildHeadphoneData.
            int iPadcount = 32 - profileId.length();
            for ( int iCount = 0; iCount < iPadcount; iCount++ ) {
                profileId += "0";
            }
        } else if ( profileId.length() > 32 ) {
            profileId = profileId.substring(0,32);
        }
        System.arraycopy(profileId.getBytes(), 0, arrayByte, iRet, 32);
        iRet += 32;

        //Headphone ID Length is 64bit. If the length less than 8, padding 0 on its front.
        if ( headphoneId.length() < 8 ) {
            // Unlike the profile ID, the headphone ID is padded at the front: "123" becomes
            // "00000123".
            int iPadcount = 8 - headphoneId.length();
            for ( int iCount = 0; iCount < iPadcount; iCount++ ) {
                headphoneId = "0" + headphoneId;
            }
        } else if ( headphoneId.length() > 8 ) {
            headphoneId = headphoneId.substring(headphoneId.length()-8-1);
        }
        // Exactly 8 bytes are copied into the headphone ID field.
        System.arraycopy(headphoneId.getBytes(), 0, arrayByte, iRet, 8);
        iRet += 8;

        // Last update time. A time_t (signed) 32-bit number.
        writeLittleEndian(0, arrayByte, iRet, 4);
        iRet += 4;

        // Encrypted content key
        if ( contentKey != null ) {
            writeHexBytes(contentKey, arrayByte, iRet ,64);
        } else {
            for (int iCount = iRet; iCount < (iRet + 64); iCount++ ) {
                arrayByte[iCount] = 0x00;
            }
        }
        iRet += 64;

        // Prefix "RREN"
        for (int i = 0; i < PREFIX_RREN_LENGTH; i++)
            arrayByte[iRet + i] = (byte) PREFIX_RREN[i];
        iRet += PREFIX_RREN_LENGTH;
        writeLittleEndian(iFileSize, arrayByte, iRet, 4); // 4 bytes
        iRet += 4;


        // Read to end
        try (DataInputStream in = new DataInputStream(new FileInputStream(
                    localFile))) {
            // Read failures are only printed here, so the method carries on and returns the
            // buffer.
            in.readFully(arrayByte, iRet, iFileSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The defaults of 0 and null are kept when there is no active head profile or when
        // reaching the current user throws.
        long headProfileDate = 0;
        String headProfileDescription = null;
        try {
            SXFIHeadProfileInfo profileInfo = SXFIServices.getInstance().getCurrentUser().getActiveSXFIHeadProfile();
            if (profileInfo != null) {
                headProfileDate = profileInfo.getDate();
                headProfileDescription = profileInfo.getDescription();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the headphone result, this one carries the active head profile's date and
        // description alongside the buffer.
        return new SXFIDeviceData(SXFIDeviceData.DATA_TYPE_HEAD_PROFILE, arrayByte, HPFormat, headProfileDate, headProfileDescription);
    }

    /**
     * The path should link to the location of the .hce/.hpc/.hcp3 file.
     */
    public static SXFIDeviceData selectDeviceData(File localFile, String profileId, String contentKey, String headphoneId, String dataMode, int dataType, String headphoneID) {
        // dataType 3 selects the HCP3 layout with the 32-character headphoneID. Every other value
        // uses buildEqGainData with the 8-character headphoneId, and dataMode becomes the format
        // label.
        SXFIDeviceData deviceData;
        if (dataType == 3) {
            deviceData = buildHcp3Data(localFile, profileId, contentKey, dataMode, headphoneID);
        } else {
            deviceData = buildEqGainData (localFile, profileId, contentKey, headphoneId, dataMode);
        }
        return deviceData;
    }

    private static SXFIDeviceData buildFromEncryptedFile(File localFile, String contentKey, String HPFormat) {

        try {
            // Reads the whole file and passes it with the key to HPParser. The buffer HPParser
            // returns is sent as it is, with no tags added here.
            byte[] buffer = HPParser.setEncryptedContentKey(MiscUtils.readFileBytes(localFile.getAbsolutePath()), contentKey);
            return new SXFIDeviceData(SXFIDeviceData.DATA_TYPE_HEADPHONE, buffer, HPFormat);
        } catch (Exception e) {
            // Any exception, including a failed read, makes the method return null.
            e.printStackTrace();
        }

        return null;
    }

    public static String getHeadphoneCompensationPath(Context context, int sampleRate, String hashId, String dataMode, boolean bEncrypted) {
        // Paths lie under the app's external files directory, which is created on first use.
        final String PROFILE_DIR = "headphone_compensation";
        File profileDir = context.getExternalFilesDir(PROFILE_DIR);
        if (!profileDir.exists()) {
            profileDir.mkdir();
        }
        String profilePath = profileDir.getPath();

        // Traces for hcp1 at 44100 Hz: encrypted gives "<hashId>_hcp1_44.hce" and unencrypted
        // gives "_hcp1_44.hpc". hcp1 at other rates gives "_hcp1_48.hce" when encrypted, else
        // "_hcp1_unified.hpc". hcp3 encrypted gives "_hcp3_unified.hce". eqGainEx gives
        // "_eqGainEx_unified.hpc" either way, and an unknown mode gives "_eqGain_unified.hpc".
        String HPStr = "hcp1";          // default format
        String extentionStr = "_unified.hpc";

        // The extension tests are case-sensitive, while the name tests below ignore case, so
        // "HCP1" keeps "_unified.hpc" yet is named "hcp1".
        if ( dataMode.equals(SXFIDeviceData.HP_FORMAT_HCP1)) {

            if (bEncrypted) {
                extentionStr = "_48.hce";
            }

            // 44.1 kHz variant
            if (sampleRate == 44100) {
                // At 44100 Hz this overrides the "_48.hce" set just above.
                extentionStr = bEncrypted ? "_44.hce" : "_44.hpc";
            }
        } else if (dataMode.equals(SXFIDeviceData.HP_FORMAT_HCP3)) {
            if (bEncrypted) {
                extentionStr = "_unified.hce";
            }
        }

        if(dataMode.equalsIgnoreCase(SXFIDeviceData.HP_FORMAT_HCP0))
        {
            HPStr = "eqGainEx";
        }
        else if(dataMode.equalsIgnoreCase(SXFIDeviceData.HP_FORMAT_HCP1))
        {
            // keeps "hcp1"
        }
        else if(dataMode.equalsIgnoreCase(SXFIDeviceData.HP_FORMAT_HCP3))
        {
            HPStr = "hcp3";
        }
        else
            HPStr = "eqGain";

        return profilePath + File.separator + hashId + "_" + HPStr + extentionStr;
    }

    /**
     * isMappingRR wins when both flags are set. "name" becomes "name.mrr", else "name.rre" if
     * isRre, else "name.rr".
     */
    public static String getHeadProfilePath(Context context, String fileName, boolean isMappingRR, boolean isRre) {
        final String PROFILE_DIR = "head_profiles";
        File profileDir = context.getExternalFilesDir(PROFILE_DIR);
        if (!profileDir.exists()) {
            profileDir.mkdir();
        }
        String profilePath = profileDir.getPath();

        String extensionStr = ".rr";
        if (isMappingRR) {
            extensionStr = ".mrr";
        } else if (isRre) {
            extensionStr = ".rre";
        }

        return profilePath + File.separator + fileName + extensionStr;
    }

    /**
     * Writes the low {@code length} bytes of value in little-endian order.
     */
    private static void writeLittleEndian(int value, byte[] array, int offset, int length) {
        // Example: 138 with length 4 writes 0x8A, 0x00, 0x00, 0x00. The shift is arithmetic, so a
        // negative value fills its upper bytes with 0xFF.
        while (length-- > 0) {
            array[offset] = (byte) (value & 0xFF);
            value = value >> 8;
            offset++;
        }
    }

    private static void writeHexBytes(String str, byte[] bArray, int offset, int length) {
        // Converts two hex characters per byte and stops at whichever runs out first, the string
        // or the length in bytes; "1aFF" writes 0x1A then 0xFF. Bytes past a short string are left
        // untouched.
        for (int i = 0, j = 0; i < str.length() && j < length; i+=2, j++ ) {
            int high = hexDigitValue(str.charAt(i)) * 16;
            int low = hexDigitValue(str.charAt(i+1));
            int value = high + low;
            bArray[offset + j] = (byte)value;
        }
    }

    /**
     * Accepts both upper- and lower-case hex digits.
     */
    private static int hexDigitValue(char ch) {
        if (ch >= '0' && ch <= '9')
            return (ch - '0');
        if (ch >= 'A'&& ch <= 'F')
            return (ch - 'A' + 10);
        if (ch >= 'a'&& ch <= 'f')
            return (ch - 'a' + 10);

        // Any other character counts as 0, so non-hex input raises no exception here.
        return 0;
    }

    /**
     * Layout: "RUR2", length 138, 32-char profile ID, 10-char mode, 64-byte key, 32-char headphone
     * ID, "RREN", file length, file bytes.
     */
    public static SXFIDeviceData buildHcp3Data(File localFile, String profileId, String contentKey, String dataMode, String headphoneId) {
        // 4 + 4 + 138 + 4 + 4 gives 146 fixed bytes, so a 500-byte file makes a 646-byte buffer.
        // The 138 is 32 profile ID + 10 mode + 64 key + 32 headphone ID.
        int fileSize = (int)localFile.length();
        int bufferSize = PREFIX_RUR2_LENGTH + 4 + 138
                + PREFIX_RREN_LENGTH + 4
                + fileSize;

        byte[] arrayByte = new byte[bufferSize];
        int currentPosition = 0;

        // Create buffer: header - "RUR2" + length
        final int CONTENT_LENGTH_RUR2 = 138;
        for (int i = 0; i < PREFIX_RUR2_LENGTH; i++)
            arrayByte[currentPosition + i] = (byte) PREFIX_RUR2[i];
        currentPosition += PREFIX_RUR2_LENGTH;
        writeLittleEndian(CONTENT_LENGTH_RUR2, arrayByte, currentPosition, 4); // 4 bytes
        currentPosition += 4;

        // Profile ID is 256bit.
        if ( profileId.length() < 32 ) {
            int iPadcount = 32 - profileId.length();
            for ( int iCount = 0; iCount < iPadcount; iCount++ ) {
                profileId += "0";
            }
        } else if ( profileId.length() > 32 ) {
            profileId = profileId.substring(0,32);
        }
        System.arraycopy(profileId.getBytes(), 0, arrayByte, currentPosition, 32);
        currentPosition += 32;

        // Mode type is fixed 10 bytes, padded with '0' at the front
        if ( dataMode.length() < 10 ) {
            // The mode is front-padded with '0' to 10 characters, so "hcp3" becomes "000000hcp3",
            // and a longer value keeps its last 10. The CHANNEL_TYPE_* values in SXFIDeviceData
            // are exactly 10 characters and need no padding.
            int iPadcount = 10 - dataMode.length();
            for ( int iCount = 0; iCount < iPadcount; iCount++ ) {
                dataMode = "0" + dataMode;
            }
        } else if ( dataMode.length() > 10 ) {
            dataMode = dataMode.substring(dataMode.length()-10);
        }
        // The padded value is also what is returned as the data type at the end.
        System.arraycopy(dataMode.getBytes(), 0, arrayByte, currentPosition, 10);
        currentPosition += 10;

        // Encrypted content key
        if ( contentKey != null ) {
            writeHexBytes(contentKey, arrayByte, currentPosition ,64);
        } else {
            for (int iCount = currentPosition; iCount < (currentPosition + 64); iCount++ ) {
                arrayByte[iCount] = 0x00;
            }
        }
        currentPosition += 64;

        // Headphone ID is 32 bytes, padded with '0' at the end.
        if ( headphoneId.length() < 32 ) {
            // The headphone ID gets trailing '0's up to 32 characters, or keeps its first 32.
            int iPadcount = 32 - headphoneId.length();
            for ( int iCount = 0; iCount < iPadcount; iCount++ ) {
                headphoneId += "0";
            }
        } else if ( headphoneId.length() > 32 ) {
            headphoneId = headphoneId.substring(0, 32);
        }
        System.arraycopy(headphoneId.getBytes(), 0, arrayByte, currentPosition, 32);
        currentPosition += 32;

        // Prefix "RREN"
        for (int i = 0; i < PREFIX_RREN_LENGTH; i++)
            arrayByte[currentPosition + i] = (byte) PREFIX_RREN[i];
        currentPosition += PREFIX_RREN_LENGTH;
        writeLittleEndian(fileSize, arrayByte, currentPosition, 4); // 4 bytes
        currentPosition += 4;


        // Read to end
        try (DataInputStream in = new DataInputStream(new FileInputStream(
                    localFile))) {
            // As in buildEqGainData, read errors are printed and the buffer is still returned.
            in.readFully(arrayByte, currentPosition, fileSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        long headProfileDate = 0;
        String headProfileDescription = null;
        try {
            SXFIHeadProfileInfo profileInfo = SXFIServices.getInstance().getCurrentUser().getActiveSXFIHeadProfile();
            if (profileInfo != null) {
                headProfileDate = profileInfo.getDate();
                headProfileDescription = profileInfo.getDescription();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Carries the padded 10-character mode as its data type, for example "000000hcp3" rather
        // than "hcp3".
        return new SXFIDeviceData(SXFIDeviceData.DATA_TYPE_HEAD_PROFILE, arrayByte, dataMode, headProfileDate, headProfileDescription);
    }

    /**
     * Does nothing when the context is null. Otherwise it sends a broadcast with an extra holding
     * the sender's package name.
     */
    public static void sendAccountChangedBroadcast(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.fennolor.sxfi.account.CHANGED");
            intent.putExtra("com.fennolor.sxfi.account.CHANGED$EXTRA_SENDER_PKG", context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
