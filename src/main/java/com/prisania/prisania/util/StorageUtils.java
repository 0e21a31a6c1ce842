/*
 * Persists data in files through Okio: raw byte arrays to and from any File, and Gson-serialized
 * objects under the app's internal files directory, where the object methods build on the byte
 * methods. It also supplies cache subdirectories for voice recordings, images and other files,
 * creating each one on first request. Failures come back as false or null rather than as
 * exceptions.
 */
package com.prisania.prisania.util;

import com.prisania.prisania.application.PrisaniaApplication;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class StorageUtils {

    /**
     * Null or empty data returns false before the file is opened, so an existing file is left
     * untouched; otherwise the file is overwritten. On an IOException both streams are closed and
     * false is returned.
     */
    public static boolean store(File f, byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        Source source = null;
        BufferedSink sink = null;
        try {
            source = Okio.source(new ByteArrayInputStream(data));
            sink = Okio.buffer(Okio.sink(f));
            sink.writeAll(source);
            source.close();
            sink.close();
            return true;
        } catch (IOException e) {
            closeQuietly(source);
            closeQuietly(sink);
            return false;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static byte[] read(File f) {
        byte[] data;
        if (!f.exists()) {
            return null;
        }

        Source in = null;
        try {
            in = Okio.source(f);
            // The buffer is sized from the file length, so readFully throws an IOException, and
            // the method returns null, if fewer bytes can be read than that.
            data = new byte[(int) f.length()];
            BufferedSource bufferedSource = Okio.buffer(in);
            bufferedSource.readFully(data);
            bufferedSource.close();
        } catch (IOException e) {
            closeQuietly(in);
            return null;
        }
        return data;
    }

    public static void store(String filename, Object object) {
        // A null object deletes the stored file, so a later read of the same name returns null.
        if (object == null) {
            File file = new File(PrisaniaApplication.getContext().getFilesDir(), filename);
            file.delete();
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(object);
        File file = new File(PrisaniaApplication.getContext().getFilesDir(), filename);
        // The JSON is encoded with the platform default charset, and read decodes it with the same
        // charset.
        store(file, json.getBytes());
    }

    /**
     * Returns null when the file is missing or unreadable, or when it holds JSON that Gson rejects
     * for the given type.
     */
    public static <T> T read(String filename, Type type) {
        File file = new File(PrisaniaApplication.getContext().getFilesDir(), filename);
        byte[] jsonData = read(file);

        if (jsonData == null) {
            return null;
        } else {
            String json = new String(jsonData);
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, type);
            } catch (JsonParseException ignore) {
                ignore.printStackTrace();
                return null;
            }
        }
    }

    public static File getVoiceStorageDir() {
        File dir = new File(PrisaniaApplication.getContext().getCacheDir(), "voices");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Only builds the path, from the current time in milliseconds plus .amr; nothing is created on
     * disk until the caller writes to it.
     */
    public static File createVoiceStorageFile() {
        File dir = getVoiceStorageDir();
        return new File(dir, System.currentTimeMillis() + ".amr");
    }

    public static File getImageStorageDir() {
        File dir = new File(PrisaniaApplication.getContext().getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getExternalImageCacheDir() {
        // Follows the same create-on-demand pattern as the internal cache helpers, but is rooted
        // in the external cache directory.
        File dir = new File(PrisaniaApplication.getContext().getExternalCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getExternalFileCacheDir() {
        File dir = new File(PrisaniaApplication.getContext().getExternalCacheDir(), "files");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
