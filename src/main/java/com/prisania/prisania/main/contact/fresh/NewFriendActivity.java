/*
 * Pages friend requests, sent and received, into a RecyclerView through CommonRVAdapter. The
 * adapter's load listener calls loadPage for both retry and the next page, and loadPage advances
 * `page` only after a successful response. A tap on a row's action button goes through accept,
 * which marks the request as accepted in place and posts RefreshFriendEvent. RequestVH uses
 * isFromMe on each request to pick the other party and the action label. Every subscription goes
 * into `disposables`, which onDestroy disposes.
 */
package com.prisania.prisania.main.contact.fresh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.FriendRequest;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.RefreshFriendEvent;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Friend requests, sent and received, 20 a page. A pending request from someone else can be
 * accepted in place; a row opens the request's page (the profile with the request dialog).
 */
public class NewFriendActivity extends BaseActivity {

    /**
     * Serves as both the request size and the end-of-list test: a page holding 20 or more requests
     * keeps loading enabled, and a shorter one ends it.
     */
    public static final int PAGE_SIZE = 20;

    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;
    /**
     * 1-based number of the next page to fetch. It changes only on success, so a failed load is
     * retried with the same number.
     */
    public int page = 1;
    /**
     * The last page subscription. loadPage checks it so that two page requests never run at once.
     */
    public Disposable pageDisposable;
    public CompositeDisposable disposables = new CompositeDisposable();
    public ContactService service;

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
        setContentView(R.layout.activity_new_friend);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.new_friend_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        service = APIClient.getInstance().createService(ContactService.class);

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(FriendRequest.class, R.layout.item_new_friend, RequestVH::new);
        // Both callbacks reload through loadPage. Since `page` was not advanced on failure, retry
        // asks for the page that failed.
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                loadPage();
            }

            @Override
            public void loadNextPage() {
                loadPage();
            }
        });
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Runs after `service` and `adapter` are set, because loadPage uses both.
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests, so their callbacks no longer touch the destroyed
        // activity's views.
        disposables.dispose();
    }

    public final void loadPage() {
        // A finished RxJava subscription reports itself disposed, so only a request still in
        // flight blocks a new one.
        if (pageDisposable != null && !pageDisposable.isDisposed()) {
            return;
        }
        // The network call runs on the io scheduler and the result is handled on the main thread.
        // A failure is shown through the adapter's loading-failure row, from which retry calls
        // loadPage again.
        pageDisposable = service.getNewFriends(page, PAGE_SIZE)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Incremented before appending. For example, the first success moves `page`
                    // from 1 to 2, so the next scroll asks for page 2.
                    page++;
                    List<FriendRequest> list = base.getData().getData();
                    // An empty or missing list appends nothing and passes false, which stops
                    // further page requests.
                    if (list == null || list.isEmpty()) {
                        adapter.append(new Object[0], false);
                    } else {
                        // For example, 20 requests pass true and another page is loaded; 7
                        // requests pass false and loading ends.
                        adapter.append(list.toArray(), list.size() >= PAGE_SIZE);
                    }
                }, e -> adapter.showLoadingFailure(e.getMessage()));
        disposables.add(pageDisposable);
    }

    /**
     * `position` is the adapter position at click time and is only used to refresh that row. The
     * progress dialog stays up until either callback runs.
     */
    public final void accept(FriendRequest request, int position) {
        showProgress(null);
        disposables.add(service.acceptFriendRequest(request.getRequest_id())
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    // The row is updated locally instead of reloading. On rebind, bindView's first
                    // branch shows the added label and disables the button.
                    request.setIs_friend(true);
                    adapter.notifyItemChanged(position);
                    // Only requests not sent by the user reach accept, so the sender here is the
                    // other party.
                    EventBus.getDefault().post(new RefreshFriendEvent(request.getFrom_user()));
                }, e -> {
                    // On failure the request is left unchanged, and its button stays enabled for
                    // another attempt.
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Returns false when the request has no sender. Otherwise it compares the sender's id with the
     * logged-in user's id from DataCenter.
     */
    public final boolean isFromMe(FriendRequest request) {
        return request.getFrom_user() != null && TextUtils.equals(request.getFrom_user().getUser_id(),
                DataCenter.getInstance().getUser().getUser_id());
    }

    /**
     * One row. The click listeners are set once in the constructor and read `request`, which
     * bindView replaces each time the holder is reused.
     */
    public class RequestVH extends CommonViewHolder<FriendRequest> {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView sub;
        public TextView action;
        public FriendRequest request;

        public RequestVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            sub = itemView.findViewById(R.id.request_remark);
            sub.setTextColor(Color.parseColor("#AAAAAA"));
            action = itemView.findViewById(R.id.user_action);
            action.setOnClickListener(v -> {
                // Repeats the condition under which bindView shows the enabled accept label.
                if (!request.isIs_friend() && request.isIs_pending() && !isFromMe(request)) {
                    accept(request, getAdapterPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                // The request itself is handed over through DataCenter. The boolean extra tells
                // UserInfoActivity to read it from there.
                DataCenter.getInstance().setRequestHolder(request);
                Intent intent = new Intent(NewFriendActivity.this, UserInfoActivity.class);
                intent.putExtra("request", true);
                startActivity(intent);
            });
        }

        @Override
        public void bindView(FriendRequest request) {
            this.request = request;
            // The other party is the recipient when the user sent the request, and the sender
            // otherwise.
            User other = isFromMe(request) ? request.getTo_user() : request.getFrom_user();
            if (other != null) {
                avatar.setImageURI(other.getAvatar_url());
                name.setText(other.getDisplayName());
            }
            sub.setText(request.getRequest_remark());
            // Checks run in order: already friends, then sent by the user, then pending, and
            // otherwise expired. For example, a request the user sent that was later accepted
            // shows the added label, not the waiting label.
            if (request.isIs_friend()) {
                action.setText(R.string.new_friend_added);
                action.setEnabled(false);
            } else if (isFromMe(request)) {
                action.setText(R.string.new_friend_waiting);
                action.setEnabled(false);
            } else if (request.isIs_pending()) {
                action.setText(R.string.new_friend_accept);
                action.setEnabled(true);
            } else {
                action.setText(R.string.new_friend_expired);
                action.setEnabled(false);
            }
        }
    }
}
