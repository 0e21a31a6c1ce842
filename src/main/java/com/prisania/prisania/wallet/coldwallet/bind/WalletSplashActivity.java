/*
 * Drives the cold wallet bind flow as a chain of fragments in R.id.content. Splash pages 0, 1 and
 * 2 advance through their listener callbacks, and the third starts ZBarActivity for a scan; the
 * scanned text goes to BindPresenter.bind while a progress indicator shows. On success the
 * returned key is kept and the success fragment is shown, and its done button opens
 * WalletMainActivity with that key and ends this activity. Errors dismiss the progress and show
 * the message as a toast.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.model.api.bean.ColdWalletKey;
import com.prisania.prisania.wallet.coldwallet.WalletMainActivity;

import java.util.List;

public class WalletSplashActivity extends BaseActivity
    implements WalletSplash0Fragment.OnWalletSplash0Listener,
    WalletSplash1Fragment.OnWalletSplash1Listener,
    WalletSplash2Fragment.OnWalletSplash2Listener,
    WalletBindSuccessFragment.OnWalletBindListener,
    BindContract.View {

  public BindContract.Presenter presenter;
  /**
   * onBindSuccess sets this, and onBindDone sends it to WalletMainActivity as the "key" extra.
   */
  public ColdWalletKey key;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaching the view stops presenter callbacks from reaching this destroyed activity.
    presenter.onDetach();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallet_splash);
    ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.wallet_bind_title);
    findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
    presenter = new BindPresenter(this);
    showFragment(new WalletSplash0Fragment());
  }

  /**
   * Each step replaces the previous fragment without a back-stack entry, so back leaves the
   * activity instead of returning to an earlier page.
   */
  public final void showFragment(Fragment fragment) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.content, fragment);
    ft.commit();
  }

  @Override
  public void onNext0() {
    showFragment(new WalletSplash1Fragment());
  }

  @Override
  public void onNext1() {
    showFragment(new WalletSplash2Fragment());
  }

  @Override
  public void onNext2() {
    Intent intent = new Intent(this, ZBarActivity.class);
    // The get_result extra is set to true, and request code 0 is the one onActivityResult checks.
    intent.putExtra("get_result", true);
    startActivityForResult(intent, 0);
  }

  @Override
  public void onBindDone() {
    Intent intent = new Intent(this, WalletMainActivity.class);
    intent.putExtra("key", key);
    startActivity(intent);
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled scans and other request codes are ignored; only an OK result for request 0 reads
    // the "result" string and starts binding.
    if (resultCode == Activity.RESULT_OK && requestCode == 0) {
      String qrcode = data.getStringExtra("result");
      presenter.bind(qrcode);
      // onBindSuccess or onError dismisses this progress.
      showProgress(null);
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

  @Override
  public void onBindSuccess(ColdWalletKey coldWalletKey) {
    key = coldWalletKey;
    dismissProgress();
    showFragment(new WalletBindSuccessFragment());
  }

  @Override
  public void showBindKeys(List<ColdWalletKey> keys) {
    // Not Implemented. This should not be called
  }

  @Override
  public void onUnbindSuccess() {
    // Not Implemented. This should not be called
  }

  @Override
  public void onUnbindError(String error) {}

  @Override
  public void onError(int code, String message) {
    // Bind failures from the presenter land here, and since splash 2 is still showing, the user
    // can scan again.
    dismissProgress();
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }
}
