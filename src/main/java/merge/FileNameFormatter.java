package merge;

import java.util.Locale;

/**
 * Fits a file name into the 11-byte name field of a merged-file entry: 8 characters of name and 3
 * of extension, upper case, space padded, without the dot ("boot.bin" becomes "BOOT    BIN").
 */
public class FileNameFormatter {

    public static String format(String fileName) {
        String base = fileName;
        String ext = "";
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            base = fileName.substring(0, dot);
            ext = fileName.substring(dot + 1);
        }
        return fit(base, 8) + fit(ext, 3);
    }

    private static String fit(String part, int width) {
        String s = part.toUpperCase(Locale.US);
        if (s.length() > width) {
            return s.substring(0, width);
        }
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < width) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
