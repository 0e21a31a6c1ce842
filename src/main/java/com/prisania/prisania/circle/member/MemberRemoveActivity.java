/*
 * Confirmation screen for removing one member from a circle. It shows the circle name, the
 * member's avatar and a description that uses the member's nickname or display name, then sends
 * the removal through MemberPresenter when the remove button is tapped. It expects the launching
 * Intent to carry "circle_id" and a parcelable "member". On success it returns RESULT_OK with the
 * removed user's id under "uid" and closes. On failure it hides the progress indicator and shows
 * the error text, and of the view contract only onMemberRemove and onError do anything here.
 */
package com.prisania.prisania.circle.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.CircleMemberResponse;
import com.prisania.prisania.model.im.ChatClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 踢出群
 */

public class MemberRemoveActivity extends BaseActivity implements MemberContract.View{

    public TextView toolbarTitle;
    public TextView circleName;
    public SimpleDraweeView memberAvatar;
    public TextView memberRemoveDes;

    /**
     * Created with this screen as its view. onDestroy detaches it so that callbacks arriving after
     * the screen is gone are dropped.
     */
    public MemberContract.Presenter presenter = new MemberPresenter(this);

    public String circleId;
    public CircleMember member;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_remove);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras are read before any view is filled, and the code below uses member directly,
        // so the caller must supply both.
        circleId = intent.getStringExtra("circle_id");
        member = intent.getParcelableExtra("member");
        toolbarTitle.setText(R.string.remove_member_title);

        // The circle's display name comes from the chat record that ChatClient holds for this
        // circle id, not from the Intent.
        ChatBase chatBase = ChatClient.getInstance().getChatByCircle(circleId);
        circleName.setText(chatBase.getName());

        memberAvatar.setImageURI(member.getUser().getAvatar_url());

        // An empty or null nickname falls back to the user's display name, so the description
        // always names the member.
        if (!TextUtils.isEmpty(member.getNickname())){
            memberRemoveDes.setText(getString(R.string.member_remove_des, member.getNickname()));
        }else {
            memberRemoveDes.setText(getString(R.string.member_remove_des, member.getUser().getDisplayName()));
        }

    }

    @Override
    public void showOnlineMembers(List<CircleMemberResponse> onlineMembers) {

    }

    @Override
    public void showOfflineMembers(List<CircleMemberResponse> offlineMembers) {

    }

    @Override
    public void showMemberList(List<CircleMember> members) {

    }

    @Override
    public void showSearchResult(List<CircleMember> results) {

    }

    @Override
    public void onMemberNicknameUpdate(String nickname) {

    }

    @Override
    public void onMemberRemove(String uid) {
        // The result carries the uid so the caller can drop that member from its own list.
        Toast.makeText(MemberRemoveActivity.this, R.string.removed_this_user, Toast.LENGTH_LONG).show();
        Intent data = new Intent();
        data.putExtra("uid", uid);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError(int tag, String msg) {
        // Hides the progress started by the remove click so the user can try again.
        dismissProgress();
        Toast.makeText(MemberRemoveActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.member_remove:
                // Progress stays visible until onMemberRemove finishes the screen or onError hides
                // it.
                showProgress(null);
                presenter.removeMember(circleId,member.getUser().getUser_id());
                break;
        }
    }
}
