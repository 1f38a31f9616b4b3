/*
 * Holds one user profile record and converts it to and from a flat byte layout: a 4-byte
 * little-endian total size, then email and description each ending in a zero byte, an 8-byte
 * little-endian date-time, and MRRID ending in a zero byte. FromByteBuffer walks the fields by
 * scanning for each zero terminator and rebuilds the item through the constructor, so decoded data
 * passes the same size check as new data.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

public class UserProfileItem {

        //total size : 4 bytes
        //user email : strlen + 1 byte for terminate character
        //rr description : strlen + 1 byte for terminate character
        //rr date time : 8 bytes
        //mrrid : strlen + 1 byte for terminate character


    public final  String UserEmail;
    public final  String RRDescription;
    public final  long RRDateTime;
    public final String MRRID;

    /**
     * Limit enforced by the constructor's size estimate.
     */
    static final int USERPROFILE_MAX_SIZE = 512;



    /**
     * Throws IllegalArgumentException when 4 + email + 1 + description + 1 + 8 + MRRID, counted in
     * String.length() characters, exceeds 512. With lengths 10, 20 and 5 this is 49. A null field
     * throws from length().
     */
    public UserProfileItem(String email, String description, long datetime, String mrrid){

        UserEmail = email;
        RRDescription = description;
        RRDateTime = datetime;
        MRRID = mrrid;


        int iBufferSize = 0;
        iBufferSize += 4;

        iBufferSize += UserEmail.length();
        iBufferSize += 1;

        iBufferSize += RRDescription.length();
        iBufferSize += 1;


        iBufferSize += 8;
        iBufferSize += MRRID.length();

        if(iBufferSize > USERPROFILE_MAX_SIZE) throw new IllegalArgumentException("User Profile total size exceed 512 bytes");
    }

    /**
     * Strings are encoded with the default charset. An email of 3 bytes, an empty description and
     * an MRRID of 1 byte give 4 + 4 + 1 + 8 + 2 = 19 bytes.
     */
    public byte[] ToByteBuffer(){
        byte[] userEmailBuffer = UserEmail.getBytes();
        byte[] descBuffer = RRDescription.getBytes();
        byte[] mrrIDBuffer = MRRID.getBytes();

        int iBufferSize = 0;
        iBufferSize += 4;

        iBufferSize += userEmailBuffer.length;
        iBufferSize += 1;

        iBufferSize += descBuffer.length;
        iBufferSize += 1;

        iBufferSize += 8;
        iBufferSize += mrrIDBuffer.length;
        iBufferSize += 1;

        // A new array is zero-filled, so the terminator bytes are already zero before they are
        // written.
        byte[] buffer = new byte[iBufferSize];

        // The total size goes low byte first, so 19 is stored as 13 00 00 00 in hex.
        CopyIntToBuffer(iBufferSize, buffer, 0, 4);
        System.arraycopy(userEmailBuffer, 0, buffer, 4, userEmailBuffer.length);
        int iBufferOffset= 4;
        iBufferOffset+=userEmailBuffer.length;
        buffer[iBufferOffset]='\0';
        iBufferOffset+=1;
        System.arraycopy(descBuffer, 0, buffer, iBufferOffset, descBuffer.length);
        iBufferOffset+=descBuffer.length;
        buffer[iBufferOffset]='\0';
        iBufferOffset+=1;
        CopyLongToBuffer(RRDateTime, buffer, iBufferOffset, 8);
        iBufferOffset+=8;
        System.arraycopy(mrrIDBuffer, 0, buffer, iBufferOffset, mrrIDBuffer.length);
        iBufferOffset+=mrrIDBuffer.length;
        buffer[iBufferOffset]='\0';

        return buffer;
    }

    /**
     * Strings are read from the given offset, and each advance is the string's encoded length plus
     * one for its terminator.
     */
    public static UserProfileItem FromByteBuffer(byte[] buffer, int offset){
        int iOffset = offset;
        UserProfileItem deserialize_data;

        //total size header, should be processed by caller instead
        BytesToInt(buffer, 0, 4);


        iOffset += 4;
        String userEmail, description, mrrID;
        long rrDateTime;
        // With no zero byte ahead this yields an empty string and the offset moves by only one.
        userEmail = BytesToString(buffer, iOffset);
        iOffset += userEmail.getBytes().length+1;

        description = BytesToString(buffer, iOffset);
        iOffset += description.getBytes().length+1;


        rrDateTime = BytesToLong(buffer, iOffset, 8);
        iOffset += 8;


        mrrID = BytesToString(buffer, iOffset);
        iOffset += mrrID.length();


        // Oversized decoded data throws here through the constructor's check.
        deserialize_data = new UserProfileItem(userEmail, description, rrDateTime, mrrID);

        return deserialize_data;
    }

    /**
     * Returns the bytes from offset up to the first zero; an empty string comes back when offset
     * is already at a zero or no zero follows.
     */
    private static String BytesToString(byte[] buffer, int offset){
        int len =buffer.length;
        for(int i=offset;i<len;i++)
        {
            if(buffer[i]==0)
                return StringFromBuffer(buffer,offset, i-offset);
        }
        return "";
    }

    /**
     * Writes len bytes low byte first, shifting right by 8 after each: 300 with len 4 becomes 2C
     * 01 00 00.
     */
    private static void CopyIntToBuffer(int i, byte[] dest, int offset, int len){

        int value = i;
        int pos = 0;
        while(pos<len){
            int b;
            b = (value & 0xFF);
            dest[offset+pos] = (byte)b;
            pos++;
            value = value>>8;
        }
    }


    /**
     * Reads from the last byte back to the first; the expression masks each byte to 0..255. Bytes
     * 2C 01 give 1 * 256 + 44 = 300.
     */
    private static long BytesToLong(byte[] buffer, int offset, int len){
        long value=0;
        for(int i=offset+len-1;i>=offset;i--)
        {
            long b = (buffer[i]&0x80)==0x80?((buffer[i])&127)|128:buffer[i];
            value<<=8;
            value+=b;
        }

        return value;
    }

    /**
     * Keeps only the low 32 bits of the long result.
     */
    private static int BytesToInt(byte[] buffer, int offset, int len){
        return (int)BytesToLong(buffer, offset, len);
    }

    /**
     * Same low-byte-first order as CopyIntToBuffer; only len bytes are written.
     */
    public static void CopyLongToBuffer(long i, byte[]dest, int offset, int len){
        long v = i;
        int pos = 0;
        while(pos<len){
            long b = v&0xFFL;
            dest[offset+pos] = (byte)b;
            v>>=8;
            pos++;
        }
    }

    /**
     * Drops one trailing zero byte inside the range, clamps the length to the buffer end and
     * decodes with the default charset. With a buffer of 10 bytes, offset 8 and len 5, the length
     * is clamped to 2.
     */
    public static String StringFromBuffer(byte[] buffer, int offset, int len){

        int length = len!=-1?len:len;

        if(length>0 && buffer[offset+length-1]==0)
            length--;
        if(offset+length>=buffer.length)
            length = buffer.length-offset;

        if(length == -1){
            length = 1;
        }

        return new String(buffer, offset, length);

    }



}
