/*
 * Maps a remote resource name to a file inside a named subdirectory of the app's external files
 * directory, creating that subdirectory on demand. FillApi uses it to find where downloads are
 * cached.
 */
package com.talmelin.pix.flib.libb.api;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * адрес сохраняемых файлов
 */
public class FileCash {
    private static final String _TAG = "lol";
    public static final String _DIR_PNG = "png";
    public static final String _DIR_JSON = "json";

    public static File localFile(Context context, String fileName, String dir, String format) {
        // fileName must contain a "/", since only the second segment is kept: "cats/12" with
        // ".png" gives <dir>/12.png, while "12" throws ArrayIndexOutOfBoundsException.
        String[]str = fileName.split("/");
        return new File(getExtStorageCachDir(context,dir)+ File.separator +str[1]+format);
    }

   public static File getExtStorageCachDir(Context context, String str){
       File zeroDir = new File(context.getExternalFilesDir(null), str);
       // A failed mkdirs is only logged and the File is still returned, so a later write to it
       // fails instead.
       if (!zeroDir.exists() && !zeroDir.mkdirs()) {
            Log.e(_TAG, "Директория не создана");
        }
       return zeroDir;
    }
}
