package com.fennolor.lib.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <h1>File utility class</h1>
 * This class is used to dump the data from asset, resource or specifies
 * file into a file.
 */
public class CtUtilityFile {
    
    private static final String TAG                 = "CtUtilityFile";
    
    /**
     * This static method is used to check whether the file is 
     * exist in a specified location.<br>
     * 
     * @param  fullPath     the full path of the target file.
     * @return              true if file exist. Otherwise return false.
     */
    public static boolean fileExist(String fullPath){
        File file;
        boolean result;
        try{
            // new File(null) throws NullPointerException, so a null path returns false.
            file =  new File(fullPath);
            result = file.exists();
        }catch(NullPointerException e){
            result = false;
        }
        return result;
        
    }
    
    /**
     * This static method is used to copy denoted file in the 
     * asset resource to a specified location.<br>
     * 
     * @param  context      the context of the activity calling for the file copy.
     * @param  assetsName   the file name to be copy from assets resource.
     * @param  destination  the destination of file where the file copied to.
     * @throws Exception    copy failed
     */
    public static void copyFileFromAssets(Context context, String assetsName
                                        , File destination) throws Exception{
        InputStream     in;
        AssetManager    assetMgr;
        try{
            assetMgr    = context.getAssets();
            in          = assetMgr.open(assetsName);
            // The copy overwrites any existing destination file.
            try{
                writeToFile(in, destination);
            }finally{
                in.close();
            }
        }catch(IOException e){
            CtUtilityLogger.e(TAG, "Failed to copy file from assets: " + e.getMessage());
            // The IOException is logged and then rethrown to the caller.
            throw e;
        }
    }
    
    /**
     * This static method is used to copy denoted file in the 
     * file system to a specified location.<br>
     * 
     * @param  src          the file object to be copy from file system.
     * @param  destination  the destination of file where the file copied to.
     * @throws Exception    copy failed
     */
    public static void copyFileFromFile(File src, File destination) throws Exception{
        InputStream     in;
        try{
            in = new FileInputStream(src);
            try{
                writeToFile(in, destination);
            }finally{
                in.close();
            }
        }catch(IOException e){
            CtUtilityLogger.e(TAG, "Failed to copy file from file: " + e.getMessage());
            throw e;
        }
    }
    
    /**
     * This static method is used to copy the file denoted by a
     * <code>Uri</code> to a specified location.<br>
     * 
     * @param  context      the context of the activity calling for the file copy.
     * @param  uri          the <code>Uri</code> of the file 
     * @param  destination  the destination of file where the file copied to.
     * @throws Exception    copy failed
     */
    public static void copyFileFromUri(Context context, Uri uri, File destination) throws Exception{
        InputStream     in;
        try{
            in = context.getContentResolver().openInputStream(uri);
            try{
                writeToFile(in, destination);
            }finally{
                in.close();
            }
        }catch(IOException e){
            CtUtilityLogger.e(TAG, "Failed to copy file from uri: " + e.getMessage());
            throw e;
        }
    }
    
    /**
     * This static method is used to write data of the input stream
     * to a specified destination file.<br>
     * 
     * @param  in           the inputstream of the target resource.
     * @param  destination  the destination of file where the file copied to.
     * @throws IOException  write failed.
     */
    public static void writeToFile(InputStream in, File destination) throws IOException{
        OutputStream    out;
        int             read;
        byte[]          buff;
        
        // An existing destination is deleted first. Otherwise its parent folders are created so
        // the FileOutputStream can be opened.
        if(destination.exists()){
            destination.delete();
        }else{
            new File(destination.getParent()).mkdirs();
        }
        out = new FileOutputStream(destination);
            
        // Copies in 1024-byte chunks. Only the bytes of each read are written, since the last
        // chunk is usually shorter.
        buff = new byte[1024];
        try{
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            out.flush();
        }finally{
            out.close();
        }
    }
    
    /**
     * This static method is used to write data of the buffer
     * to a specified destination file.<br>
     * 
     * @param  b            buffer that contains the file content.
     * @param  length       the length of the file content in the buffer.
     * @param  destination  the destination of file where the file copied to.
     * @throws IOException  write failed.
     */
    public static void writeToFile(byte[] b, int length, File destination) throws IOException{
        OutputStream    out;
        if(destination.exists()){
            destination.delete();
        }else{
            new File(destination.getParent()).mkdirs();
        }
        out = new FileOutputStream(destination);
        // Only the first length bytes of b are written, not the whole array.
        try{
            out.write(b, 0, length);
            out.flush();
        }finally{
            out.close();
        }
    }
    
    /**
     * This static method is used to copy multiple file in the 
     * asset resource to a specified location.<br>
     * 
     * @param  context      the context of the activity calling for the file copy.
     * @param  relPath      the file or directory name from assets resource.
     * @param  dstPath      the destination folder where they're copied to.
     */
    public static void copyFileOrDirFromAssets(Context context, String relPath
                                               , String dstPath){
        AssetManager    assetMgr;
        String[]        assets;
        File            destination;
        
        try{
            assetMgr    = context.getAssets();
            // AssetManager.list returns an empty array for a plain file, so an empty result is
            // treated as a file.
            assets      = assetMgr.list(relPath);
            if(assets.length == 0){
                //File
                destination = new File(dstPath + '/' + relPath);
                try{
                    copyFileFromAssets(context, relPath, destination);
                }catch(Exception e){
                    // A failed file is logged and skipped, so its siblings are still copied.
                    CtUtilityLogger.e(TAG, e.getMessage());
                }
                
            }else{
                //Folder
                destination = new File(dstPath + '/' + relPath);
                if(!destination.exists()){
                    // mkdir creates only the last level. Nested folders still work because the
                    // recursion creates each parent before its children.
                    destination.mkdir();
                }
                
                //recursively copy the sub folder
                for (int i = 0; i < assets.length; ++i) {
                    copyFileOrDirFromAssets(context, relPath + '/' + assets[i], dstPath);
                }
            }
                
        }catch(IOException e){
            CtUtilityLogger.e(TAG , "I/O Exception" , e);
        }
    }
}
