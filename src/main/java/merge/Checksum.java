package merge;

/**
 * Checksum of firmware data (merged-file entries, OTA parts and packet bodies): the sum of the
 * bytes taken as unsigned values.
 */
public class Checksum {

    public static int compute(byte[] data, int off, int length) {
        int sum = 0;
        for (int i = off; i < off + length; i++) {
            sum += data[i] & 0xff;
        }
        return sum;
    }
}
