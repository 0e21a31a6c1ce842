/*
 * Shows the QR code image for the current user from DataCenter, downloading it on start and
 * letting the user save it to the media store or share it. onCreate builds a URL once and calls
 * getQRCode, whose background stream first emits a cached copy and then the freshly downloaded
 * file. The main-thread subscriber decodes each emitted file into the shared fields qrcodeFile and
 * qrcodeBitmap. A failed download sets fail, and onSave (reached through QRCodeBottomDialog) and
 * share then retry with the same URL instead of acting.
 */
package com.prisania.prisania.main.contact.qrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class QRCodeActivity extends BaseActivity implements QRCodeBottomDialog.OnSaveActionListener {

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.my_qrcode)
    public ImageView qrcodeView;
    @BindView(R.id.toolbar_content)
    public FrameLayout toolbarContent;
    @BindView(R.id.qrcode_stop_symbol)
    public TextView stopSymbol;

    /**
     * Read once in onCreate; its user id names both cache files, so it must be non-null before
     * getQRCode runs.
     */
    public User user;

    /**
     * Set only from an emitted file that exists on disk, so it may be the older copy while the new
     * one downloads, and it stays null until then.
     */
    public File qrcodeFile;
    public Bitmap qrcodeBitmap;

    /**
     * Fixed in onCreate, so retries from onSave and share request the same timestamped URL.
     */
    public String url;

    /**
     * Set by the download's error handler and cleared after a successful decode; while true,
     * onSave and share retry instead of acting.
     */
    public boolean fail = false;

    @Override
    public int getNavigationColor(){
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.my_qrcode_title);

        user = DataCenter.getInstance().getUser();

        url = getUrl();

        getQRCode(url);
    }

    /**
     * Appends the current time in milliseconds, so each activity start requests a different URL,
     * e.g. base + "/v1/user/qrcode?timestamp=12345".
     */
    public String getUrl() {
        return DataCenter.getInstance().getCurUrl() + "/v1/user/qrcode?timestamp=" + System.currentTimeMillis();
    }

    /**
     * Per-user names in the image storage dir; getOldSaveFile is where the current copy is moved
     * before a new download rewrites getSaveFile.
     */
    public File getSaveFile() {
        return new File(StorageUtils.getImageStorageDir(), user.getUser_id() + "_myqrcode.png");
    }

    public File getOldSaveFile() {
        return new File(StorageUtils.getImageStorageDir(), user.getUser_id() + "_oldqrcode.png");
    }

    /**
     * Runs the renaming and the blocking HTTP call on the io scheduler and delivers each emitted
     * File on the main thread. The first emitted file may not exist, as on a first run, and the
     * subscriber then shows the loading view until the second emission.
     */
    public void getQRCode(final String url) {
        Observable.create((ObservableEmitter<File> emitter)->{
            File saveFile = getSaveFile();
            File oldSaveFile = getOldSaveFile();
            // If no current copy exists, any old copy left by an earlier run is still emitted and
            // shown.
            if (saveFile.exists()) {
                saveFile.renameTo(oldSaveFile);
            }
            // Show the previously saved code while the new one downloads
            emitter.onNext(oldSaveFile);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            OkHttpClient client = APIClient.getInstance().getOkHttpClient();
            try (Response response = client.newCall(request).execute()) {
                // A non-2xx status becomes an IOException, so the error handler's toast reads e.g.
                // "HTTP 500" and fail is set.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // try-with-resources closes both the sink and the response even when writing
                // throws, and that exception also reaches the error handler.
                try (BufferedSink sink = Okio.buffer(Okio.sink(saveFile))) {
                    sink.writeAll(response.body().source());
                }
            }
            emitter.onNext(saveFile);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((File saveQrcodeFile)->{
                    // The result can arrive after the activity is destroyed, and its views are
                    // then left untouched.
                    if (isDestroyed()) {
                        return;
                    }
                    // A missing file, or one BitmapFactory cannot decode (null bitmap), falls
                    // through to the loading view; in the undecodable case the ImageView is also
                    // cleared.
                    if (saveQrcodeFile.exists()) {
                        qrcodeFile = saveQrcodeFile;
                        qrcodeBitmap = BitmapFactory.decodeFile(saveQrcodeFile.getPath());
                        qrcodeView.setImageBitmap(qrcodeBitmap);
                        if (qrcodeBitmap != null) {
                            fail = false;
                            removeLoadingView();
                            return;
                        }
                    }
                    showLoadingView();
                }, (Throwable throwable)->{
                    fail = true;
                    Toast.makeText(QRCodeActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @OnClick(R.id.toolbar_back)
    public void onToolbarBackClicked() {
        finish();
    }

    @OnClick(R.id.toolbar_more)
    public void onToolbarMoreClicked() {
        new QRCodeBottomDialog().show(getSupportFragmentManager(), null);
    }

    /**
     * Acts as a retry after a failed download; otherwise it needs a decoded bitmap and requests
     * write-storage permission before handing the file name and bitmap to Utils.saveImageMedia. A
     * denied permission does nothing.
     */
    @Override
    public void onSave() {
        if (fail && url != null) {
            getQRCode(url);
            return;
        }
        if (qrcodeBitmap == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if(isGranted) {
                        Utils.saveImageMedia(this, qrcodeFile.getName(), qrcodeBitmap);
                        Toast.makeText(this, R.string.qrcode_saved, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Needs qrcodeFile, which is set only for a file that existed; the chooser receives it as a
     * FileProvider content URI.
     */
    @OnClick(R.id.my_qrcode)
    public void share() {
        if (fail && url != null) {
            getQRCode(url);
            return;
        }
        if (qrcodeFile == null) {
            return;
        }
        Uri contentUri = FileProvider.getUriForFile(this, Utils.getFileProviderName(this), qrcodeFile);
        grantUriPermission(this.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_qrcode_to)));
    }
}
