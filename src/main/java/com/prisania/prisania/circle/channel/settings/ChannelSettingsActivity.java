/*
 * Shows a circle's categories and channels as one flat list in which each Category row is followed
 * by its channels. ChannelPresenter loads that list and ChannelSettingsPresenter saves a new
 * order. The list is drawn first from ChatClient's cached channels and then refreshed from the
 * server, and it is reloaded again after a successful sort or after a child screen returns
 * RESULT_OK. DragCallback edits the adapter's own list and, when the row is released, sends every
 * channel id in display order. sectionOf is the rule that ties a channel row to its category.
 */
package com.prisania.prisania.circle.channel.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.category.settings.CategoryGeneralActivity;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The channels of a circle ("circle_id") under their categories. A tap opens the channel's or
 * the category's settings; dragging a channel within its category changes the order. With
 * "return_channel" the screen is a picker instead: a tapped channel goes back in the "channel"
 * extra.
 */
public class ChannelSettingsActivity extends BaseActivity
        implements ChannelContract.View, ChannelSettingsContract.View {

    /**
     * onActivityResult reloads on any RESULT_OK without checking which of these two codes came
     * back.
     */
    public static final int REQUEST_CODE_CHANNEL = 0;
    public static final int REQUEST_CODE_CATEGORY = 1;

    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;
    /**
     * Rebuilt by showChannelList and passed to the adapter as data.toArray(); the drag and save
     * code reads adapter.getData() rather than this list.
     */
    public List<Object> data = new ArrayList<>();

    public String circleId;
    /**
     * In picker mode dragging is never attached and category rows ignore taps.
     */
    public boolean returnChannel;

    /**
     * Both presenters take this activity as their view at construction and are detached in
     * onDestroy.
     */
    public ChannelContract.Presenter channelPresenter = new ChannelPresenter(this);
    public ChannelSettingsContract.Presenter presenter = new ChannelSettingsPresenter(this);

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
        setContentView(R.layout.activity_channel_settings);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        circleId = intent.getStringExtra("circle_id");
        returnChannel = intent.getBooleanExtra("return_channel", false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(returnChannel
                ? R.string.channel_settings_pick_title : R.string.channel_settings_title);

        recyclerView = findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Category.class, R.layout.item_chat_channel_category, CategoryVH::new);
        builder.addItemType(CircleChannel.class, R.layout.item_chat_channel_channel, ChannelVH::new);
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (!returnChannel) {
            new ItemTouchHelper(new DragCallback()).attachToRecyclerView(recyclerView);
        }

        // The cached channels appear at once, then the server list arrives through showChannelList
        // and replaces them.
        showChannelList(circleId, ChatClient.getInstance().getCircleChannels(circleId));
        channelPresenter.getChannelList(circleId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching keeps late responses from reaching a destroyed activity.
        channelPresenter.onDetach();
        presenter.onDetach();
    }

    @Override
    public void showChannelList(String circleId, List<CircleChannelResponse> list) {
        // Flattens the groups into rows: for groups A[x, y] and B[z] the rows are A, x, y, B, z. A
        // group whose category is null adds only its channels, which sectionOf then assigns to the
        // nearest category row above them, or to null if there is none.
        data.clear();
        if (list != null) {
            for (CircleChannelResponse response : list) {
                if (response.getCategory() != null) {
                    data.add(response.getCategory());
                }
                if (response.getChannels() != null) {
                    data.addAll(response.getChannels());
                }
            }
        }
        adapter.resetData(data.toArray(), false);
    }

    @Override
    public void showChannelList(ChatBase circle, List<CircleChannelResponse> list) {
        // The ChatBase overload shows the same list, keyed by the circle's id.
        showChannelList(circle.getCircle_id(), list);
    }

    @Override
    public void onCreatedChannel(CircleChannel circleChannel) {
    }

    @Override
    public void onSortedSuccess() {
        // The list is reloaded after the server accepts the order, so the screen shows the stored
        // order and not only the local drag.
        dismissProgress();
        channelPresenter.getChannelList(circleId);
    }

    @Override
    public void onUpdatedChannel() {
    }

    @Override
    public void onDeletedChannel() {
    }

    @Override
    public void onError(int code, String message) {
        // This also closes the progress that saveOrder opened.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from either settings screen triggers a full reload; other results leave
        // the list as it is.
        if (resultCode == RESULT_OK) {
            channelPresenter.getChannelList(circleId);
        }
    }

    /**
     * Sends the order of all channels as they now stand in the list.
     */
    public final void saveOrder() {
        // Category rows are skipped, so for rows A, x, y, B, z the request carries "x,y,z": every
        // category's channels in on-screen order.
        List<String> ids = new ArrayList<>();
        for (Object o : adapter.getData()) {
            if (o instanceof CircleChannel) {
                ids.add(((CircleChannel) o).getChannel_id());
            }
        }
        // The progress is closed in onSortedSuccess or in onError.
        showProgress(null);
        presenter.sortChannelList(TextUtils.join(",", ids));
    }

    /**
     * The category a channel row belongs to: the nearest category row above it.
     */
    public final Object sectionOf(List<Object> list, int position) {
        // The scan starts at position itself, so a category row is its own section; with rows A,
        // x, y, B, z, position 2 gives A, and a channel with no category row above it gives null.
        for (int i = position; i >= 0; i--) {
            if (list.get(i) instanceof Category) {
                return list.get(i);
            }
        }
        return null;
    }

    public class DragCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * Set by any accepted swap and read once when the drag ends, so a drag of several steps is
         * saved only once.
         */
        public boolean moved;

        public DragCallback() {
            // Rows move up or down only; swiping is turned off.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            List<Object> list = adapter.getData();
            // Only channel rows can be picked up; category rows and positions outside the list,
            // such as -1 for a row that is leaving the adapter, get no movement flags.
            if (position < 0 || position >= list.size() || !(list.get(position) instanceof CircleChannel)) {
                return 0;
            }
            return super.getMovementFlags(recyclerView, viewHolder);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                              @NonNull RecyclerView.ViewHolder to) {
            int fromPos = from.getAdapterPosition();
            int toPos = to.getAdapterPosition();
            // With rows A, x, y, B, z, dropping y onto z is refused because sectionOf gives A for
            // y and B for z, and dropping y onto B is refused because B is not a channel row.
            List<Object> list = adapter.getData();
            // A channel stays among the channels of its own category.
            if (!(list.get(toPos) instanceof CircleChannel) || sectionOf(list, fromPos) != sectionOf(list, toPos)) {
                return false;
            }
            // The adapter's own list is swapped, so saveOrder later reads the order exactly as
            // shown.
            Collections.swap(list, fromPos, toPos);
            adapter.notifyItemMoved(fromPos, toPos);
            moved = true;
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // The flag is reset before saving, so the next drag starts clean, and a drag that
            // never moved a row sends nothing.
            if (moved) {
                moved = false;
                saveOrder();
            }
        }
    }

    public class CategoryVH extends CommonViewHolder<Category> {
        public TextView name;
        public Category category;

        public CategoryVH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
            itemView.setOnClickListener(v -> {
                // In picker mode only channels can be chosen.
                if (returnChannel) {
                    return;
                }
                Intent intent = new Intent(ChannelSettingsActivity.this, CategoryGeneralActivity.class);
                intent.putExtra("category", category);
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
            });
        }

        @Override
        public void bindView(Category category) {
            this.category = category;
            name.setText(category.getName());
        }
    }

    public class ChannelVH extends CommonViewHolder<CircleChannel> {
        public TextView name;
        public CircleChannel channel;

        public ChannelVH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.channel_name);
            itemView.setOnClickListener(v -> {
                if (returnChannel) {
                    // The picked channel goes back to the caller and the screen closes without
                    // opening its settings.
                    Intent intent = new Intent();
                    intent.putExtra("channel", channel);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                Intent intent = new Intent(ChannelSettingsActivity.this, ChannelGeneralActivity.class);
                intent.putExtra("circle_id", circleId);
                intent.putExtra("channel_id", channel.getChannel_id());
                // The category comes from the row's current position, so after a drag it matches
                // what is on screen; a channel with no category row above it gets no category
                // extra.
                Object section = sectionOf(adapter.getData(), getAdapterPosition());
                if (section instanceof Category) {
                    intent.putExtra("category", (Category) section);
                }
                startActivityForResult(intent, REQUEST_CODE_CHANNEL);
            });
        }

        @Override
        public void bindView(CircleChannel channel) {
            this.channel = channel;
            // Channel names are shown with a "# " prefix, while category rows show the bare name.
            name.setText("# " + channel.getName());
        }
    }
}
