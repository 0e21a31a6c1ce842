/*
 * Edits one channel text field: the name by default, or the intro when the launching intent sets
 * "intro". Intro mode turns the single-line input into a five-line, top-aligned box. The done
 * action sends updateChannel with only the edited value, and a successful update returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.prisania.prisania.circle.channel.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.util.Utils;

public class ChannelNameActivity extends BaseActivity implements ChannelSettingsContract.View {
  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDetach();
  }

  @Override
  public int getNavigationColor() {
    return getResources().getColor(R.color.colorWindowBackground);
  }

  public TextView toolbarTitle;
  public TextView toolbarText;
  public EditText circleNameInput;

  public ChannelSettingsContract.Presenter presenter = new ChannelSettingsPresenter(this);

  public String channelId;
  public boolean isIntro;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_circle_name);

    ButterKnife.bind(this);

    toolbarTitle.setText(R.string.edit_channel_name);
    toolbarText.setText(R.string.avatar_edit_done);

    Intent intent = getIntent();
    intent.getStringExtra("circle_id");
    channelId = intent.getStringExtra("channel_id");

    isIntro = intent.getBooleanExtra("intro", false);
    if (isIntro) {
      toolbarTitle.setText(R.string.channel_intro);
      // The cast assumes the input's parent is a LinearLayout; wrapping the height lets the five
      // lines set below decide the box size.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) circleNameInput.getLayoutParams();
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      circleNameInput.setLayoutParams(params);
      circleNameInput.setGravity(Gravity.START | Gravity.TOP);
      circleNameInput.setLines(5);

      // 12dp, converted to pixels for the screen density, is applied to top and bottom only; left
      // and right padding are kept.
      int padding = (int) Utils.dp2Pixels(this, 12);
      circleNameInput.setPadding(circleNameInput.getPaddingLeft(), padding, circleNameInput.getPaddingRight(), padding);
    }

  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back: {
        finish();
      }
      break;
      case R.id.toolbar_text: {
        String name = circleNameInput.getText().toString();
        // An empty field sends nothing and shows no message; text made only of spaces is not empty
        // and is sent.
        if (TextUtils.isEmpty(name)) {
          return;
        }
        showProgress(null);
        if (isIntro) {
          // The unused slots stay null; in intro mode the call is (channelId, null, text, null),
          // leaving the name argument null.
          presenter.updateChannel(channelId, null, circleNameInput.getText().toString(), null);
        } else {
          presenter.updateChannel(channelId, circleNameInput.getText().toString(), null, null);
        }
      }
      break;
    }
  }

  @Override
  public void onUpdatedChannel() {
    dismissProgress();
    Toast.makeText(this, R.string.name_updated, Toast.LENGTH_LONG).show();
    // A caller such as ChannelGeneralActivity re-reads the channel from ChatClient when it gets
    // RESULT_OK.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onSortedSuccess() {

  }

  @Override
  public void onDeletedChannel() {
  }

  @Override
  public void onError(int code, String message) {
    dismissProgress();
    // The screen stays open with the typed text, so the user can try again.
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }
}
