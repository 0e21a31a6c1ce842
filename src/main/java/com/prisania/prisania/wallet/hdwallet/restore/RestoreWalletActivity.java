/*
 * Takes a typed recovery phrase, normalizes it and validates it with bitcoinj's MnemonicCode, then
 * swaps the input for a PasswordFragment whose onPasswordSet callback builds the wallet on an io
 * thread and opens HDWalletMainActivity. The accepted phrase lives in the mnemonic field between
 * those two steps and is carried through the saved-instance bundle, so a recreated screen still
 * has it when the password arrives.
 */
package com.prisania.prisania.wallet.hdwallet.restore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.hdwallet.Wallet;
import com.prisania.prisania.util.WalletUtils;
import com.prisania.prisania.wallet.hdwallet.HDWalletMainActivity;
import com.prisania.prisania.wallet.hdwallet.create.PasswordFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bitcoinj.crypto.MnemonicCode;
import org.bitcoinj.crypto.MnemonicException;

/**
 * Restores the HD wallet from its recovery phrase: the phrase is checked against the BIP39 word
 * list and checksum, then a new password is set through the same PasswordFragment as creation,
 * and the wallet is rebuilt and stored like a new one.
 */
public class RestoreWalletActivity extends BaseActivity implements PasswordFragment.OnPasswordListener {

    public TextView toolbarTitle;
    public View mnemonicLayout;
    public EditText mnemonicInput;

    /**
     * Stays null until a phrase passes the check; onPasswordSet reads it, so the password step
     * only works after onMnemonicEntered or a restore from saved state.
     */
    public String mnemonic;

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_wallet);

        toolbarTitle = findViewById(R.id.toolbar_title);
        mnemonicLayout = findViewById(R.id.mnemonic_layout);
        mnemonicInput = findViewById(R.id.mnemonic_input);

        toolbarTitle.setText(R.string.wallet_restore_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.restore_next).setOnClickListener(v -> onMnemonicEntered());

        // On recreation the phrase comes back from onSaveInstanceState; if one had been accepted
        // the input stays hidden, because the password step is what follows.
        if (savedInstanceState != null) {
            mnemonic = savedInstanceState.getString("mnemonic");
            if (mnemonic != null) {
                mnemonicLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mnemonic", mnemonic);
    }

    /**
     * Words may be separated by any whitespace and are compared in lower case; the phrase is kept
     * joined by single spaces, as creation stores it.
     */
    public final void onMnemonicEntered() {
        // Locale.ROOT keeps the lower-casing the same on every device language; for example "
        // Abandon  ABOUT\n" becomes "abandon  about".
        String text = mnemonicInput.getText().toString().trim().toLowerCase(Locale.ROOT);
        // Splitting on runs of whitespace collapses tabs, newlines and repeated spaces; trimming
        // first avoids a leading empty word, while an empty input still yields one empty word,
        // which the check rejects.
        List<String> words = new ArrayList<>(Arrays.asList(text.split("\\s+")));
        try {
            // Throws MnemonicException for a wrong word count, an unknown word or a bad checksum,
            // and in that case the field keeps its previous value.
            MnemonicCode.INSTANCE.check(words);
        } catch (MnemonicException e) {
            Toast.makeText(this, R.string.mnemonic_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejoins with single spaces, so "abandon\t\tabout" is kept as "abandon about".
        mnemonic = TextUtils.join(" ", words);
        mnemonicLayout.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new PasswordFragment())
                .commit();
    }

    @Override
    public void onPasswordSet(String password) {
        showProgress(null);
        // A null wallet from WalletUtils.createWallet is turned into an error, so the failure
        // branch shows the toast instead of the success branch starting the main screen.
        Observable.create((ObservableOnSubscribe<Wallet>) emitter -> {
            Wallet wallet = WalletUtils.createWallet(mnemonic, password);
            if (wallet == null) {
                emitter.onError(new Throwable());
            } else {
                emitter.onNext(wallet);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(wallet -> {
                    // The wallet may be built after the screen is gone; both callbacks check
                    // isDestroyed before touching the progress dialog or starting anything.
                    if (!isDestroyed()) {
                        dismissProgress();
                        startActivity(new Intent(this, HDWalletMainActivity.class));
                        // RESULT_OK tells the caller the restore succeeded before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, e -> {
                    if (!isDestroyed()) {
                        dismissProgress();
                        Toast.makeText(this, R.string.cannot_create_wallet, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
