/*
 * Lets the user edit their nickname in one circle. It reads circle_id, sends the entered text to
 * the presenter when done is tapped, and finishes with the new name as the "nickname" result. Of
 * the MemberContract.View callbacks, only the nickname update and error callbacks do anything
 * here.
 */
package com.prisania.prisania.circle.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.CircleMemberResponse;

import java.util.List;

public class MemberNameActivity extends BaseActivity implements MemberContract.View {
	public TextView toolbarTitle;
	public EditText circleNameInput;
	public TextView toolbarText;
	public MemberContract.Presenter presenter = new MemberPresenter(this);

	public String circleId;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_name);
		ButterKnife.bind(this);
		toolbarTitle.setText(R.string.circle_nickname_edit);
		toolbarText.setText(R.string.avatar_edit_done);
		circleId = getIntent().getStringExtra("circle_id");
	}

	/**
	 * Both the done text and the back button come here. Empty input is ignored without a message,
	 * but whitespace-only text counts as filled and is sent. Progress stays up until the presenter
	 * calls back.
	 */
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.toolbar_text:
				if (TextUtils.isEmpty(circleNameInput.getText().toString())) {
					return;
				}
				showProgress(null);
				presenter.updateMemberNickname(circleId, circleNameInput.getText().toString());
				break;
			case R.id.toolbar_back:
				finish();
				break;
		}
	}

	/**
	 * Returns the name the presenter hands back, with RESULT_OK, to whichever screen opened this
	 * one.
	 */
	@Override
	public void onMemberNicknameUpdate(String name) {
		dismissProgress();
		Intent intent = new Intent();
		intent.putExtra("nickname", name);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Required by MemberContract.View; this screen never acts on member lists or removals.
	 */
	@Override
	public void onMemberRemove(String uid) {

	}

	@Override
	public void showOnlineMembers(List<CircleMemberResponse> members) {

	}

	@Override
	public void showOfflineMembers(List<CircleMemberResponse> members) {

	}

	@Override
	public void showMemberList(List<CircleMember> members) {

	}

	@Override
	public void showSearchResult(List<CircleMember> members) {
			
	}

	/**
	 * Ends the progress shown when sending and shows the server message, and the screen stays open
	 * for another try.
	 */
	@Override
	public void onError(int code, String msg) {
		dismissProgress();

		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean lightNavigationBar() {
		return true;
	}
}
