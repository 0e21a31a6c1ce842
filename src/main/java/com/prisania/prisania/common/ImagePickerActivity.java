/*
 * Lets the user pick one image from the gallery, shows it full screen on a black background, and
 * returns its file uri when send is tapped. On a fresh start the gallery opens with request code
 * 100. onActivityResult turns the returned data into a file and displays it. When the file cannot
 * be read, failOfPermission asks for storage read access and tries the same data again. The chosen
 * uri is saved and restored across recreation.
 */
package com.prisania.prisania.common;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.util.MediaUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImagePickerActivity extends BaseActivity {

  @BindView(R.id.image)
  public PhotoDraweeView imageView;

  public Uri result;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setBackgroundDrawableResource(android.R.color.black);
    setContentView(R.layout.activity_image_picker);

    ButterKnife.bind(this);

    // Only a fresh start opens the gallery. After recreation, the saved uri is shown instead of
    // launching the picker again.
    if (savedInstanceState == null) {
      MediaUtils.pickImageFromGallery(this, 100);
    } else {
      result = savedInstanceState.getParcelable("result");
      if (result != null) {
        imageView.setPhotoUri(result);
      }
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("result", result);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancel, or any other request code, closes the screen without calling setResult.
    if (resultCode == RESULT_OK && requestCode == 100) {
      File file = MediaUtils.getImageFromResult(this, data);
      if (file == null || !file.exists()) {
        // A null or missing file is treated as a permission problem, and the same intent data is
        // kept for a retry.
        failOfPermission(data);
      } else {
        result = Uri.fromFile(file);
        imageView.setPhotoUri(result);
      }
    } else {
      finish();
    }
  }

  public final void failOfPermission(Intent data) {
    RxPermissions rxPermissions = new RxPermissions(this);
    // If the permission is already granted, no retry happens and the image stays empty.
    if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
          .subscribe(granted -> {
            if (granted) {
              File file = MediaUtils.getImageFromResult(this, data);
              if (file != null && file.exists()) {
                result = Uri.fromFile(file);
                imageView.setPhotoUri(result);
              }
            }
          });
    }
  }

  @OnClick(R.id.send)
  public void onSend() {
    Intent intent = new Intent();
    intent.setData(result);
    setResult(RESULT_OK, intent);
    finish();
  }
}
