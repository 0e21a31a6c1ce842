/*
 * Shows the circle's avatar and name from its cached chat. After the user confirms in a dialog, it
 * asks the server to remove the user from the circle. The request's Disposable is kept so
 * onDestroy can cancel it, which stops the result callbacks from touching a finished activity. On
 * success it posts CircleDeleteEvent for the circle, returns RESULT_OK and closes. On failure it
 * only shows the error and stays open.
 */
package com.prisania.prisania.circle.settings;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.event.CircleDeleteEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.view.CommonAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Leaving the circle "circle_id". After the server confirms, CircleDeleteEvent removes the
 * circle's chat from the chat list and closes its open chat screen.
 */
public class CircleQuiteActivity extends BaseActivity {

    public String circleId;
    public Disposable disposable;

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
        setContentView(R.layout.activity_circle_quite);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.circle_quit_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        circleId = getIntent().getStringExtra("circle_id");
        ChatBase chat = ChatClient.getInstance().getChatByCircle(circleId);
        // Without a cached chat, the avatar and name views keep their layout defaults. Leaving
        // still works, since only circleId is sent.
        if (chat != null) {
            ((SimpleDraweeView) findViewById(R.id.circle_avatar)).setImageURI(chat.getAvatar_url());
            ((TextView) findViewById(R.id.circle_name)).setText(chat.getName());
        }
        findViewById(R.id.circle_quit).setOnClickListener(v -> showQuitConfirm());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void showQuitConfirm() {
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.circle_quit_confirm),
                getString(R.string.confirm_text), getString(R.string.cancel));
        // The confirm button is drawn red. Only onYes does anything, so cancelling or dismissing
        // the dialog leaves the user in the circle.
        dialog.setRedOkButton(true);
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                quitCircle();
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

    public final void quitCircle() {
        // The progress dialog is dismissed in both outcomes of the request below.
        showProgress(null);
        disposable = APIClient.getInstance().createService(ChannelService.class)
                .quitCircle(circleId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    // Posted on the main thread only after the server confirms. The circle's chat
                    // is therefore dropped only once leaving has succeeded.
                    EventBus.getDefault().post(new CircleDeleteEvent(circleId));
                    setResult(RESULT_OK);
                    finish();
                }, e -> {
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }
}
