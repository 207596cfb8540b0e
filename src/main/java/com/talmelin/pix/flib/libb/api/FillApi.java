/*
 * Fetches text over HTTPS and caches image and gzip files from one server. request and
 * getDataRequest run getStringContent on an AsyncTask worker thread and then call back on the main
 * thread. loadPNGImage and loadJSONGzFile block the calling thread: each resolves a local path
 * through FileCash, returns early if that file exists, and otherwise builds the remote address
 * with extFile from the base URL resource saved under Sp.API_URL. Android rejects network calls on
 * the main thread, so the two loaders must run on a worker.
 */
package com.talmelin.pix.flib.libb.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.talmelin.pix.flib.libb.Sp;
import com.talmelin.pix.flib.libb.SpStorage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class FillApi {
    private static final String _TAG = "lol";

    public static void request(String url, final InBackground background, final PostExecute execute){
                new AsyncTask<String, Void, Void>(){
                    private String json;
                    @Override
                    protected Void doInBackground(String... strings) {
                        try {
                            // A 3000 ms read timeout; background.exe is called here, still on the
                            // worker thread, and only when the read succeeded.
                            String content = getStringContent(strings[0],3000);
                            background.exe(content);
                        } catch (IOException e) {
                            e.printStackTrace();
                            if(json!=null){
                                Log.d(_TAG, json);
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Runs on the main thread after doInBackground, whether the request
                        // succeeded or failed, so the callback cannot tell the two apart.
                        execute.exe();
                    }
                }.execute(url);
    }

    /**
     * Parses the body with Gson into classT. postExecuteBack receives null when the request
     * failed or the body did not parse.
     */
    public static <T> void getDataRequest(String url, final Class<T>classT, final PostExecuteBack<T> postExecuteBack){
        new AsyncTask<String, Void, Void>(){
                    private T t;
                    private String json;
                @Override
                protected Void doInBackground(String... strings) {
                    try{
                        json = getStringContent(strings[0], 3000);
                        // If the body is empty, Gson returns null rather than throwing, so t also
                        // stays null in that case.
                        t = new Gson().fromJson(json,classT);
                    }catch (IOException | JsonParseException io){
                        io.printStackTrace();
                        if (json!=null){
                            Log.d(_TAG, json);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    postExecuteBack.exe(t);
                }
            }.execute(url);

    }

    public interface InBackground{
        void exe(String str);
    }

    public interface PostExecute{
        void exe();
    }

    public interface PostExecuteBack<T>{
        void exe(T t);
    }

    public static String getStringContent(String strUrl, int timeout) throws IOException {
        HttpsURLConnection connection = null;
        BufferedReader reader = null;
        try{
            URL url = new URL(strUrl);
            // The cast requires an https URL; an http address throws ClassCastException here. Only
            // the read timeout is set, so connecting uses the platform default.
            connection = (HttpsURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(timeout);
            connection.connect();

            StringBuilder buffer = new StringBuilder();
            reader = new BufferedReader(
                    new InputStreamReader(
                            connection.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null){
                // readLine strips line endings and each line gets "\n" back, so the result always
                // ends with a newline when the body is non-empty, even if the server sent none.
                buffer.append(line + "\n");
            }
            return buffer.toString();
        } finally {
            if (reader != null){
                reader.close();
            }
        }

    }

    /**
     * Подгружаем и сохраняем файл
     * @param context its application
     * @param fileName - name of file
     */
    public static void loadPNGImage(Context context, String fileName)throws IOException {
        File file = FileCash.localFile(context, fileName, FileCash._DIR_PNG, ".png");
        // если файл существует, то просто возврат
        if(file.exists()) return;
        URL url = new URL(extFile(context,fileName,".png")); // Адрес результат
        URLConnection connection = url.openConnection();
        Bitmap catImage;
        try (InputStream inputStream = connection.getInputStream()) {// коннект к серверу
            // Decodes and later re-encodes, so the cached file is a fresh PNG, not the server's
            // bytes; decodeStream returns null for data it cannot decode.
            catImage = BitmapFactory.decodeStream(inputStream);
        }
        if (catImage == null) throw new IOException("Not an image: " + url);
        FileOutputStream fileOutputStream = null; // поток записи
        // The file is created only after the image has been downloaded and decoded, so a network
        // failure or an undecodable body leaves nothing on disk and the next call tries again.
        try {
            fileOutputStream = new FileOutputStream(file);
            // The quality argument 100 has no effect for PNG, which is lossless.
            catImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the gzip bytes as they are, without unpacking them. Errors are only printed, so the
     * caller cannot tell whether the file arrived; a partial file is deleted, so the next call
     * downloads it again.
     */
    public static void loadJSONGzFile(Context context, String fileName){
        // Local name keeps only the part after the first "/", while the remote URL uses the whole
        // fileName, so "cats/12" is fetched from resource/cats/12.json.gz and stored as
        // 12.json.gz.
        File file = FileCash.localFile(context, fileName, FileCash._DIR_JSON, ".json.gz");
        // если файл существует, то просто возврат
        if(file.exists()) return;

        byte[] buffer = new byte[1024];
        int i;
        try(BufferedInputStream inGZ = new BufferedInputStream(new URL(extFile(context,fileName,".json.gz")).openStream());// коннект к серверу
            FileOutputStream fileOutputStream = new FileOutputStream(file)){ // поток записи

            // Copies in 1024-byte chunks, writing only the i bytes actually read in each pass.
            while ((i = inGZ.read(buffer, 0, 1024)) != -1) {
                fileOutputStream.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }


    public static void loadZipFile(Context context, String fileName){

    }

    private static String extFile(Context context, String fileName, String ext){
        SpStorage spStorage = new SpStorage(context);
        // Address is base + "resource/" + fileName + ext; with fileName "cats/12" and ext ".png"
        // it is <base>resource/cats/12.png. If API_URL was never stored, the default 0 is not a
        // valid resource id and getString throws Resources.NotFoundException.
        return context.getResources().getString(spStorage.getInt(Sp.API_URL, 0))+"resource/"+fileName+ext;
    }
}
