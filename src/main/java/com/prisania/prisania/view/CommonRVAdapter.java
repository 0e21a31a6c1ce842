package com.prisania.prisania.view;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter driven by a Builder: each item type is a class or a string key with a layout and a
 * holder factory. One status row may follow the data: loading (next page), load failure (tap to
 * retry), empty or finish.
 */
public class CommonRVAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    public static final String TYPE_LOADING = "state_loading";
    public static final String TYPE_FAILURE = "state_failure";
    public static final String TYPE_EMPTY = "state_empty";
    public static final String TYPE_FINISH = "state_finish";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_EMPTY = 3;

    public List<Object> data;
    /**
     * Type key (class name or string) to view type; view types are numbered in registration order,
     * so an unknown key falling back to 0 gets the first registered type.
     */
    public Map<String, Integer> typeMap;
    public List<ItemType> types;
    /**
     * View type of the status row at position data.size(), or -1 when no status row is shown.
     */
    public int state = -1;
    public int status;
    /**
     * Set when a page ends with more to come; the next bind of the loading row asks for that page
     * once. A loading row shown by showLoadingView or at start does not ask.
     */
    public boolean loadPending;
    public String failureMessage;
    public boolean loadingViewEnabled;
    public boolean emptyViewEnabled;
    public boolean finishViewEnabled;
    public OnLoadListener loadListener;

    public CommonRVAdapter(Builder builder) {
        data = builder.data != null ? builder.data : new ArrayList<>();
        typeMap = builder.typeMap;
        types = builder.types;
        loadingViewEnabled = builder.loadingViewEnabled;
        emptyViewEnabled = builder.emptyViewEnabled;
        finishViewEnabled = builder.finishViewEnabled;
        loadListener = builder.loadListener;
        status = loadingViewEnabled ? STATUS_LOADING : STATUS_IDLE;
        updateState();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Computes the status row from the status and the current data; the data list may be changed
     * from outside (Builder.setData), so this runs again on every count.
     */
    public final int updateState() {
        Integer type = null;
        switch (status) {
            case STATUS_LOADING:
                type = typeMap.get(TYPE_LOADING);
                break;
            case STATUS_FAILURE:
                type = typeMap.get(TYPE_FAILURE);
                break;
            case STATUS_EMPTY:
                type = typeMap.get(TYPE_EMPTY);
                break;
            default:
                if (data.isEmpty() && emptyViewEnabled) {
                    type = typeMap.get(TYPE_EMPTY);
                } else if (finishViewEnabled) {
                    type = typeMap.get(TYPE_FINISH);
                }
                break;
        }
        state = type != null ? type : -1;
        return state;
    }

    @Override
    public int getItemCount() {
        return data.size() + (updateState() != -1 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == data.size()) return state;
        Integer type = typeMap.get(data.get(position).getClass().getName());
        return type != null ? type : 0;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemType type = types.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(type.layoutRes, parent, false);
        return type.factory.create(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (position < data.size()) {
            holder.bindView(data.get(position));
        } else {
            bindStateView(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty() || position >= data.size()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindView(data.get(position), payloads);
        }
    }

    @SuppressWarnings("unchecked")
    public final void bindStateView(CommonViewHolder holder) {
        if (status == STATUS_FAILURE) {
            holder.bindView(failureMessage);
            holder.itemView.setOnClickListener(v -> {
                if (status != STATUS_FAILURE) return;
                showLoadingView();
                if (loadListener != null) {
                    loadListener.retry();
                }
            });
        } else if (status == STATUS_LOADING && loadPending) {
            loadPending = false;
            // Posted, so a listener that answers at once does not change the list during layout.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loadListener != null) {
                    loadListener.loadNextPage();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonViewHolder holder) {
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommonViewHolder holder) {
        holder.onViewDetachedFromWindow();
    }

    public List<Object> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public int size() {
        return data.size();
    }

    /**
     * Adds a page at the end; hasMore shows the loading row, which asks for the next page when it
     * is bound. A null array adds nothing.
     */
    public void append(Object[] items, boolean hasMore) {
        if (items != null) {
            data.addAll(Arrays.asList(items));
        }
        status = hasMore ? STATUS_LOADING : STATUS_IDLE;
        loadPending = hasMore;
        notifyDataSetChanged();
    }

    public void resetData(Object[] items, boolean hasMore) {
        data.clear();
        append(items, hasMore);
    }

    /**
     * Empties the list and goes back to the starting status (loading when the loading view is
     * enabled).
     */
    public void clear() {
        data.clear();
        status = loadingViewEnabled ? STATUS_LOADING : STATUS_IDLE;
        loadPending = false;
        notifyDataSetChanged();
    }

    /**
     * Inserts the items in order at position; e.g. insert(0, message, time) puts the message at 0
     * and its time stamp at 1.
     */
    public void insert(int position, Object... items) {
        int oldState = state;
        data.addAll(position, Arrays.asList(items));
        notifyItemRangeInserted(position, items.length);
        notifyStateChanged(oldState);
    }

    public void remove(int position) {
        remove(position, 1);
    }

    public void remove(int position, int count) {
        int oldState = state;
        data.subList(position, position + count).clear();
        notifyItemRangeRemoved(position, count);
        notifyStateChanged(oldState);
    }

    public void showLoadingView() {
        setStatus(STATUS_LOADING);
    }

    public void showLoadingFailure(String message) {
        failureMessage = message;
        setStatus(STATUS_FAILURE);
    }

    public void showEmptyView() {
        setStatus(STATUS_EMPTY);
    }

    public final void setStatus(int status) {
        int oldState = state;
        this.status = status;
        loadPending = false;
        notifyStateChanged(oldState);
    }

    /**
     * Tells the list how the status row changed, after any data notification for the same change.
     */
    public final void notifyStateChanged(int oldState) {
        updateState();
        int position = data.size();
        if (oldState == -1 && state != -1) {
            notifyItemInserted(position);
        } else if (oldState != -1 && state == -1) {
            notifyItemRemoved(position);
        } else if (state != -1) {
            notifyItemChanged(position);
        }
    }

    public static class ItemType {
        public int layoutRes;
        public ViewHolderFactory factory;

        public ItemType(int layoutRes, ViewHolderFactory factory) {
            this.layoutRes = layoutRes;
            this.factory = factory;
        }
    }

    public static class Builder {
        public Map<String, Integer> typeMap = new HashMap<>();
        public List<ItemType> types = new ArrayList<>();
        public List<Object> data;
        public boolean loadingViewEnabled;
        public boolean emptyViewEnabled;
        public boolean finishViewEnabled;
        public int emptyLayout;
        public ViewHolderFactory emptyFactory;
        public int finishLayout;
        public ViewHolderFactory finishFactory;
        public OnLoadListener loadListener;

        /**
         * typeKey is a Class (matched by the item's class name) or a String (matched by an
         * adapter subclass's getItemViewType). A key added again replaces its layout and holder.
         */
        public Builder addItemType(Object typeKey, int layoutRes, ViewHolderFactory factory) {
            String key = typeKey instanceof Class ? ((Class<?>) typeKey).getName() : String.valueOf(typeKey);
            Integer type = typeMap.get(key);
            if (type != null) {
                types.set(type, new ItemType(layoutRes, factory));
            } else {
                typeMap.put(key, types.size());
                types.add(new ItemType(layoutRes, factory));
            }
            return this;
        }

        /**
         * Registers the status rows: loading and failure always, empty and finish once their views
         * are set. build() calls it; an adapter subclass built with its own constructor needs it
         * called first. Calling it again adds only what is new.
         */
        public Builder addStateType() {
            if (!typeMap.containsKey(TYPE_LOADING)) {
                addItemType(TYPE_LOADING, R.layout.item_common_rv_loading, EndViewHolder::new);
            }
            if (!typeMap.containsKey(TYPE_FAILURE)) {
                addItemType(TYPE_FAILURE, R.layout.item_common_rv_failure, ErrorViewHolder::new);
            }
            if (emptyFactory != null && !typeMap.containsKey(TYPE_EMPTY)) {
                addItemType(TYPE_EMPTY, emptyLayout, emptyFactory);
            }
            if (finishFactory != null && !typeMap.containsKey(TYPE_FINISH)) {
                addItemType(TYPE_FINISH, finishLayout, finishFactory);
            }
            return this;
        }

        /**
         * The list is used as the adapter's data itself, so later changes to it show after a
         * notify.
         */
        public Builder setData(List<Object> data) {
            this.data = data;
            return this;
        }

        public Builder setLoadingViewEnabled(boolean enabled) {
            this.loadingViewEnabled = enabled;
            return this;
        }

        /**
         * Enabled, the empty view shows by itself whenever the data is empty and no page is
         * pending; otherwise only showEmptyView shows it.
         */
        public Builder setEmptyViewEnabled(boolean enabled) {
            this.emptyViewEnabled = enabled;
            return this;
        }

        /**
         * Enabled, the finish view follows the data once the last page is in.
         */
        public Builder setFinishViewEnabled(boolean enabled) {
            this.finishViewEnabled = enabled;
            return this;
        }

        public Builder setEmptyView(int layoutRes, ViewHolderFactory factory) {
            this.emptyLayout = layoutRes;
            this.emptyFactory = factory;
            return this;
        }

        public Builder setFinishView(int layoutRes, ViewHolderFactory factory) {
            this.finishLayout = layoutRes;
            this.finishFactory = factory;
            return this;
        }

        public Builder setLoadListener(OnLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public CommonRVAdapter build() {
            addStateType();
            return new CommonRVAdapter(this);
        }
    }

    public interface OnLoadListener {
        void loadNextPage();

        void retry();
    }

    public interface ViewHolderFactory {
        CommonViewHolder create(View itemView);
    }
}
