/*
 * Fetches circle member data from ChannelService on an IO thread and delivers each result to the
 * attached MemberContract.View on the Android main thread. Every call follows the same chain: send
 * the request, map it through WrapFunction, switch threads, then call one view callback on success
 * or onError on failure. The page counter is shared by getOfflineMembers and getMemberList. Both
 * request 50 entries per page and advance the counter after a delivered success, and
 * resetOfflinePage or a true reset flag sets it back to 1. Once onDetach clears the view, late
 * responses are dropped without advancing the page.
 */
package com.prisania.prisania.circle.member;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ChannelService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberPresenter implements MemberContract.Presenter {

    /**
     * Next page to request. It starts at 1 and rises by one per delivered page, so after two
     * successful loads it is 3. A failure leaves it unchanged, so a retry asks for the same page
     * again.
     */
    public int page = 1;
    public MemberContract.View view;
    public ChannelService service;

    /**
     * The service is built once here and reused for every request. Results are only shown while a
     * view is attached.
     */
    public MemberPresenter(MemberContract.View view){
        this.view = view;
        this.service = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void getOnlineMembers(String cid) {
        // Passes "1" with 0 for both paging arguments, so this request never reads or moves the
        // page counter.
        service.getCircleMembersGroupedByRole(cid, "1", 0,0)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view!=null){
                        view.showOnlineMembers(base.getData());
                    }
                }, e -> {
                    if (view!=null){
                        view.onError(0,e.getMessage());
                    }
                });
    }

    @Override
    public void getOfflineMembers(String cid) {
        // Uses the shared page with a size of 50. For example, with page 1 the first call fetches
        // page 1 and, on success, the next call fetches page 2.
        service.getCircleMembersGroupedByRole(cid, "0",page,50)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view!=null){
                        // Incremented on the main thread inside the null check, so a response that
                        // arrives after onDetach does not move the page forward.
                        page++;
                        view.showOfflineMembers(base.getData());
                    }
                }, e -> {
                    if (view!=null){
                        view.onError(0,e.getMessage());
                    }
                });
    }

    @Override
    public void resetOfflinePage() {
        page = 1;
    }

    @Override
    public void getMemberList(String cid, String role_id, boolean reset) {
        // A true reset restarts at page 1 before the request. A false one continues from wherever
        // earlier calls left the shared counter, including calls to getOfflineMembers.
        if (reset){
            page = 1;
        }
        service.getCircleMemberList(cid,role_id,page,50)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view!=null){
                        page++;
                        // Only the inner list of the response data is handed on, while the online
                        // and offline calls pass getData() directly.
                        view.showMemberList(base.getData().getList());
                    }
                }, e -> {
                    if (view!=null){
                        view.onError(0,e.getMessage());
                    }
                });
    }

    @Override
    public void searchMember(String cid, String key) {
        service.searchCircleMember(cid,key)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view!=null){
                        view.showSearchResult(base.getData().getList());
                    }
                }, e -> {
                    if (view!=null){
                        view.onError(0,e.getMessage());
                    }
                });
    }

    @Override
    public void updateMemberNickname(String cid, String nickname) {
        service.updateMemberNickname(cid,nickname)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view!=null){
                        // Echoes the nickname that was sent rather than a value read from the
                        // response.
                        view.onMemberNicknameUpdate(nickname);
                    }
                }, e -> {
                    if (view!=null){
                        // Failures here report tag 9 and removal failures report tag 8, while the
                        // list and search loads report 0.
                        view.onError(9,e.getMessage());
                    }
                });
    }

    @Override
    public void removeMember(String cid, String uid) {
        service.removeCircleMember(cid,uid)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view!=null){
                        // Echoes the uid that was sent, so the view learns which member was
                        // removed.
                        view.onMemberRemove(uid);
                    }
                }, e -> {
                    if (view!=null){
                        view.onError(8,e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(MemberContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // After this, every pending subscriber sees a null view and does nothing. The requests
        // themselves are not disposed, so they still run to completion.
        if (view!=null){
            view = null;
        }
    }
}
