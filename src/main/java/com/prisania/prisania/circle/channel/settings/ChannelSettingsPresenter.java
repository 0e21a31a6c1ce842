/*
 * Sends channel sort, edit and delete requests on an IO thread and handles their results on the
 * main thread. A successful edit or delete updates ChatClient's cache and posts its event before
 * the view is checked, so these side effects happen even after onDetach has cleared the view.
 * Failures reach the view with the exception message, as code 1 for a sort, 2 for an edit and 3
 * for a delete.
 */
package com.prisania.prisania.circle.channel.settings;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.event.ChannelDeleteEvent;
import com.prisania.prisania.model.event.ChannelUpdateEvent;
import com.prisania.prisania.model.im.ChatClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Channel actions through ChannelService. A successful edit is written into the channel cached
 * by ChatClient (the settings screens read it back from there) and announced with
 * ChannelUpdateEvent; a deletion removes the cached channel and posts ChannelDeleteEvent.
 */
public class ChannelSettingsPresenter implements ChannelSettingsContract.Presenter {

    public ChannelSettingsContract.View view;
    public ChannelService service;

    public ChannelSettingsPresenter(ChannelSettingsContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void sortChannelList(String channelIds) {
        // A sort changes nothing locally; ChannelSettingsActivity reloads the list when
        // onSortedSuccess arrives.
        service.sortChannelList(channelIds)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onSortedSuccess();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(1, e.getMessage());
                    }
                });
    }

    @Override
    public void updateChannel(String channelId, String name, String intro, String categoryId) {
        service.updateChannel(channelId, name, intro, categoryId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Only fields sent as non-null are copied into the cached channel. If the
                    // channel is not cached, no event is posted, but the view is still told that
                    // the edit succeeded.
                    CircleChannel channel = ChatClient.getInstance().getCircleChannel(channelId);
                    if (channel != null) {
                        if (name != null) {
                            channel.setName(name);
                        }
                        if (intro != null) {
                            channel.setIntro(intro);
                        }
                        if (categoryId != null) {
                            // The category id is written straight to the field rather than through
                            // a setter.
                            channel.category_id = categoryId;
                        }
                        EventBus.getDefault().post(new ChannelUpdateEvent(channel));
                    }
                    if (view != null) {
                        view.onUpdatedChannel();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(2, e.getMessage());
                    }
                });
    }

    @Override
    public void deleteChannel(String channelId) {
        service.deleteChannel(channelId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Cache removal and the event come before the view callback, so listeners
                    // learn of the deletion whether or not a view is attached.
                    ChatClient.getInstance().removeChannel(channelId);
                    EventBus.getDefault().post(new ChannelDeleteEvent(channelId));
                    if (view != null) {
                        view.onDeletedChannel();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(3, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(ChannelSettingsContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
