/*
 * Shows the current user's invitation QR code and lets the user save it as an image. On creation
 * it styles the invite text, then getQRCode runs on an IO thread. It first shows any code cached
 * on disk, then downloads the current one into the same per-user file. The fields qrcodeFile and
 * fail connect the download to the save button: a failed download turns the next save tap into a
 * retry, and a successful one enables saving. setImage sizes the image view to the screen width
 * and reveals the save button.
 */
package com.prisania.prisania.main.contact.invite;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class InviteActivity extends BaseActivity {

    /**
     * Built once when the activity is constructed from the base URL current at that moment, so a
     * later base change does not affect it.
     */
    public String url = DataCenter.getInstance().getCurUrl() + "/v1/user/invitation";
    /**
     * Set by a failed download; while true, onSave retries the download instead of saving.
     */
    public boolean fail = false;
    public User user;
    public File qrcodeFile;

    @Override
    public boolean lightNavigationBar() {
        return false;
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getNavigationColor());
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.contact_invite);
        // Each platform name in the invite text is restyled to 14dp and opaque white. The span end
        // is the index plus the name's length, so "Wechat" found at index 10 covers 10 to 16.
        // indexOf styles only the first occurrence of each name.
        String inviteText = getString(R.string.invite_friend_text);
        SpannableString spannable = new SpannableString(inviteText);
        int index = inviteText.indexOf("微信");
        if (index >= 0) {
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(14, true);
            spannable.setSpan(span1, index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(0xFFFFFFFF);
            spannable.setSpan(span2, index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        index = inviteText.indexOf("Wechat");
        if (index >= 0) {
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(14, true);
            spannable.setSpan(span1, index, index + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(0xFFFFFFFF);
            spannable.setSpan(span2, index, index + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        index = inviteText.indexOf("Telegram");
        if (index >= 0) {
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(14, true);
            spannable.setSpan(span1, index, index + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(0xFFFFFFFF);
            spannable.setSpan(span2, index, index + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        text.setText(spannable);
        // Must be assigned before getQRCode, because the cache file names come from this user's
        // id.
        user = DataCenter.getInstance().getUser();
        getQRCode(url);
        Log.d("onCreate", "->" + url);
    }

    public File getSaveFile() {
        return new File(StorageUtils.getImageStorageDir(), user.getUser_id() + "_invite.png");
    }

    public File getOldSaveFile() {
        return new File(StorageUtils.getImageStorageDir(), user.getUser_id() + "_oldinvite.png");
    }

    /**
     * The cached file is renamed to the "old" name before the download writes the current name, so
     * the file on screen is never overwritten while it is being written. The observable emits the
     * old file first and the freshly written file second.
     */
    public void getQRCode(String url) {

        // Shows the previously cached code first, then downloads the current one
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            File file = getSaveFile();
            File oldfile = getOldSaveFile();
            if (file.exists()) {
                file.renameTo(oldfile);
            }
            // Emitted even when no earlier cache exists; the subscriber checks exists() and shows
            // the spinner in that case.
            emitter.onNext(oldfile);
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(url);

                Request request = builder.build();
                Response response = APIClient.getInstance().getOkHttpClient().newCall(request).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    BufferedSink bufferedSink = Okio.buffer(Okio.sink(file));
                    try {
                        bufferedSink.writeAll(response.body().source());
                    } finally {
                        bufferedSink.close();
                    }
                } finally {
                    response.close();
                }
                emitter.onNext(file);
                emitter.onComplete();
            } catch (Exception e) {
                // tryOnError does not deliver the error if the subscriber has already been
                // disposed.
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // The download can finish after the activity is gone, so no views are touched
                    // then.
                    if (isDestroyed()) {
                        return;
                    }
                    if (file.exists()) {
                        qrcodeFile = file;
                        setImage(qrcodeFile);
                        fail = false;
                        loading.setVisibility(View.GONE);
                    } else {
                        loading.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    // Leaves the spinner as it was; the flag makes the next save tap start the
                    // download again.
                    fail = true;
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save:
                onSave();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    public TextView save;
    public ProgressBar loading;
    public TextView text;

    public void onSave() {
        // This is the retry path: after a failure, the save button acts as "try again".
        if (fail && url != null) {
            getQRCode(url);
            return;
        }

        // No image has been shown yet, so there is nothing to save.
        if (qrcodeFile == null) {
            return;
        }

        // Permission is requested on every save. Only a grant leads to a save; a denial does
        // nothing.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(grant -> {
                    if (grant) {
                        // Decodes the cached PNG from disk and hands the bitmap on under a .jpg
                        // name.
                        Bitmap bmp = BitmapFactory.decodeFile(qrcodeFile.getPath());
                        Utils.saveImageMedia(this, user.getUser_id() + "_invite.jpg", bmp);
                        Toast.makeText(this, R.string.have_saved, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fits the image to the screen width minus 27dp of margin on each side and keeps its aspect
     * ratio. For example, at a width of 1080px and density 3, 54dp is 162px, so wWidth is 918, and
     * a 500x600 bitmap gives 918*600/500 = 1101. Multiplying before dividing keeps the integer
     * result exact.
     */
    public final void setImage(File file) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), file.getPath());
        if (circularBitmapDrawable.getBitmap() == null) {
            return;
        }
        circularBitmapDrawable.setCornerRadius(Utils.dp2Pixels(this, 9));
        int height = circularBitmapDrawable.getBitmap().getHeight();
        int width = circularBitmapDrawable.getBitmap().getWidth();
        Point point = new Point();
        Utils.getScreenSize(this, point);
        int wWidth = (int) (point.x - Utils.dp2Pixels(this, 27 + 27));
        int wHeight = wWidth * height / width;

        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = wWidth;
            layoutParams.height = wHeight;
        } else {
            layoutParams = new ViewGroup.LayoutParams(wWidth, wHeight);
        }
        image.setLayoutParams(layoutParams);
        image.setImageDrawable(circularBitmapDrawable);
        // The save button stays hidden until an image is actually on screen.
        save.setVisibility(View.VISIBLE);
    }

    public TextView toolbarTitle;
    public ImageView image;

}
