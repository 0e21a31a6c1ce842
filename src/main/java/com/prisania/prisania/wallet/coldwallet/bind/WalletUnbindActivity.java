/*
 * Confirms and performs removal of a bound cold wallet key. The key id comes from the "key_id"
 * intent extra. The unbind_submit button asks BindPresenter to delete it while a progress
 * indicator shows, and success returns RESULT_OK to the caller. ButterKnife wires the views and
 * clicks through WalletUnbindActivity_ViewBinding.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.ColdWalletKey;

import java.util.List;

public class WalletUnbindActivity extends BaseActivity implements BindContract.View {

  public BindContract.Presenter presenter = new BindPresenter(this);
  public TextView toolbarTitle;

  public String keyId;

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDetach();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallet_unbind);
    ButterKnife.bind(this);
    toolbarTitle.setText(R.string.wallet_unbind_title);
    // keyId is null when the starter omitted the extra, and it is passed to unbind unchanged.
    keyId = getIntent().getStringExtra("key_id");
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

  }

  @Override
  public void showBindKeys(List<ColdWalletKey> keys) {

  }

  @Override
  public void onUnbindSuccess() {
    // RESULT_OK lets the starting activity know the key was deleted.
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public void onUnbindError(String error) {
    dismissProgress();
    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onError(int code, String message) {

  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.unbind_submit:
        // onUnbindError dismisses this progress on failure; on success the activity finishes.
        presenter.unbind(keyId);
        showProgress(null);
        break;
    }
  }
}
