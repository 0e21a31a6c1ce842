/*
 * Runs the create-wallet flow by swapping fragments into R.id.content in order: password entry,
 * backup guide, phrase display, then phrase verification. Each fragment reports through a listener
 * interface implemented here, and each callback stores state and shows the next step. pwd and
 * mnemonic survive recreation through the saved-state bundle and are finally passed to
 * WalletUtils.createWallet; success opens HDWalletMainActivity.
 */
package com.prisania.prisania.wallet.hdwallet.create;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.hdwallet.Wallet;
import com.prisania.prisania.util.ExtMnemonicUtils;
import com.prisania.prisania.util.WalletUtils;
import com.prisania.prisania.wallet.hdwallet.HDWalletMainActivity;
import com.prisania.prisania.wallet.hdwallet.restore.RestoreWalletActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateWalletActivity extends BaseActivity implements
    PasswordFragment.OnPasswordListener,
    BackupGuideFragment.OnNextListener,
    MnemonicShowFragment.OnMnemonicShowListener,
    MnemonicVerifyFragment.OnMnemonicVerifyListener {

  public TextView toolbarBack;
  public TextView toolbarTitle;
  public TextView toolbarText;

  public MnemonicShowFragment mnemonicShowFragment;

  public String pwd;
  public String mnemonic;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_create_wallet);
    // ButterKnife.bind attaches CreateWalletActivity_ViewBinding, which fills the toolbar fields
    // and routes their taps to onViewClicked.
    ButterKnife.bind(this);

    toolbarTitle.setText(R.string.create_hdwallet);
    toolbarText.setText(R.string.wallet_restore_title);

    // A new flow starts at the password step; every later step replaces the fragment in
    // R.id.content. After recreation the restored step is kept.
    if (savedInstanceState == null) {
      showFragment(new PasswordFragment());
    } else {
      // The fragment manager restores the visible step itself; only the activity's own fields and
      // the toolbar title need restoring here.
      pwd = savedInstanceState.getString("pwd");
      mnemonic = savedInstanceState.getString("mnemonic");
      CharSequence title = savedInstanceState.getCharSequence("title");
      if (title != null) {
        toolbarTitle.setText(title);
      }
      // A set pwd means the password step is done, so the restore link stays hidden as it does
      // after onPasswordSet.
      if (pwd != null) {
        toolbarText.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("pwd", pwd);
    outState.putString("mnemonic", mnemonic);
    outState.putCharSequence("title", toolbarTitle.getText());
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;

      case R.id.toolbar_text:
        Intent intent = new Intent(this, RestoreWalletActivity.class);
        startActivity(intent);
        finish();
        break;
    }
  }

  public final void showFragment(Fragment fragment) {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    // Transactions replace the current step and are not added to the back stack, so system Back
    // leaves the activity instead of returning to an earlier step.
    transaction.replace(R.id.content, fragment);
    transaction.commit();
  }

  @Override
  public int getNavigationColor() {
    return Color.WHITE;
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }

  @Override
  public void onPasswordSet(String password) {
    this.pwd = password;
    toolbarTitle.setText(R.string.wallet_backup_guide0);
    toolbarText.setVisibility(View.GONE);
    showFragment(new BackupGuideFragment());
  }

  @Override
  public void onBackupGuideNext() {
    // Each call generates a new phrase, replacing any earlier one; its words are split on single
    // spaces and passed as a list argument.
    mnemonic = ExtMnemonicUtils.generateMnemonic();
    String[] mnemonics = mnemonic.split(" ");
    List<String> mnemonicList = new ArrayList<>();
    Collections.addAll(mnemonicList, mnemonics);
    mnemonicShowFragment = new MnemonicShowFragment();
    Bundle args = new Bundle();
    args.putStringArrayList("mnemonic", (ArrayList<String>) mnemonicList);
    mnemonicShowFragment.setArguments(args);
    showFragment(mnemonicShowFragment);
  }

  @Override
  public void onMnemonicShowNext() {
    // A new list is built from the stored phrase, so the verify step's in-place shuffle acts only
    // on its own copy.
    String[] mnemonics = mnemonic.split(" ");
    List<String> mnemonicList = new ArrayList<>();
    Collections.addAll(mnemonicList, mnemonics);

    toolbarTitle.setText(R.string.mnemonic_next);
    Fragment fragment = new MnemonicVerifyFragment();
    Bundle args = new Bundle();
    args.putStringArrayList("mnemonic", (ArrayList<String>) mnemonicList);
    fragment.setArguments(args);
    showFragment(fragment);
  }

  @Override
  public boolean onVerify(String mnemonic) {
    // The fragment joins picked words with single spaces, so a match requires the stored phrase to
    // use exactly one space between words, in the same order.
    if (TextUtils.equals(this.mnemonic, mnemonic)) {
      createWallet();
      return true;
    } else {
      return false;
    }
  }

  public final void createWallet() {
    showProgress(null);
    // Wallet creation runs on an IO thread and results arrive on the main thread; a null wallet
    // becomes an error, which shows a toast instead of opening the wallet.
    Observable.create((ObservableOnSubscribe<Wallet>) emitter -> {
      Wallet wallet = WalletUtils.createWallet(mnemonic, pwd);
      if (wallet == null) {
        emitter.onError(new Throwable());
      } else {
        emitter.onNext(wallet);
      }
      emitter.onComplete();
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(wallet -> {
          // The activity may be destroyed while creation runs; this check keeps the callbacks from
          // touching its UI afterwards.
          if (!isDestroyed()) {
            dismissProgress();
            startWallet();
          }
        }, e -> {
          if (!isDestroyed()) {
            dismissProgress();
            Toast.makeText(this, R.string.cannot_create_wallet, Toast.LENGTH_SHORT).show();
          }
        });
  }

  public final void startWallet() {
    Intent intent = new Intent(this, HDWalletMainActivity.class);
    startActivity(intent);
    // The result is set before finish so the activity that started this flow receives RESULT_OK.
    setResult(RESULT_OK);
    finish();
  }
}
