/*
 * Pairs the group settings screen with its presenter: the Presenter is typed on this View through
 * BasePresenter, takes group and user ids as Strings, and reports each outcome through the View's
 * callbacks, since every Presenter method returns void.
 */
package com.prisania.prisania.chat.group;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Group;
import java.util.List;

public interface GroupSettingContract {

	interface View extends BaseView {
	    void showGroupInfo(Group group);

	    void showGroupMembers(List<Group.Member> members);

	    void onQuitAndDeleteSuccess();

	    void onDeleteMemberSuccess(int pos);

	    void onDeleteMemberError(String msg);

	    void onSearchError(String msg);

	    void showSearchResult(List<Group.Member> members);

	    void onTransferAdminSuccess();

	    void toggleGroupPrivateSuccess(boolean isPrivate);

	    void toggleGroupPrivateError(boolean isPrivate, String msg);

	    void onToggleLinkSuccess(boolean enabled);

	    void onToggleLinkError(boolean enabled, String msg);
	}

	interface Presenter extends BasePresenter<GroupSettingContract.View> {
	    void getGroupInfo(String gid, boolean update);

	    /**
	     * Paging is driven by a String state value rather than by a page number.
	     */
	    void getGroupMembers(String gid, String pagingState);

	    void quitAndDeleteGroup(String gid);

	    /**
	     * pin and push are ints, unlike the boolean flags taken by the toggle methods.
	     */
	    void pinGroup(String gid, int pin);

	    void push(String cid, int push);

	    /**
	     * Takes a list position pos alongside the ids, and onDeleteMemberSuccess receives an int
	     * pos too.
	     */
	    void deleteMember(String gid, String uid, int pos);

	    void searchGroupMember(String gid, String uid, boolean more);

	    void transferAdmin(String gid, String uid);

	    void toggleGroupPrivate(String gid, boolean isPrivate);

	    void toggleLinks(String gid, boolean pub);
	}

}
