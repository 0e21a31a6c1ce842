/*
 * Collects a circle name, an optional cropped avatar and an optional classification, then creates
 * the circle in up to two steps: when an avatar exists it is uploaded first, and the returned hash
 * goes into the create call. The created circle is matched to an existing chat in ChatClient, or a
 * new chat is made for it, and ChannelPresenter.prepareChannelList loads its channels. The
 * ChatBase overload of showChannelList then opens ChatChannelActivity with the chat's uuid. The
 * progress shown when create is tapped stays up until that callback or onError.
 */
package com.prisania.prisania.circle.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.circle.join.CircleJoinActivity;
import com.prisania.prisania.circle.settings.CircleClassificationActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.Classification;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.util.MediaUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yalantis.ucrop.UCrop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates a circle from a name, an optional square avatar and an optional classification, or
 * hands over to joining one by invitation. The new Circle is posted on EventBus (the chat list
 * makes its chat from it); once its channels are loaded the circle's chat opens and this screen
 * closes.
 */
public class CircleCreateActivity extends BaseActivity implements ChannelContract.View {

    /**
     * UCrop.REQUEST_CROP is a third request code, handled in onActivityResult next to these two.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    public static final int REQUEST_CODE_CLASSIFICATION = 2;

    public SimpleDraweeView circleAvatar;
    public EditText circleNameInput;
    public TextView circleClassification;

    /**
     * Set only after a successful crop; while it is null the circle is created without an avatar.
     */
    public File avatarFile;
    /**
     * Null until a classification is picked; its id goes into the create call and back to the
     * picker as selected_id.
     */
    public Classification classification;
    /**
     * Holds only the create request, so onDestroy can cancel it; the avatar upload is not tracked
     * here.
     */
    public Disposable disposable;
    public ChannelContract.Presenter channelPresenter = new ChannelPresenter(this);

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
        setContentView(R.layout.activity_circle_create);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.circle_create_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        circleAvatar = findViewById(R.id.circle_avatar);
        circleNameInput = findViewById(R.id.circle_name_input);
        circleClassification = findViewById(R.id.circle_classification);

        circleAvatar.setOnClickListener(v -> MediaUtils.pickImageFromGallery(this, REQUEST_CODE_GALLERY));
        circleClassification.setOnClickListener(v -> {
            Intent intent = new Intent(this, CircleClassificationActivity.class);
            intent.putExtra("id", "0");
            if (classification != null) {
                intent.putExtra("selected_id", classification.getId());
            }
            startActivityForResult(intent, REQUEST_CODE_CLASSIFICATION);
        });
        findViewById(R.id.circle_create).setOnClickListener(v -> create());
        // The join screen replaces this one instead of stacking on top of it.
        findViewById(R.id.circle_join).setOnClickListener(v -> {
            startActivity(new Intent(this, CircleJoinActivity.class));
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        channelPresenter.onDetach();
        // Disposing stops a pending create from calling back into a destroyed screen.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three requests, leaving the previous avatar and
        // classification in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_GALLERY) {
            File image = MediaUtils.getImageFromResult(this, data);
            if (image != null) {
                // A picked image only goes to the cropper; avatarFile changes when the crop result
                // arrives.
                crop(image);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri output = UCrop.getOutput(data);
            if (output != null) {
                // The crop target is a file Uri made in crop, so its path names the cropped file.
                avatarFile = new File(output.getPath());
                circleAvatar.setImageURI(output);
            }
        } else if (requestCode == REQUEST_CODE_CLASSIFICATION && data != null) {
            // A missing extra leaves the previous classification and its label unchanged.
            classification = data.getParcelableExtra("classification");
            if (classification != null) {
                circleClassification.setText(classification.getName());
            }
        }
    }

    public final void crop(File file) {
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null) cacheDir = getCacheDir();
        // The timestamp gives each crop its own file name, so a second crop does not overwrite the
        // file shown by the first.
        File target = new File(cacheDir, "circle_avatar" + System.currentTimeMillis() + ".jpg");
        UCrop.Options options = new UCrop.Options();
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        options.setStatusBarColor(color);
        options.setToolbarColor(color);
        // Crops to a square of at most 1024 by 1024 pixels; the result returns under
        // UCrop.REQUEST_CROP.
        UCrop.of(Uri.fromFile(file), Uri.fromFile(target)).withOptions(options)
                .withAspectRatio(1f, 1f).withMaxResultSize(1024, 1024).start(this);
    }

    public final void create() {
        String name = circleNameInput.getText().toString().trim();
        // Trimming makes a name of only spaces count as empty, so it is marked on the field and
        // nothing is sent.
        if (TextUtils.isEmpty(name)) {
            circleNameInput.setError(getString(R.string.circle_create_name_hint));
            return;
        }
        showProgress(null);
        if (avatarFile == null) {
            createCircle(name, null);
            return;
        }
        RxUpload.getInstance().uploadAvatar(avatarFile, new RxUpload.OnUploadEvent() {
            @Override
            public void onUploadFinished(UploadResponse uploadResponse) {
                // The upload's hash becomes the avatar value sent to the create call.
                createCircle(name, uploadResponse.getHash());
            }

            @Override
            public void onUploadError(String error) {
                // An upload failure ends the flow with code 0, and no circle is created.
                onError(0, error);
            }
        });
    }

    public final void createCircle(String name, String avatar) {
        // The classification is read when the request is built, so the last pick is the one used;
        // any failure goes to onError with code 0.
        disposable = APIClient.getInstance().createService(ChannelService.class)
                .createCircle(name, avatar, classification == null ? null : classification.getId())
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> onCircleCreated(base.getData()), e -> onError(0, e.getMessage()));
    }

    public final void onCircleCreated(Circle circle) {
        // The circle is posted before the chat lookup, and the lookup then falls back to newChat
        // when no chat is found.
        EventBus.getDefault().post(circle);
        ChatBase chat = ChatClient.getInstance().getChatByCircle(circle.getCircle_id());
        if (chat == null) {
            chat = ChatClient.getInstance().newChat(circle);
        }
        // The flow continues in showChannelList(ChatBase, ...) once the channels are ready.
        channelPresenter.prepareChannelList(chat);
    }

    @Override
    public void showChannelList(ChatBase circle, List<CircleChannelResponse> list) {
        dismissProgress();
        // The channel list is not used here; its arrival only signals that the chat can be opened.
        Intent intent = new Intent(this, ChatChannelActivity.class);
        intent.putExtra("chat_uuid", circle.getUuid());
        startActivity(intent);
        finish();
    }

    /**
     * Only the ChatBase overload takes part in the create flow; this callback and onCreatedChannel
     * do nothing.
     */
    @Override
    public void showChannelList(String circleId, List<CircleChannelResponse> list) {
    }

    @Override
    public void onCreatedChannel(CircleChannel circleChannel) {
    }

    @Override
    public void onError(int code, String message) {
        // This closes the progress whether the failure came from the upload, the create call or
        // the channel load.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
