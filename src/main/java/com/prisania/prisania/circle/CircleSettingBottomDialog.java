/*
 * A bottom dialog shows a circle's avatar and name, plus menu rows whose visibility follows the
 * CirclePermission supplied by the caller. The caller must call setChat before the view is
 * created, because onCreateView reads chat at once; setPermission is optional, and a null
 * permission hides every permission-gated row. Clicks reach onViewClicked, which either opens a
 * screen for the circle or asks the host ChatChannelActivity to mark messages read, then dismisses
 * the dialog. The switch writes back into the shared chat object and asks the host to redraw its
 * channel list.
 */
package com.prisania.prisania.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.category.CategoryCreateActivity;
import com.prisania.prisania.circle.channel.ChannelCreateActivity;
import com.prisania.prisania.circle.member.MemberNameActivity;
import com.prisania.prisania.circle.settings.CircleQuiteActivity;
import com.prisania.prisania.circle.settings.CircleSettingsActivity;
import com.prisania.prisania.circle.settings.NotificationSettingsActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CirclePermission;
import com.prisania.prisania.model.im.ChatClient;
import com.facebook.drawee.view.SimpleDraweeView;

public class CircleSettingBottomDialog extends DialogFragment {
    public Unbinder unbinder;
    /**
     * Assigned only when the host context is a ChatChannelActivity; otherwise it stays null.
     */
    public ChatChannelActivity activity;
    public SimpleDraweeView circleAvatar;
    public TextView circleName;
    public TextView circleGeneralSettings;
    public View generalSettingsDivider;
    public TextView circleNotifySettings;

    public ChatBase chat;
    public TextView circleNickname;
    public SwitchCompat circleHideMuteChannel;
    public TextView circleReadAll;
    public TextView circleCreateChannel;
    public TextView circleCreateCategory;

    /**
     * May stay null, which counts as holding no permission, so every gated row is hidden.
     */
    public CirclePermission permission;

    public void setChat(ChatBase chat) {
        this.chat = chat;
    }

    public void setPermission(CirclePermission permission) {
        this.permission = permission;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChatChannelActivity) {
            activity = (ChatChannelActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_circle_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        circleAvatar.setImageURI(chat.getAvatar_url());
        circleName.setText(chat.getName());

        // The row and its divider show when any one of the four flags equals exactly 1; any other
        // value counts as not granted. Example: manage_role 1 with the other three at 0 still
        // shows both.
        if (permission != null
                && (permission.getSuper_admin() == 1
                || permission.getManage_circle() == 1
                || permission.getManage_channel() == 1
                || permission.getManage_role() == 1)) {
            circleGeneralSettings.setVisibility(View.VISIBLE);
            generalSettingsDivider.setVisibility(View.VISIBLE);
        } else {
            circleGeneralSettings.setVisibility(View.GONE);
            generalSettingsDivider.setVisibility(View.GONE);
        }

        // Creating channels or categories depends on super_admin alone; manage_channel 1 does not
        // reveal these rows.
        if (permission != null && permission.getSuper_admin() == 1) {
            circleCreateCategory.setVisibility(View.VISIBLE);
            circleCreateChannel.setVisibility(View.VISIBLE);
        } else {
            circleCreateCategory.setVisibility(View.GONE);
            circleCreateChannel.setVisibility(View.GONE);
        }

        if (permission != null && permission.getEdit_nickname() == 1) {
            circleNickname.setVisibility(View.VISIBLE);
        } else {
            circleNickname.setVisibility(View.GONE);
        }

        // The switch state lives in the chat's click_url_in_big_group field as 1 or 0; it is read
        // here and written back by the listener.
        circleHideMuteChannel.setChecked(chat.getClick_url_in_big_group() == 1);
        circleHideMuteChannel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            chat.setClick_url_in_big_group(isChecked ? 1 : 0);
            // The listener changes the same ChatBase the caller passed in, so the host's rebuilt
            // list, taken from ChatClient's channels for this circle, sees the new flag.
            activity.showChannelList(chat.getCircle_id(), ChatClient.getInstance().getCircleChannels(chat.getCircle_id()));
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the window is again pinned to the bottom at full width and
        // content height, with a transparent background behind the layout.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.DialogAnim;
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transparentColor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Each branch passes the circle id as the circle_id extra, then closes with
     * dismissAllowingStateLoss, which does not throw if state was already saved.
     */
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.circle_general_settings:
                intent = new Intent(getContext(), CircleSettingsActivity.class);
                intent.putExtra("circle_id", chat.getCircle_id());
                if (permission != null) {
                    intent.putExtra("permission", permission);
                }
                // Started through the host activity, so request code 101 reaches the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 101);
                dismissAllowingStateLoss();
                break;
            case R.id.circle_notify_settings:
                intent = new Intent(getContext(), NotificationSettingsActivity.class);
                intent.putExtra("circle_id", chat.getCircle_id());
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
            case R.id.circle_nickname:
                intent = new Intent(getContext(), MemberNameActivity.class);
                intent.putExtra("circle_id", chat.getCircle_id());
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
            case R.id.circle_read_all:
                activity.realAllMessage();
                dismissAllowingStateLoss();
                break;
            case R.id.circle_create_category:
                intent = new Intent(getContext(), CategoryCreateActivity.class);
                intent.putExtra("circle_id", chat.getCircle_id());
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
            case R.id.circle_create_channel:
                intent = new Intent(getContext(), ChannelCreateActivity.class);
                intent.putExtra("circle_id", chat.getCircle_id());
                // Request code 100 likewise goes to the host activity, which tells it apart from
                // the 101 used for general settings.
                getActivity().startActivityForResult(intent, 100);
                dismissAllowingStateLoss();
                break;
            case R.id.circle_more:
                intent = new Intent(getContext(), CircleQuiteActivity.class);
                intent.putExtra("circle_id", chat.getCircle_id());
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
        }
    }
}
