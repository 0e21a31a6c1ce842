/*
 * Builds the discovery list in showEntries from two local entries plus the groups in the last
 * DiscoverResponse. The list is rebuilt whenever the presenter delivers that response or
 * loadNewsCount brings a new unread count. Taps on entries and banners go through open, which
 * routes by url. Swipe refresh, onResume and each UserMoodEvent reload the count. onDestroyView
 * unregisters from EventBus, detaches the presenter and cancels the count request.
 */
package com.prisania.prisania.main.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisania.prisania.R;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.DiscoverResponse;
import com.prisania.prisania.model.api.bean.TimelineCountResponse;
import com.prisania.prisania.model.api.service.TimelineService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.UserMoodEvent;
import com.prisania.prisania.treehole.TreeholeMainActivity;
import com.prisania.prisania.treehole.guide.TreeholeGuideActivity;
import com.prisania.prisania.user.timeline.TimelineActivity;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The discovery tab: the timeline (with the count of unread likes and comments) and the
 * treehole, then the banners and links the server lists, each opened through ActivityAction.
 * A like or comment pushed over the socket (UserMoodEvent) refreshes the count.
 */
public class DiscoveryFragment extends Fragment implements DiscoveryContract.View {

    /**
     * Local entries use these keys as their url; server entries carry real links.
     */
    public static final String ENTRY_TIMELINE = "timeline";
    public static final String ENTRY_TREEHOLE = "treehole";

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;

