/*
 * Loads circles page by page with its own RxJava request to the user service. The adapter's
 * loading row asks for the next page or a retry, and both go to loadPage. All loads share one page
 * counter and one Disposable, which also acts as an in-flight flag so only one request runs at a
 * time. It is disposed when the activity is destroyed.
 */
package com.prisania.prisania.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.join.CircleJoinInfoActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The circles of the user "uid", 20 a page. A circle the viewer is in opens its chat; any other
 * opens its join page.
 */
public class UserCircleListActivity extends BaseActivity {

    public static final int PAGE_SIZE = 20;

    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;
    public String uid;
    /**
     * The next page to request, starting at 1. It advances only after a successful response, so a
     * retry asks for the same page again.
     */
    public int page = 1;
    /**
     * Null before the first load. A subscription that is not yet disposed blocks new loads in
     * loadPage.
     */
    public Disposable disposable;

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
        setContentView(R.layout.activity_user_circle_list);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.user_circle_list_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        uid = getIntent().getStringExtra("uid");

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Circle.class, R.layout.item_user_circle, CircleVH::new);
        builder.setLoadingViewEnabled(true);
        // Both retry and next page call the same loadPage, which reuses the current page number.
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
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void loadPage() {
        // Skips the call while an earlier request is still subscribed, so repeated triggers do not
        // fetch the same page twice.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = APIClient.getInstance().createService(UserService.class)
                .getUserCircleList(uid, page, PAGE_SIZE)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The counter moves on for every successful reply, even an empty one.
                    page++;
                    List<Circle> list = base.getData().getList();
                    // An empty or missing list appends nothing and passes false, which ends
                    // paging.
                    if (list == null || list.isEmpty()) {
                        adapter.append(new Object[0], false);
                    } else {
                        // A page of 20 or more passes true, so the adapter may ask for more. A
                        // page of 13 passes false.
                        adapter.append(list.toArray(), list.size() >= PAGE_SIZE);
                    }
                }, e -> adapter.showLoadingFailure(e.getMessage()));
    }

    public class CircleVH extends CommonViewHolder<Circle> {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView count;
        /**
         * The circle bound last. The click listener, set once in the constructor, reads it, so a
         * recycled holder opens its current circle.
         */
        public Circle circle;

        public CircleVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.circle_avatar);
            name = itemView.findViewById(R.id.circle_name);
            count = itemView.findViewById(R.id.circle_count);
            itemView.setOnClickListener(v -> {
                // The chat lookup runs on each tap rather than at bind time.
                ChatBase chat = ChatClient.getInstance().getChatByCircle(circle.getCircle_id());
                Intent intent;
                if (chat != null) {
                    intent = new Intent(UserCircleListActivity.this, ChatChannelActivity.class);
                    intent.putExtra("chat_uuid", chat.getUuid());
                } else {
                    intent = new Intent(UserCircleListActivity.this, CircleJoinInfoActivity.class);
                    intent.putExtra("circle_id", circle.getCircle_id());
                }
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Circle circle) {
            this.circle = circle;
            avatar.setImageURI(circle.getAvatar_url());
            name.setText(circle.getName());
            // The member count fills the placeholder in the resource string.
            count.setText(getString(R.string.circle_member_count, circle.getMember_count()));
        }
    }
}
