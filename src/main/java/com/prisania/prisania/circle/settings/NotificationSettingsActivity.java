/*
 * Loads and changes the push setting of a circle or of one of its channels, showing the current
 * choice as one selected icon out of three. For a channel it first shows the type cached on the
 * channel and then replaces it with the server's answer. Each tap sends the new type, and the
 * selection moves only once the server confirms. A confirmed channel type is written back to the
 * cached channel. All requests go into one CompositeDisposable that is disposed in onDestroy, so
 * no callback runs after the screen is gone.
 */
package com.prisania.prisania.circle.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleNotification;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.im.ChatClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Push settings of a whole circle ("circle_id") or of one channel ("channel_id", titled with
 * "channel_name"): every message ("all"), only mentions ("at") or nothing ("none"). A channel's
 * choice is also kept on the cached channel, whose "none" hides it from the drawer when muted
 * channels are hidden.
 */
public class NotificationSettingsActivity extends BaseActivity {

    public static final String TYPE_ALL = "all";
    public static final String TYPE_AT = "at";
    public static final String TYPE_NONE = "none";

    public String circleId;
    public String channelId;
    /**
     * The type currently shown, set only by showPushType. It stays null until a cached or loaded
     * type is known.
     */
    public String pushType;

    public ImageView allIcon;
    public ImageView atIcon;
    public ImageView noneIcon;

    public ChannelService service;
    public CompositeDisposable disposables = new CompositeDisposable();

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
        setContentView(R.layout.activity_notification_settings);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        allIcon = findViewById(R.id.notify_all_icon);
        atIcon = findViewById(R.id.notify_at_icon);
        noneIcon = findViewById(R.id.notify_none_icon);
        findViewById(R.id.notify_all).setOnClickListener(v -> setPushType(TYPE_ALL));
        findViewById(R.id.notify_at).setOnClickListener(v -> setPushType(TYPE_AT));
        findViewById(R.id.notify_none).setOnClickListener(v -> setPushType(TYPE_NONE));

        circleId = getIntent().getStringExtra("circle_id");
        channelId = getIntent().getStringExtra("channel_id");
        TextView title = findViewById(R.id.toolbar_title);
        // A channel id switches to channel mode. If the caller gave no circle id, it is taken from
        // the cached channel so the requests can still name the circle.
        if (channelId != null) {
            title.setText("# " + getIntent().getStringExtra("channel_name"));
            CircleChannel channel = ChatClient.getInstance().getCircleChannel(channelId);
            if (circleId == null && channel != null) {
                circleId = channel.getCircle_id();
            }
            if (channel != null) {
                showPushType(channel.getNotification_type());
            }
        } else {
            title.setText(R.string.notification_settings_title);
        }

        service = APIClient.getInstance().createService(ChannelService.class);
        showProgress(null);
        // channelId is null in circle mode, so the same call loads the circle-wide setting. An
        // empty data field leaves the cached or blank selection in place.
        disposables.add(service.getNotification(circleId, channelId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    if (base.getData() != null) {
                        onNotification(base.getData());
                    }
                }, e -> {
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    public final void setPushType(String type) {
        // Tapping the type already shown sends nothing. Example: with pushType "at", tapping "at"
        // returns here, while tapping "none" sends a request. Before any type is known, pushType
        // is null, so every tap is sent.
        if (TextUtils.equals(type, pushType)) {
            return;
        }
        showProgress(null);
        disposables.add(service.setNotification(circleId, channelId, type)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    // The server's returned type wins when present. With no data, the requested
                    // type is taken as applied.
                    if (base.getData() != null) {
                        onNotification(base.getData());
                    } else {
                        showPushType(type);
                        keepOnChannel(type);
                    }
                }, e -> {
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }));
    }

    public final void onNotification(CircleNotification notification) {
        if (notification == null) {
            return;
        }
        showPushType(notification.getPush_type());
        keepOnChannel(notification.getPush_type());
    }

    public final void keepOnChannel(String type) {
        // Circle-wide settings have no cached channel to update.
        if (channelId == null) {
            return;
        }
        CircleChannel channel = ChatClient.getInstance().getCircleChannel(channelId);
        if (channel != null) {
            channel.setNotification_type(type);
            // The change is made on the cached channel object, then saveCircleChannels is called
            // with that channel's own circle id.
            ChatClient.getInstance().saveCircleChannels(channel.getCircle_id());
        }
    }

    public final void showPushType(String type) {
        pushType = type;
        // Any type other than the three constants, including null, leaves all three icons
        // unselected.
        allIcon.setImageResource(TextUtils.equals(type, TYPE_ALL) ? R.mipmap.ic_selected : R.mipmap.ic_unselected_1);
        atIcon.setImageResource(TextUtils.equals(type, TYPE_AT) ? R.mipmap.ic_selected : R.mipmap.ic_unselected_1);
        noneIcon.setImageResource(TextUtils.equals(type, TYPE_NONE) ? R.mipmap.ic_selected : R.mipmap.ic_unselected_1);
    }
}
