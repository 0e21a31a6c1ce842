package com.prisania.prisania.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.prisania.prisania.application.PrisaniaApplication;
import com.bumptech.glide.Glide;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okio.BufferedSink;
import okio.Okio;

/**
 * Picking images from the gallery or the camera and turning the results into local files.
 */
public class MediaUtils {

    /**
     * Sets up the Album picker: thumbnails load through Glide, texts follow the app language.
     */
    public static void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(PrisaniaApplication.getContext())
                .setAlbumLoader(new AlbumLoader() {
                    @Override
                    public void load(ImageView imageView, AlbumFile albumFile) {
                        load(imageView, albumFile.getPath());
                    }

                    @Override
                    public void load(ImageView imageView, String url) {
                        Glide.with(imageView.getContext()).load(url).into(imageView);
                    }
                })
                .setLocale(new Locale(PrisaniaApplication.getLanguage()))
                .build());
    }

    /**
     * A new, not yet existing JPEG file in the image cache (StorageUtils.getImageStorageDir).
     */
    public static File createImageFile() {
        return createImageFile("jpg");
    }

    /**
     * Like createImageFile() with the given extension; null gives "jpg".
     */
    public static File createImageFile(String extension) {
        return new File(StorageUtils.getImageStorageDir(),
                "IMG_" + System.currentTimeMillis() + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
    }

    /**
     * Opens the gallery to pick one image; the result comes to activity's onActivityResult with
     * requestCode, to be read with getImageFromResult.
     */
    public static void pickImageFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the camera to take a photo into a new image file, which is returned at once; the photo
     * is in it when onActivityResult reports RESULT_OK for requestCode.
     */
    public static File pickImageFromCamera(Activity activity, int requestCode) {
        File file = createImageFile();
        Uri uri = FileProvider.getUriForFile(activity, Utils.getFileProviderName(activity), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file;
    }

    /**
     * The file of the image picked in the gallery, or null when the result has none or the file
     * cannot be read (as without the storage permission).
     */
    public static File getImageFromResult(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.canRead() ? file : null;
    }

    /**
     * Copies the content at uri into file and returns file, or null when it cannot be read.
     */
    public static File getFileFromResult(Context context, Uri uri, File file) {
        if (uri == null || file == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(Okio.source(in));
            }
            return file;
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
