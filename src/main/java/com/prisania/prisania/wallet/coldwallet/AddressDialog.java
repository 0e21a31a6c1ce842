/*
 * A DialogFragment that takes the coin name and address as fragment arguments and builds its whole
 * view from them in onCreateView. Nothing is fetched; the QR code is generated locally from the
 * address.
 */
package com.prisania.prisania.wallet.coldwallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.ZxingUtils;

/**
 * Shows one wallet address as a QR code and as text under the coin name; tapping the address or
 * the copy button copies it to the clipboard.
 */
public class AddressDialog extends DialogFragment {

    /**
     * Use this factory: onCreateView reads both keys from the arguments, which a plain constructor
     * call wouldn't set.
     */
    public static AddressDialog newInstance(String coinName, String address) {
        AddressDialog dialog = new AddressDialog();
        // Keeping the values in the arguments Bundle rather than in fields lets them survive the
        // fragment being recreated.
        Bundle args = new Bundle();
        args.putString("coin_name", coinName);
        args.putString("address", address);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_address, container, false);
        String coinName = getArguments().getString("coin_name");
        String address = getArguments().getString("address");

        TextView coinNameView = view.findViewById(R.id.coin_name);
        ImageView qrcodeView = view.findViewById(R.id.address_qrcode);
        TextView addressView = view.findViewById(R.id.address_text);

        coinNameView.setText(coinName);
        addressView.setText(address);
        // The QR bitmap is 180 dp square, converted to pixels for this screen.
        int size = (int) Utils.dp2Pixels(getContext(), 180);
        qrcodeView.setImageBitmap(ZxingUtils.createQRCodeBitmap(address, size, size));

        // The same listener serves the text and the button, copying the address read above.
        View.OnClickListener copy = v -> {
            Utils.copy(getContext(), address);
            Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
        };
        addressView.setOnClickListener(copy);
        view.findViewById(R.id.address_copy).setOnClickListener(copy);
        return view;
    }
}
