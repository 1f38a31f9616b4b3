package com.fennolor.lib.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * This class performs <em>32-bit</em> MurmurHash3 hashing on arbitrary data.
 *
 */

public final class CtUtilityMurmurHash3 {
   


    private static final int DEFAULT_SEED = 0;
    
    /**
     * Generates a hash32 code for the file on disk.
     * 
     * @param file           the input file to hash
     * @return               the resulting int value
     */
    public static int hash32(File file) {
        return hash32(file, DEFAULT_SEED);
    }

    /**
     * Generates a hash32 code for the file on disk, using the given seed.
     * 
     * @param file           the input file to hash
     * @param seed           an initial seed value
     * @return               the resulting int value
     */
    public static int hash32(File file, int seed) {

        int hash = seed;

        // The file length is cast to int and used both for the tail size and for the final length
        // mix.
        int len = (int) file.length(); 
        
        InputStream fs = null;
        
        try {
            // Holds one four-byte block. After the loop it still holds the bytes of the last read.
            byte[] data = new byte[4];
            
            fs = new FileInputStream(file);
            
            int bytesRead = 0;
            
            while((bytesRead = fs.read(data)) != -1) {
            
                // Only reads that fill all four bytes are mixed. The first shorter read ends the
                // loop.
                if(bytesRead < 4)
                    break;
                
                for(int _i = 0; _i < bytesRead; _i += 4) {
                
                    int k;

                    // Little-endian block. The top byte needs no mask because its sign-extension
                    // bits are shifted out by << 24.
                    k = (data[0 + _i] & 0xff)
                        | ((data[1 + _i] & 0xff) << 8) 
                        | ((data[2 + _i] & 0xff) << 16)
                        | (((int)(data[3 + _i])) << 24);
    
                    k *= 0xcc9e2d51;
                    // 32-bit rotate left by 15.
                    k = (k << 15) | (k >>> 17);
                    k *= 0x1b873593;
    
                    hash ^= k;
    
                    hash = (hash << 13) | (hash >>> 19);
                    hash = (hash * 5) + 0xe6546b64;
                }
            }
            
            // tail: the remaining bytes of the last read
            int k = 0;
            // The tail size is len modulo 4. The cases fall through on purpose so that 3 tail
            // bytes also add bytes 1 and 0.
            switch (len & 3) 
            {
                case 3:
                    k ^= (data[2] & 0xff) << 16;
                case 2:
                    k ^= (data[1] & 0xff) << 8;
                case 1:
                    k ^= (data[0] & 0xff);
                    k *= 0xcc9e2d51;
                    k = (k << 15) | (k >>> 17);
                    k *= 0x1b873593;
                    hash ^= k;
                    break;
                default:
                    break;
            }
            
        } catch(Exception e) {
            // On a read error no hash is returned; the error is passed on to the caller.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if(fs != null)
                try {
                    fs.close();
                } catch (Exception ex) {
                }
        }
        
        // Finalization mix - force all bits of a hash32 block to avalanche
        hash ^= len;
        
        // Final avalanche mix. It runs after the length has been XORed in.
        hash ^= (hash >>> 16);
        hash *= 0x85ebca6b;
        hash ^= (hash >>> 13);
        hash *= 0xc2b2ae35;
        hash ^= (hash >>> 16);
        
        return hash;
    }

    /**
     * Generates a hash32 code for a byte array using the default seed
     * value, taking only the specified number of bytes.
     * 
     * @param data          the input data to hash32
     * @param length        how many bytes to read from the array
     * @return              the resulting int value
     */
    public static int hash32(byte[] data, int length) {
        return hash32 (data, 0, length, DEFAULT_SEED);
    }

    /**
     * Generates a hash32 code for a section of a byte array using the
     * default seed value.
     * 
     * @param data          the input data to hash32
     * @param offset        where to begin reading in the array
     * @param length        how many bytes to read from the array
     * @return              the resulting int value
     */
    public static int hash32(byte[] data, int offset, int length) {
        return hash32 (data, offset, length, DEFAULT_SEED);
    }

    /**
     * Generates a hash32 code for a section of a byte array, taking only
     * the specified number of bytes, and using the given seed.
     * 
     * @param data          the input data to hash32
     * @param offset        where to begin reading in the array
     * @param length        how many bytes to read from the array
     * @param seed          an initial seed value
     * @return              the resulting int value
     */
    public static int hash32(byte[] data, int offset, int length, int seed) {

        int hash = seed;
        // Number of whole four-byte blocks, e.g. length 7 gives 1 block and a tail of 3.
        final int nblocks = length >> 2;

        // body
        for (int i = 0; i < nblocks; i++) {
        
            int i_4 = i << 2;
            
            // Blocks are read relative to offset. The caller must keep offset+length within data.
            int k = (data[offset + i_4] & 0xff)
                    | ((data[offset + i_4 + 1] & 0xff) << 8)
                    | ((data[offset + i_4 + 2] & 0xff) << 16)
                    | ((data[offset + i_4 + 3]) << 24);

            // mix functions
            k *= 0xcc9e2d51;
            k = (k << 15) | (k >>> 17);
            k *= 0x1b873593;
         
            hash ^= k;
            
            // Rotate left by 13, then multiply by 5 and add the constant.
            hash = ((hash << 13) | (hash >>> 19)) * 5 + 0xe6546b64;
        }

        // tail
        int idx = nblocks << 2;
        
        int k = 0;
        
        // Fall-through is intended. A remainder of 0 skips the tail mix entirely.
        switch (length - idx) {
            case 3:
                k ^= (data[offset + idx + 2] & 0xff) << 16;
            case 2:
                k ^= (data[offset + idx + 1] & 0xff) << 8;
            case 1:
                k ^= (data[offset + idx ] & 0xff);
            k *= 0xcc9e2d51;
            k = (k << 15) | (k >>> 17);
            k *= 0x1b873593;
            hash ^= k;
        }
        
        // The length is mixed in, so inputs of different lengths that share the same blocks still
        // hash differently.
        hash ^= length;
        hash ^= (hash >>> 16);
        hash *= 0x85ebca6b;
        hash ^= (hash >>> 13);
        hash *= 0xc2b2ae35;
        hash ^= (hash >>> 16);
        return hash;
        
    }

    /**
     * Generates a hash32 code for a string, using its bytes in the
     * default charset as data.
     * 
     * @param s             the input string to hash
     * @return              the resulting int value
     */
    public static int hash32(String s) {
        // getBytes() uses the platform default charset, so the same non-ASCII string can hash
        // differently across platforms.
        byte[] bytes = s.getBytes();
        return hash32(bytes, bytes.length);
    }
    public static int hash32(String s, int seed) {
        byte[] bytes = s.getBytes();
        return hash32(bytes, 0, bytes.length, seed);
    }

    /**
     * Generates a hash32 code for a section of a string using the
     * default seed value.
     * 
     * @param s             the input string to hash
     * @param startPos      where to start reading in the string
     * @param length        how many characters to read from the string
     * @return              the resulting int value
     */
    public static int hash32(String s, int startPos, int length) {
        // substring throws if startPos+length runs past the end or either value is negative.
        String sub = s.substring(startPos, startPos + length);
        return hash32(sub);
    }
    public static int hash32(String s, int startPos, int length, int seed) {
        String sub = s.substring(startPos, startPos + length);
        return hash32(sub, seed);
    }    
}
