/*
 * Lets the user replace their profile picture: the current avatar is shown, a new image comes from
 * the gallery or the camera, and uCrop forces a square crop. Everything returns through
 * onActivityResult, which the request code splits into three paths: gallery and camera results go
 * to crop, and the crop result is stored in avatarFile. avatarFile and the camera's target file
 * are the only state shared between these steps. Tapping Done uploads it, saves the server hash
 * into the profile, updates
 * DataCenter and closes the screen.
 */
package com.prisania.prisania.user.profile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.UploadUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class AvatarActivity extends BaseActivity {
    @BindView(R.id.avatar)
    public SimpleDraweeView avatar;

    /**
     * Set to the cropped output file; Done reads it and uploads only when it is non-null and
     * exists on disk.
     */
    public File avatarFile;

    private File cameraFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        ButterKnife.bind(this);
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }


        // The stored user is dereferenced directly, so this screen expects DataCenter to already
        // hold a user.
        User user = DataCenter.getInstance().getUser();
        avatar.setImageURI(user.getAvatar_url());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }


    /**
     * One handler for all four views; the ViewBinding class routes each click here, and the view
     * id picks the action.
     */
    @OnClick({R.id.toolbar_back, R.id.avatar_gallery, R.id.toolbar_done, R.id.avatar_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.avatar_gallery:
                // Request code 0 marks a gallery result in onActivityResult.
                MediaUtils.pickImageFromGallery(this, 0);
                break;
            case R.id.toolbar_done:
                // Without a picked or cropped file, tapping Done does nothing.
                if (avatarFile != null && avatarFile.exists()) {
                    uploadAvatar(avatarFile);
                }
                break;
            case R.id.avatar_camera:
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // The target file is kept before the camera returns, because the
                                // request-code-1 branch crops cameraFile and never reads the
                                // result intent.
                                cameraFile = MediaUtils.pickImageFromCamera(this, 1);
                            }
                        });


        }
    }

    /**
     * Writes the crop into a fresh file from MediaUtils.createImageFile, tints the status bar and
     * toolbar with the primary color, and fixes the ratio at 1:1; uCrop reports back through
     * onActivityResult with its own request code.
     */
    public final void crop(File original) {

        File output = MediaUtils.createImageFile();

        Uri sourceUri = Uri.fromFile(original);
        Uri destinationUri = Uri.fromFile(output);

        UCrop.Options options = new UCrop.Options();

        int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        options.setStatusBarColor(colorPrimary);
        options.setToolbarColor(colorPrimary);
        UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, which leaves avatarFile as it was.
        if (resultCode == RESULT_OK) {
            // 0: gallery pick, 1: camera capture, 69: uCrop result
            if (requestCode == 0) {
                File file = MediaUtils.getImageFromResult(this, data);
                if (file != null) {
                    crop(file);
                } else {
                    // A gallery result that cannot be turned into a file is treated as missing
                    // storage access.
                    failOfPermission(data);
                }

            } else if (requestCode == 69) {
                Uri uri = UCrop.getOutput(data);
                avatar.setImageURI(uri);
                if (uri != null) {
                    // The cropped file is kept in avatarFile, so Done uploads the cropped
                    // version.
                    avatarFile = new File(uri.getPath());
                }

            } else if (requestCode == 1) {
                if (cameraFile != null) {
                    crop(cameraFile);
                }
            }

        }
    }


    /**
     * Acts only when read-storage access is not yet granted: it asks for it and, once granted,
     * resolves the same result intent again and crops that file. If access is already granted,
     * nothing happens.
     */
    public final void failOfPermission(Intent data) {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            File file = MediaUtils.getImageFromResult(this, data);
                            if (file != null) {
                                crop(file);
                            }
                        }
                    });
        }
    }


    /**
     * Runs two calls in sequence: the upload comes first, and concatMap starts the profile update
     * only after it, sending the returned hash as the "avatar" field. Both calls run on the io
     * scheduler and results arrive on the main thread.
     */
    public final void uploadAvatar(File file) {
        UploadUtils.createAvatarUploader(file)
                .map(new WrapFunction<>())
                .concatMap(uploadResponseBase -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("avatar", uploadResponseBase.getData().getHash());
                    return APIClient.getInstance().createService(UserService.class)
                            .setUserProfile(params)
                            .map(new WrapFunction<>());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userBase -> {
                            // The cached avatar URL comes from the server response and is updated
                            // even if the activity is already destroyed; only the UI steps are
                            // guarded.
                            DataCenter.getInstance().updateUserAvatar(userBase.getData().getAvatar_url());

                            if (!isDestroyed()) {

                                Toast.makeText(AvatarActivity.this, R.string.avatar_updated, Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                                dismissProgress();
                            }


                        }
                        , throwable -> {
                            if (!isDestroyed()) {
                                Toast.makeText(AvatarActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                dismissProgress();
                            }


                        });

        // Subscribing has already moved the work to the io scheduler, so the progress dialog
        // appears immediately, before any result arrives.
        showProgress(getString(R.string.avatar_uploading));
    }
}
