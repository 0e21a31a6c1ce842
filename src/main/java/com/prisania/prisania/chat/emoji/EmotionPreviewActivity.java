/*
 * Previews the image file named by the "path" extra and, when the use button is tapped, stores it
 * under the app's "emotion" directory and returns its new path and size. onCreate decodes a bitmap
 * of at most 500 px on its longer side, and finishes at once if decoding fails. It then sizes the
 * view to that bitmap and has Fresco load the original file, and Fresco's listener sets isGif for
 * an animated image. onViewClicked either copies the raw bytes or writes the bitmap as a JPEG,
 * then deletes the source and sets the result.
 */
package com.prisania.prisania.chat.emoji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 表情预览
 */
public class EmotionPreviewActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar_text)
    public TextView toolbarText;
    @BindView(R.id.emotion_image)
    public SimpleDraweeView emotionImage;

    public String path;
    /**
     * Downscaled bitmap whose width and height set the preview size and are returned in the
     * result; for still images it is also what gets written as a JPEG.
     */
    public Bitmap emotion;
    /**
     * Set only by Fresco's listener, so it stays false until the final image is set and a tap
     * before then takes the JPEG branch.
     */
    public boolean isGif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_preview);
        ButterKnife.bind(this);
        toolbarText.setText(getString(R.string.use_text));

        path = getIntent().getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only decode above fills outWidth and outHeight without loading pixels; large
        // images are sampled and scaled, small ones are decoded whole.
        if (options.outWidth > 500 || options.outHeight > 500) {
            int i = 1;
            double sampleSize = 1.0D;
            // grow the sample size until the decoded area is at most 1.2 megapixels
            while ((double) (options.outWidth * options.outHeight) * sampleSize > 1200000.0D) {
                // i is the subsampling factor and sampleSize the matching area ratio 1/i²; for
                // 3000x2000 (6 MP), i = 2 gives 1.5 MP, which is still too big, and i = 3 gives
                // about 0.67 MP, so inSampleSize becomes 3.
                sampleSize = 1.0D / Math.pow((double) (++i), 2.0D);
            }
            options.inSampleSize = i;
            options.inJustDecodeBounds = false;
            Bitmap sampledBitmap = BitmapFactory.decodeFile(path, options);
            // A failed decode returns null here and is left for the null check below.
            if (sampledBitmap == null) {
                emotion = null;
            } else if (sampledBitmap.getWidth() > sampledBitmap.getHeight()) {
                int width = 500;
                int height = sampledBitmap.getHeight() * width / sampledBitmap.getWidth();
                emotion = Bitmap.createScaledBitmap(sampledBitmap, width, height, false);
            } else {
                int height = 500;
                int width = sampledBitmap.getWidth() * height / sampledBitmap.getHeight();
                emotion = Bitmap.createScaledBitmap(sampledBitmap, width, height, false);
            }
        } else {
            emotion = BitmapFactory.decodeFile(path);
        }
        // Either decode returns null for a file it cannot read, and the screen then closes with no
        // result.
        if (emotion == null) {
            finish();
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emotionImage.getLayoutParams();
        layoutParams.width = emotion.getWidth();
        layoutParams.height = emotion.getHeight();
        emotionImage.setLayoutParams(layoutParams);

        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Fresco supplies an Animatable only for animated images, and that choice decides
                // below whether the file is copied byte for byte.
                isGif = animatable != null;
            }
        };
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path))).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(emotionImage.getController())
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build();
        emotionImage.setController(controller);
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                try {
                    String name = "prisania_" + System.currentTimeMillis() + ".jpg";
                    File file = new File(getFilesDir(), "emotion");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File dst = new File(file, name);
                    File src = new File(path);
                    // Copying keeps every frame of an animated image; writing emotion would keep
                    // only the scaled still frame.
                    if (isGif) {
                        Source source = Okio.source(src);
                        try {
                            BufferedSink bufferedSink = Okio.buffer(Okio.sink(dst));
                            try {
                                bufferedSink.writeAll(source);
                                bufferedSink.flush();
                            } finally {
                                bufferedSink.close();
                            }
                        } finally {
                            source.close();
                        }
                    } else {
                        FileOutputStream out = new FileOutputStream(dst);
                        try {
                            emotion.compress(Bitmap.CompressFormat.JPEG, 75, out);
                        } finally {
                            out.close();
                        }
                    }
                    src.delete();
                    Intent intent = new Intent();
                    intent.putExtra("path", dst.getPath());
                    // The size reported is that of the scaled bitmap, even when the animated file
                    // was copied unchanged.
                    intent.putExtra("width", emotion.getWidth());
                    intent.putExtra("height", emotion.getHeight());
                    setResult(RESULT_OK, intent);
                } catch (IOException e) {
                }
                // After an IOException no result has been set, so the caller receives the default
                // canceled result.
                finish();
                break;
        }
    }
}
