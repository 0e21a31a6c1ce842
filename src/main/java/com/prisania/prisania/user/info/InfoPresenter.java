/*
 * Feeds a user profile screen with user info, a paged mood timeline, a paged circle list, a
 * background upload, and friend-request reply and accept. Each action sends a request on the io
 * scheduler and reports to the view on the main thread. The mood list pages by the id of the last
 * mood received, kept in lastMoodId next to the mirror list timelines. refresh resets both, and
 * onMoodDeleted keeps lastMoodId pointing at the last remaining mood. Only the user-info request
 * is added to cd, so onDetach cancels that one and releases the view.
 */
package com.prisania.prisania.user.info;

import android.text.TextUtils;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.api.service.TimelineService;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.event.UserInfoUpdateEvent;
import com.prisania.prisania.util.UploadUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InfoPresenter implements InfoContract.Presenter {

    public UserService service;
    public ContactService contactService;
    public TimelineService timelineService;

    /**
     * Holds the user-info subscription; cleared in onDetach.
     */
    public CompositeDisposable cd = new CompositeDisposable();

    /**
     * Cursor for the next mood page: null asks for the first page; otherwise it holds the id of
     * the last mood received.
     */
    public String lastMoodId = null;

    /**
     * Every mood loaded since the last refresh, in load order; used to find a new cursor after a
     * mood is deleted.
     */
    public List<Timeline> timelines = new ArrayList<>();

    /**
     * The latest mood-page request, kept so refresh can cancel it.
     */
    private Disposable moodDisposable;

    /**
     * Non-null while a user-info request is running, which blocks a second one.
     */
    public Observable<Base<User>> userObservable;

    /**
     * Next circle-list page to request. It starts at 1 and steps up after each delivered page.
     */
    public int page = 1;

    public InfoPresenter(InfoContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(UserService.class);
        contactService = APIClient.getInstance().createService(ContactService.class);
        timelineService = APIClient.getInstance().createService(TimelineService.class);
    }

    @Override
    public void onAttach(InfoContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        cd.clear();
        // Nulled together with the clear, so a getUserInfo after reattaching is not blocked by the
        // dropped request.
        userObservable = null;
        this.view = null;
    }

    public InfoContract.View view;

    @Override
    public void getUserInfo(String id) {
        if (userObservable != null) return;

        userObservable = service.getUserInfo(id);

        Disposable disposable = userObservable.map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    userObservable = null;
                    view.showUserInfo(base.getData());

                    // Broadcasts the fresh user data so other subscribers can update.
                    EventBus.getDefault().post(new UserInfoUpdateEvent(base.getData()));

                }, e -> {
                    userObservable = null;
                    if (view != null) view.onError(0, e.getMessage());
                });
        cd.add(disposable);
    }

    @Override
    public void getMoodList(String userId) {
        moodDisposable = timelineService.getMoodList(userId, lastMoodId, 20).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // The second argument tells the view whether this is the first page,
                        // meaning the cursor was still null.
                        view.showMoodList(base.getData().getList(), lastMoodId == null);

                        List<Timeline> list = base.getData().getList();

                        // An empty page leaves the cursor unchanged, so the next call asks for the
                        // same position again.
                        if (list != null && list.size() > 0) {
                            // For example, a page of moods a, b, c moves the cursor to c and adds
                            // those three to timelines.
                            lastMoodId = list.get(list.size() - 1).getMood_id();
                            timelines.addAll(list);
                        }
                    }
                }, e -> {
                    if (view != null) view.onError(0, e.getMessage());
                });
    }

    @Override
    public void refresh(String userId) {
        // refresh clears timelines, so the mirror list starts again from the first page. A page
        // still in flight is dropped, so it can't take the first page's place.
        if (moodDisposable != null) moodDisposable.dispose();
        lastMoodId = null;
        timelines.clear();
        getMoodList(userId);
    }

    @Override
    public void deleteMood(String moodId) {
        timelineService.delete(moodId).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (view != null) {
                view.onDeleteMoodSuccess(moodId);
                // The mirror list and cursor are updated only while a view is attached.
                onMoodDeleted(moodId);
            }
        }, e -> {
            if (view != null) view.onDeleteMoodError(e.getMessage());
        });
    }

    @Override
    public void onMoodDeleted(String moodId) {
        // Searches from the end and removes only the first match.
        for (int i = timelines.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(timelines.get(i).getMood_id(), moodId)) {
                timelines.remove(i);
                break;
            }
        }
        // Example: with timelines a, b, c and cursor c, deleting c moves the cursor to b. Deleting
        // the only mood sets the cursor to null, so the next load starts from the first page.
        if (TextUtils.equals(lastMoodId, moodId)) {
            // lastMoodId is deleted mood
            lastMoodId = timelines.isEmpty() ? null : timelines.get(timelines.size() - 1).getMood_id();
        }
    }

    @Override
    public void setUserBg(File f) {
        // Uploads the image first, then sends its hash as the "background" profile value.
        // concatMap makes the profile update wait until the upload has emitted.
        UploadUtils.createImageUploader(f).map(new WrapFunction<>()).concatMap(upload -> {
            Map<String, String> value = new HashMap<>();
            value.put("background", upload.getData().getHash());
            return service.setUserProfile(value);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            // The view receives the new background URL returned by the profile update, not a local
            // path.
            if (view != null) view.setUserBgSuccess(base.getData().getBackground_url());
        }, e -> {
            if (view != null) view.setUserBgError(e.getMessage());
        });
    }

    @Override
    public void replyRequestMessage(String id, String message) {
        contactService.replyRequestMessage(id, message).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (view != null) view.onReplySuccess(base.getData());
        }, e -> {
            if (view != null) view.onError(0, e.getMessage());
        });
    }

    @Override
    public void accept(String id) {
        contactService.acceptFriendRequest(id).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (view != null) {
                view.onAcceptSuccess();
            }
        }, e -> {
            if (view != null) view.onError(0, e.getMessage());
        });
    }

    @Override
    public void getUserCircleList(String userId) {
        // Requests the current page with a fixed size of 20.
        service.getUserCircleList(userId, page, 20).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (view != null) {
                view.showUserCircleList(base.getData());
                // The page advances only when a view received the data; a failure leaves it
                // unchanged, so the next call retries the same page.
                page++;
            }
        }, e -> {
            if (view != null) view.onError(0, e.getMessage());
        });
    }
}
