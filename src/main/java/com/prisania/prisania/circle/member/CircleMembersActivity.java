/*
 * Shows a circle's members as a paged list that can be searched by text and filtered by role.
 * onCreate reads the extras, builds the adapter and asks the presenter for the first page. The
 * presenter then calls back: showMemberList adds each page to list, and showSearchResult replaces
 * the rows on screen. list holds every page loaded for the current filter, and showingList points
 * at whichever list matches the rows on screen, so results coming back from other screens can
 * update both lists. Each row either returns the tapped member to the caller (return_member) or
 * opens a member dialog.
 */
package com.prisania.prisania.circle.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.role.RoleContract;
import com.prisania.prisania.circle.role.RolePresenter;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.CircleMemberResponse;
import com.prisania.prisania.model.api.bean.CircleRole;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleMembersActivity extends BaseActivity implements MemberContract.View, RoleContract.View {
	public TextView toolbarTitle;
	public FrameLayout toolbarContent;
	public EditText searchInput;
	public RecyclerView recyclerView;
	public TextView roleFilter;


	public CommonRVAdapter adapter;
	public MemberContract.Presenter presenter = new MemberPresenter(this);

	/**
	 * Grows by one page per showMemberList call; it is only emptied when a new role is picked in
	 * the filter dialog.
	 */
	public List<CircleMember> list;
	/**
	 * Its order matches the adapter rows, so an index found in it can go straight to
	 * adapter.remove or adapter.notifyItemChanged; it is either list itself or the last search
	 * result.
	 */
	public List<CircleMember> showingList;
	public RoleContract.Presenter rolePresenter = new RolePresenter(this);
	public String circleId;
	/**
	 * Stays null until a role comes in through the intent or the role list loads; roleId null
	 * means members of every role are fetched.
	 */
	public CircleRole selectedRole;
	public String roleId = null;
	/**
	 * Null until the first tap on the filter; onFilterClicked uses that to decide whether roles
	 * must be fetched.
	 */
	public List<CircleRole> roles;

	/**
	 * Picks the toolbar title and, in return-member mode, whether rows show a next arrow or hide
	 * the extra icon.
	 */
	public boolean permission = false;
	public int dp2;
	public int dp6;
	/**
	 * When set, tapping a row hands that member back to the caller instead of opening the member
	 * dialog.
	 */
	public boolean isReturnMember;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both presenters are detached so their callbacks no longer reach this finished screen.
		presenter.onDetach();
		rolePresenter.onDetach();
	}

	@Override
	public int getNavigationColor() {
		return getResources().getColor(R.color.colorWindowBackground);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_members);
		// The view fields are null until this bind runs, so it must come before roleFilter and
		// toolbarTitle are used below.
		ButterKnife.bind(this);
		list = new ArrayList<>();
		showingList = new ArrayList<>();
		dp2 = (int) Utils.dp2Pixels(this, 2);
		// dp6 is three times dp2, e.g. dp2 of 4 px gives 6 = 12 px; both are used by the row
		// holders for chip padding and corners.
		dp6 = dp2 * 3;
		Intent intent = getIntent();
		circleId = intent.getStringExtra("circle_id");
		// A passed role preselects the filter, and its name is shown on roleFilter before the
		// first fetch.
		CircleRole role = intent.getParcelableExtra("role");
		if (role != null) {
			roleId = role.getRole_id();
			selectedRole = role;
			roleFilter.setText(selectedRole.getName());
		}
		isReturnMember = intent.getBooleanExtra("return_member", false);
		permission = intent.getBooleanExtra("permission", false);
		if (permission) {
			toolbarTitle.setText(R.string.channel_add_user);
		} else {
			toolbarTitle.setText(R.string.circle_user);
		}

		CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
		builder.addItemType(CircleMember.class, R.layout.item_circle_user1, CircleUserVH::new);
		builder.setLoadingViewEnabled(true);
		builder.setEmptyView(R.layout.item_empty, UserNotFoundVH::new);
		// Both paths fetch with a third argument of false, while the first fetch below and the
		// fetch after a role change pass true.
		builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
			@Override
			public void retry() {
				presenter.getMemberList(circleId, roleId, false);
			}

			@Override
			public void loadNextPage() {
				presenter.getMemberList(circleId, roleId, false);
			}
		});
		adapter = builder.build();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// Clearing the box restores the full list; typing alone never searches.
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					endSearch();
				}
			}
		});
		// A search only runs on the keyboard's search action, and returning true consumes that
		// action.
		searchInput.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				search(searchInput.getText().toString());
				return true;
			}
			return false;
		});
		presenter.getMemberList(circleId, roleId, true);
	}

	public final void endSearch() {
		adapter.clear();
		// Rebuilds the rows from the cached pages in list. Any search result rows are dropped
		// first, and the rows shown are list's again.
		showingList = list;
		adapter.append(list.toArray(), true);
	}

	/**
	 * The old rows vanish at once; the matches arrive later through showSearchResult.
	 */
	public final void search(String search) {
		adapter.clear();
		presenter.searchMember(circleId, search);
	}

	public void onViewClicked() {
		finish();
	}

	/**
	 * The first tap shows progress and loads roles, and showRoleList then opens the dialog; later
	 * taps reuse the cached roles.
	 */
	public void onFilterClicked() {
		if (roles == null) {
			showProgress(null);
			rolePresenter.getRoleList(circleId);
		} else {
			showRoleFilterDialog();
		}
	}

	public final void showRoleFilterDialog() {
		RoleFilterDialog dialog = new RoleFilterDialog();
		dialog.setRoles(roles);
		dialog.setSelectedRole(selectedRole);
		// A pick drops every loaded row and page, then fetches page one again under the new
		// filter.
		dialog.setListener(role -> {
			selectedRole = role;
			roleFilter.setText(selectedRole.getName());
			adapter.clear();
			list.clear();
			// "-1" is the @everyone entry, which means no role filter
			if (TextUtils.equals(selectedRole.getRole_id(), "-1")) {
				roleId = null;
			} else {
				roleId = selectedRole.getRole_id();
			}
			presenter.getMemberList(circleId, roleId, true);
		});
		dialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * This callback and the other empty ones below are required by the two View contracts; this
	 * screen takes no action on them.
	 */
	@Override
	public void onRoleCreate(CircleRole role) {

	}

	@Override
	public void onRoleUpdate(CircleRole role) {

	}

	@Override
	public void onRoleDelete(String roleId) {

	}

	@Override
	public void onMemberRoleUpdated() {

	}

	@Override
	public void showRoleList(List<CircleRole> roles) {
		dismissProgress();
		this.roles = new ArrayList<>();
		CircleRole all = new CircleRole("-1", "@everyone", "000000");
		this.roles.add(all);
		if (roles != null) {
			this.roles.addAll(roles);
		}
		if (selectedRole == null) {
			selectedRole = all;
		}
		showRoleFilterDialog();
	}

	@Override
	public void showUserRoleList(List<CircleRole> roles) {

	}

	@Override
	public void onMemberNicknameUpdate(String name) {

	}

	@Override
	public void onMemberRemove(String uid) {

	}

	@Override
	public void showOnlineMembers(List<CircleMemberResponse> members) {

	}

	@Override
	public void showOfflineMembers(List<CircleMemberResponse> members) {

	}

	/**
	 * Each page goes both into list and into the adapter, and the screen leaves search mode by
	 * pointing showingList back at list.
	 */
	@Override
	public void showMemberList(List<CircleMember> members) {
		list.addAll(members);
		showingList = list;
		adapter.append(members.toArray(), true);
	}

	/**
	 * A null or empty result shows UserNotFoundVH's empty view instead of rows.
	 */
	@Override
	public void showSearchResult(List<CircleMember> members) {
		showingList = members;
		adapter.clear();
		if (members == null || members.size() == 0) {
			adapter.showEmptyView();
		} else {
			adapter.append(members.toArray(), false);
		}
	}

	/**
	 * Dismisses any progress left from a role load and shows the server message as a toast.
	 */
	@Override
	public void onError(int code, String msg) {
		dismissProgress();

		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled screen, change nothing.
		if (resultCode == Activity.RESULT_OK) {
			// Request code 128 returns a uid whose member is removed from both lists. Request code
			// 129 returns that member's new roles.
			if (requestCode == 128 && data != null) {
				String uid = data.getStringExtra("uid");
				// A uid at position 2 of 5 rows removes row 2 from both showingList and the
				// adapter; when showingList is list itself, that removal already took the member
				// out, so the next lookup returns -1 unless the uid appears twice.
				int index = findCircleMember(showingList, uid);

				if (index < showingList.size() && index >= 0) {
					showingList.remove(index);
					adapter.remove(index);
				}
				index = findCircleMember(list, uid);
				if (index < list.size() && index >= 0) {
					list.remove(index);
				}
			} else if (requestCode == 129 && data != null) {
				ArrayList<CircleRole> roles = data.getParcelableArrayListExtra("roles");
				String uid = data.getStringExtra("uid");
				int index = findCircleMember(showingList, uid);
				if (index < showingList.size() && index >= 0) {
					showingList.get(index).setRoles(roles);
					adapter.notifyItemChanged(index);
				}
				index = findCircleMember(list, uid);
				if (index < list.size() && index >= 0) {
					list.get(index).setRoles(roles);
				}
			}
		}
	}

	/**
	 * A straight scan that returns the index of the first member whose user id equals uid, or -1
	 * for a null list or no match.
	 */
	public final int findCircleMember(List<CircleMember> source, String uid) {
		if (source == null) {
			return -1;
		}
		int index = 0;
		for (CircleMember member : source) {
			if (TextUtils.equals(member.getUser().getUser_id(), uid)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * An inner class, so it reads the activity's isReturnMember, permission, dp2 and dp6 directly.
	 */
	public class CircleUserVH extends CommonViewHolder<CircleMember> {


		public SimpleDraweeView avatarView;
		public TextView nameView;
		public ImageView moreView;
		public FlexboxLayout flexboxLayout;
		/**
		 * 经过cache 的 view
		 */
		public List<TextView> cacheView = new ArrayList<>();
		/**
		 * True in return-member mode, where the role chips are always hidden; the constructor
		 * clears it otherwise.
		 */
		public boolean noRole = true;

		public CircleUserVH(View itemView) {
			super(itemView);
			avatarView = itemView.findViewById(R.id.user_avatar);
			nameView = itemView.findViewById(R.id.user_name);
			moreView = itemView.findViewById(R.id.user_extra);
			flexboxLayout = itemView.findViewById(R.id.flexboxLayout);
			if (isReturnMember) {
				if (permission) {
					moreView.setImageResource(R.mipmap.ic_list_next);
				} else {
					moreView.setVisibility(View.GONE);
				}
				// The name, id and avatar of the bound member go back as RESULT_OK, and the list
				// screen closes.
				itemView.setOnClickListener(v -> {
					Intent intent = new Intent();
					intent.putExtra("user_name", member.getUser().getDisplayName());
					intent.putExtra("user_id", member.getUser().getUser_id());
					intent.putExtra("user_avatar", member.getUser().getAvatar_url());
					setResult(Activity.RESULT_OK, intent);
					finish();
				});
			} else {
				noRole = false;
				moreView.setOnClickListener(v -> {
					showMemberDialog(member);
				});
			}

		}

		/**
		 * Click listeners read this when clicked, so they always act on the member last bound to
		 * this row.
		 */
		public CircleMember member;

		@Override
		public void bindView(CircleMember data) {
			member = data;

			avatarView.setImageURI(data.getUser().getAvatar_url());
			// A circle nickname takes priority over the account's display name.
			if (TextUtils.isEmpty(data.getNickname())) {
				nameView.setText(data.getUser().getDisplayName());
			} else {
				nameView.setText(data.getNickname());
			}
			if (noRole || data.getRoles() == null || data.getRoles().isEmpty()) {
				flexboxLayout.setVisibility(View.GONE);
				return;
			}
			flexboxLayout.setVisibility(View.VISIBLE);
			// The old chips are moved into cacheView before being removed, and getTextView pops
			// them back. A row that had 3 chips and now has 2 roles reuses 2 views and keeps 1 for
			// later.
			for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
				cacheView.add((TextView) flexboxLayout.getChildAt(i));
			}
			flexboxLayout.removeAllViews();
			for (CircleRole role : data.getRoles()) {
				TextView textView = getTextView();
				addRole(textView, role);
			}
		}

		public final void addRole(TextView textView, CircleRole role) {
			// Role colours are stored as hex without '#'. Black is swapped for color_999, so
			// @everyone's "000000" takes that colour, and it is used for both the text and the
			// outline.
			int color = Color.parseColor("#" + role.getColor());
			if (color == Color.BLACK) {
				color = getResources().getColor(R.color.color_999);
			}
			textView.setTextColor(color);
			// Every corner gets radius dp2, and the outline is half of dp2 wide.
			RoundRectShape shape = new RoundRectShape(new float[]{dp2, dp2, dp2, dp2, dp2, dp2, dp2, dp2}, null, null);
			ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
			shapeDrawable.getPaint().setColor(color);
			shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
			shapeDrawable.getPaint().setStrokeWidth(dp2 / 2f);
			textView.setBackground(shapeDrawable);
			textView.setText(role.getName());
			flexboxLayout.addView(textView);
		}

		/**
		 * A new view is styled only when the cache is empty, while a reused view keeps its padding
		 * and text size.
		 */
		public final TextView getTextView() {
			if (cacheView.isEmpty()) {
				TextView textView = new TextView(itemView.getContext());
				textView.setPadding(dp6, dp2, dp6, dp2);
				textView.setTextSize(11f);
				return textView;
			} else {
				return cacheView.remove(cacheView.size() - 1);
			}
		}
	}

	/**
	 * Fills the shared empty layout's no_data text with user_not_found; it appears after an empty
	 * search.
	 */
	public class UserNotFoundVH extends CommonViewHolder<Void> {
		public UserNotFoundVH(View itemView) {
			super(itemView);
			TextView textView = itemView.findViewById(R.id.no_data);
			textView.setText(R.string.user_not_found);
		}
	}

	/**
	 * The dialog gets the member and the circle id so it can act within this circle.
	 */
	public final void showMemberDialog(CircleMember member) {
		CircleMemberDialog dialog = new CircleMemberDialog();
		dialog.setCircleMember(member);
		dialog.setCircleId(circleId);
		dialog.show(getSupportFragmentManager(), null);
	}

	@Override
	public boolean lightNavigationBar() {
		return true;
	}
}
