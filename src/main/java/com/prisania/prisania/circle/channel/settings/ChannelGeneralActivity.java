/*
 * Shows a cached channel's name, intro and category and routes each settings row to its own
 * screen. Name and intro edits go to ChannelNameActivity with request codes 0 and 1, and category
 * choice goes to CategorySelectorActivity with code 2. On an OK result the channel is re-read from
 * ChatClient, and a new category is saved through the presenter. Changes go back to the caller
 * through setResult, with an "event" extra of "category" or "delete" for the presenter-driven
 * cases.
 */
package com.prisania.prisania.circle.channel.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.category.CategorySelectorActivity;
import com.prisania.prisania.circle.settings.NotificationSettingsActivity;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.view.CommonAlertDialog;

public class ChannelGeneralActivity extends BaseActivity implements ChannelSettingsContract.View {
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
  public TextView channelName;
  public TextView channelIntro;
  public TextView channelCategory;

  public ChannelSettingsContract.Presenter presenter = new ChannelSettingsPresenter(this);

  public String circleId;
  public String channelId;
  /**
   * Optional; it comes from the launching intent and is replaced by the category picked in
   * CategorySelectorActivity.
   */
  public Category category;

  /**
   * Looked up from ChatClient by channelId rather than passed in the intent; it is re-read after
   * each successful edit.
   */
  public CircleChannel channel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_channel_general);
    // Must run before any bound TextView below is used.
    ButterKnife.bind(this);

    toolbarTitle.setText(R.string.channel_setting);

    Intent intent = getIntent();
    circleId = intent.getStringExtra("circle_id");
    channelId = intent.getStringExtra("channel_id");

    category = intent.getParcelableExtra("category");
    // The channel must already be in ChatClient's cache, since its name and intro are read without
    // a null check.
    channel = ChatClient.getInstance().getCircleChannel(channelId);
    channelName.setText(channel.getName());
    channelIntro.setText(channel.getIntro());
    if (category != null) {
      channelCategory.setText(category.getName());
    }

  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back: {
        finish();
      }
      break;
      case R.id.channel_name: {
        Intent intent = new Intent(this, ChannelNameActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("channel_id", channelId);
        startActivityForResult(intent, 0);
      }
      break;
      case R.id.channel_intro: {
        Intent intent = new Intent(this, ChannelNameActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("intro", true);
        startActivityForResult(intent, 1);
      }
      break;
      case R.id.channel_category: {
        Intent intent = new Intent(this, CategorySelectorActivity.class);
        intent.putExtra("circle_id", circleId);
        if (category != null) {
          intent.putExtra("category_id", category.getCategory_id());
        }
        startActivityForResult(intent, 2);
      }
      break;
      case R.id.channel_notification_settings: {
        Intent intent = new Intent(this, NotificationSettingsActivity.class);
        intent.putExtra("channel_id", channel.getChannel_id());
        intent.putExtra("channel_name", channel.getName());
        startActivity(intent);
      }
      break;
      case R.id.channel_permission_settings: {
        Intent intent = new Intent(this, ChannelPermissionActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channel.getName());
        startActivity(intent);
      }
      break;
      case R.id.channel_delete: {
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.channel_delete_confirm, channel.getName()), getString(R.string.confirm_text), getString(R.string.cancel));
        dialog.setRedOkButton(true);
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
          @Override
          public void onYes() {
            // The progress indicator is dismissed by onDeletedChannel or onError, whichever the
            // presenter calls.
            showProgress(null);
            presenter.deleteChannel(channelId);
          }

          @Override
          public void onCancel() {

          }

          @Override
          public void onDismiss() {

          }
        });
        dialog.show(getSupportFragmentManager(), null);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Any OK result re-reads the channel from ChatClient before the matching text is refreshed.
      channel = ChatClient.getInstance().getCircleChannel(channelId);
      if (requestCode == 0) {
        // A name change returns a bare RESULT_OK with no event extra; an intro change sets no
        // result here.
        setResult(RESULT_OK);
        channelName.setText(channel.getName());
      } else if (requestCode == 1) {
        channelIntro.setText(channel.getIntro());
      } else if (requestCode == 2 && data != null) {
        // The picked category is stored before the update is sent because onUpdatedChannel reads
        // its name; only the category id is sent, with name and intro null.
        category = data.getParcelableExtra("category");
        showProgress(null);
        presenter.updateChannel(channelId, null, null, category.getCategory_id());
      }
    }
  }

  @Override
  public void onUpdatedChannel() {
    dismissProgress();
    channelCategory.setText(category.getName());

    Intent intent = new Intent();
    intent.putExtra("event", "category");
    // Replaces any earlier setResult, such as the bare RESULT_OK from a name change, because only
    // the last result set is delivered.
    setResult(RESULT_OK, intent);
  }

  @Override
  public void onSortedSuccess() {

  }

  @Override
  public void onDeletedChannel() {
    dismissProgress();
    Intent intent = new Intent();
    intent.putExtra("event", "delete");
    setResult(RESULT_OK, intent);
    // Closes right after reporting the deletion, so the removed channel is not shown again here.
    finish();
  }

  @Override
  public void onError(int code, String message) {
    // The error code is ignored; the message is shown and the screen stays open.
    dismissProgress();
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }
}
