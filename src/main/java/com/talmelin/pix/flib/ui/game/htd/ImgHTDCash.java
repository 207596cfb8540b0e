/*
 * Downloads zip archives of SVG pictures into an "htd" folder in the app's external files
 * directory, unpacks them and renders single entries to bitmaps. testFile must have produced the
 * zip before readZipFile unpacks it; readZipFile returns paths relative to "htd", which getBitmap
 * takes as they are. The folder argument needs at least one "/", and its second part names both
 * the zip and its directory: "cat/one" gives "htd/one.zip", fetched from the base URL plus
 * "resource/cat/one.zip".
 */
package com.talmelin.pix.flib.ui.game.htd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.talmelin.pix.flib.libb.SpStorage;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImgHTDCash {

    private final String LOG_TAG = "F_CASH";
    private final String FOLDER = "htd";
    private Context context;

    public ImgHTDCash(Context context) {
        this.context = context;
    }

    public void testFile(String folder) {

        String[] split = folder.split("/");
        // A zip already on disk is never fetched again; a folder with no "/" throws here.
        File file = new File(getAlbumStorageDir(this.FOLDER)+File.separator+ split[1] + ".zip");
        if (file.exists()) {
            return;
        }
        SpStorage storage = new SpStorage(this.context);
        // The stored value is a string resource id whose text is the base URL.
        Integer apiID = storage.getInt("api_url", 0);
        String url = this.context.getResources().getString(apiID) + "resource/" + folder + ".zip";
        try (BufferedInputStream in = new BufferedInputStream(new URL(url).openStream());
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte dataBuffer[] = new byte[1024];
            int bytesRead;
            // Copies up to 1024 bytes at a time until the stream ends.
            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
                fileOutputStream.write(dataBuffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // download errors are ignored; a partial zip is deleted so the next call downloads it
            // again
            file.delete();
        }
    }

    private static final int ZIP_BUFFER_SIZE = 2048;

    public List<String> readZipFile(String folder) {
        List<String> files = new ArrayList<>();
        String[] split = folder.split("/");
        File zipFilePath = new File(getAlbumStorageDir(this.FOLDER) + File.separator + split[1] + ".zip");
        File directoryFolder = new File(getAlbumStorageDir(this.FOLDER) + File.separator + split[1] + File.separator);
        if (!directoryFolder.exists()) {
            if (!directoryFolder.mkdirs()) {
                Log.e(this.LOG_TAG, "Директория не создана");
            }
        }
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                String name = entry.getName();
                File myFile = new File(directoryFolder + File.separator + name);
                // Entries resolving outside the target directory, such as "../x", are skipped, and
                // so are folder entries: a file's folders are made before it is written.
                if (!isInsideDir(directoryFolder, myFile) || entry.isDirectory()) {
                    continue;
                }
                // Paths are listed even for files already unpacked, so the list covers every file
                // entry; for "a.svg" in "one" this is "/one/a.svg".
                files.add(File.separator + split[1] + File.separator + name);
                // Existing files are kept, not overwritten.
                if (!myFile.exists()) {
                    myFile.getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(myFile)) {
                        // Copies the current entry one byte at a time; read returns -1 at the
                        // entry's end, not the archive's.
                        for (int c = zipIn.read(); c != -1; c = zipIn.read()) {
                            fout.write(c);
                        }
                        fout.flush();
                    } catch (IOException e) {
                        // A half-written file is not kept, so a later call writes it again.
                        myFile.delete();
                        throw e;
                    }
                    zipIn.closeEntry();
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            // A broken archive gives no steps, and is deleted so the next call downloads it again.
            files.clear();
            zipFilePath.delete();
        }
        Log.d("lol", files.toString());
        return files;
    }

    /**
     * Both paths are resolved first, and the trailing separator stops a sibling such as "one2"
     * from matching "one".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * nameFile must start with a separator, as readZipFile's paths do. The whole file is read as
     * text in the platform charset, parsed as SVG and drawn on a fixed 1024 by 1024 ARGB bitmap.
     */
    public Bitmap getBitmap(String nameFile) throws SVGParseException {

        File myFile = new File(getAlbumStorageDir(this.FOLDER) + nameFile);
        String contents = null;
        try {
            FileInputStream fIn = new FileInputStream(myFile);
            byte[] buffer = new byte[fIn.available()];
            fIn.read(buffer, 0, fIn.available());
            fIn.close();
            contents = new String(buffer);
        } catch (IOException ioe) {
        }

        SVG svg = SVG.getFromString(contents);
        Bitmap newBM = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        Canvas bmCanvas = new Canvas(newBM);
        svg.renderToCanvas(bmCanvas);
        return newBM;
    }

    /**
     * Creates the folder when missing; a failed mkdirs is only logged and the path is still
     * returned.
     */
    private File getAlbumStorageDir(String albumName) {
        File file = new File(this.context.getExternalFilesDir(null), albumName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e(this.LOG_TAG, "Директория не создана");
            }
        }
        return file;
    }
}
