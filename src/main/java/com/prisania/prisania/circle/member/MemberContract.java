/*
 * Ties the circle member screens to their presenter. Online and offline lists come back as
 * CircleMemberResponse, while role-filtered lists and search results come back as CircleMember.
 */
package com.prisania.prisania.circle.member;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.CircleMemberResponse;
import java.util.List;

public interface MemberContract {

	interface View extends BaseView {
		void onMemberNicknameUpdate(String name);
		void onMemberRemove(String uid);

		void showOnlineMembers(List<CircleMemberResponse> members);

		void showOfflineMembers(List<CircleMemberResponse> members);

		void showMemberList(List<CircleMember> members);

		void showSearchResult(List<CircleMember> members);
	}

	interface Presenter extends BasePresenter<MemberContract.View> {
		void updateMemberNickname(String circleId, String name);

		void removeMember(String circleId, String uid);

		void getOnlineMembers(String circleId);

		void getOfflineMembers(String circleId);

		/**
		 * Takes no circle id, so whatever offline paging position exists lives in the presenter
		 * between getOfflineMembers calls.
		 */
		void resetOfflinePage();

		void getMemberList(String circleId, String roleId, boolean reset);

		void searchMember(String circleId, String keyword);
	}

}
