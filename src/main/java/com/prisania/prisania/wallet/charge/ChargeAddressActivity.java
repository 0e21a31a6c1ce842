/*
 * Fetches the deposit address from WalletService on an io thread and handles the reply on the main
 * thread, with a progress indicator up meanwhile. showAddress stores the address and the QR bitmap
 * in fields that the copy and save buttons read, so both do nothing until a reply arrives. The
 * subscription is kept and disposed in onDestroy.
 */
package com.prisania.prisania.wallet.charge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.CoinAddress;
import com.prisania.prisania.model.api.service.WalletService;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.ZxingUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the deposit address of the coin named by the "coin_name" extra, as a QR code the user can
 * save to the gallery and as copyable text, with the number of confirmations a deposit needs.
 */
public class ChargeAddressActivity extends BaseActivity {

    public TextView toolbarTitle;
    public ImageView qrcodeView;
    public TextView addressView;
    public TextView confirmView;

    /**
     * The name from the coin_name extra as passed, used as the map key and in the saved file name.
     */
    public String coin;
    public String address;
    public Bitmap qrcode;
    public Disposable disposable;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_address);

        toolbarTitle = findViewById(R.id.toolbar_title);
        qrcodeView = findViewById(R.id.charge_qrcode);
        addressView = findViewById(R.id.charge_address);
        confirmView = findViewById(R.id.charge_confirm_number);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        // Before the address arrives the tap is ignored, and no toast shows either.
        View.OnClickListener copy = v -> {
            if (address != null) {
                Utils.copy(this, address);
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        };
        addressView.setOnClickListener(copy);
        findViewById(R.id.charge_copy).setOnClickListener(copy);
        findViewById(R.id.charge_save).setOnClickListener(v -> {
            if (qrcode != null) {
                // The file is named from coin and address, so coin btc with address A1 gives
                // btc_A1.jpg.
                Utils.saveImageMedia(this, coin + "_" + address + ".jpg", qrcode);
                Toast.makeText(this, R.string.qrcode_saved, Toast.LENGTH_SHORT).show();
            }
        });

        coin = getIntent().getStringExtra("coin_name");
        // Locale.ROOT makes the upper-casing the same in every device language.
        toolbarTitle.setText(getString(R.string.charge_title, coin.toUpperCase(Locale.ROOT)));

        showProgress(null);
        disposable = APIClient.getInstance().createService(WalletService.class)
                .getChargeAddress(coin)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The progress is dismissed on success and on error alike.
                    dismissProgress();
                    showAddress(base.getData());
                }, throwable -> {
                    dismissProgress();
                    // Errors show only the throwable's message; the screen stays without an
                    // address, so copy and save stay inactive.
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * The map is keyed by coin; the entry of this coin is shown, or the first one when the key
     * differs.
     */
    public final void showAddress(HashMap<String, CoinAddress> addresses) {
        // A null or empty map leaves the screen as it is.
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        CoinAddress coinAddress = addresses.get(coin);
        if (coinAddress == null) {
            // HashMap order is unspecified, so with several entries and no match the entry picked
            // is arbitrary.
            coinAddress = addresses.values().iterator().next();
        }
        address = coinAddress.getAddress();
        addressView.setText(address);
        // An empty or null qrcode_text falls back to the plain address for the QR code.
        String qrText = TextUtils.isEmpty(coinAddress.getQrcode_text()) ? address : coinAddress.getQrcode_text();
        // The QR bitmap is 200 dp square, converted to pixels for this screen.
        int size = (int) Utils.dp2Pixels(this, 200);
        qrcode = ZxingUtils.createQRCodeBitmap(qrText, size, size);
        qrcodeView.setImageBitmap(qrcode);
        confirmView.setText(getString(R.string.charge_confirm_number, coinAddress.getDeposit_confirm_number()));
    }
}
