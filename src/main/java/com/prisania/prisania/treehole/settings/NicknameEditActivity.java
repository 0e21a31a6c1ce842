/*
 * Edits the user's nickname. The non-empty text is submitted as the first argument of
 * updateUserInfo, and the updated user is returned to the caller. Progress runs from submit until
 * either onUpdatedUserInfo, which sets RESULT_OK and closes the screen, or onError, which shows a
 * toast and stays open.
 */
package com.prisania.prisania.treehole.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.util.Utils;

import java.util.List;

public class NicknameEditActivity extends BaseActivity implements UserInfoContract.View {

  public TextView toolbarBack;
  public TextView toolbarTitle;
  public TextView toolbarText;
  public EditText editInput;

  /**
   * Uses this activity as its view, and is detached in onDestroy.
   */
  public UserInfoContract.Presenter presenter = new UserInfoPresenter(this);

  @Override public void onDestroy() {
    super.onDestroy();
    presenter.onDetach();
  }

  @Override public int getNavigationColor() {
    return getResources().getColor(R.color.colorWindowBackground);
  }

  @Override public boolean lightNavigationBar() {
    return true;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nickname_edit);
    ButterKnife.bind(this);

    int padding = (int) Utils.dp2Pixels(this, 8);
    toolbarBack.setPadding(padding, 0, padding, 0);
    toolbarBack.setText("");
    toolbarTitle.setText(getString(R.string.treehole_set_nickname_title));
    toolbarText.setText(R.string.captcha_submit);
  }

  @Override public void showTreeholeUserInfo(TreeholeUser treeholeUser) {
  }

  @Override public void showSupportLanguages(List<Country> languages) {
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.toolbar_text:
        // Only fully empty input is ignored. Whitespace such as " " is not empty and is sent as it
        // is.
        if (!TextUtils.isEmpty(editInput.getText())) {
          // Only the nickname argument is filled; the other four fields are passed as null.
          presenter.updateUserInfo(editInput.getText().toString(), null, null, null, null);
          showProgress(null);
        }
        break;
    }
  }

  /**
   * The returned user is put under "treehole_user", where the settings screen copies only the name
   * from it.
   */
  @Override public void onUpdatedUserInfo(TreeholeUser treeholeUser) {
    dismissProgress();
    Toast.makeText(this, R.string.had_set, Toast.LENGTH_LONG).show();
    Intent intent = new Intent();
    intent.putExtra("treehole_user", treeholeUser);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * Leaves the screen open with the input intact so the user can retry.
   */
  @Override public void onError(int code, String ex) {
    dismissProgress();
    Toast.makeText(this, ex, Toast.LENGTH_LONG).show();
  }
}
