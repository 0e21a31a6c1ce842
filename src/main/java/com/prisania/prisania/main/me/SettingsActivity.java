/*
 * Settings screen opened from MeFragment; it shows the app version and offers logout, about,
 * privacy and cache clearing. ButterKnife.bind in onCreate fills appVersion and connects the
 * buttons to these methods. Logout asks for confirmation only when WalletUtils reports a wallet,
 * then clears the DataCenter session and restarts at the splash screen in a fresh task. Clearing
 * the cache wipes Fresco's disk cache, two folders under the files directory, the chat message
 * cache, and the external file and image caches.
 */
package com.prisania.prisania.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.AboutActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.splash.SplashActivity;
import com.prisania.prisania.user.privacy.PrivacyGuideActivity;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.WalletUtils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class SettingsActivity extends BaseActivity {

    public TextView appVersion;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because binding looks the views up in the content that was
        // just set.
        ButterKnife.bind(this);

        appVersion.setText(getString(R.string.version) + "2.0.2");
    }

    public void onToolbarBackClicked() {
        finish();
    }

    public void onLogoutClicked() {
        // With a wallet, logout waits for the user to confirm in a dialog with a red OK button,
        // and cancel or dismiss leaves the user signed in. Without a wallet, it logs out at once.
        if (WalletUtils.getWallet() != null) {
            CommonAlertDialog dialog = CommonAlertDialog.getInstance(
                    null,
                    getString(R.string.logout_warn),
                    getString(R.string.confirm_logout),
                    getString(R.string.cancel));
            dialog.setRedOkButton(true);
            dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                @Override
                public void onYes() {
                    logout();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else {
            logout();
        }
    }

    public final void logout() {
        DataCenter.getInstance().logout();

        // go to splash activity
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
        // return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    public void onViewClicked() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    public void onView0Clicked() {
        startActivity(new Intent(this, PrivacyGuideActivity.class));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_cache:

                Fresco.getImagePipeline().clearDiskCaches();
                // Each folder is deleted only if it is a directory; a missing folder makes
                // isDirectory false, so nothing is deleted.
                File objectBox = new File(this.getFilesDir(), "objectbox");
                File objectBox1 = new File(this.getFilesDir(), "objectbox1");
                if (objectBox.isDirectory() && objectBox.exists()) {
                    deleteRecursive(objectBox);
                }
                if (objectBox1.isDirectory() && objectBox1.exists()) {
                    deleteRecursive(objectBox1);
                }

                // The progress stays up until the chat cache callback runs; if the activity has
                // been destroyed by then, the toast and the dismiss are skipped.
                showProgress(null);
                ChatClient.getInstance().clearMessageCache(() -> {
                    if (!isDestroyed()) {
                        Toast.makeText(SettingsActivity.this, R.string.cache_cleared, Toast.LENGTH_LONG).show();
                        dismissProgress();
                    }
                });

                // These deletions are outside the callback, so they run here straight after the
                // chat clear is requested.
                File fileDir = StorageUtils.getExternalFileCacheDir();
                File imgDir = StorageUtils.getExternalImageCacheDir();

                if (fileDir.isDirectory() && fileDir.exists()) {
                    deleteRecursive(fileDir);
                }
                if (imgDir.isDirectory() && imgDir.exists()) {
                    deleteRecursive(imgDir);
                }
                break;
        }
    }

    /**
     * Children are deleted depth first because File.delete cannot remove a directory that still
     * has contents; results from delete are ignored.
     */
    public final void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

}
