/*
 * Shows a group's QR code using QRCodeActivity. It reads the url from the "url" extra, pads the
 * code image by 27 dp on each side and fits it centred. When the "stop" extra is true, it shows
 * the stop marker and disables the image. Saved files are named by the MD5 of the url, so each url
 * gets its own current and old file.
 */
package com.prisania.prisania.chat.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prisania.prisania.R;
import com.prisania.prisania.main.contact.qrcode.QRCodeActivity;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.Utils;

import java.io.File;

public class GroupQRActivity extends QRCodeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbarTitle.setText(R.string.group_qrcode_title);
        int padding = (int) Utils.dp2Pixels(this, 27);
        qrcodeView.setPadding(padding,0, padding, 0);
        qrcodeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (getIntent().getBooleanExtra("stop", false)) {
            stopSymbol.setVisibility(View.VISIBLE);
            qrcodeView.setEnabled(false);
        }
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public File getSaveFile() {
        String md5 = Utils.md5sum(url);
        return new File(StorageUtils.getImageStorageDir(), md5 + "_group_qrcode.png");
    }

    @Override
    public File getOldSaveFile() {
        String md5 = Utils.md5sum(url);
        // The different suffix keeps the old file apart from the current one for the same url.
        return new File(StorageUtils.getImageStorageDir(), md5 + "_group_oldqrcode.png");
    }
}
