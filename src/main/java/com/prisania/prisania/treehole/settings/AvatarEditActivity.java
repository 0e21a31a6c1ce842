/*
 * Lets the user pick a new avatar image from the gallery or the camera, crop it to a square with
 * UCrop, preview it, and upload it through the presenter. The field avatarFile is the shared state
 * for the whole flow. It holds only the cropped output, and it is what submit uploads. The camera's
 * target file is kept apart in cameraFile. Activity results arrive under three request codes: 0 for the
 * gallery, 1 for the camera, and UCrop.REQUEST_CROP for the crop. On a successful upload the
 * updated user is returned to the caller as the "treehole_user" extra.
 */
package com.prisania.prisania.treehole.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

public class AvatarEditActivity extends BaseActivity implements UserInfoContract.View {

  public TextView toolbarBack;
  public TextView toolbarTitle;
  public TextView toolbarText;
  public SimpleDraweeView avatar;

  /**
   * Built with this activity as its view, so upload results come back through onUpdatedUserInfo or
   * onError.
   */
  public UserInfoContract.Presenter presenter = new UserInfoPresenter(this);
  /**
   * Set only by the crop output. Submit refuses to run unless it points to an existing file.
   */
  public File avatarFile;
  /**
   * Set by the camera branch before the capture; request code 1 crops it.
   */
  private File cameraFile;

  /**
   * Detaches this view from the presenter when the activity is destroyed.
   */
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

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The camera's target file is kept, as the camera may outlive this screen.
    if (cameraFile != null) {
      outState.putString("cameraFile", cameraFile.getAbsolutePath());
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
      cameraFile = new File(savedInstanceState.getString("cameraFile"));
    }
    setContentView(R.layout.activity_avatar_edit);
    ButterKnife.bind(this);

    // Converts 8dp to pixels for the back label's horizontal padding. The label's text is then
    // emptied.
    int padding = (int) Utils.dp2Pixels(this, 8);
    toolbarBack.setPadding(padding, 0, padding, 0);
    toolbarBack.setText("");
    toolbarTitle.setText(getString(R.string.treehole_set_avatar_title));
    toolbarText.setText(R.string.captcha_submit);

    // The caller passes the current avatar URL under "avatar". When it is missing or empty, the
    // avatar view keeps whatever the layout gives it.
    String avatarUrl = getIntent().getStringExtra("avatar");
    if (!TextUtils.isEmpty(avatarUrl)) {
      avatar.setImageURI(avatarUrl);
    }
  }

  /**
   * Sends the updated user back with RESULT_OK under "treehole_user". The settings screen reads
   * the avatar URLs from that extra.
   */
  @Override public void onUpdatedUserInfo(TreeholeUser treeholeUser) {
    dismissProgress();
    Toast.makeText(this, R.string.had_set, Toast.LENGTH_LONG).show();
    Intent intent = new Intent();
    intent.putExtra("treehole_user", treeholeUser);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override public void showTreeholeUserInfo(TreeholeUser treeholeUser) {
  }

  @Override public void showSupportLanguages(List<Country> languages) {
  }

  @Override public void onPointerCaptureChanged(boolean hasCapture) {
  }

  /**
   * Hides the progress shown at submit and displays the error text as a toast.
   */
  @Override public void onError(int code, String ex) {
    dismissProgress();
    Toast.makeText(this, ex, Toast.LENGTH_LONG).show();
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.toolbar_text:
        // Submit does nothing until a crop has produced a file that still exists. Progress is
        // shown only after the upload has been requested.
        if (avatarFile == null || !avatarFile.exists()) return;
        presenter.updateUserAvatar(avatarFile);
        showProgress(null);
        break;
      case R.id.pick_from_gallery:
        // Request code 0 routes the gallery result to the first branch of onActivityResult.
        MediaUtils.pickImageFromGallery(this, 0);
        break;
      case R.id.pick_from_camera:
        // Camera permission is requested on every tap, and a denial does nothing. On a grant, the
        // file the camera will write is remembered so that request code 1 can crop it.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
          if (granted) {
            cameraFile = MediaUtils.pickImageFromCamera(this, 1);
          }
        });
        break;
    }
  }

  /**
   * Writes into a fresh image file rather than over the source. The fixed 1:1 ratio makes every
   * avatar square. UCrop's result comes back under UCrop.REQUEST_CROP.
   */
  public final void crop(File file) {
    File destFile = MediaUtils.createImageFile();
    Uri sourceUri = Uri.fromFile(file);
    Uri destUri = Uri.fromFile(destFile);

    UCrop.Options options = new UCrop.Options();
    int color = ContextCompat.getColor(this, R.color.colorPrimary);
    options.setStatusBarColor(color);
    options.setToolbarColor(color);

    UCrop.of(sourceUri, destUri).withOptions(options).withAspectRatio(1, 1).start(this);
  }

  @Override public void onActivityResult(int request, int result, Intent data) {
    super.onActivityResult(request, result, data);
    // Cancelled or failed results are ignored for every request code.
    if (result == Activity.RESULT_OK) {
      if (request == 0) {
        // A null file is treated as a missing storage permission, so failOfPermission asks for it
        // and retries with the same result data.
        File file = MediaUtils.getImageFromResult(this, data);
        if (file != null) {
          crop(file);
        } else {
          failOfPermission(data);
        }
      } else if (request == UCrop.REQUEST_CROP) {
        // Previews the cropped image, and its file path becomes the file that submit uploads.
        final Uri resultUri = UCrop.getOutput(data);
        avatar.setImageURI(resultUri);
        if (resultUri != null) avatarFile = new File(resultUri.getPath());
      } else if (request == 1) {
        // For the camera, the file remembered before launch is what gets cropped.
        if (cameraFile != null) crop(cameraFile);
      }
    }
  }

  /**
   * Asks for read-storage access, then resolves the gallery result again and crops it on success.
   * When the permission is already held, no retry is made.
   */
  public final void failOfPermission(Intent data) {
    RxPermissions rxPermissions = new RxPermissions(this);
    if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
        if (granted) {
          File file = MediaUtils.getImageFromResult(this, data);
          if (file != null) crop(file);
        }
      });
    }
  }
}
