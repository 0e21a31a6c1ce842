/*
 * Shows and edits the HD wallet settings: fingerprint login, hiding the balance, the display
 * currency and logout. onCreateView binds the views through ButterKnife and sets each control from
 * SharedPreferences. Clicks reach onViewClicked through the binding, which saves changes back to
 * SharedPreferences and passes them to a hosting HDWalletMainActivity. Currency choice and logout
 * run in activities started for result with request codes 0 and 1.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.CurrencyRate;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintAuthDialog;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.wallet.hdwallet.settings.FingerprintLoginDialog;
import com.prisania.prisania.wallet.hdwallet.settings.HDWalletCurrencyActivity;
import com.prisania.prisania.wallet.hdwallet.settings.HDWalletLogoutActivity;

import java.util.Locale;

public class HDWalletSettingsFragment extends Fragment {
    public Unbinder unbinder;
    public Switch switchFingerprintLogin;
    public Switch switchHideBalance;
    public TextView currency;
    public LinearLayout fingerprintLayout;
    public LinearLayout hideLayout;

    public FingerprintHelper helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hdwallet_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        helper = new FingerprintHelper(getContext(), "hdwallet_login", "hdwallet_login".getBytes());
        if (helper.isFingerprintAuthAvailable()) {
            // The switch shows as on only when a key exists and the saved flag is true, so a flag
            // still true after the key is gone shows as off.
            if (helper.getPublicKey() != null && SharedPreferencesUtils.getBoolean("hdwallet_login", false)) {
                switchFingerprintLogin.setChecked(true);
            } else {
                switchFingerprintLogin.setChecked(false);
            }
        } else {
            // When isFingerprintAuthAvailable is false the fingerprint row is hidden and the
            // hide-balance row's top margin is multiplied by ten, e.g. 4 px becomes 40 px.
            fingerprintLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) hideLayout.getLayoutParams();
            p.topMargin *= 10;
            hideLayout.setLayoutParams(p);
        }

        switchHideBalance.setChecked(SharedPreferencesUtils.getBoolean("hdwallet_hide", false));
        // Falls back to "usd" when no currency is saved and shows it upper-cased as USD;
        // Locale.ROOT keeps the case mapping independent of the device language.
        currency.setText(SharedPreferencesUtils.getString("hdwallet_currency", "usd").toUpperCase(Locale.ROOT));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // change currency
                    CurrencyRate rate = data.getParcelableExtra("currency_rate");
                    // The returned rate's coin becomes the label, and the rate is also handed to
                    // the host when it is an HDWalletMainActivity.
                    currency.setText(rate.getCoin().toUpperCase(Locale.ROOT));
                    if (getActivity() instanceof HDWalletMainActivity) {
                        ((HDWalletMainActivity) getActivity()).setCurrencyRate(rate);
                    }
                    break;
                // A confirmed logout finishes the host activity.
                case 1:
                    // logout
                    getActivity().finish();
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.switch_fingerprint_login:
                // fingerprint auth option
                if (switchFingerprintLogin.isChecked()) {
                    // Any old key is deleted before a fresh one is created, so enabling always
                    // starts from a new key.
                    helper.deleteKey();
                    helper.createKey();
                    FingerprintLoginDialog fingerprintAuthDialog = new FingerprintLoginDialog();
                    fingerprintAuthDialog.setFingerprintHelper(helper);
                    fingerprintAuthDialog.setEnableFingerprintDialog(true);
                    fingerprintAuthDialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                        @Override
                        public void tryVerifyCode() {

                        }

                        @Override
                        public void onAuthenticated(byte[] key) {
                            // The flag turns true only after a successful fingerprint read in the
                            // dialog.
                            SharedPreferencesUtils.putBoolean("hdwallet_login", true);
                        }
                    });
                    fingerprintAuthDialog.setDismissListener((dialog) -> {
                        // If the dialog closes without that read, the flag is still false and the
                        // switch flips back off.
                        if (!SharedPreferencesUtils.getBoolean("hdwallet_login", false)) {
                            switchFingerprintLogin.setChecked(false);
                        }
                    });

                    fingerprintAuthDialog.show(getChildFragmentManager(), null);
                } else {
                    // Turning it off clears the flag and removes the key, so enabling again goes
                    // through the dialog.
                    SharedPreferencesUtils.putBoolean("hdwallet_login", false);
                    helper.deleteKey();
                }
                break;
            case R.id.switch_hide_balance:
                if (switchHideBalance.isChecked()) {
                    SharedPreferencesUtils.putBoolean("hdwallet_hide", true);
                } else {
                    SharedPreferencesUtils.putBoolean("hdwallet_hide", false);
                }

                // Any other host only gets the saved preference.
                if (getActivity() instanceof HDWalletMainActivity) {
                    ((HDWalletMainActivity) getActivity()).setHideBalance(switchHideBalance.isChecked());
                }
                break;
            case R.id.currency_layout:
                Intent currencyIntent = new Intent(getContext(), HDWalletCurrencyActivity.class);
                startActivityForResult(currencyIntent, 0);
                break;
            case R.id.logout_hdwallet:
                Intent logoutIntent = new Intent(getContext(), HDWalletLogoutActivity.class);
                startActivityForResult(logoutIntent, 1);
                break;
        }
    }
}
