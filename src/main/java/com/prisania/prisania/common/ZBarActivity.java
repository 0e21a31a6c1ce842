/*
 * Reads a QR code from a picture the user picks and either acts on the text or returns it to the
 * caller. The toolbar's more button calls pickImage. onActivityResult runs decode on an io thread
 * through RxJava, and the text comes back on the main thread to onScanned. In multi-code mode
 * onScanned collects texts in results, which is kept in the instance state, until codeCount of
 * them are in. One Decoder serves every pick and is closed in onDestroy.
 */
package com.prisania.prisania.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.application.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * QR code scanning screen; the code is read from a picture the user picks. With the "get_result"
 * extra the text is returned as the "result" extra, or, when "for_btc" asks for n &gt; 1 codes,
 * after n pictures as the "results" list. Without it the text is opened like a link
 * (ActivityAction; plain text opens the text screen).
 */
public class ZBarActivity extends BaseActivity {

    public static final int REQ_PICK_IMAGE = 1;
    /**
     * Pictures are scaled down to about this many pixels on their longer side before decoding.
     */
    public static final int MAX_DECODE_SIZE = 1280;

    public TextView toolbarTitle;
    public boolean getResult;
    public int codeCount;
    public ArrayList<String> results = new ArrayList<>();
    public Disposable disposable;
    public Decoder decoder = new Decoder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.toolbar_more).setOnClickListener(v -> pickImage());

        Intent intent = getIntent();
        getResult = intent.getBooleanExtra("get_result", false);
        // codeCount defaults to 1, the single-code mode; any value of 1 or less is handled as
        // single.
        codeCount = intent.getIntExtra("for_btc", 1);
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("results") != null) {
            results = savedInstanceState.getStringArrayList("results");
        }
        updateTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("results", results);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending decode from delivering its text to a destroyed screen; closing
        // the decoder makes a decode still running return null.
        if (disposable != null) {
            disposable.dispose();
        }
        decoder.close();
    }

    public final void updateTitle() {
        if (codeCount > 1) {
            // The title shows the number of the code asked for next, so with one result collected
            // it shows 2.
            toolbarTitle.setText(getString(R.string.wallet_scan_des, results.size() + 1));
        } else {
            toolbarTitle.setText(R.string.zbar_title);
        }
    }

    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // defaultIfEmpty turns "no code found" into an empty string, so the subscriber shows the
        // same toast for it as for an empty decoded text; an error such as an unreadable Uri shows
        // that toast too.
        disposable = Observable.<String>create(emitter -> {
            String text = decode(uri);
            // No code found: the stream completes without a value.
            if (text != null) {
                emitter.onNext(text);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .defaultIfEmpty("")
                .subscribe(text -> {
                    if (text.isEmpty()) {
                        Toast.makeText(this, R.string.zbar_no_code, Toast.LENGTH_SHORT).show();
                    } else {
                        onScanned(text);
                    }
                }, throwable -> Toast.makeText(this, R.string.zbar_no_code, Toast.LENGTH_SHORT).show());
    }

    public final void onScanned(String text) {
        if (!getResult) {
            new ActivityAction(text, false, true, false).startActivity(this);
            finish();
            return;
        }
        Intent result = new Intent();
        if (codeCount > 1) {
            results.add(text);
            // Until codeCount texts are collected the screen stays open for another pick. With
            // codeCount 2, the first text only updates the title and the second returns both as
            // "results".
            if (results.size() < codeCount) {
                updateTitle();
                return;
            }
            result.putStringArrayListExtra("results", results);
        } else {
            result.putExtra("result", text);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Reads the picture at uri and returns the text of the QR code in it, or null.
     */
    public final String decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass reads only the size, and inSampleSize then doubles until the longer side
        // fits. For example, 5000 px goes 1, 2, then 4, since 5000/4 = 1250 is within
        // MAX_DECODE_SIZE.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A picture BitmapFactory cannot decode gives null, which is reported as no code.
        if (bitmap == null) return null;
        String text = decoder.syncDecodeQRCode(bitmap);
        // The bitmap is recycled right after decoding, since only the text is kept.
        bitmap.recycle();
        return text;
    }
}
