/*
 * Loads one role's permissions in one circle, lets the user pick a value for each, and saves them
 * back. onCreate reads the circle and role ids from the intent and asks the presenter for the
 * permission data. The presenter answers through showPermission, which maps each permission value
 * of 0, 1 or 2 onto the selected state of three sibling image views. Clicks keep one option
 * selected per row, and the save button reads those selections back into form fields for
 * presenter.setPermission. The views' selected flags are the only record of unsaved edits, while
 * response holds the last data received from the server.
 */
package com.prisania.prisania.circle.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.PermissionContract;
import com.prisania.prisania.circle.PermissionPresenter;
import com.prisania.prisania.model.api.bean.PermissionBasic;
import com.prisania.prisania.model.api.bean.PermissionCircle;
import com.prisania.prisania.model.api.bean.PermissionResponse;
import com.prisania.prisania.model.api.bean.PermissoinList;

import java.util.HashMap;

/**
 * Acts as the presenter's view: it receives showPermission, onSetSuccess and onError callbacks,
 * and progress stays visible from each request until one of them dismisses it.
 */
public class RolePermissionSettingsActivity extends BaseActivity implements PermissionContract.View {

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    /**
     * Each permission has three views with the suffixes no, yes and extend, which stand for the
     * values 0, 1 and 2; showPermission selects the one that matches the value.
     */
    @BindView(R.id.create_invite_link_extend)
    public ImageView createInviteLinkExtend;
    @BindView(R.id.create_invite_link_no)
    public ImageView createInviteLinkNo;
    @BindView(R.id.create_invite_link_yes)
    public ImageView createInviteLinkYes;
    @BindView(R.id.edit_nickname_extend)
    public ImageView editNicknameExtend;
    @BindView(R.id.edit_nickname_no)
    public ImageView editNicknameNo;
    @BindView(R.id.edit_nickname_yes)
    public ImageView editNicknameYes;
    @BindView(R.id.manage_channel_extend)
    public ImageView manageChannelExtend;
    @BindView(R.id.manage_channel_no)
    public ImageView manageChannelNo;
    @BindView(R.id.manage_channel_yes)
    public ImageView manageChannelYes;
    @BindView(R.id.block_user_extend)
    public ImageView blockUserExtend;
    @BindView(R.id.block_user_no)
    public ImageView blockUserNo;
    @BindView(R.id.block_user_yes)
    public ImageView blockUserYes;
    @BindView(R.id.manage_emoji_extend)
    public ImageView manageEmojiExtend;
    @BindView(R.id.manage_emoji_no)
    public ImageView manageEmojiNo;
    @BindView(R.id.manage_emoji_yes)
    public ImageView manageEmojiYes;
    @BindView(R.id.manage_circle_extend)
    public ImageView manageCircleExtend;
    @BindView(R.id.manage_circle_no)
    public ImageView manageCircleNo;
    @BindView(R.id.manage_circle_yes)
    public ImageView manageCircleYes;
    @BindView(R.id.remove_user_extend)
    public ImageView removeUserExtend;
    @BindView(R.id.remove_user_no)
    public ImageView removeUserNo;
    @BindView(R.id.remove_user_yes)
    public ImageView removeUserYes;
    @BindView(R.id.view_log_extend)
    public ImageView viewLogExtend;
    @BindView(R.id.view_log_no)
    public ImageView viewLogNo;
    @BindView(R.id.view_log_yes)
    public ImageView viewLogYes;
    @BindView(R.id.super_admin_extend)
    public ImageView superAdminExtend;
    @BindView(R.id.super_admin_no)
    public ImageView superAdminNo;
    @BindView(R.id.super_admin_yes)
    public ImageView superAdminYes;
    @BindView(R.id.manage_faq_extend)
    public ImageView manageFaqExtend;
    @BindView(R.id.manage_faq_no)
    public ImageView manageFaqNo;
    @BindView(R.id.manage_faq_yes)
    public ImageView manageFaqYes;
    @BindView(R.id.manage_role_extend)
    public ImageView manageRoleExtend;
    @BindView(R.id.manage_role_no)
    public ImageView manageRoleNo;
    @BindView(R.id.manage_role_yes)
    public ImageView manageRoleYes;
    @BindView(R.id.manage_webhooks_no)
    public ImageView manageWebhooksNo;
    @BindView(R.id.manage_webhooks_yes)
    public ImageView manageWebhooksYes;
    @BindView(R.id.send_message_extend)
    public ImageView sendMessageExtend;
    @BindView(R.id.send_message_no)
    public ImageView sendMessageNo;
    @BindView(R.id.send_message_yes)
    public ImageView sendMessageYes;
    @BindView(R.id.manage_message_extend)
    public ImageView manageMessageExtend;
    @BindView(R.id.manage_message_no)
    public ImageView manageMessageNo;
    @BindView(R.id.manage_message_yes)
    public ImageView manageMessageYes;
    /**
     * This is the extend option for the webhooks row; its no and yes views are declared above.
     */
    @BindView(R.id.manage_webhooks_extend)
    public ImageView manageWebhooksExtend;
    @BindView(R.id.send_tts_message_extend)
    public ImageView sendTtsMessageExtend;
    @BindView(R.id.send_tts_message_no)
    public ImageView sendTtsMessageNo;
    @BindView(R.id.send_tts_message_yes)
    public ImageView sendTtsMessageYes;
    @BindView(R.id.send_link_extend)
    public ImageView sendLinkExtend;
    @BindView(R.id.send_link_no)
    public ImageView sendLinkNo;
    @BindView(R.id.send_link_yes)
    public ImageView sendLinkYes;
    @BindView(R.id.send_file_extend)
    public ImageView sendFileExtend;
    @BindView(R.id.send_file_no)
    public ImageView sendFileNo;
    @BindView(R.id.send_file_yes)
    public ImageView sendFileYes;
    @BindView(R.id.send_image_extend)
    public ImageView sendImageExtend;
    @BindView(R.id.send_image_no)
    public ImageView sendImageNo;
    @BindView(R.id.send_image_yes)
    public ImageView sendImageYes;
    @BindView(R.id.send_reply_extend)
    public ImageView sendReplyExtend;
    @BindView(R.id.send_reply_no)
    public ImageView sendReplyNo;
    @BindView(R.id.send_reply_yes)
    public ImageView sendReplyYes;
    @BindView(R.id.view_history_message_extend)
    public ImageView viewHistoryMessageExtend;
    @BindView(R.id.view_history_message_no)
    public ImageView viewHistoryMessageNo;
    @BindView(R.id.view_history_message_yes)
    public ImageView viewHistoryMessageYes;
    @BindView(R.id.at_everyone_extend)
    public ImageView atEveryoneExtend;
    @BindView(R.id.at_everyone_no)
    public ImageView atEveryoneNo;
    @BindView(R.id.at_everyone_yes)
    public ImageView atEveryoneYes;
    /**
     * This toolbar text is used as the save button: onCreate sets its label, and a click on it
     * runs updatePermission.
     */
    @BindView(R.id.toolbar_text)
    public TextView toolbarText;
    @BindView(R.id.toolbar_back)
    public TextView toolbarBack;