    public DiscoveryContract.Presenter presenter;
    /**
     * Null until the first successful load; until then showEntries shows only the two local
     * entries.
     */
    public DiscoverResponse response;
    /**
     * The latest count, or null before one arrives, in which case the timeline entry shows no
     * badge.
     */
    public TimelineCountResponse newsCount;
    /**
     * Only one count request is kept; loadNewsCount disposes the previous one before starting a
     * new one.
     */
    public Disposable countDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(R.string.discovery_title);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(DiscoverResponse.Discover.class, R.layout.item_discovery, DiscoverVH::new);
        builder.addItemType(DiscoverResponse.Banner.class, R.layout.item_discovery_banner, BannerVH::new);
        builder.addItemType(String.class, R.layout.item_discovery_divider, DividerVH::new);
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The view is passed to the constructor, so no separate onAttach call is needed.
        presenter = new DiscoveryPresenter(this);
        refreshLayout.setOnRefreshListener(this::refresh);
        // Called before refresh so the two local entries appear before any server response.
        showEntries();
        refresh();
        // Registered here and unregistered in onDestroyView. EventBus throws when an object
        // registers twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView's refresh and this call both request the count; the later request cancels
        // the earlier one.
        loadNewsCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.onDetach();
        if (countDisposable != null) {
            countDisposable.dispose();
        }
    }

    public final void refresh() {
        presenter.getDiscoveryList();
        loadNewsCount();
    }

    public final void loadNewsCount() {
        // When the user is not logged in, no request is sent and the previous count stays.
        if (!DataCenter.getInstance().isLogin()) {
            return;
        }
        // Cancelling the older request keeps a late, stale response from overwriting a newer
        // count.
        if (countDisposable != null) {
            countDisposable.dispose();
        }
        countDisposable = APIClient.getInstance().createService(TimelineService.class)
                .getNewsCount()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // A failed count request is ignored and the previous count kept, so the badge
                    // does not change.
                    newsCount = base.getData();
                    showEntries();
                }, e -> {
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMoodEvent(UserMoodEvent event) {
        loadNewsCount();
    }

    @Override
    public void showDiscoveryList(DiscoverResponse response) {
        refreshLayout.setRefreshing(false);
        this.response = response;
        showEntries();
    }

    @Override
    public void onLoadDiscoveryError(String message) {
        // Errors only stop the refresh spinner; the rows already shown stay.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(int status, String msg) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Rebuilds the list: the two local entries, then the server's banners and link groups.
     */
    public final void showEntries() {
        // The adapter is null before onCreateView.
        if (adapter == null) {
            return;
        }
        // When no response has arrived yet, an empty DiscoverResponse is used only to create the
        // two local entries.
        DiscoverResponse maker = response != null ? response : new DiscoverResponse();
        List<Object> data = new ArrayList<>();
        DiscoverResponse.Discover timeline = maker.newDiscoverInstance(ENTRY_TIMELINE, null, getString(R.string.discovery_timeline));
        // For example, a notification_count of 3 shows a badge reading 3 on the timeline entry.
        timeline.setUnread(newsCount == null ? 0 : newsCount.getNotification_count());
        data.add(timeline);
        data.add(maker.newDiscoverInstance(ENTRY_TREEHOLE, null, getString(R.string.discovery_treehole)));
        if (response != null) {
            addGroup(data, response.getBanners());
            addGroup(data, response.getLinks());
            addGroup(data, response.getGame_links());
            addGroup(data, response.getMore_links());
        }
        // Replaces every row. False means the list has no further pages.
        adapter.resetData(data.toArray(), false);
    }

    /**
     * Puts an empty-string divider before each non-empty group. For example, 2 banners and an
     * empty links list add "", then the 2 banners, and nothing for the links.
     */
    public final void addGroup(List<Object> data, List<?> group) {
        if (group != null && !group.isEmpty()) {
            data.add("");
            data.addAll(group);
        }
    }

    /**
     * Empty urls are ignored. The two local keys are matched before anything else, so they never
     * reach ActivityAction.
     */
    public final void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.equals(url, ENTRY_TIMELINE)) {
            Intent intent = new Intent(getContext(), TimelineActivity.class);
            if (newsCount != null) {
                // Passed only when a count is known; otherwise TimelineActivity starts without
                // these extras.
                intent.putExtra("unread", newsCount.getNotification_count());
                intent.putExtra("notification_timestamp", newsCount.getNotification_timestamp());
            }
            startActivity(intent);
        } else if (TextUtils.equals(url, ENTRY_TREEHOLE)) {
            // A treehole identity is made once, in the guide.
            if (DataCenter.getInstance().getTreeholeUser() != null) {
                startActivity(new Intent(getContext(), TreeholeMainActivity.class));
            } else {
                startActivity(new Intent(getContext(), TreeholeGuideActivity.class));
            }
        } else {
            new ActivityAction(url, false).startActivity(getContext());
        }
    }

    public class DiscoverVH extends CommonViewHolder<DiscoverResponse.Discover> {
        public SimpleDraweeView icon;
        public TextView title;
        public TextView moreInfo;
        public TextView unread;
        public DiscoverResponse.Discover discover;

        public DiscoverVH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.discovery_icon);
            title = itemView.findViewById(R.id.discovery_title);
            moreInfo = itemView.findViewById(R.id.discovery_more_info);
            unread = itemView.findViewById(R.id.discovery_unread);
            itemView.setOnClickListener(v -> open(discover.getUrl()));
        }

        @Override
        public void bindView(DiscoverResponse.Discover discover) {
            this.discover = discover;
            if (TextUtils.isEmpty(discover.getIcon())) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageURI(discover.getIcon());
            }
            title.setText(discover.getTitle());
            moreInfo.setText(discover.getMore_info());
            // The badge is shown only for a positive count.
            if (discover.getUnread() > 0) {
                unread.setVisibility(View.VISIBLE);
                unread.setText(String.valueOf(discover.getUnread()));
            } else {
                unread.setVisibility(View.GONE);
            }
        }
    }

    public class BannerVH extends CommonViewHolder<DiscoverResponse.Banner> {
        public SimpleDraweeView image;
        public DiscoverResponse.Banner banner;

        public BannerVH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.discovery_banner);
            itemView.setOnClickListener(v -> open(banner.getLink()));
        }

        @Override
        public void bindView(DiscoverResponse.Banner banner) {
            this.banner = banner;
            image.setImageURI(banner.getImg());
        }
    }

    /**
     * Row for the "" divider items from addGroup; it has nothing to bind.
     */
    public class DividerVH extends CommonViewHolder<String> {
        public DividerVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(String s) {
        }
    }
}
