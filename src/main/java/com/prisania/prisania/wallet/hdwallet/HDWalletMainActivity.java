/*
 * Host screen for the local wallet. It holds a two-page pager, the wallet page and the settings
 * page, which is switched by two bottom tabs. When the "hdwallet_login" preference is on and
 * fingerprint signing is usable, the pages are created only after a fingerprint signature over a
 * fixed challenge checks out against the stored public key. Otherwise the pages are created at
 * once. Balance visibility and currency-rate changes reach the wallet page through this activity,
 * and only once the pages exist.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.CurrencyRate;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintAuthDialog;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.view.CCFragmentPagerAdapter;
import com.prisania.prisania.wallet.hdwallet.settings.FingerprintLoginDialog;

import java.util.ArrayList;
import java.util.List;

public class HDWalletMainActivity extends BaseActivity {

    public TextView toolbarTitle;

    public ViewPager viewPager;

    public TextView hdWalletMain;

    public TextView hdWalletSettings;

    /**
     * Stays null until openWallet runs; the forwarding methods below check for null so that calls
     * made before unlocking do nothing.
     */
    public HDWalletMainFragment mainFragment;

    public int activeColor = Color.parseColor("#5970EB");
    public int defaultColor = Color.parseColor("#B0B0B0");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdwallet_main);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.local_wallet);

        // With the preference off, the wallet opens straight away with no prompt.
        if (!SharedPreferencesUtils.getBoolean("hdwallet_login", false)) {
            openWallet();
        } else {
            // The preference name serves as the key alias and its bytes as the challenge; the same
            // bytes must be passed to verify below.
            FingerprintHelper helper = new FingerprintHelper(this, "hdwallet_login", "hdwallet_login".getBytes());
            // With no usable fingerprint hardware or no stored public key, the prompt is skipped
            // and the wallet opens directly.
            if (helper.isFingerprintAuthAvailable() && helper.getPublicKey() != null) {
                FingerprintLoginDialog loginDialog = new FingerprintLoginDialog();
                loginDialog.setFingerprintHelper(helper);
                loginDialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                    @Override
                    public void tryVerifyCode() {

                    }

                    @Override
                    public void onAuthenticated(byte[] signedBytes) {
                        // The pages are built only when the signature verifies; on failure nothing
                        // happens and the pager stays without an adapter.
                        if (helper.verify(helper.getPublicKey(), "hdwallet_login".getBytes(), signedBytes)) {
                            openWallet();
                        }
                    }
                });
                loginDialog.show(getSupportFragmentManager(), null);
            } else {
                openWallet();
            }
        }
    }

    /**
     * Builds the pager with the wallet page at index 0 and the settings page at index 1;
     * onViewClicked relies on those indexes.
     */
    public final void openWallet() {
        List<Fragment> fragments = new ArrayList<>();

        mainFragment = new HDWalletMainFragment();
        fragments.add(mainFragment);

        HDWalletSettingsFragment settingsFragment = new HDWalletSettingsFragment();
        fragments.add(settingsFragment);

        viewPager.setAdapter(new CCFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }

    public void setHideBalance(boolean hideBalance) {
        if(mainFragment != null){
            mainFragment.setHideBalance(hideBalance);
        }
    }

    public void setCurrencyRate(CurrencyRate currencyRate) {
        if(mainFragment != null){
            mainFragment.setCurrencyRate(currencyRate);
        }
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.hd_wallet_main:
                // Switches pages without animation, then swaps text colour, icon and toolbar title
                // so that the selected tab is highlighted.
                viewPager.setCurrentItem(0, false);
                hdWalletMain.setTextColor(activeColor);
                hdWalletMain.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_tab_hd_wallet_active, 0, 0);
                hdWalletSettings.setTextColor(defaultColor);
                hdWalletSettings.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_tab_hd_settings, 0, 0);
                toolbarTitle.setText(R.string.local_wallet);
                break;
            case R.id.hd_wallet_settings:
                viewPager.setCurrentItem(1, false);
                hdWalletMain.setTextColor(defaultColor);
                hdWalletMain.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_tab_hd_wallet, 0, 0);
                hdWalletSettings.setTextColor(activeColor);
                hdWalletSettings.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_tab_hd_settings_active, 0, 0);
                toolbarTitle.setText(R.string.settings_text);
                break;
        }
    }
}
