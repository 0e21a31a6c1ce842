/*
 * Settings screen for one circle, covering its name, avatar, default notification type,
 * classification, welcome channel and deletion. onCreate shows the cached name and avatar from
 * ChatClient at once, then asks the presenter for the full Circle. Each presenter callback
 * dismisses the progress indicator that its request showed. Edits that need another screen go out
 * through startActivityForResult and return through onActivityResult, which sends the change to
 * the presenter. An avatar change runs from the picker to UCrop and then to the upload. setResult
 * reports to the caller through the boolean extras "name", "avatar" and "delete".
 */
package com.prisania.prisania.circle.settings;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.channel.settings.ChannelSettingsActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.Classification;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CircleGeneralActivity extends BaseActivity implements CircleSettingsContract.View {

  // bound by CircleGeneralActivity_ViewBinding
  public TextView toolbarTitle;
  public TextView circleName;
  public SimpleDraweeView circleAvatar;
  public FrameLayout circleAvatarSetting;
  public ImageView allIcon;
  public FrameLayout notifyAll;
  public ImageView atIcon;
  public FrameLayout notifyAt;
  public TextView circleClassification;
  public TextView welcomeChannelView;

  /**
   * onActivityResult tells results apart with an if-else chain, so these codes must stay distinct
   * from 1, 2 and UCrop.REQUEST_CROP.
   */
  public static final int  REQUEST_CODE_CIRCLE_NAME = 10;
  public static final int  REQUEST_CODE_CIRCLE_CLASSIFICATION = 5;
  public static final int  REQUEST_CODE_CIRCLE_WELCOME_CHANNEL = 6;

  /**
   * Holds the cropped image while it uploads; onCircleAvatarUpdated displays this local Uri
   * instead of fetching the avatar again.
   */
  public Uri  avatarUri = null;
  /**
   * Assigned only after camera permission is granted; request code 2 crops it only when it is
   * non-null.
   */
  public File avatarFile;
  public String circleId;

  /**
   * Null until the first Circle arrives, which is why the classification click checks it before
   * reading the category.
   */
  public Circle circle;

  public CircleSettingsContract.Presenter presenter = new CircleSettingsPresenter(this);

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDetach();
  }

  @Override
  public int getNavigationColor() {
    return getResources().getColor(R.color.colorWindowBackground);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The camera's target file is kept, as the camera may outlive this screen.
    if (avatarFile != null) {
      outState.putString("avatarFile", avatarFile.getAbsolutePath());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null && savedInstanceState.getString("avatarFile") != null) {
      avatarFile = new File(savedInstanceState.getString("avatarFile"));
    }
    setContentView(R.layout.activity_circle_general);
    ButterKnife.bind(this);

    toolbarTitle.setText(R.string.title_community);

    circleId = getIntent().getStringExtra("circle_id");
    // Cached chat data fills the name and avatar before the network Circle arrives.
    ChatBase chat = ChatClient.getInstance().getChatByCircle(circleId);
    circleAvatar.setImageURI(chat.getAvatar_url());
    circleName.setText(chat.getName());

    // Dismissed by showCircleInfo on success or by onError on failure.
    showProgress(null);
    presenter.getCircle(circleId);
  }

  public final void setCircle(Circle circle) {
    this.circle = circle;

    // Any value other than "all", including null, shows the "at" option as selected.
    if (TextUtils.equals(circle.getDefault_notification_type(), "all")) {
      allIcon.setImageResource(R.mipmap.ic_selected);
      atIcon.setImageResource(R.mipmap.ic_unselected_1);
    } else {
      atIcon.setImageResource(R.mipmap.ic_selected);
      allIcon.setImageResource(R.mipmap.ic_unselected_1);
    }

    // When the category or the welcome channel is null, the previous text is kept unchanged.
    if (circle.getCategory() != null) {
      circleClassification.setText(circle.getCategory().getName());
    }

    if (circle.getNew_user_log_channel() != null) {
      welcomeChannelView.setText(circle.getNew_user_log_channel().getName());
      // The drawables go on the left and right; 0 leaves the top and bottom empty.
      welcomeChannelView.setCompoundDrawablesWithIntrinsicBounds(
          R.mipmap.ic_channel_mark02, 0, R.mipmap.ic_list_next, 0
      );
    }
  }

  public final void pickFromCamera() {
    RxPermissions rxPermissions = new RxPermissions(CircleGeneralActivity.this);
    // The request runs asynchronously, so avatarFile stays as it was until permission is granted
    // and the camera is launched.
    rxPermissions.request(Manifest.permission.CAMERA)
        .subscribe(granted -> {
          if (granted) {
            avatarFile = MediaUtils.pickImageFromCamera(CircleGeneralActivity.this, 2);
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancellations fall through, and only a UCrop error gets separate handling below.
    if (resultCode == RESULT_OK) {
      // 1: gallery pick, 2: camera capture
      if (requestCode == 1) {
        // When no file can be read from the result, failOfPermission asks for storage permission
        // and retries with the same Intent.
        File avatarImg = MediaUtils.getImageFromResult(this, data);
        if (avatarImg != null) {
          crop(avatarImg);
        } else {
          failOfPermission(data);
        }
      } else if (requestCode == 2) {
        if (avatarFile != null) crop(avatarFile);
      } else if (requestCode == UCrop.REQUEST_CROP) {
        // The avatar view updates only after the upload succeeds and onCircleAvatarUpdated runs.
        avatarUri = UCrop.getOutput(data);
        showProgress(null);
        presenter.updateCircle(circleId, avatarUri);
      } else if (requestCode == REQUEST_CODE_CIRCLE_NAME) {
        // The name is saved in CircleNameActivity, so this branch only reports "name" and re-reads
        // the name from the ChatClient cache, with no presenter call.
        Intent intent = new Intent();
        intent.putExtra("name", true);
        setResult(RESULT_OK, intent);

        ChatBase chatBase = ChatClient.getInstance().getChatByCircle(circleId);
        circleName.setText(chatBase.getName());
      } else if (requestCode == REQUEST_CODE_CIRCLE_CLASSIFICATION) {
        // Without data there is no classification to read, so the update is skipped.
        if (data == null) return;
        Classification classification =
            data.getParcelableExtra("classification");
        circleClassification.setText(classification.getName());
        showProgress(null);
        // Only the last argument is non-null, so the request changes just the category id. The
        // label is updated before the server confirms, and onCircleUpdated then redraws from the
        // returned Circle.
        presenter.updateCircle(circleId, null, null,
            null, classification.getId());

      } else if (requestCode == REQUEST_CODE_CIRCLE_WELCOME_CHANNEL) {
        if (data == null) return;
        CircleChannel channel = data.getParcelableExtra("channel");
        welcomeChannelView.setText(channel.getName());
        welcomeChannelView.setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_channel_mark02, 0, R.mipmap.ic_list_next, 0
        );
        showProgress(null);
        // The fourth argument carries the channel id, and all other fields are left null.
        presenter.updateCircle(circleId, null, null, channel.getChannel_id(),
            null);
      }
    } else if (resultCode == UCrop.RESULT_ERROR) {
      Throwable cropError = UCrop.getError(data);
      cropError.printStackTrace();
      Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  public final void crop(File file) {
    File cacheDir = getExternalCacheDir();
    // getExternalCacheDir can return null when external storage is unavailable, so the internal
    // cache is used instead.
    if (cacheDir == null) cacheDir = getCacheDir();
    // The timestamp gives every crop its own output file name.
    File uCropTempFile = new File(cacheDir, "avatar_square" +
        System.currentTimeMillis() + ".jpg");
    Uri source = Uri.fromFile(file);
    Uri target = Uri.fromFile(uCropTempFile);

    UCrop.Options options = new UCrop.Options();
    int color = ContextCompat.getColor(CircleGeneralActivity.this, R.color.colorPrimary);
    options.setStatusBarColor(color);
    options.setToolbarColor(color);

    // The crop is forced square and capped at 1024 by 1024 pixels. The result comes back with
    // UCrop.REQUEST_CROP.
    UCrop.of(source, target).withOptions(options)
        .withAspectRatio(1f, 1f).withMaxResultSize(1024, 1024).start(CircleGeneralActivity.this);
  }

  public final void failOfPermission(Intent data) {
    RxPermissions rxPermissions = new RxPermissions(CircleGeneralActivity.this);
    // Read access is requested only when it is not yet granted; after a grant the same result
    // Intent is read again.
    if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
          .subscribe(granted -> {
            if(granted) {
              File avatarFile = MediaUtils.getImageFromResult(CircleGeneralActivity.this, data);
              if (avatarFile != null) crop(avatarFile);
            }
          });
    }
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.toolbar_more:
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.delete_circle));
        // The index is ignored because the list has a single entry, delete.
        CommonBottomDialog dialog = CommonBottomDialog.newInstance(list,
            (index) -> showDeleteConfirm());
        dialog.setColor(Color.parseColor("#EA4747"));
        dialog.show(getSupportFragmentManager(), null);
        break;

      case R.id.circle_name:
        Intent nameIntent = new Intent(this, CircleNameActivity.class);
        nameIntent.putExtra("circle_id", circleId);
        startActivityForResult(nameIntent, REQUEST_CODE_CIRCLE_NAME);
        break;

      case R.id.circle_avatar_setting:
        ArrayList<String> sources = new ArrayList<>();
        sources.add(getString(R.string.avatar_from_gallery));
        sources.add(getString(R.string.avatar_from_camera));

        CommonBottomDialog avatarDialog = CommonBottomDialog.newInstance(sources, (index) -> {
          // Index 0 matches the first entry, gallery; any other index opens the camera.
          if (index == 0) {
            MediaUtils.pickImageFromGallery(CircleGeneralActivity.this, 1);
          } else {
            pickFromCamera();
          }
        });
        avatarDialog.show(getSupportFragmentManager(), null);
        break;

      case R.id.notify_all:
        showProgress(null);
        // "all" and "at" are the same strings setCircle compares, and the icons change only when
        // onCircleUpdated returns the new Circle.
        presenter.updateCircle(circleId, null, "all", null, null);
        break;

      case R.id.notify_at:
        showProgress(null);
        presenter.updateCircle(circleId, null, "at", null, null);
        break;

      case R.id.circle_classification:
        Intent classificationIntent = new Intent(this, CircleClassificationActivity.class);
        // "0" is passed as the list id; the current category id, when known, preselects a row.
        classificationIntent.putExtra("id", "0");
        if (circle != null && circle.getCategory() != null) {
          classificationIntent.putExtra("selected_id", circle.getCategory().getId());
        }
        startActivityForResult(classificationIntent, REQUEST_CODE_CIRCLE_CLASSIFICATION);
        break;

      case R.id.circle_welcome_channel:
        Intent welcomeChannelIntent = new Intent(this, ChannelSettingsActivity.class);
        welcomeChannelIntent.putExtra("circle_id", circleId);
        // onActivityResult reads a CircleChannel from the "channel" extra of this screen's result.
        welcomeChannelIntent.putExtra("return_channel", true);
        startActivityForResult(welcomeChannelIntent, REQUEST_CODE_CIRCLE_WELCOME_CHANNEL);
        break;
    }
  }

  public final void showDeleteConfirm() {
    CommonAlertDialog dialog = CommonAlertDialog.getInstance(null,
        getResources().getString(R.string.delete_circle_confirm),
        getResources().getString(R.string.confirm_text),
        getResources().getString(R.string.cancel));
    // Deletion happens only through onYes; cancelling or dismissing does nothing.
    dialog.setRedOkButton(true);
    dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
      @Override public void onYes() {
        showProgress(null);
        presenter.deleteCircle(circleId);
      }
      @Override public void onCancel() { }
      @Override public void onDismiss() {}
    });

    dialog.show(getSupportFragmentManager(), null);
  }

  @Override public void onCircleDeleted() {
    dismissProgress();
    Intent intent = new Intent();
    // The activity finishes after reporting, since the circle no longer exists.
    intent.putExtra("delete", true);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override public void onCircleAvatarUpdated() {
    dismissProgress();
    circleAvatar.setImageURI(avatarUri);

    // The activity stays open, and any later setResult replaces this Intent. For example, an
    // avatar change followed by a rename returns only "name".
    Intent intent = new Intent();
    intent.putExtra("avatar", true);
    setResult(RESULT_OK, intent);
  }

  @Override public void showCircleInfo(Circle circle) {
    dismissProgress();
    setCircle(circle);
  }

  @Override public void showCircleClassificationList(List<Classification> list) {}

  @Override public void onCircleUpdated(Circle circle) {
    dismissProgress();
    setCircle(circle);
  }

  @Override
  public void onError(int code, String message) {
    dismissProgress();
    // Every failed request ends here, whether it was a load, an update or a delete.
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }
}
