package com.prisania.prisania.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.prisania.prisania.application.PrisaniaApplication;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;

/**
 * Fresco helpers: loading with a decode size, sizing chat images, seeding the disk cache with a
 * sent image and saving a shown image to the gallery.
 */
public class FrescoUtils {

    public static Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onResult(boolean ok);
    }

    /**
     * Loads uri decoded at width x height pixels (animations play), instead of the full size.
     */
    public static void setImageUriWithResize(SimpleDraweeView view, Uri uri, int width, int height) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build())
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }

    public static void setImageUriWithDpResize(SimpleDraweeView view, Uri uri, int widthDp, int heightDp) {
        setImageUriWithResize(view, uri,
                (int) Utils.dp2Pixels(view.getContext(), widthDp), (int) Utils.dp2Pixels(view.getContext(), heightDp));
    }

    /**
     * Sizes a chat image view to the image's aspect ratio within a 180dp box: the longer side
     * takes 180dp and the shorter one is scaled, but not below 90dp. An unknown size takes the
     * whole box. The image is then loaded at that size.
     */
    public static void setMessageImage(SimpleDraweeView view, String url, int width, int height) {
        int max = (int) Utils.dp2Pixels(view.getContext(), 180);
        int min = (int) Utils.dp2Pixels(view.getContext(), 90);
        int actualW = max;
        int actualH = max;
        if (width > 0 && height > 0) {
            if (width > height) {
                actualH = Math.max(height * max / width, min);
            } else {
                actualW = Math.max(width * max / height, min);
            }
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = actualW;
            lp.height = actualH;
        } else {
            lp = new ViewGroup.LayoutParams(actualW, actualH);
        }
        view.setLayoutParams(lp);
        setImageUriWithResize(view, TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url), actualW, actualH);
    }

    /**
     * Puts the local file into Fresco's disk cache under the key of the uploaded url, so the sent
     * image shows from the cache instead of being downloaded again.
     */
    public static void cacheLocalFileAsRemoteURL(String url, File file) {
        if (TextUtils.isEmpty(url) || file == null || !file.exists()) {
            return;
        }
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(url), null);
        try (InputStream in = new FileInputStream(file)) {
            ImagePipelineFactory.getInstance().getMainFileCache().insert(cacheKey, WriterCallbacks.from(in));
        } catch (IOException ignore) {
            // Without the cache entry the image is simply downloaded when shown.
        }
    }

    /**
     * Fetches the image's encoded bytes through Fresco (cache first) and saves them to the
     * gallery as Pictures/prisania/<md5 of url>.<extension>. cb runs on the main thread.
     */
    public static void saveImage(String url, Callback cb) {
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(url), null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                if (ref == null) {
                    handler.post(() -> cb.onResult(false));
                    return;
                }
                boolean ok = false;
                String extension = Utils.getFileExtensionFromUrl(url);
                String filename = Utils.md5sum(url) + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension);
                File temp = new File(StorageUtils.getImageStorageDir(), filename);
                try (InputStream in = new PooledByteBufferInputStream(ref.get());
                     BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
                    sink.writeAll(Okio.source(in));
                    ok = true;
                } catch (IOException ignore) {
                } finally {
                    CloseableReference.closeSafely(ref);
                }
                if (ok) {
                    Utils.saveImageMedia(PrisaniaApplication.getContext(), filename, temp);
                }
                temp.delete();
                final boolean result = ok;
                handler.post(() -> cb.onResult(result));
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                handler.post(() -> cb.onResult(false));
            }
        }, CallerThreadExecutor.getInstance());
    }
}
