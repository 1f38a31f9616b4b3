/*
 * Static helpers for MD5 hex digests of files, strings and byte arrays, for copying bundled assets
 * into app storage, and for small file, asset, time and network checks. The three asset-copy
 * methods share one flow: read the whole asset into memory, compare its MD5 from md5OfBytes with
 * md5OfFile of any existing destination, keep a matching copy, and otherwise delete it and write
 * the asset out again through copyStream. Most failures are logged and become null, an empty
 * result or a quiet return; md5OfFile and deleteRecursively throw instead.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MiscUtils {
    private static final String LOG_TAG = "MiscUtils";
    /**
     * Returns a 32-character lowercase hex MD5 of the file's bytes. It returns null if MD5 is
     * unavailable or the file cannot be opened, and it wraps a read error in a RuntimeException;
     * the stream is closed in every case once it has been opened.
     */
    public static String md5OfFile(File f) {
        String errMsg = "Exception while getting digest";
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            // errMsg is switched once the digest exists, so the FileNotFoundException log below
            // names the stream step while the algorithm failure keeps the digest message.
            errMsg = "Exception while getting FileInputStream";
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, errMsg, e);
            return null;
        }
        
        InputStream is;
        try {
            is = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, errMsg, e);
            return null;
        }
        
        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reading stops on end of stream (-1); a read of 0 also ends the loop.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            // BigInteger.toString(16) drops leading zeros, so a digest whose first byte is 0x0a
            // yields 31 digits; %32s left-pads with spaces, which replace() turns into zeros to
            // restore the fixed width.
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            // Unlike the open and algorithm failures, a read failure is rethrown unchecked, so
            // callers see an exception rather than null.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "Exception on closing MD5 input stream", e);
            }
        } 
    }

    /**
     * Compute MD5 hash of a String (platform default encoding) as lowercase hex
     */
    public static String md5OfString(String his) {
        final MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            
            md.update(his.getBytes());
            byte[] digest = md.digest();
            
            StringBuilder sb = new StringBuilder();
            for(byte b : digest) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff"
                // instead of "ffffffff".
                String x = Integer.toHexString(0xFF & b);

                // toHexString drops the leading zero, so byte 0x05 gives "5" and is padded to
                // "05"; this keeps 32 characters for a 16-byte digest.
                while(x.length() < 2) {
                    x = "0" + x;
                }

                sb.append(x);
            }
            
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, "Exception while getting digest", e);
            return null;
        }
    }

    /**
     * Formats each digest byte with %02x, which prints a byte as two unsigned hex digits (byte -1
     * gives "ff"). If MD5 is unavailable, md stays null and an empty string is returned rather
     * than null.
     */
    public static String md5OfBytes(byte[] data) {
        StringBuilder sb = new StringBuilder();

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(data);
        } catch (NoSuchAlgorithmException e) {
            // do nothing
        }

        if (md != null) {
            byte[] hash = md.digest();
            for (byte i : hash) {
                sb.append(String.format("%02x", i));
            }
        }

        return sb.toString();
    }

    /**
     * Copies the bundled mrr profile to the app folder,
     * unless an identical copy is already there.
     */
    static void copyBundledMrrProfile(Context ctx) {
        // The destination path and the asset name both come from the same fixed profile name, so
        // the existing file is compared with the matching asset.
        String userMrrPath = DeviceDataFactory.getHeadProfilePath(ctx, "91cef4e90abf5e060cf4f0a2a548dbd7", true, false);
        File profile = new File(userMrrPath);

        InputStream in = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream out = null;
        try {
            in = ctx.getAssets().open("head_profiles" + File.separator + "91cef4e90abf5e060cf4f0a2a548dbd7" + ".mrr");
            byte[] buffer = new byte[8192];
            int count;
            // The whole asset is buffered in memory only to checksum it; the bytes written later
            // come from the input stream, not from byteData.
            bos = new ByteArrayOutputStream();
            while((count = in.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }

            byte[] byteData = bos.toByteArray();

            if (profile.exists()) {
                String checksumFromResource = md5OfBytes(byteData);
                String checksumOfProfile = md5OfFile(profile);

                // A null checksum from either side counts as a mismatch, so an unreadable existing
                // file is deleted and rewritten. Hex case is ignored, and a matching file returns
                // early without writing.
                if (checksumFromResource == null || checksumOfProfile == null
                        || !checksumFromResource.toLowerCase().equals(checksumOfProfile.toLowerCase())) {
                    profile.delete();
                } else {
                    return;
                }
            }

            out = new FileOutputStream(profile);
            // The checksum loop already read the stream to its end, so it is reset before
            // copyStream reads it a second time.
            in.reset();
            copyStream(in, out);
        } catch(IOException e) {
            Log.e(LOG_TAG, "copyBundledHeadProfileFromAssetToAppFolder> failed to copy asset file.");
            e.printStackTrace();
        } finally {
            // All three streams are closed here, including on the early return; a failure closing
            // one skips closing the ones after it.
            try {
                if (in != null) {
                    in.close();
                }

                if (bos != null) {
                    bos.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the given headphone compensation asset to dstFile,
     * unless an identical copy is already there.
     */
    static void copyHeadphoneCompensation(Context ctx, File dstFile, String assetFileName) {
        // Same compare-then-copy flow as copyBundledMrrProfile, but the asset is read from
        // headphone_compensation under the given name and written to the caller-supplied dstFile.
        InputStream in = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream out = null;
        try {
            in = ctx.getAssets().open("headphone_compensation" + File.separator + assetFileName);
            byte[] buffer = new byte[8192];
            int count;
            bos = new ByteArrayOutputStream();
            while((count = in.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }

            byte[] byteData = bos.toByteArray();

            if (dstFile.exists()) {
                String checksumFromResource = md5OfBytes(byteData);
                String checksumOfProfile = md5OfFile(dstFile);

                if (checksumFromResource == null || checksumOfProfile == null
                        || !checksumFromResource.toLowerCase().equals(checksumOfProfile.toLowerCase())) {
                    dstFile.delete();
                } else {
                    return;
                }
            }

            out = new FileOutputStream(dstFile);
            in.reset();
            copyStream(in, out);
        } catch(IOException e) {
            Log.e(LOG_TAG, "copyBundledHeadphoneFromAssetToAppFolder> failed to copy asset file.");
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (bos != null) {
                    bos.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the bundled rre profile to the app folder,
     * unless an identical copy is already there.
     */
    static void copyBundledRreProfile(Context ctx, String assetFileNameWithoutExt) {
        // The caller's base name picks both the path from getHeadProfilePath and the ".rre" asset
        // opened below, so they name the same profile.
        String userMrrPath = DeviceDataFactory.getHeadProfilePath(ctx, assetFileNameWithoutExt, false, true);
        File profile = new File(userMrrPath);

        InputStream in = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream out = null;
        try {
            in = ctx.getAssets().open("head_profiles" + File.separator + assetFileNameWithoutExt + ".rre");

            byte[] buffer = new byte[8192];
            int count;
            bos = new ByteArrayOutputStream();
            while((count = in.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }

            byte[] byteData = bos.toByteArray();

            if (profile.exists()) {
                String checksumFromResource = md5OfBytes(byteData);
                String checksumOfProfile = md5OfFile(profile);

                if (checksumFromResource == null || checksumOfProfile == null
                        || !checksumFromResource.toLowerCase().equals(checksumOfProfile.toLowerCase())) {
                    profile.delete();
                } else {
                    return;
                }
            }

            out = new FileOutputStream(profile);
            in.reset();
            copyStream(in, out);
        } catch(IOException e) {
            Log.e(LOG_TAG, "copyBundledHeadProfileFromAssetToAppFolder> failed to copy asset file.");
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (bos != null) {
                    bos.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is flushed or closed here; the
     * caller owns both.
     */
    static public void copyStream(InputStream is, OutputStream os) throws IOException {
        int count;

        byte[] buf = new byte[1024];
        while ((count = is.read(buf)) != -1) {
            os.write(buf, 0, count);
        }
    }

    /**
     * Compares whole elapsed days, truncated. For example, past set 36 hours ago gives day = 1, so
     * days = 1 returns true when inclusive and false when not. A past time in the future gives a
     * day of zero or less, which is always within range.
     */
    static public boolean isWithinDays(long past, int days, boolean inclusive) {
        long ms = System.currentTimeMillis() - past;
        int day = (int) (ms/(24*60*60*1000L));

        if (inclusive) {
            return day <= days;
        } else {
            return day < days;
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. Any failed delete throws, and entries already removed stay removed.
     */
    public static void deleteRecursively(File f) throws FileNotFoundException{
        if (f.isDirectory()) {
            for (File c : f.listFiles())
                deleteRecursively(c);
        }
        if (!f.delete())
            throw new FileNotFoundException("Failed to deleteRecursively file: " + f);
    }

    /**
     * A null context returns false. A network that is still connecting counts as available, not
     * only a fully connected one.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            return isConnected;
        } else {
            return false;
        }
    }

    /**
     * try-with-resources closes the asset stream on every path; an IOException gives null rather
     * than a partial array.
     */
    public static byte[] readAssetBytes(Context ctx, String path) {
        try (InputStream is = ctx.getAssets().open(path)) {
            ByteArrayOutputStream baos = null;
            baos = new ByteArrayOutputStream();

            int bufRead = 0;
            byte[] buffer = new byte[1024];
            while((bufRead = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, bufRead);
            }
            baos.flush();
            
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            
            return null;
        }
    }

    /**
     * The array is sized from File.length() before the file is opened, so a missing file (length
     * 0) gives an empty array rather than null.
     */
    public static byte[] readFileBytes(String path) {
        byte[] output = null;

        try {
            File file = new File(path);

            output = new byte[(int) file.length()];
            FileInputStream fileIn = new FileInputStream(file);
            fileIn.read(output);
            fileIn.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * The buffer is sized from available() and filled with one read, then decoded as UTF-8. The
     * result is trimmed of leading and trailing whitespace, and null is returned on an
     * IOException.
     */
    public static String readAssetText(Context ctx, String fileName) {
        String result = null;

        try {
            InputStream inputStream = ctx.getAssets().open(fileName);

            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }

        if (result != null) {
            return result.trim();
        } else {
            return null;
        }
    }
}
