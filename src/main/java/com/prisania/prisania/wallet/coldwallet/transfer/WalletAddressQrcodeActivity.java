/*
 * Shows a receive screen for one coin by reading the address, coin name and icon URL from the
 * launching intent, drawing the address as a QR code and as tappable text, and offering copy and
 * save actions. onCreate fills the views and the address field, which onViewClicked later copies.
 * onSave, the QRCodeBottomDialog listener callback, captures the container below the toolbar and
 * stores it as an image.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.main.contact.qrcode.QRCodeBottomDialog;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.ZxingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class WalletAddressQrcodeActivity extends BaseActivity implements QRCodeBottomDialog.OnSaveActionListener {

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.coin_icon)
    public SimpleDraweeView coinIcon;
    @BindView(R.id.coin_name)
    public TextView coinName;
    @BindView(R.id.coin_address_qrcode)
    public ImageView coinAddressQrcode;
    @BindView(R.id.address_text)
    public TextView addressText;
    @BindView(R.id.container)
    public RelativeLayout container;

    /**
     * Set once in onCreate from the intent and read again on tap, so the copied text matches what
     * the QR code encodes.
     */
    public String address;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_address_qrcode);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        // The address and coin extras must be present, because coin is upper-cased and address is
        // measured below; a missing one throws NullPointerException.
        address = intent.getStringExtra("address");
        final String coin = intent.getStringExtra("coin");
        String iconUrl = intent.getStringExtra("icon_url");

        // The QR bitmap is square, 200 dp per side converted to pixels.
        int qrcodeSize = (int) Utils.dp2Pixels(this, 200);

        toolbarTitle.setText(getString(R.string.tx_received_1, coin.toUpperCase(Locale.ROOT)));
        coinIcon.setImageURI(iconUrl);
        coinName.setText(coin.toUpperCase(Locale.ROOT));

        coinAddressQrcode.setImageBitmap(ZxingUtils.createQRCodeBitmap(address,
                qrcodeSize, qrcodeSize));

        SpannableString addressString = new SpannableString(getString(R.string.copy_append, address));
        // The span runs from address.length() to the end of the formatted text, so it colors only
        // the appended part, and only when the format string puts the address first.
        addressString.setSpan(new ForegroundColorSpan(Color.parseColor("#2F7EC3")),
                address.length(), addressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressText.setText(addressString);
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_more, R.id.address_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_more:
                new QRCodeBottomDialog().show(getSupportFragmentManager(), null);
                break;
            case R.id.address_text:
                Utils.copy(this, address);
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    @Override
    public void onSave() {
        // Enabling the drawing cache makes getDrawingCache return the container as currently
        // drawn.
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap bitmap = container.getDrawingCache();

        // Example: with a 1080x1920 capture and a 150 px toolbar height, the kept region starts at
        // y=150 and is 1770 px tall. The capture must be taller than the toolbar, or createBitmap
        // throws.
        int toolbarHeight = (int) Utils.dp2Pixels(this, 50);

        // Cut the toolbar off the top of the captured view
        Bitmap contentBitmap = Bitmap.createBitmap(bitmap, 0,
                toolbarHeight, bitmap.getWidth(), bitmap.getHeight() - toolbarHeight);

        // Naming the file by the current time in milliseconds gives each save its own name unless
        // two saves happen in the same millisecond.
        Utils.saveImageMedia(this, System.currentTimeMillis() + ".jpg", contentBitmap);
        Toast.makeText(this, R.string.qrcode_saved, Toast.LENGTH_SHORT).show();
        // Disabling the cache also discards it, so the next save captures the screen afresh.
        container.setDrawingCacheEnabled(false);
    }
}
