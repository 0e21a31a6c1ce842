/*
 * Edits one role's or one member's permissions on a single channel. onCreate picks the mode from
 * the intent, where a role_id means a role edit and its absence means a user edit, then fills the
 * header and asks the presenter for the current values. showPermission selects one of three icons
 * in each permission row for the values 0, 1 and 2. Tapping an icon makes it the only selection in
 * its row. The save text calls updatePermission, which reads each row back through getState and
 * sends them all to the presenter. onSetSuccess redraws from the saved response and sets RESULT_OK
 * for the caller.
 */
package com.prisania.prisania.circle.channel.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.PermissionContract;
import com.prisania.prisania.circle.PermissionPresenter;
import com.prisania.prisania.model.api.bean.PermissionBasic;
import com.prisania.prisania.model.api.bean.PermissionChannel;
import com.prisania.prisania.model.api.bean.PermissionResponse;
import com.prisania.prisania.model.api.bean.PermissoinList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class ChannelPermissionSettingsActivity extends BaseActivity   implements PermissionContract.View{
    @BindView(R.id.toolbar_back)
    public TextView toolbarBack;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar_text)
    public TextView toolbarText;
    @BindView(R.id.channel_name)
    public TextView channelNameView;
    /**
     * Each permission has three icons, named _no, _yes and _extend, sharing one parent row. Their
     * selected state is the only place the edited values live until save.
     */
    @BindView(R.id.visit_channel_no)
    public ImageView visitChannelNo;
    @BindView(R.id.visit_channel_yes)
    public ImageView visitChannelYes;
    @BindView(R.id.visit_channel_extend)
    public ImageView visitChannelExtend;
    @BindView(R.id.manage_channel_no)
    public ImageView manageChannelNo;
    @BindView(R.id.manage_channel_yes)
    public ImageView manageChannelYes;
    @BindView(R.id.manage_channel_extend)
    public ImageView manageChannelExtend;
    @BindView(R.id.manage_channel_premission_no)
    public ImageView manageChannelPremissionNo;
    @BindView(R.id.manage_channel_premission_yes)
    public ImageView manageChannelPremissionYes;
    @BindView(R.id.manage_channel_premission_extend)
    public ImageView manageChannelPremissionExtend;
    @BindView(R.id.create_invite_link_no)
    public ImageView createInviteLinkNo;
    @BindView(R.id.create_invite_link_yes)
    public ImageView createInviteLinkYes;
    @BindView(R.id.create_invite_link_extend)
    public ImageView createInviteLinkExtend;
    @BindView(R.id.manage_webhooks_no)
    public ImageView manageWebhooksNo;
    @BindView(R.id.manage_webhooks_yes)
    public ImageView manageWebhooksYes;
    @BindView(R.id.manage_webhooks_extend)
    public ImageView manageWebhooksExtend;
    @BindView(R.id.manage_message_no)
    public ImageView manageMessageNo;
    @BindView(R.id.manage_message_yes)
    public ImageView manageMessageYes;
    @BindView(R.id.manage_message_extend)
    public ImageView manageMessageExtend;
    @BindView(R.id.send_message_no)
    public ImageView sendMessageNo;
    @BindView(R.id.send_message_yes)
    public ImageView sendMessageYes;
    @BindView(R.id.send_message_extend)
    public ImageView sendMessageExtend;
    @BindView(R.id.send_tts_message_no)
    public ImageView sendTtsMessageNo;
    @BindView(R.id.send_tts_message_yes)
    public ImageView sendTtsMessageYes;
    @BindView(R.id.send_tts_message_extend)
    public ImageView sendTtsMessageExtend;
    @BindView(R.id.send_link_no)
    public ImageView sendLinkNo;
    @BindView(R.id.send_link_yes)
    public ImageView sendLinkYes;
    @BindView(R.id.send_link_extend)
    public ImageView sendLinkExtend;
    @BindView(R.id.send_file_no)
    public ImageView sendFileNo;
    @BindView(R.id.send_file_yes)
    public ImageView sendFileYes;
    @BindView(R.id.send_file_extend)
    public ImageView sendFileExtend;
    @BindView(R.id.send_image_no)
    public ImageView sendImageNo;
    @BindView(R.id.send_image_yes)
    public ImageView sendImageYes;
    @BindView(R.id.send_image_extend)
    public ImageView sendImageExtend;
    @BindView(R.id.send_reply_no)
    public ImageView sendReplyNo;
    @BindView(R.id.send_reply_yes)
    public ImageView sendReplyYes;
    @BindView(R.id.send_reply_extend)
    public ImageView sendReplyExtend;
    @BindView(R.id.view_history_message_no)
    public ImageView viewHistoryMessageNo;
    @BindView(R.id.view_history_message_yes)
    public ImageView viewHistoryMessageYes;
    @BindView(R.id.view_history_message_extend)
    public ImageView viewHistoryMessageExtend;
    @BindView(R.id.at_everyone_no)
    public ImageView atEveryoneNo;
    @BindView(R.id.at_everyone_yes)
    public ImageView atEveryoneYes;
    @BindView(R.id.at_everyone_extend)
    public ImageView atEveryoneExtend;

    /**
     * Only one of roleId and userId is set by the intent, depending on which starter in
     * ChannelPermissionActivity opened this screen, and each is sent on save only when it is
     * non-null.
     */
    public String roleId;
    public String userId;
    public String channelId;
    /**
     * Holds the last response from a load or a save, and onError with code 1 redraws from it.
     */
    public PermissionResponse response;

    public PermissionContract.Presenter presenter = new PermissionPresenter(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_permission_settings);
        ButterKnife.bind(this);
        // The toolbar text is reused as the save button, which onToolbarViewClicked handles.
        toolbarText.setText(R.string.save_text);
        Intent intent = getIntent();
        channelId = intent.getStringExtra("channel_id");
        intent.getStringExtra("circle_id");
        userId = intent.getStringExtra("user_id");
        roleId = intent.getStringExtra("role_id");
        String userName = intent.getStringExtra("user_name");
        String userAvatar = intent.getStringExtra("user_avatar");
        String channelName = intent.getStringExtra("channel_name");

        showProgress(null);
        // Role mode keeps the channel name in the header. User mode hides it and shows the member
        // row with the channel name, member name and avatar instead. Either way the presenter is
        // asked with only the matching id set.
        if (roleId != null) {
            toolbarTitle.setText(R.string.channel_role_permission);
            channelNameView.setText("#" + channelName);
            presenter.getPermissionList(null, channelId, null, roleId);
        } else {
            toolbarTitle.setText(R.string.channel_user_permission);
            channelNameView.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            channelName1.setText("#" + channelName);
            memberName.setText(userName);
            memberAvatar.setImageURI(userAvatar);
            presenter.getPermissionList(null, channelId, userId, null);
        }
    }

    @Override
    public void showPermissionSetList(PermissoinList permissoinList) {

    }

    /**
     * These user-header views are bound like the fields above and are made visible only in user
     * mode.
     */
    @BindView(R.id.user_layout)
    public LinearLayout userLayout;
    @BindView(R.id.channel_name1)
    public TextView channelName1;
    @BindView(R.id.member_avatar)
    public SimpleDraweeView memberAvatar;
    @BindView(R.id.member_name)
    public TextView memberName;

    @Override
    public void showPermission(PermissionResponse permission) {
        this.response = permission;
        dismissProgress();
        // Channel-level values come from the channel permission block, and all the others come
        // from the basic block.
        PermissionBasic basic = permission.getPermission().getBasic_permission();
        PermissionChannel channel = permission.getPermission().getChannel_permission();

        // In each row the value picks one icon: 0 selects no, 1 selects yes and 2 selects extend.
        // Any other value leaves all three unselected.
        visitChannelNo.setSelected(channel.getVisit_channel() == 0);
        visitChannelYes.setSelected(channel.getVisit_channel() == 1);
        visitChannelExtend.setSelected(channel.getVisit_channel() == 2);

        manageChannelNo.setSelected(channel.getManage_channel() == 0);
        manageChannelYes.setSelected(channel.getManage_channel() == 1);
        manageChannelExtend.setSelected(channel.getManage_channel() == 2);

        manageChannelPremissionNo.setSelected(channel.getManage_channel_premission() == 0);
        manageChannelPremissionYes.setSelected(channel.getManage_channel_premission() == 1);
        manageChannelPremissionExtend.setSelected(channel.getManage_channel_premission() == 2);

        createInviteLinkNo.setSelected(basic.getCreate_invite_link() == 0);
        createInviteLinkYes.setSelected(basic.getCreate_invite_link() == 1);
        createInviteLinkExtend.setSelected(basic.getCreate_invite_link() == 2);

        manageWebhooksNo.setSelected(basic.getManage_webhooks() == 0);
        manageWebhooksYes.setSelected(basic.getManage_webhooks() == 1);
        manageWebhooksExtend.setSelected(basic.getManage_webhooks() == 2);

        manageMessageNo.setSelected(basic.getManage_message() == 0);
        manageMessageYes.setSelected(basic.getManage_message() == 1);
        manageMessageExtend.setSelected(basic.getManage_message() == 2);

        sendMessageNo.setSelected(basic.getSend_message() == 0);
        sendMessageYes.setSelected(basic.getSend_message() == 1);
        sendMessageExtend.setSelected(basic.getSend_message() == 2);

        sendTtsMessageNo.setSelected(basic.getSend_tts_message() == 0);
        sendTtsMessageYes.setSelected(basic.getSend_tts_message() == 1);
        sendTtsMessageExtend.setSelected(basic.getSend_tts_message() == 2);

        sendLinkNo.setSelected(basic.getSend_link() == 0);
        sendLinkYes.setSelected(basic.getSend_link() == 1);
        sendLinkExtend.setSelected(basic.getSend_link() == 2);

        sendFileNo.setSelected(basic.getSend_file() == 0);
        sendFileYes.setSelected(basic.getSend_file() == 1);
        sendFileExtend.setSelected(basic.getSend_file() == 2);

        sendImageNo.setSelected(basic.getSend_image() == 0);
        sendImageYes.setSelected(basic.getSend_image() == 1);
        sendImageExtend.setSelected(basic.getSend_image() == 2);

        sendReplyNo.setSelected(basic.getSend_reply() == 0);
        sendReplyYes.setSelected(basic.getSend_reply() == 1);
        sendReplyExtend.setSelected(basic.getSend_reply() == 2);

        viewHistoryMessageNo.setSelected(basic.getView_history_message() == 0);
        viewHistoryMessageYes.setSelected(basic.getView_history_message() == 1);
        viewHistoryMessageExtend.setSelected(basic.getView_history_message() == 2);

        atEveryoneNo.setSelected(basic.getAt_everyone() == 0);
        atEveryoneYes.setSelected(basic.getAt_everyone() == 1);
        atEveryoneExtend.setSelected(basic.getAt_everyone() == 2);
    }

    @Override
    public void onSetSuccess(PermissionResponse response) {
        this.response = response;
        dismissProgress();
        Toast.makeText(ChannelPermissionSettingsActivity.this, R.string.have_saved, Toast.LENGTH_LONG).show();
        showPermission(response);

        // Only the result is set and the screen stays open; the caller, waiting on request code 2,
        // reloads its list once this activity finishes.
        setResult(RESULT_OK);

    }

    @Override
    public void onError(int code, String message) {
        dismissProgress();
        Toast.makeText(ChannelPermissionSettingsActivity.this, message, Toast.LENGTH_LONG).show();
        // Code 1 restores the icons from the last loaded or saved response, dropping unsaved taps,
        // once a response has been stored. Other codes leave the edited selection as it is.
        if (code == 1 && response != null) {
            showPermission(response);
        }
    }

    public final void updatePermission() {
        // Each value goes under a form-style key such as permission[send_link], and role_id and
        // user_id are added only when set.
        HashMap<String, String> params = new HashMap<>();
        if (roleId != null) {
            params.put("role_id", roleId);
        }

        if (userId != null) {
            params.put("user_id", userId);
        }


        params.put("channel_id", channelId);

        // Any icon of a row would do here, since getState looks only at the icon's parent row; the
        // no icon is passed for each permission.
        params.put("permission[visit_channel]", getState(visitChannelNo));
        params.put("permission[manage_channel]", getState(manageChannelNo));
        params.put("permission[manage_channel_premission]", getState(manageChannelPremissionNo));
        params.put("permission[create_invite_link]", getState(createInviteLinkNo));
        params.put("permission[manage_webhooks]", getState(manageWebhooksNo));
        params.put("permission[manage_message]", getState(manageMessageNo));
        params.put("permission[send_message]", getState(sendMessageNo));
        params.put("permission[send_tts_message]", getState(sendTtsMessageNo));
        params.put("permission[send_link]", getState(sendLinkNo));
        params.put("permission[send_file]", getState(sendFileNo));
        params.put("permission[send_image]", getState(sendImageNo));
        params.put("permission[send_reply]", getState(sendReplyNo));
        params.put("permission[view_history_message]", getState(viewHistoryMessageNo));
        params.put("permission[at_everyone]", getState(atEveryoneNo));

        // The progress is dismissed by onSetSuccess or by onError.
        showProgress(null);
        presenter.setPermission(params);
    }

    /**
     * Reads a row's chosen option through the given view's parent, and the row must have exactly
     * four children or null is returned and stored in the parameters. Child 1 selected gives "0",
     * child 2 selected gives "2", and anything else, including no selection at all, gives "1". For
     * example, a row whose child 2 is selected sends "2".
     */
    public final String getState(View view) {
        ViewGroup layout = (ViewGroup) view.getParent();
        if (layout.getChildCount() != 4) {
            return null;
        }

        if (layout.getChildAt(1).isSelected()) {
            return "0";
        } else if (layout.getChildAt(2).isSelected()) {
            return "2";
        }
        return "1";
    }

    /**
     * Back closes the screen without saving, and the toolbar text saves through updatePermission.
     */
    @OnClick({R.id.toolbar_back, R.id.toolbar_text})
    public void onToolbarViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.toolbar_text) {
            updatePermission();
        }
    }

    @OnClick({R.id.visit_channel_no, R.id.visit_channel_yes, R.id.visit_channel_extend, R.id.manage_channel_no, R.id.manage_channel_yes, R.id.manage_channel_extend, R.id.manage_channel_premission_no, R.id.manage_channel_premission_yes, R.id.manage_channel_premission_extend, R.id.create_invite_link_no, R.id.create_invite_link_yes, R.id.create_invite_link_extend, R.id.manage_webhooks_no, R.id.manage_webhooks_yes, R.id.manage_webhooks_extend, R.id.manage_message_no, R.id.manage_message_yes, R.id.manage_message_extend, R.id.send_message_no, R.id.send_message_yes, R.id.send_message_extend, R.id.send_tts_message_no, R.id.send_tts_message_yes, R.id.send_tts_message_extend, R.id.send_link_no, R.id.send_link_yes, R.id.send_link_extend, R.id.send_file_no, R.id.send_file_yes, R.id.send_file_extend, R.id.send_image_no, R.id.send_image_yes, R.id.send_image_extend, R.id.send_reply_no, R.id.send_reply_yes, R.id.send_reply_extend, R.id.view_history_message_no, R.id.view_history_message_yes, R.id.view_history_message_extend, R.id.at_everyone_no, R.id.at_everyone_yes, R.id.at_everyone_extend})
    public void onViewClicked(View view) {
        // Clears the selection on children from index 1 onward, leaving child 0 alone, and then
        // selects the tapped icon, so each row acts like a radio group. For example, tapping yes
        // after no leaves only yes selected. Nothing is sent until save.
        ViewGroup viewGroup = (ViewGroup) view.getParent();

        for (int i = 1; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setSelected(false);
        }

        view.setSelected(true);
    }
}
