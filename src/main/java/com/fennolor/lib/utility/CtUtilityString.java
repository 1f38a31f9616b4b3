package com.fennolor.lib.utility;

/**
 * This class implements utility methods for strings.
 */
public class CtUtilityString {
    /**
     * Convert bytes to an upper case hex string, two digits per byte.
     *
     * @param bytes     the bytes to convert
     * @param separator the text put between two bytes
     *
     * @return  the hex string, or an empty string for null
     */
    public static String hexConvert(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) {
            return sb.toString();
        }
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
