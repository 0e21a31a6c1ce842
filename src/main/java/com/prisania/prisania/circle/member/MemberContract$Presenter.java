package com.prisania.prisania.circle.member;

import com.prisania.prisania.application.BasePresenter;

public interface MemberContract$Presenter extends BasePresenter<MemberContract$View> {
	void updateMemberNickname(String circleId, String name);

	void removeMember(String circleId, String uid);

	void getOnlineMembers(String circleId);

	void getOfflineMembers(String circleId);

	void resetOfflinePage();

	/**
	 * reset is true for the first load and after a new role filter. It is false for retry and the
	 * next page.
	 */
	void getMemberList(String circleId, String roleId, boolean reset);

	void searchMember(String circleId, String keyword);
}
