/*
 * Caches gzip-compressed SVG pictures in a "color" folder under the app's external files directory
 * and turns them into bitmaps. testFile downloads a picture once, using a base URL held in a
 * string resource whose id is stored under "api_url". openBitmap then reads the cached file,
 * unzips it in memory and renders the SVG onto a 660 by 660 bitmap. Both methods derive the file
 * name the same way, so the path "a/b" maps to b.svg.gz.
 */
package com.talmelin.pix.flib.ui.game.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.talmelin.pix.flib.libb.SpStorage;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class ImgPuzzleCash {

    private final String LOG_TAG = "F_CASH";
    private Context context;
    private final String FOLDER = "color";
    private static final int ZIP_BUFFER_SIZE = 2048;

    public ImgPuzzleCash(Context context){
        this.context = context;
    }

    /**
     * The path needs at least one '/'; the second segment names the cache file. An existing file
     * is never downloaded again; a partial one is deleted.
     */
    public void testFile(String file){
        String[] split = file.split("/");
        String name = split[1];
        File f = new File(getAlbumStorageDir(FOLDER) + File.separator + name + ".svg.gz");
        if(f.exists()){
            return;
        }
        int count;
        byte data[] = new byte[1024];
        SpStorage spStorage = new SpStorage(context);
        // The stored value is a string resource id, not a URL; it is resolved to the server base
        // URL on the next line.
        Integer apiID = spStorage.getInt("api_url",0);
        // For the file "a/b", the request goes to base + "resource/a/b.svg.gz", while the saved
        // copy is named b.svg.gz.
        String fileUrl = context.getResources().getString(apiID) + "resource/" + file + ".svg.gz";
        try (BufferedInputStream in = new BufferedInputStream(new URL(fileUrl).openStream());
             FileOutputStream fileOutputStream = new FileOutputStream(f)) {
            while ((count = in.read(data, 0, data.length)) != -1) {
                fileOutputStream.write(data, 0, count);
            }
        }catch (IOException exception){
            // download errors are ignored
            f.delete();
        }
    }

    public Bitmap openBitmap(String file) throws SVGParseException, IOException {
        String[] split = file.split("/");
        String name = split[1];

        File f = new File(getAlbumStorageDir(FOLDER) + File.separator + name + ".svg.gz");

        byte[] buff;
        try (FileInputStream istream = new FileInputStream(f)) {
            // The buffer is sized from available() and filled by a single read call.
            int available = istream.available();
            buff = new byte [available];
            istream.read(buff, 0, istream.available());
        }
        byte[] xml = unGZip(buff);
        SVG svg = SVG.getFromString(new String(xml));
        // The bitmap size is fixed at 660 by 660, matching the board size World uses.
        Bitmap bm = Bitmap.createBitmap(660,660, Bitmap.Config.ARGB_8888);
        svg.renderToCanvas(new Canvas(bm));
        return bm;
    }

    /**
     * Creates the folder on first use. A failed mkdirs is only logged, and the File is returned
     * anyway.
     */
    private File getAlbumStorageDir(String albumName) {
        File file = new File(context.getExternalFilesDir(null), albumName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e(LOG_TAG, "Директория не создана");
            }
        }
        return file;
    }

    /**
     * Returns null for null or empty input. A broken stream is printed and thrown on.
     */
    private byte[] unGZip(byte data[]) throws IOException {
        byte[] result = null;
        if (null == data || 0 ==data.length) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPInputStream zi = new GZIPInputStream(new ByteArrayInputStream(data));
            byte[] buf = new byte[ZIP_BUFFER_SIZE];
            int bytesRead;
            while ((bytesRead = zi.read(buf)) != -1)
                bos.write(buf, 0, bytesRead);
            zi.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        result = bos.toByteArray();
        bos.close();
        return result;
    }

}
