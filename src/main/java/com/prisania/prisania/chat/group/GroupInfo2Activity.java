/*
 * Shows a group's details before joining, either from a scanned group code or from an invitation
 * this user sent. onCreate reads the intent extras, asks the presenter for group info or
 * invitation info, and shows a progress indicator. The presenter answers through showGroupInfo2,
 * showGroupInvitationInfo or onError, and each of these dismisses the indicator. Tapping join
 * calls joinGroup or acceptInvitation. Success of either leads to presenter.openNewGroupChat,
 * which ends by calling finishActivity. The group field is filled by either show callback and is
 * read when the join-condition tip is tapped.
 */
package com.prisania.prisania.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.im.bean.GroupInvitation;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import java.util.Locale;

public class GroupInfo2Activity extends BaseActivity implements GroupInfo2Contract.View {

    /**
     * Overrides the BaseActivity hook with true; it pairs with the window-background colour
     * returned by getNavigationColor below.
     */
    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.group_image)
    public SimpleDraweeView groupImage;
    @BindView(R.id.group_name)
    public TextView groupName;
    @BindView(R.id.group_count)
    public TextView groupCount;
    @BindView(R.id.group_not_found_divider)
    public View groupNotFoundDivider;
    @BindView(R.id.group_not_found)
    public LinearLayout groupNotFound;
    @BindView(R.id.group_join)
    public TextView groupJoin;
    @BindView(R.id.group_condition_title)
    public TextView groupConditionTitle;
    @BindView(R.id.group_condition)
    public TextView groupCondition;
    @BindView(R.id.group_condition_tip)
    public ImageView groupConditionTip;
    @BindView(R.id.group_condition_layout)
    public LinearLayout groupConditionLayout;
    @BindView(R.id.group_common_friends)
    public TextView groupCommonFriends;
    @BindView(R.id.invite_state)
    public TextView inviteState;
    /**
     * Created in onCreate and detached in onDestroy, so network callbacks that arrive late find no
     * view to update.
     */
    public GroupInfo2Contract.Presenter presenter;
    /**
     * From the "uid" extra; passed to the presenter as its qrcode argument for both the lookup and
     * joinGroup.
     */
    public String uid;
    /**
     * From the "invitation_id" extra; when it is non-empty, the join button accepts this
     * invitation instead of joining by uid.
     */
    public String invitationId;
    /**
     * From the "from_me" extra, default false; when true, the screen loads invitation info instead
     * of group info.
     */
    public boolean myInvitation;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_info2);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.group_chat_title);

        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        invitationId = intent.getStringExtra("invitation_id");
        myInvitation = intent.getBooleanExtra("from_me", false);
        presenter = new GroupInfo2Presenter(this);

        // An invitation sent by this user is shown read-only through showGroupInvitationInfo;
        // otherwise the group is looked up by uid.
        if (myInvitation) {
            presenter.getGroupInvitationInfo(invitationId);
        } else {
            presenter.getGroupInfo2(uid);
        }
        // The presenter delivers results on the main-thread scheduler, so its callbacks run after
        // onCreate returns and always find the progress dialog already shown.
        showProgress(getString(R.string.loading));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view so pending requests no longer touch this destroyed activity.
        presenter.onDetach();
    }

    @OnClick({R.id.toolbar_back, R.id.group_join, R.id.group_condition_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.group_join:
                // A null or empty invitation id means joining by uid; both joinGroupSuccess and
                // onAcceptInvitationSuccess then lead to openNewGroupChat.
                if (TextUtils.isEmpty(invitationId)) {
                    presenter.joinGroup(uid);
                } else {
                    presenter.acceptInvitation(invitationId);
                }
                // The progress stays up until an error callback dismisses it or the activity
                // finishes.
                showProgress(getString(R.string.loading));
                break;
            case R.id.group_condition_tip:
                // Reads the requirement from the group loaded by the last show callback.
                JoinConditionDialog.showCondition(this, getSupportFragmentManager(),
                        group.getJoin_require_coin(),
                        group.getJoin_require_coin_amount(),
                        group.getJoin_require_coin_usdt_worth());
                break;
        }
    }

    @Override
    public void showGroupInfo2(Group g) {
        // Kept for the condition-tip click.
        group = g;
        dismissProgress();
        groupImage.setImageURI(g.getAvatar_url());
        if (TextUtils.isEmpty(g.getName())) {
            groupName.setText(R.string.group_chat_title);
        } else {
            groupName.setText(g.getName());
        }
        groupCount.setText(getString(R.string.group_info2_count, g.getMember_count()));
        StringBuilder builder = new StringBuilder();
        // A positive coin amount takes precedence over a positive USDT worth. If neither is
        // positive, the builder stays empty and the condition views keep their layout visibility.
        // Examples: amount 2.50000000 with coin "abc" gives "2.5 ABC"; amount 0, worth 100 and
        // coin "abc" gives "100 USDT/ABC".
        if (g.getJoin_require_coin_amount().compareTo(BigDecimal.ZERO) > 0) {
            groupConditionTitle.setVisibility(View.VISIBLE);
            groupConditionLayout.setVisibility(View.VISIBLE);
            // Rounds half-up to 8 decimals and drops trailing zeros. toPlainString avoids exponent
            // form: 0.123456789 becomes "0.12345679", and 100 prints as "100", not "1E+2".
            builder.append(g.getJoin_require_coin_amount().setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            builder.append(" ");
            // Locale.ROOT keeps the upper-casing independent of the device language.
            builder.append(g.getJoin_require_coin().toUpperCase(Locale.ROOT));
        } else if (g.getJoin_require_coin_usdt_worth().compareTo(BigDecimal.ZERO) > 0) {
            groupConditionTitle.setVisibility(View.VISIBLE);
            groupConditionLayout.setVisibility(View.VISIBLE);
            builder.append(g.getJoin_require_coin_usdt_worth().setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            builder.append(" USDT");
            if (!TextUtils.isEmpty(g.getJoin_require_coin())) {
                builder.append("/");
                builder.append(g.getJoin_require_coin().toUpperCase(Locale.ROOT));
            }
        }
        groupCondition.setText(builder.toString());
        Group.CommonFriends commonFriends = g.getIn_group_friends();
        if (commonFriends != null && commonFriends.getUsers() != null && commonFriends.getUsers().size() > 0) {
            StringBuilder strB = new StringBuilder();
            // Lists at most five names, each followed by a comma, and the last comma is removed
            // below. The total from getCount is passed separately, so 7 friends show five names
            // plus the number 7.
            for (int i = 0; i < commonFriends.getUsers().size() && i < 5; i++) {
                strB.append(commonFriends.getUsers().get(i).getDisplayName());
                strB.append(",");
            }
            if (strB.length() > 0) {
                strB.deleteCharAt(strB.length() - 1);
            }
            groupCommonFriends.setText(getString(R.string.group_common_friend, strB.toString(), commonFriends.getCount()));
        } else {
            // With no friend list, the whole row is hidden.
            groupCommonFriends.setVisibility(View.GONE);
        }
    }

    @Override
    public void joinGroupSuccess() {
        // The progress dialog stays visible while the presenter loads the full group, posts it and
        // finishes this screen.
        presenter.openNewGroupChat();
    }

    @Override
    public void joinGroupError(String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set by showGroupInfo2 or showGroupInvitationInfo; null until one of them has run.
     */
    public Group group;

    @Override
    public void showGroupInvitationInfo(GroupInvitation invitation) {
        dismissProgress();
        group = invitation.getGroup();
        groupImage.setImageURI(group.getAvatar_url());
        if (TextUtils.isEmpty(group.getName())) {
            groupName.setText(R.string.group_chat_title);
        } else {
            groupName.setText(group.getName());
        }
        groupCount.setText(getString(R.string.group_info2_count, group.getMember_count()));

        // In invitation mode, joining is hidden and the state label shows accepted when
        // accept_time is above 0, otherwise pending. The condition and common-friends rows are not
        // filled here.
        groupJoin.setVisibility(View.GONE);
        inviteState.setVisibility(View.VISIBLE);
        if (invitation.getAccept_time() > 0) {
            inviteState.setText(getString(R.string.group_invitation_accepted));
        } else {
            inviteState.setText(getString(R.string.group_invitation_pending));
        }
    }

    @Override
    public void onAcceptInvitationSuccess() {
        // Takes the same route as joinGroupSuccess.
        presenter.openNewGroupChat();
    }

    @Override
    public void finishActivity() {
        // Called by the presenter after openNewGroupChat, whether the group fetch succeeded or
        // failed.
        finish();
    }

    @Override
    public void onError(int errno, String errmsg) {
        dismissProgress();
        Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();

        // The presenter sends -1 when getGroupInfo2 fails with something other than an
        // APIException. That turns the page into its not-found state and the join button into a
        // back button; any other errno only shows the toast.
        if (errno == -1) {
            groupImage.setVisibility(View.GONE);
            groupName.setVisibility(View.GONE);
            groupCount.setVisibility(View.GONE);
            groupCommonFriends.setVisibility(View.GONE);
            groupJoin.setText(R.string.nav_back);
            // Replaces the listener installed by the view binding, so onViewClicked no longer runs
            // for this button.
            groupJoin.setOnClickListener(v -> finish());
            groupNotFound.setVisibility(View.VISIBLE);
            groupNotFoundDivider.setVisibility(View.VISIBLE);
        }
    }
}
