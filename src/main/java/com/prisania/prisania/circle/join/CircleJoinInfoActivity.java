/*
 * Shows a preview of a circle and lets the user join it. The circle is loaded either by invite
 * code, where one response also names the inviting user, or by circle id with an optional user id.
 * After a successful join, ChannelPresenter fetches the circle's channels. showChannelList then
 * reuses or creates the circle's chat, opens the chosen channel and closes this screen. The circle
 * field set by showCircleInfo is the state that joining and channel handling both depend on.
 */
package com.prisania.prisania.circle.join;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleJoinInfoActivity extends BaseActivity implements JoinContract.View, ChannelContract.View {
    public TextView toolbarTitle;
    public SimpleDraweeView circleAvatar;
    public SimpleDraweeView userAvatar;
    public TextView userName;
    public TextView circleName;
    public TextView memberCount;
    public TextView joinButton;
    /**
     * Null until showCircleInfo runs; onJoinedCircle and showChannelList use it without a null
     * check.
     */
    public Circle circle;

    /**
     * Both presenters hold this activity as their view until onDestroy detaches them, after which
     * late results are dropped.
     */
    public JoinContract.Presenter presenter = new JoinPresenter(this);
    public ChannelContract.Presenter channelPresenter = new ChannelPresenter(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        channelPresenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_join_info);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.join_circle_text);
        Intent intent = getIntent();
        String code = intent.getStringExtra("code");
        String circleId = intent.getStringExtra("circle_id");
        String userId = intent.getStringExtra("user_id");
        // The spinner stays up until showCircleInfo or onError dismisses it.
        showProgress(null);
        // A code takes precedence; only without one are the circle_id and user_id extras used.
        if (TextUtils.isEmpty(code)) {
            presenter.getCircleInfo(circleId);
            if (TextUtils.isEmpty(userId)) {
                // With no user id there is no inviter to show, so that row is hidden.
                userAvatar.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
            } else {
                presenter.getUserInfo(userId);
            }
        } else {
            presenter.getCircleInvitation(code);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_button:
                // Before the circle info has loaded, a tap on join is ignored.
                if (circle != null) {
                    showProgress(null);
                    presenter.joinCircle(circle.getCircle_id());
                }
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onJoinedCircle() {
        Toast.makeText(this, R.string.joined_circle_text, Toast.LENGTH_LONG).show();
        // The result is set before the channel fetch, so CircleJoinActivity closes even if no
        // channel is opened. The spinner from the join tap stays up until showChannelList or
        // onError.
        setResult(RESULT_OK);
        channelPresenter.getChannelList(circle.getCircle_id());
    }

    @Override
    public void onJoinedError(String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCircleInfo(Circle item) {
        this.circle = item;
        dismissProgress();
        circleAvatar.setImageURI(item.getAvatar_url());
        circleName.setText(item.getName());
        memberCount.setText(getString(R.string.circle_member_count, item.getMember_count()));
    }

    @Override
    public void showUserInfo(User user) {
        userAvatar.setImageURI(user.getAvatar_url());
        userName.setText(getString(R.string.user_invite_to_circle, user.getDisplayName()));
    }

    @Override
    public void onError(int error, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showChannelList(String circleId, List<CircleChannelResponse> channels) {
        dismissProgress();
        // A null id means no default channel, and the loop below then accepts the first channel it
        // meets.
        String channelId = (circle.getDefault_channel() != null ? circle.getDefault_channel().getChannel_id() : null);
        // Open the default channel, or the first channel found when there is no default
        CircleChannel channel = null;
        // With channelId null, the first channel of the first non-empty group is taken. With
        // channelId "x", every group is scanned for id x, and if none matches, channel stays null.
        for (CircleChannelResponse v : channels) {
            if (v.getChannels() != null && !v.getChannels().isEmpty()) {
                for (CircleChannel c : v.getChannels()) {
                    if (channelId == null || TextUtils.equals(c.getChannel_id(), channelId)) {
                        channel = c;
                        break;
                    }
                }
                if (channel != null) {
                    break;
                }
            }
        }
        // The existing chat for this circle is reused, and a new one is made only when none
        // exists. The update event is posted in both cases.
        ChatBase chat = ChatClient.getInstance().getChatByCircle(circleId);
        if (chat == null) {
            chat = ChatClient.getInstance().newChat(circle);
        }
        EventBus.getDefault().post(new UpdateChatEvent(chat, 2));
        if (channel != null) {
            // The chat is pointed at the chosen channel before ChatChannelActivity looks it up by
            // uuid.
            chat.setChat_id(channel.getChannel_id());
            Intent intent = new Intent(this, ChatChannelActivity.class);
            intent.putExtra("chat_uuid", chat.getUuid());
            startActivity(intent);
        }
        // The screen closes whether or not a channel was found.
        finish();
    }

    /**
     * Required by ChannelContract.View and does nothing here.
     */
    @Override
    public void onCreatedChannel(CircleChannel channel) {

    }

    @Override
    public void showChannelList(ChatBase chat, List<CircleChannelResponse> channelResponseList) {

    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
