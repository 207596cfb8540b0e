package com.talmelin.pix.flib.libb.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talmelin.pix.flib.libb.SpStorage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Cache in the same "color" folder as ImgPixelCash. It holds the preview as color/<name>, the
 * gzipped data as <name>.json.gz and the progress as <name>.json. Here <name> is the segment after
 * the first "/" of the key, so a key with no "/" throws ArrayIndexOutOfBoundsException.
 */
public class ImgSVGCash {

    private final String
            LOG_TAG = "F_CASH",
            FOLDER = "color";

    private static final int ZIP_BUFFER_SIZE = 2048;

    private Context context;

    public ImgSVGCash(Context context) {
        this.context = context;
    }

    public Bitmap readPreviewFile (String image) throws IOException
    {
        String[] s = image.split("/");

        File file = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1]);
        Bitmap result = null;

        /*
        Сначала пытаемся открыть изображение их локальной папки,
        если этого файла нет, то нам поможет спец. исключение
        */

        try {
            FileInputStream in = new FileInputStream(file);
            result = BitmapFactory.decodeStream(in);
            in.close();


            // A local file that exists but doesn't decode falls through, is downloaded again and
            // gets overwritten.
            if (result != null) {
                return result;
            }

        } catch (IOException ex) {
            /*
            Если файл неудалось прочитать внутри
            ничего не делаем, просто продолжаем дальше
            */
        }

        /*
        Если файла нету в локальном кеше,
        то считываем его с сервера
        */

        SpStorage spStorage = new SpStorage(context);

        image = context.getResources().getString(
                spStorage.getInt("api_url", 0)
        ) + "resource/" + image + ".png";

        URL url;
        InputStream in;

        // Errors building or opening the URL, and a body that is no image, reach the caller as
        // IOException.
        url = new URL(image);

        in = url.openConnection().getInputStream();

        result = BitmapFactory.decodeStream(in);
        in.close();
        if (result == null) throw new IOException("Not an image: " + image);
        /*
        Сохраняем изображение в локалку
        */

        FileOutputStream fos = null;
        // If the cache file can't be written, the error is only printed and the downloaded bitmap
        // is still returned.
        try {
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

    /**
     * Downloads <base>resource/<key>.json.gz only when no local copy exists, and an existing copy
     * is never refreshed. Download errors are ignored, and a partial file is deleted, so callers
     * must handle the file still being absent.
     */
    public void testFile (String image) {
        String[] s = image.split("/");

        File myGzipFile = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1] + ".json.gz");

        if (myGzipFile.exists()) {
            // Если файл найден в локальной папке
            // значит ничего делать больше не нужно
            return;
        }

        byte data[] = new byte[1024];
        int count;

        SpStorage spStorage = new SpStorage(context);

        image = context.getResources().getString(
                spStorage.getInt("api_url", 0)
        ) + "resource/" + image + ".json.gz";

        URL url;

        try {

            /*
            Если запрос выполнился
            то сохраняем файл в локалку
            */

            url = new URL(image);

            // Try-with-resources closes both streams even when the copy fails partway.
            try (BufferedInputStream in = new BufferedInputStream(url.openStream());
                 FileOutputStream fos = new FileOutputStream(myGzipFile)) {
                while ((count = in.read(data, 0, 1024)) != -1) {
                    fos.write(data, 0, count);
                }
            }

        } catch (IOException ex) {
            /*
            Ошибки загрузки игнорируем
            */
            myGzipFile.delete();
        }
    }

    /**
     * Reads the whole gzip file into memory and then inflates it. Returns null when the file is
     * missing, empty or not whole gzip: unGZip then returns null or throws, and the resulting
     * exception is caught below.
     */
    public String readStringJson(String image) throws IOException {
        String[] s = image.split("/");
        File myGzipFile = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1] + ".json.gz");

        int BUFFER = 4096;
        byte data[] = new byte[BUFFER];
        int count;

        String result = null;

        ByteArrayOutputStream bos = null;
        FileInputStream in = null;
        byte[] bytes;

        try {
            bos = new ByteArrayOutputStream();
            in = new FileInputStream(myGzipFile);
            while ((count = in.read(data)) != -1) {
                bos.write(data, 0, count);
            }
            bytes = bos.toByteArray();
        } catch (FileNotFoundException e) {
                    /*
                    Оказывается, файла даже и нет в локальном кеше
                    поэтому мы возвращаем здесь null
                    */
            bytes = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        if (bytes != null) {
            try {
                // The bytes are decoded with the platform default charset.
                result = new String(unGZip(bytes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null when the progress file is missing or can't be read.
     */
    public String readProgress (String image) {
        String[] s = image.split("/");

        File file = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1] + ".json");
        String result = null;

        try {
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[in.available()];
            in.read(buffer, 0, in.available());
            in.close();
            result = new String(buffer);
        } catch (IOException e) {
        }

        return result;
    }

    public void writePreviewFile (String image, Bitmap bm) {
        String[] s = image.split("/");

        File file = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1]);

        /*
        Сохраняем изображение на диске
        */
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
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


    }

    /**
     * Replaces any previous progress. getBytes uses the default charset, which matches how
     * readProgress decodes the file.
     */
    public void writeProgress (String image, String json) {
        String[] s = image.split("/");

        File myFile = new File(getAlbumStorageDir(FOLDER) + File.separator + s[1] + ".json");

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(myFile);
            fos.write(json.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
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

    /**
     * Unlike the other methods, this takes the file name itself rather than a "group/name" key.
     */
    public void removePreview (String image){
        File file = new File(getAlbumStorageDir(FOLDER) + File.separator + image);

        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder on every call if it is missing. A failed mkdirs is only logged, and later
     * writes then fail with FileNotFoundException.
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
     * Null or empty input returns null. A truncated or corrupt stream throws IOException.
     */
    private byte[] unGZip(final byte[] content) throws IOException {
        if (content == null || content.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream gunzip;
        try {
            gunzip = new GZIPInputStream(new ByteArrayInputStream(content));
            final byte[] buffer = new byte[ZIP_BUFFER_SIZE];
            int n;
            while ((n = gunzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            gunzip.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }
}