    /**
     * Created in the constructor with this activity as its view, and detached in onDestroy.
     */
    public PermissionContract.Presenter presenter;
    /**
     * Holds the last server data, from either the initial load or a successful save. It is null
     * until the first answer arrives, which is why onError checks it before redrawing.
     */
    public PermissionResponse response;
    /**
     * Read from the intent extras "circle_id" and "role_id"; if an extra is absent the id is null
     * and is still passed on, both to the load request and as a save field.
     */
    public String circleId;
    public String roleId;

    /**
     * Built here rather than in onCreate so the presenter exists before any lifecycle callback
     * uses it.
     */
    public RolePermissionSettingsActivity() {
        presenter = new PermissionPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the pairing made in the constructor, where the presenter was given this activity as
        // its view.
        presenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        // Overrides of BaseActivity hooks for the navigation bar: its colour comes from the window
        // background colour resource, and the light flag is always on.
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_permission_settings);
        // Must come after setContentView, because ButterKnife finds the bound views and click
        // targets in the layout inflated there; otherwise every field above stays null.
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.role_permission_settings);
        toolbarText.setText(R.string.save_text);

        Intent i = getIntent();
        circleId = i.getStringExtra("circle_id");
        roleId = i.getStringExtra("role_id");

        // Progress stays up until showPermission or onError calls dismissProgress.
        showProgress(null);
        // Only the circle and role ids identify what to load; the two middle arguments are passed
        // as null.
        presenter.getPermissionList(circleId, null, null, roleId);
    }

    @Override
    public void showPermission(PermissionResponse response) {

        // Kept so that onError can redraw this state later, for example after a failed request.
        this.response = response;
        dismissProgress();

        // Both groups come from the same permission object, so a response without one would throw
        // here before any view is updated.
        PermissionBasic basic = response.getPermission().getBasic_permission();
        PermissionCircle circle = response.getPermission().getCircle_permission();

        // For each permission exactly one option is selected when the value is 0, 1 or 2. For
        // example, create_invite_link = 1 gives No false, Yes true and Extend false. Any other
        // value leaves all three unselected, and updatePermission would then send "2" for that
        // row.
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


        // The circle-level permissions are mapped the same way, with 0 for no, 1 for yes and 2 for
        // extend.
        superAdminNo.setSelected(circle.getSuper_admin() == 0);
        superAdminYes.setSelected(circle.getSuper_admin() == 1);
        superAdminExtend.setSelected(circle.getSuper_admin() == 2);
        manageCircleNo.setSelected(circle.getManage_circle() == 0);
        manageCircleYes.setSelected(circle.getManage_circle() == 1);
        manageCircleExtend.setSelected(circle.getManage_circle() == 2);
        manageRoleNo.setSelected(circle.getManage_role() == 0);
        manageRoleYes.setSelected(circle.getManage_role() == 1);
        manageRoleExtend.setSelected(circle.getManage_role() == 2);
        manageChannelNo.setSelected(circle.getManage_channel() == 0);
        manageChannelYes.setSelected(circle.getManage_channel() == 1);
        manageChannelExtend.setSelected(circle.getManage_channel() == 2);
        removeUserNo.setSelected(circle.getRemove_user() == 0);
        removeUserYes.setSelected(circle.getRemove_user() == 1);
        removeUserExtend.setSelected(circle.getRemove_user() == 2);
        blockUserNo.setSelected(circle.getBlock_user() == 0);
        blockUserYes.setSelected(circle.getBlock_user() == 1);
        blockUserExtend.setSelected(circle.getBlock_user() == 2);
        manageFaqNo.setSelected(circle.getManage_faq() == 0);
        manageFaqYes.setSelected(circle.getManage_faq() == 1);
        manageFaqExtend.setSelected(circle.getManage_faq() == 2);
        manageEmojiNo.setSelected(circle.getManage_emoji() == 0);
        manageEmojiYes.setSelected(circle.getManage_emoji() == 1);
        manageEmojiExtend.setSelected(circle.getManage_emoji() == 2);
        editNicknameNo.setSelected(circle.getEdit_nickname() == 0);
        editNicknameYes.setSelected(circle.getEdit_nickname() == 1);
        editNicknameExtend.setSelected(circle.getEdit_nickname() == 2);
        viewLogNo.setSelected(circle.getView_log() == 0);
        viewLogYes.setSelected(circle.getView_log() == 1);
        viewLogExtend.setSelected(circle.getView_log() == 2);
    }

    /**
     * This screen never shows a permission set list, so the contract callback does nothing.
     */
    @Override
    public void showPermissionSetList(PermissoinList permission) {

    }

    @Override
    public void onSetSuccess(PermissionResponse response) {
        // The server's reply replaces the stored state, and the views are redrawn from it so they
        // show what was actually saved. showPermission stores the response and dismisses progress
        // again, which is harmless.
        this.response = response;
        dismissProgress();
        Toast.makeText(this, R.string.have_saved, Toast.LENGTH_LONG).show();
        showPermission(response);
    }

    @Override
    public void onError(int index, String message) {
        // Every error clears the progress and shows the presenter's message, whichever request
        // failed.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Only index 1 redraws from the stored response, and only once a response has been
        // stored.
        if (index == 1 && response != null) {
            // Redrawing resets every row to the stored response, which drops any selections the
            // user had not saved.
            showPermission(response);
        }
    }

    /**
     * Builds the form sent on save: both ids plus one "permission[name]" entry per row, with the
     * value taken from the views' selected state. No selected gives "0"; otherwise Yes selected
     * gives "1"; otherwise "2". So both Extend selected and nothing selected yield "2". The map is
     * rebuilt on each call, so there is no state between saves.
     */
    public final void updatePermission(){
        HashMap<String, String> fields = new HashMap<>();
        fields.put("role_id", roleId);
        fields.put("circle_id", circleId);
        fields.put("permission[super_admin]", superAdminNo.isSelected() ? "0" : superAdminYes.isSelected() ? "1" : "2");
        fields.put("permission[manage_circle]", manageCircleNo.isSelected() ? "0" : manageCircleYes.isSelected() ? "1" : "2");
        fields.put("permission[manage_role]", manageRoleNo.isSelected() ? "0" : manageRoleYes.isSelected() ? "1" : "2");
        fields.put("permission[manage_channel]", manageChannelNo.isSelected() ? "0" : manageChannelYes.isSelected() ? "1" : "2");
        fields.put("permission[remove_user]", removeUserNo.isSelected() ? "0" : removeUserYes.isSelected() ? "1" : "2");
        fields.put("permission[block_user]", blockUserNo.isSelected() ? "0" : blockUserYes.isSelected() ? "1" : "2");
        fields.put("permission[manage_faq]", manageFaqNo.isSelected() ? "0" : manageFaqYes.isSelected() ? "1" : "2");
        fields.put("permission[manage_emoji]", manageEmojiNo.isSelected() ? "0" : manageEmojiYes.isSelected() ? "1" : "2");
        fields.put("permission[edit_nickname]", editNicknameNo.isSelected() ? "0" : editNicknameYes.isSelected() ? "1" : "2");
        fields.put("permission[view_log]", viewLogNo.isSelected() ? "0" : viewLogYes.isSelected() ? "1" : "2");
        fields.put("permission[create_invite_link]", createInviteLinkNo.isSelected() ? "0" : createInviteLinkYes.isSelected() ? "1" : "2");
        fields.put("permission[manage_webhooks]", manageWebhooksNo.isSelected() ? "0" : manageWebhooksYes.isSelected() ? "1" : "2");
        fields.put("permission[manage_message]", manageMessageNo.isSelected() ? "0" : manageMessageYes.isSelected() ? "1" : "2");
        fields.put("permission[send_message]", sendMessageNo.isSelected() ? "0" : sendMessageYes.isSelected() ? "1" : "2");
        fields.put("permission[send_tts_message]", sendTtsMessageNo.isSelected() ? "0" : sendTtsMessageYes.isSelected() ? "1" : "2");
        fields.put("permission[send_link]", sendLinkNo.isSelected() ? "0" : sendLinkYes.isSelected() ? "1" : "2");
        fields.put("permission[send_file]", sendFileNo.isSelected() ? "0" : sendFileYes.isSelected() ? "1" : "2");
        fields.put("permission[send_image]", sendImageNo.isSelected() ? "0" : sendImageYes.isSelected() ? "1" : "2");
        fields.put("permission[send_reply]", sendReplyNo.isSelected() ? "0" : sendReplyYes.isSelected() ? "1" : "2");
        fields.put("permission[view_history_message]", viewHistoryMessageNo.isSelected() ? "0" : viewHistoryMessageYes.isSelected() ? "1" : "2");
        fields.put("permission[at_everyone]", atEveryoneNo.isSelected() ? "0" : atEveryoneYes.isSelected() ? "1" : "2");

        // Progress stays up until onSetSuccess or onError dismisses it.
        showProgress(null);
        presenter.setPermission(fields);
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_text})
    public void onToolbarViewClicked(View view) {
        // Back closes the screen without saving; the save text sends the current selections. Any
        // other id does nothing.
        int id = view.getId();
        if (id != R.id.toolbar_back) {
            if (id == R.id.toolbar_text) {
                updatePermission();
            }
        } else {
            finish();
        }
    }

    @OnClick({R.id.create_invite_link_no, R.id.edit_nickname_no, R.id.manage_channel_no, R.id.block_user_no,
            R.id.manage_emoji_no, R.id.manage_circle_no, R.id.remove_user_no, R.id.view_log_no,
            R.id.super_admin_no, R.id.manage_faq_no, R.id.manage_role_no, R.id.manage_webhooks_no,
            R.id.manage_message_no, R.id.send_message_no, R.id.send_tts_message_no, R.id.send_link_no,
            R.id.send_file_no, R.id.send_image_no, R.id.send_reply_no, R.id.view_history_message_no,
            R.id.at_everyone_no,
            R.id.create_invite_link_yes, R.id.edit_nickname_yes, R.id.manage_channel_yes, R.id.block_user_yes,
            R.id.manage_emoji_yes, R.id.manage_circle_yes, R.id.remove_user_yes, R.id.view_log_yes,
            R.id.super_admin_yes, R.id.manage_faq_yes, R.id.manage_role_yes, R.id.manage_webhooks_yes,
            R.id.manage_message_yes, R.id.send_message_yes, R.id.send_tts_message_yes, R.id.send_link_yes,
            R.id.send_file_yes, R.id.send_image_yes, R.id.send_reply_yes, R.id.view_history_message_yes,
            R.id.at_everyone_yes,
            R.id.create_invite_link_extend, R.id.edit_nickname_extend, R.id.manage_channel_extend,
            R.id.block_user_extend, R.id.manage_emoji_extend, R.id.manage_circle_extend,
            R.id.remove_user_extend, R.id.view_log_extend, R.id.super_admin_extend, R.id.manage_faq_extend,
            R.id.manage_role_extend, R.id.manage_webhooks_extend, R.id.manage_message_extend,
            R.id.send_message_extend, R.id.send_tts_message_extend, R.id.send_link_extend,
            R.id.send_file_extend, R.id.send_image_extend, R.id.send_reply_extend,
            R.id.view_history_message_extend, R.id.at_everyone_extend})
    public void onViewClicked(View view) {
        // the first child of the row is its label, the rest are the exclusive options
        ViewGroup vg = (ViewGroup) view.getParent();
        // This relies on the layout: each option's parent is its row, and the options are the
        // row's children from index 1 onward. Clearing all of them, including the clicked one, and
        // then selecting the clicked one keeps one choice per row. For example, in the row [label,
        // no, yes, extend], clicking yes leaves only yes selected, which updatePermission reads as
        // "1".
        for (int i = 1; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setSelected(false);
        }
        // Clicking an option that is already selected keeps it selected; a row cannot be cleared
        // by clicking it.
        view.setSelected(true);
    }
}
