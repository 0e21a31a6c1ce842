/*
 * Lets the user choose a chat's background from the built-in set, the gallery or the camera, and
 * stores it per chat_uuid. onCreate loads the chat's ChatBackground off the main thread, and four
 * request codes drive the rest of the flow. Code 2 returns from ChatBgActivity, which saves on its
 * own. Codes 0 and 1 bring back a gallery or camera image, which goes to ChatBgPreviewActivity.
 * Code 3 confirms that preview, after which the image path is written to the database and posted
 * on EventBus.
 */
package com.prisania.prisania.chat.background;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.data.ChatBackground;
import com.prisania.prisania.model.data.ChatBackground_;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.util.MediaUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ChatBgSettingsActivity extends BaseActivity {
    public TextView toolbarTitle;

    /**
     * Identifies the chat whose background is loaded and saved; read from the "chat_uuid" extra.
     */
    public String chat_uuid;

    /**
     * Null until the load in onCreate delivers; after that it is never null, since a missing row
     * is replaced by an unsaved object.
     */
    public ChatBackground chatBackground;

    /**
     * Holds the picked or captured image between the pick request and the preview result; its path
     * is what gets stored. It is kept across a recreation, as the camera or the preview may outlive
     * this screen.
     */
    public File avatarFile;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        setContentView(R.layout.activity_chat_bg_settings);
        ButterKnife.bind(this);

        chat_uuid = getIntent().getStringExtra("chat_uuid");
        getBackground(chat_uuid, null);
    }

    public final void getBackground(String chat_uuid, Runnable runnable) {
        Observable.create(emitter -> {
            QueryBuilder<ChatBackground> backgroundQueryBuilder =
                    DBClient.getInstance().getChatBackgroundBox().query();
            backgroundQueryBuilder.equal(ChatBackground_.chat_uuid, chat_uuid);
            Query<ChatBackground> backgrounds = backgroundQueryBuilder.build();
            ChatBackground chatBackground = backgrounds.findFirst();
            // With no stored row, an object holding only chat_uuid is emitted, so the picker
            // always gets a ChatBackground to edit.
            emitter.onNext(chatBackground != null ? chatBackground : new ChatBackground(chat_uuid, null));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    chatBackground = (ChatBackground) r;
                    // Runs on the main thread after chatBackground is set, which lets startChatBg
                    // rely on it.
                    if (runnable != null) runnable.run();
                }, r -> {
                });
    }

    public final void startChatBg() {
        Intent intent = new Intent(this, ChatBgActivity.class);
        intent.putExtra("chat_background", chatBackground);
        startActivityForResult(intent, 2);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.pick_from_app:
                // If the load has not finished yet, it is run again and the picker opens once it
                // delivers.
                if (chatBackground == null) {
                    getBackground(chat_uuid, this::startChatBg);
                } else {
                    startChatBg();
                }
                break;
            case R.id.pick_from_gallery:
                MediaUtils.pickImageFromGallery(this, 0);
                break;
            case R.id.pick_from_camera:
                RxPermissions permissions = new RxPermissions(this);
                permissions.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // The returned file is kept so that request 1's result can preview
                                // it; that result's intent is not read.
                                avatarFile = MediaUtils.pickImageFromCamera(this, 1);
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 0: {
                File imageFromResult = MediaUtils.getImageFromResult(this, data);
                if (imageFromResult != null) {
                    avatarFile = imageFromResult;
                    startPreview();
                } else {
                    // No file came back from the gallery result, which may mean a missing storage
                    // permission, so the permission is requested and the read retried.
                    failOfPermission(data);
                }
                break;
            }
            case 1: {
                startPreview();
                break;
            }
            case 2:
                // ChatBgActivity already saved and posted the choice, so this screen just closes.
                finish();
                break;
            case 3:
                Box<ChatBackground> box = DBClient.getInstance().getChatBackgroundBox();
                Observable.create(emitter -> {
                    // Stores the full file path as the background, unlike the "res:/_n" keys used
                    // for built-in images; this screen stays open afterwards.
                    chatBackground.setBackground(avatarFile.getPath());
                    box.put(chatBackground);
                    emitter.onNext(chatBackground);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .subscribe(r -> EventBus.getDefault().post(r), r -> {
                        });
                break;
        }
    }

    public final void failOfPermission(Intent data) {
        RxPermissions permissions = new RxPermissions(this);
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // If the permission is already granted, nothing more happens and the failed pick is
        // dropped silently.
        if (!permissions.isGranted(permission)) {
            permissions.request(permission)
                    .subscribe(granted -> {
                        if (granted) {
                            File imageFromResult = MediaUtils.getImageFromResult(this, data);
                            if (imageFromResult != null) {
                                avatarFile = imageFromResult;
                                startPreview();
                            }
                        }
                    });
        }
    }

    public final void startPreview() {
        Intent intent = new Intent(this, ChatBgPreviewActivity.class);
        // Request code 3 ties the preview's RESULT_OK back to the save branch in onActivityResult.
        intent.putExtra("image_path", avatarFile.getPath());
        startActivityForResult(intent, 3);
    }
}
