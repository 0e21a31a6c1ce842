package com.prisania.prisania.circle.member;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.CircleMemberResponse;

import java.util.List;

public interface MemberContract$View extends BaseView {
	void onMemberNicknameUpdate(String name);
	void onMemberRemove(String uid);

	void showOnlineMembers(List<CircleMemberResponse> members);

	void showOfflineMembers(List<CircleMemberResponse> members);

	/**
	 * Receives one page. CircleMembersActivity appends it to what has already been loaded.
	 */
	void showMemberList(List<CircleMember> members);

	/**
	 * CircleMembersActivity treats a null or empty list as no match.
	 */
	void showSearchResult(List<CircleMember> members);
}
