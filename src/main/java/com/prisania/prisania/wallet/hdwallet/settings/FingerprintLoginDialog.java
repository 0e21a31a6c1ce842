/*
 * Reuses the fingerprint authentication dialog's layout and relabels it for the local wallet. The
 * body text names the local wallet, the title depends on the inherited enableFingerprintDialog
 * flag, and the verify-code option is hidden.
 */
package com.prisania.prisania.wallet.hdwallet.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.prisania.R;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintAuthDialog;

public class FingerprintLoginDialog extends FingerprintAuthDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView fingerprint = view.findViewById(R.id.fingerprint_text);
        fingerprint.setText(R.string.local_wallet);
        TextView title = view.findViewById(R.id.fingerprint_title);
        // When the inherited flag is set the title reads as a fingerprint login, otherwise as
        // verifying.
        if (enableFingerprintDialog) {
            title.setText(R.string.hdwallet_fingerprint_login);
        } else {
            title.setText(R.string.fingerprint_verifying);
        }

        view.findViewById(R.id.use_verify_code).setVisibility(View.GONE);
        return view;
    }
}
