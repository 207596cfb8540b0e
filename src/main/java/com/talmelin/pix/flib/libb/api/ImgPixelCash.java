/*
 * Keeps per-image bitmaps in a "color" folder under the app's external files dir, downloading
 * missing colour originals from a server whose base URL is a string resource picked by an id
 * stored in SpStorage. An image key such as "animals/cat" maps to file "cat" for the colour
 * original and "cat_" for the grayscale preview; only the segment after the first slash is used.
 * readPole reads the colour bitmap, then the grayscale one, and builds a Pole from both.
 * readGrayscaleFile builds and saves the preview when it is absent, downloading the colour
 * original along the way if needed.
 */
package com.talmelin.pix.flib.libb.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.ui.game.pixel.Pole;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImgPixelCash {

    private final String
            LOG_TAG = "F_CASH",
            FOLDER = "color";

    private Context context;

    public ImgPixelCash(Context context) {
        this.context = context;
    }

    public Bitmap readColorFile (String image) throws IOException {

        String[] s = image.split("/");

        // A key with no slash makes s[1] throw ArrayIndexOutOfBoundsException; "a/b/c" maps to
        // file "b".
        File file = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1]);
        Log.d("lol", file.toString());
        Bitmap result;

        // Only existence decides: a present but undecodable file gives null from readLocalFile,
        // not a new download.
        if (file.exists()) {
            result = readLocalFile(file);
        } else {
            result = readDistFile(file, image);
        }

        return result;
    }

    public Bitmap readGrayscaleFile (String image) throws IOException {

        String[] s = image.split("/");

        Bitmap result;
        File fileColor = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1]);
        // savePoleBitmap and removePreview build this same name-plus-underscore path, so all three
        // share one preview file.
        File fileGray = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1] + "_");

        if (fileGray.exists()) {
            result = readLocalFile(fileGray);

            /*
            Если привью изображения уже есть,
            то просто используем его
            */

        } else {

            /*
            Если файла привью нету, проверяем существует ли исходное
            изображение, и если его нет, то считываем его с сервера
            */

            if (fileColor.exists()) {
                /*
                Если сам файл в локальной директории существует
                То просто считываем его оттуда
                */
                result = readLocalFile(fileColor);
            } else {
                // readDistFile also writes fileColor, so later colour reads hit the cache.
                result = readDistFile(fileColor, image);
            }


            /*
            Преобразумем заданное изображение в изображение с преобладающим серым цветом
            */

            result = grayscale(result);

            /*
            Сохраняем изображение на диске
            */

            saveGrayscalePreview(result, s[1] + "_");
        }

        return result;
    }

    private Bitmap readDistFile (File file, String image) throws IOException {
        SpStorage spStorage = new SpStorage(context);

        // The URL is base + "resource/" + key + ".png", e.g. base + "resource/animals/cat.png" for
        // "animals/cat".
        image = context.getResources().getString(
                spStorage.getInt("api_url", 0)
        ) + "resource/" + image + ".png";

        Bitmap result;

        URL url = new URL(image);
        try (InputStream in = url.openConnection().getInputStream()) {
            result = BitmapFactory.decodeStream(in);
        }
        // A body that is no image fails like a failed download, before the cache file is made.
        if (result == null) throw new IOException("Not an image: " + image);

        FileOutputStream fos = null;
        try {
            // If the file cannot be opened, the error is only printed and the bitmap is still
            // returned, so the next call downloads again.
            fos = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private Bitmap readLocalFile (File file)
    {
        // Open or read errors are printed and give null instead of throwing.
        Bitmap result = null;
        try {
            FileInputStream in = new FileInputStream(file);
            result = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private Bitmap grayscale(Bitmap originalImg) {

        Bitmap result;

        int width, height;
        height = originalImg.getHeight();
        width = originalImg.getWidth();

        int[] pixels = new int[width * height];

        originalImg.getPixels(pixels,0 , width, 0, 0, width, height);

        for(int i = 0; i < pixels.length; i++){
            int p = pixels[i];

            int r = p>>16&0xff;
            int g = p>>8&0xff;
            int b = p&0xff;

            // The weights sum to 256, so >>>8 divides by 256: white 255,255,255 gives 255; pure
            // red 255,0,0 gives 255*77>>>8 = 76.
            int avg = (r*77 + g*150 + b*29)>>>8;
            // чисто черный заменяем почти черным
            if (avg == 0) avg = 10;
            // Only p == 0, fully transparent black, stays transparent; every other pixel, even
            // partly transparent, becomes opaque gray, and opaque black 0xFF000000 becomes gray
            // 10.
            if (p != 0) pixels[i] = Color.rgb(avg, avg, avg);
                else pixels[i] = Color.TRANSPARENT;

        }
        result = Bitmap.createBitmap(originalImg.getWidth(), originalImg.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());


        return result;

    }

    /**
     * file is a bare name inside the folder, not an image key, so callers pass e.g. "cat_".
     */
    public void saveGrayscalePreview(Bitmap bm, String file){
        File myFile = new File(getAlbumStorageDir(FOLDER) + File.separator + file);

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(myFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void savePoleBitmap(Bitmap bm, String file) {

        String[] s = file.split("/");
        String name;

        // A key with exactly one slash maps to its preview name, overwriting the grayscale
        // preview; any other string is used as a literal file name.
        if (s.length == 2) {
            name = s[1] + "_";
        } else {
            name = file;
        }

        File myFile = new File(getAlbumStorageDir(FOLDER) + File.separator + name);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(myFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void removePreview (String image){

        String[] s = image.split("/");

        // A failed delete just returns false; readGrayscaleFile then finds the preview still
        // present.
        File file = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1] + "_");

        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Pole readPole (String image) {
        Pole pole;
        try {
            // The colour read comes first, so any download happens here and readGrayscaleFile then
            // finds the colour file cached.
            Bitmap bmColor = readColorFile(image);
            Bitmap bmGrayscale = readGrayscaleFile(image);

            pole = new Pole(bmColor);
            if (bmGrayscale != null) {
                pole.calcRestore(bmGrayscale);
            } else {
                pole.calcPreview();
            }

            return pole;
        } catch (IOException e) {
        }
        return null;
    }

    private File getAlbumStorageDir(String albumName) {
        // If mkdirs fails this is only logged; the returned path is still used, and later writes
        // fail with FileNotFoundException, which callers print.
        File file = new File(context.getExternalFilesDir(null), albumName);

        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e(LOG_TAG, "Директория не создана");
            }
        }

        return file;
    }

}
