/*
 * Lets the user delete the local wallet after confirming with its password. The confirm button,
 * drawn with a red border, opens a password dialog. The entered password is checked by trying to
 * unlock the wallet's root seed. A wrong password only shows a toast; a correct one deletes the
 * wallet and finishes with RESULT_OK.
 */
package com.prisania.prisania.wallet.hdwallet.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.WalletUtils;
import com.prisania.prisania.wallet.hdwallet.transfer.PasswordDialog;

public class HDWalletLogoutActivity extends BaseActivity {


    public TextView toolbarTitle;
    public TextView confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdwallet_logout);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.logout_hdwallet);
        // Border colour with a 3dp width converted to pixels for the current display.
        confirm.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#EA4747"), (int) Utils.dp2Pixels(this, 3)));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.confirm:
                PasswordDialog dialog = new PasswordDialog();
                dialog.setListener(password -> {
                    // the password is valid only if it unlocks the wallet's root seed
                    if (WalletUtils.getRootSeed(WalletUtils.getWallet(), password) == null) {
                        Toast.makeText(this, R.string.password_error, Toast.LENGTH_SHORT).show();
                    } else {
                        WalletUtils.deleteWallet();
                        // RESULT_OK is set only after deletion; leaving by the back button keeps
                        // the default canceled result.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                // The dialog is shown without a tag.
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public int getNavigationColor() {
        // A white navigation bar, paired with the light style below.
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
