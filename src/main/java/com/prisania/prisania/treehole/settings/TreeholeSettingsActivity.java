/*
 * Loads the user's profile on start and shows sex, age bracket, nickname, avatar and language.
 * Nickname and avatar are edited in separate screens started for results 0 and 1. Their returned
 * users are merged into the cached treeholeUser, which is then stored in DataCenter. Language is
 * picked from a bottom dialog of supported languages and sent through the presenter. Because this
 * screen's presenter only issues language updates, onUpdatedUserInfo treats every success as the
 * pending language change.
 */
package com.prisania.prisania.treehole.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.treehole.list.MyPostListActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TreeholeSettingsActivity extends BaseActivity implements UserInfoContract.View {

  public TextView toolbarBack;
  public TextView toolbarTitle;
  public TextView treeholeSexAge;
  public TextView treeholeNickname;
  public SimpleDraweeView treeholeAvatar;
  public TextView treeholeLanguageText;
  public FrameLayout treeholeLanguage;

  /**
   * Set once the profile arrives. Edits from the child screens and the language change are written
   * into this same object.
   */
  public TreeholeUser treeholeUser;
  public UserInfoContract.Presenter presenter = new UserInfoPresenter(this);
  /**
   * The native name of the language picked in the dialog, kept until the server confirms the
   * update.
   */
  public String language;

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
    setContentView(R.layout.activity_treehole_settings);
    ButterKnife.bind(this);

    int padding = (int) Utils.dp2Pixels(this, 8);
    toolbarBack.setPadding(padding, 0, padding, 0);
    toolbarBack.setText("");
    toolbarTitle.setText(R.string.treehole_setting);

    // Progress is dismissed by showTreeholeUserInfo or onError.
    presenter.getTreeholeUserInfo();
    showProgress(null);
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.treehole_nickname_left:
        // Request code 0 tells onActivityResult to copy the name from the result.
        startActivityForResult(new Intent(this, NicknameEditActivity.class), 0);
        break;
      case R.id.treehole_language:
        // The language list is fetched on every tap, and the dialog opens once it arrives in
        // showSupportLanguages.
        presenter.getSupportLanguages();
        showProgress(null);
        break;
      case R.id.treehole_avatar_left:
        Intent intent = new Intent(this, AvatarEditActivity.class);
        // The current avatar is passed only after the profile has loaded, so the editor can show
        // it as a preview.
        if (treeholeUser != null) intent.putExtra("avatar", treeholeUser.getAvatar_url());
        startActivityForResult(intent, 1);
        break;
      case R.id.treehole_my_posts:
        intent = new Intent(this, MyPostListActivity.class);
        // MyPostListActivity receives "type" 1 here and 2 for liked posts.
        intent.putExtra("type", 1);
        startActivity(intent);
        break;
      case R.id.treehole_liked_posts:
        intent = new Intent(this, MyPostListActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
        break;
    }
  }

  @Override public void onActivityResult(int request, int result, Intent data) {
    super.onActivityResult(request, result, data);
    if (result == Activity.RESULT_OK) {
      // From the nickname result only the name is taken. The cached user is then stored in
      // DataCenter so other screens see the change.
      if (request == 0) {
        if (data != null) {
          TreeholeUser edited = data.getParcelableExtra("treehole_user");
          if (treeholeUser != null) treeholeUser.setName(edited.getName());
          treeholeNickname.setText(edited.getName());
          if (treeholeUser != null) DataCenter.getInstance().setTreeholeUser(treeholeUser);
        }
      } else if (request == 1) {
        if (data != null) {
          TreeholeUser edited = data.getParcelableExtra("treehole_user");
          if (treeholeUser != null) {
            treeholeUser.setAvatar_url(edited.getAvatar_url());
            treeholeUser.setAvatar_original_url(edited.getAvatar_original_url());
          }
          treeholeAvatar.setImageURI(edited.getAvatar_url());
          if (treeholeUser != null) DataCenter.getInstance().setTreeholeUser(treeholeUser);
        }
      }
    }
  }

  @Override public void showTreeholeUserInfo(TreeholeUser treeholeUser) {
    dismissProgress();
    // A null profile is ignored.
    if (treeholeUser == null) return;
    this.treeholeUser = treeholeUser;

    String sex;
    // Any value other than "male", null included, is shown as female.
    if (TextUtils.equals(treeholeUser.getSex(), "male")) {
      sex = getString(R.string.male);
    } else {
      sex = getString(R.string.female);
    }
    // Joins the two parts, for example a male user born in 1993 gets the male label, " / ", then
    // the after-90 label.
    treeholeSexAge.setText(sex + " / " + getReadableAge(treeholeUser.getYear()));
    treeholeNickname.setText(treeholeUser.getName());
    treeholeAvatar.setImageURI(treeholeUser.getAvatar_url());
    treeholeLanguageText.setText(treeholeUser.getLanguage());
  }

  /**
   * Maps a birth-year string to a bracket using inclusive lower bounds, for example 1995 gives
   * after-95 and 1979 gives before-80. Text that does not parse, including null, falls back to
   * 2000 and so shows the after-00 bracket.
   */
  public final String getReadableAge(String year) {
    int y = 0;
    try {
      y = Integer.parseInt(year);
    } catch (NumberFormatException e) {
      y = 2000;
    }

    if (y >= 2000) {
      return getString(R.string.treehole_after_00);
    } else if (y >= 1995) {
      return getString(R.string.treehole_after_95);
    } else if (y >= 1990) {
      return getString(R.string.treehole_after_90);
    } else if (y >= 1985) {
      return getString(R.string.treehole_after_85);
    } else if (y >= 1980) {
      return getString(R.string.treehole_after_80);
    } else {
      return getString(R.string.treehole_before_80);
    }
  }

  @Override public void onUpdatedUserInfo(TreeholeUser user) {
    dismissProgress();

    // The returned user is not read here. The native name saved in the dialog callback is
    // displayed and stored instead.
    if (treeholeUser != null) treeholeUser.setLanguage(language);
    treeholeLanguageText.setText(language);
    if (treeholeUser != null) DataCenter.getInstance().setTreeholeUser(treeholeUser);
  }

  @Override public void showSupportLanguages(List<Country> languages) {
    dismissProgress();
    // The names are kept in the server's order, so a dialog position indexes the same entry in
    // languages.
    ArrayList<String> list = new ArrayList<>(languages.size());
    for (Country country : languages) {
      list.add(country.getNativeX());
    }
    CommonBottomDialog dialog =
        CommonBottomDialog.newInstance(list, position -> {
          // The native name is kept for display, while the fifth argument sends the language code
          // to the server.
          language = languages.get(position).getNativeX();
          presenter.updateUserInfo(null, null, null, null, languages.get(position).getCode());
          showProgress(null);
        });
    dialog.show(getSupportFragmentManager(), null);
  }

  /**
   * Also dismisses the progress shown for the profile load, the language fetch or the update.
   */
  @Override public void onError(int code, String ex) {
    dismissProgress();
    Toast.makeText(this, ex, Toast.LENGTH_LONG).show();
  }
}
