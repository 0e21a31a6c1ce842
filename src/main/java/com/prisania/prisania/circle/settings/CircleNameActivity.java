/*
 * Lets the user edit a circle's name, prefilled from the circle's cached chat, and saves it
 * through CircleSettingsPresenter. The done button sends only the name, with the other fields
 * null. A progress dialog stays up until the presenter answers with onCircleUpdated or onError,
 * and both of them dismiss it. On success the screen closes with RESULT_OK.
 */
package com.prisania.prisania.circle.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.Classification;
import com.prisania.prisania.model.im.ChatClient;

import java.util.List;

/**
 * Renames the circle "circle_id". The presenter writes the new name into the circle's cached
 * chat, which the caller reads back on RESULT_OK.
 */
public class CircleNameActivity extends BaseActivity implements CircleSettingsContract.View {

    public TextView toolbarTitle;
    public TextView toolbarText;
    public EditText circleNameInput;

    public String circleId;
    /**
     * Built with this activity as its view, so it is attached before onCreate. onDestroy detaches
     * it, which makes the presenter drop any later responses.
     */
    public CircleSettingsContract.Presenter presenter = new CircleSettingsPresenter(this);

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
        setContentView(R.layout.activity_circle_name);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarText = findViewById(R.id.toolbar_text);
        circleNameInput = findViewById(R.id.circle_name_input);
        findViewById(R.id.toolbar_back).setOnClickListener(this::onViewClicked);
        toolbarText.setOnClickListener(this::onViewClicked);

        toolbarTitle.setText(R.string.circle_name_edit_title);
        toolbarText.setText(R.string.avatar_edit_done);

        circleId = getIntent().getStringExtra("circle_id");
        ChatBase chat = ChatClient.getInstance().getChatByCircle(circleId);
        // With no cached chat the input stays empty. Otherwise the cursor is placed at the end of
        // the current name.
        if (chat != null) {
            circleNameInput.setText(chat.getName());
            circleNameInput.setSelection(circleNameInput.length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                String name = circleNameInput.getText().toString();
                // An empty name sends nothing and shows no message; the screen simply stays open.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                showProgress(null);
                // The three nulls leave the notification type, log channel and category unchanged,
                // as the contract states.
                presenter.updateCircle(circleId, name, null, null, null);
                break;
        }
    }

    @Override
    public void onCircleUpdated(Circle circle) {
        dismissProgress();
        Toast.makeText(this, R.string.name_updated, Toast.LENGTH_LONG).show();
        // The presenter updates the cached chat before calling back, so the caller can read the
        // new name there on RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showCircleInfo(Circle circle) {
    }

    @Override
    public void showCircleClassificationList(List<Classification> list) {
    }

    @Override
    public void onCircleAvatarUpdated() {
    }

    @Override
    public void onCircleDeleted() {
    }

    @Override
    public void onError(int code, String message) {
        // Errors leave the screen open with the typed name, so the user can try again with the
        // done button.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
