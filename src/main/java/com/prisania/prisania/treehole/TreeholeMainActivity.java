/*
 * Lists the treehole topics as one flat list of section titles and tags, and watches for unread
 * treehole messages. onCreate wires the toolbar and builds an adapter for two row types, String
 * titles and TreeholeTag rows. It then asks the presenter for the topics and registers on
 * EventBus. showTagList flattens the response into the adapter. On failure, onError shows the
 * adapter's failure row, and the retry callback calls getTagList again. The unread dot is turned
 * on by an EventBus message and off by tapping the chats entry. onDestroy undoes the registration
 * and detaches the presenter.
 */
package com.prisania.prisania.treehole;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.TreeholeTag;
import com.prisania.prisania.model.api.bean.TreeholeTagResponse;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.treehole.chat.TreeholeChatListActivity;
import com.prisania.prisania.treehole.list.TreeholeListActivity;
import com.prisania.prisania.treehole.settings.TreeholeSettingsActivity;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The treehole's home: its topics (holes), hot ones first, each opening its post list; the
 * toolbar leads to the treehole chats and to the treehole settings. A treehole message no chat
 * screen has read lights the chats entry.
 */
public class TreeholeMainActivity extends BaseActivity implements TreeholeMainContract.View {

    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;
    public ImageView chatUnreadDot;

    /**
     * Built with this activity as its view at field initialisation, before onCreate runs.
     */
    public TreeholeMainContract.Presenter presenter = new TreeholeMainPresenter(this);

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
        setContentView(R.layout.activity_treehole_main);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.discovery_treehole);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        // Tapping hides the dot before opening the chat list; only a later unread event shows it
        // again.
        findViewById(R.id.treehole_chats).setOnClickListener(v -> {
            chatUnreadDot.setVisibility(View.GONE);
            startActivity(new Intent(this, TreeholeChatListActivity.class));
        });
        findViewById(R.id.treehole_settings).setOnClickListener(v ->
                startActivity(new Intent(this, TreeholeSettingsActivity.class)));
        // Assigned after the click listener is set. This works because the lambda reads the field
        // only when tapped.
        chatUnreadDot = findViewById(R.id.treehole_chats_unread);

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(TreeholeTag.class, R.layout.item_treehole_tag, TagVH::new);
        // Each item is matched to a row type by the class registered here, so the list can mix
        // header strings with tags.
        builder.addItemType(String.class, R.layout.item_chat_channel_category, TitleVH::new);
        // With the loading view on, failures show in the list and retry reloads the topics.
        // loadNextPage does nothing, because getTagList delivers the topics in one response.
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                presenter.getTagList();
            }

            @Override
            public void loadNextPage() {
            }
        });
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.getTagList();
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDetach();
    }

    /**
     * MAIN delivery means the dot can be changed directly. Priority 8 is passed as it stands.
     */
    @Subscribe(priority = 8, threadMode = ThreadMode.MAIN)
    public void onTreeholeMessageReceived(TreeholeMsgEvent event) {
        // Read messages never turn the dot off here; only the chats tap hides it.
        if (!event.isRead()) {
            chatUnreadDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTagList(TreeholeTagResponse response) {
        // Example: hot [A, B] and all [C with children [D], E] become [hot title, A, B, all title,
        // C, D, E]. Only one level of children is expanded.
        List<Object> data = new ArrayList<>();
        // A null or empty section is skipped along with its title.
        if (response.getHot() != null && !response.getHot().isEmpty()) {
            data.add(getString(R.string.treehole_main_hot));
            data.addAll(response.getHot());
        }
        if (response.getAll() != null && !response.getAll().isEmpty()) {
            data.add(getString(R.string.treehole_main_all));
            for (TreeholeTag tag : response.getAll()) {
                data.add(tag);
                if (tag.getChildren() != null) {
                    data.addAll(tag.getChildren());
                }
            }
        }
        // Clearing first makes each load replace the rows rather than add to them.
        adapter.clear();
        adapter.append(data.toArray(), false);
    }

    @Override
    public void onError(int status, String msg) {
        // The status code is ignored; only the message reaches the failure row.
        adapter.showLoadingFailure(msg);
    }

    public class TitleVH extends CommonViewHolder<String> {
        public TextView title;

        public TitleVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_name);
        }

        @Override
        public void bindView(String s) {
            title.setText(s);
        }
    }

    public class TagVH extends CommonViewHolder<TreeholeTag> {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView translate;
        /**
         * Set on each bind so the single click listener from the constructor opens the tag the
         * recycled holder currently shows.
         */
        public TreeholeTag tag;

        public TagVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.tag_avatar);
            name = itemView.findViewById(R.id.tag_name);
            translate = itemView.findViewById(R.id.tag_translate);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(TreeholeMainActivity.this, TreeholeListActivity.class);
                intent.putExtra("hole_id", tag.getHole_id());
                intent.putExtra("hole_title", tag.getName());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(TreeholeTag tag) {
            this.tag = tag;
            avatar.setImageURI(tag.getAvatar_url());
            name.setText(tag.getName());
            // The translation is hidden when it is empty or matches the name. Both branches set
            // visibility, because holders are reused across rows.
            if (TextUtils.isEmpty(tag.getTranslate()) || TextUtils.equals(tag.getTranslate(), tag.getName())) {
                translate.setVisibility(View.GONE);
            } else {
                translate.setVisibility(View.VISIBLE);
                translate.setText(tag.getTranslate());
            }
        }
    }
}
