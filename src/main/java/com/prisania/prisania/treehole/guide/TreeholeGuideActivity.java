/*
 * Takes a user through a three-step guide in one container: welcome, profile info, then avatar.
 * The welcome fragment's listener opens the info fragment, whose next step asks the user to
 * confirm the language before the presenter updates the user info. onUpdatedUserInfo moves to the
 * avatar step while the info fragment is still shown. An avatar picked from the gallery (request
 * code 0) or the camera (request code 1) is cropped square with UCrop, shown, and then sent
 * through the presenter. The second update stores the user, shows a welcome dialog, and opens the
 * main screen when that dialog is dismissed. Each presenter call made here shows a progress
 * indicator, which the result or onError dismisses.
 */
package com.prisania.prisania.treehole.guide;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.treehole.TreeholeMainActivity;
import com.prisania.prisania.treehole.settings.UserInfoContract;
import com.prisania.prisania.treehole.settings.UserInfoPresenter;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

public class TreeholeGuideActivity extends BaseActivity implements UserInfoContract.View {

    public TextView toolbarBack;
    public TextView toolbarTitle;

    /**
     * Created with this activity as its view when the object is built; detached in onDestroy.
     */
    public UserInfoContract.Presenter presenter = new UserInfoPresenter(this);
    /**
     * First the file the camera was asked to fill, then the cropped result; saved across state
     * loss.
     */
    public File avatarFile;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return super.getNavigationColor();
    }

    @Override
    public boolean lightNavigationBar() {
        return super.lightNavigationBar();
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
        // Restores the camera file so that a camera result arriving after recreation can still be
        // cropped.
        if (savedInstanceState != null && savedInstanceState.getString("avatarFile") != null) {
            avatarFile = new File(savedInstanceState.getString("avatarFile"));
        }

        // Lays the content out behind a transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_treehole_guide);
        // Fills toolbarBack and toolbarTitle and routes back clicks to onViewClicked.
        ButterKnife.bind(this);

        // 8 dp of horizontal padding, converted to pixels for setPadding.
        int padding = (int) Utils.dp2Pixels(this, 8);
        toolbarBack.setPadding(padding, 0, padding, 0);

        // The welcome fragment starts the flow; its listener opens the info step.
        TreeholeWelcomeFragment welcome = new TreeholeWelcomeFragment();
        welcome.setListener(this::showGuideInfoFragment);
        showFragment(welcome, "welcome");
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * replace keeps one guide fragment in the container at a time; the tag lets later callbacks
     * find it by name.
     */
    public final void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        transaction.commit();
    }

    public final void showGuideInfoFragment() {
        TreeholeGuideInfoFragment guideInfo = new TreeholeGuideInfoFragment();
        guideInfo.setListener(new TreeholeGuideInfoFragment.OnInfoNextListener() {
            @Override
            public void onInfoNext(String nickname, String birthYear, String sex, String languageCode, String languageName) {
                showConfirmDialog(nickname, birthYear, sex, languageCode, languageName);
            }

            @Override
            public void getLanguages() {
                // The progress indicator is closed by showSupportLanguages or onError.
                presenter.getSupportLanguages();
                showProgress(null);
            }
        });
        showFragment(guideInfo, "info");
    }

    public final void showConfirmDialog(String nickname, String birthYear, String sex, String languageCode, String languageName) {
        // The chosen language name is put into the confirmation text; only onYes sends the update,
        // and cancelling leaves the info step on screen.
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null,
                getString(R.string.treehole_set_language_confirm, languageName),
                getString(R.string.confirm_text),
                getString(R.string.cancel));
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                presenter.updateUserInfo(nickname, null, birthYear, sex, languageCode);
                showProgress(null);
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

    public final void showAvatarFragment() {
        TreeholeGuideAvatarFragment avatar = new TreeholeGuideAvatarFragment();
        avatar.setListener(new TreeholeGuideAvatarFragment.OnAvatarDoneListener() {

            @Override
            public void pickFromGallery() {
                // Request code 0 is matched as a gallery result in onActivityResult.
                MediaUtils.pickImageFromGallery(TreeholeGuideActivity.this, 0);
            }

            @Override
            public void pickFromCamera() {
                RxPermissions rxPermissions = new RxPermissions(TreeholeGuideActivity.this);
                // The camera permission is requested on each tap; if it is granted, the returned
                // file is kept in avatarFile and cropped when request code 1 returns.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                avatarFile = MediaUtils.pickImageFromCamera(TreeholeGuideActivity.this, 1);
                            }
                        });
            }

            @Override
            public void setAvatar(File file) {
                // Sends the cropped file; onUpdatedUserInfo then sees no info fragment and
                // finishes the guide.
                presenter.updateUserAvatar(file);
                showProgress(null);
            }
        });
        showFragment(avatar, "avatar");
    }

    public final void showAvatar(File avatarFile) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("avatar");
        // Does nothing if the avatar fragment is no longer attached under its tag.
        if (fragment instanceof TreeholeGuideAvatarFragment) {
            ((TreeholeGuideAvatarFragment) fragment).showAvatar(avatarFile);
        }
    }

    @Override
    public void showTreeholeUserInfo(TreeholeUser user) {
    }

    @Override
    public void onUpdatedUserInfo(TreeholeUser user) {
        dismissProgress();
        // Whether the info fragment is still present tells which update finished: the profile step
        // moves on to the avatar step, and the avatar step ends the guide.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("info");

        if (fragment instanceof TreeholeGuideInfoFragment) {
            showAvatarFragment();
        } else {
            // The updated user is stored only after the avatar step.
            DataCenter.getInstance().setTreeholeUser(user);
            CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.treehole_welcome_text), getString(R.string.ok_ok), null);
            dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                @Override
                public void onYes() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDismiss() {
                    // The main screen opens only when the welcome dialog closes, and this activity
                    // then finishes.
                    startActivity(new Intent(TreeholeGuideActivity.this, TreeholeMainActivity.class));
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void showSupportLanguages(List<Country> langs) {
        dismissProgress();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("info");

        if (fragment instanceof TreeholeGuideInfoFragment) {
            ((TreeholeGuideInfoFragment) fragment).showLanguage(langs);
        }
    }

    @Override
    public void onError(int code, String error) {
        dismissProgress();
        // Each failure shows the error text and clears the progress indicator.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    /**
     * Crops into a new file from createImageFile at a 1:1 ratio, with the toolbar and status bar
     * in the primary color; the result returns with UCrop.REQUEST_CROP.
     */
    public final void crop(File file) {
        File output = MediaUtils.createImageFile();
        Uri source = Uri.fromFile(file);
        Uri destination = Uri.fromFile(output);

        UCrop.Options options = new UCrop.Options();
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        options.setStatusBarColor(color);
        options.setToolbarColor(color);

        UCrop.of(source, destination)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // pick from gallery
            if (requestCode == 0) {
                File avatar = MediaUtils.getImageFromResult(this, data);
                if (avatar != null) {
                    crop(avatar);
                } else {
                    // When no file can be read from the gallery result, read permission is checked
                    // and the read is retried.
                    failOfPermission(data);
                }

                // ucrop
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri output = UCrop.getOutput(data);
                if (output != null) {
                    // The cropped file replaces avatarFile and is shown in the avatar fragment.
                    avatarFile = new File(output.getPath());
                    showAvatar(avatarFile);
                }

                // pick from camera
            } else if (requestCode == 1) {
                // Relies on avatarFile set in pickFromCamera, or restored in onCreate.
                if (avatarFile != null) {
                    crop(avatarFile);
                }
            }
        }
    }

    /**
     * Acts only when read storage permission is missing; it asks for it and, if granted, reads the
     * same result again and crops it. If the permission is already held, nothing happens.
     */
    public final void failOfPermission(Intent data) {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            File avatar = MediaUtils.getImageFromResult(this, data);
                            if (avatar != null) {
                                crop(avatar);
                            }
                        }
                    });
        }
    }
}
