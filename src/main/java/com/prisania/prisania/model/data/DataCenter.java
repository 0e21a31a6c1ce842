/*
 * Holds process-wide session and configuration state in a lazily created singleton. The session id
 * and user are saved to shared preferences and file storage, and in-memory holders let screens
 * hand objects to each other. Login saves the session, clears per-user caches, then notifies the
 * database and chat clients. Any value posted to logoutTrigger makes the constructor's observer
 * call logout() and set logoutState. Push-token upload relies on a saved up-to-date flag that is
 * cleared before each upload and set only on success, so later checks retry. Several getters read
 * preferences or storage once and then keep the value in a field.
 */
package com.prisania.prisania.model.data;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.FriendRequest;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.TradeOrder;
import com.prisania.prisania.model.api.bean.TreeholePost;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.api.bean.UrlConfig;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.UserResponse;
import com.prisania.prisania.model.api.service.PushService;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.treehole.post.TreeholePostContract;
import com.prisania.prisania.user.timeline.TimelinePostContract;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.StorageUtils;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DataCenter {
    /**
     * Index into remoteUrls; -1 means the stored list has not been read yet, which tells
     * getNextUrl to load it once.
     */
    public int pos = -1;
    /**
     * Base server URL, taken from the prisania.server system property when it is set; getNextUrl
     * replaces it with an entry from remoteUrls.
     */
    public String curUrl = System.getProperty("prisania.server", "https://api.chatservice.example");
    /**
     * Upload limit in bytes, by default 64 * 1024 * 1024 = 67,108,864; setMax_upload_file_size
     * keeps it unless the new value is above zero.
     */
    public long max_upload_file_size = 64 * 1024 * 1024L;
    public Context context;
    /**
     * null means not yet read from preferences; getRedpType and setRedpType load it on first use.
     */
    public String redpType = null;
    public ArrayList<String> remoteUrls;
    /**
     * Cached cookie string; null means not yet read from preferences under "Set-Cookie".
     */
    public String setCookies;
    public String cwVersion;

    public int ivPos;
    /**
     * 0 means not yet loaded, so getChatHideTime reads the saved value.
     */
    public long chatHideTime = 0;
    public String sid;
    public User user;
    public List<String> domains;
    public List<String> allow_base_coins;
    public Timeline timelineHolder;
    public TradeOrder tradeOrder;
    public FriendRequest requestHolder;
    public List<Message> message_log;
    public List<Category> categories;
    public List<CircleChannelResponse> channelResponses;
    /**
     * Starts as an empty map, so addRemarkName and getRemarkName work before setRemarkMap replaces
     * the whole map.
     */
    public HashMap<String, String> remarkMap = new HashMap<>();
    /**
     * Stays null until setContactMap; getContact checks for that and returns null.
     */
    public HashMap<String, Contact> contactMap;
    /**
     * Any posted value, true or false, logs out a logged-in user through the observer registered
     * in the constructor.
     */
    public MutableLiveData<Boolean> logoutTrigger = new MutableLiveData<>();
    /**
     * Set to true after a triggered logout and to false by login.
     */
    public MutableLiveData<Boolean> logoutState = new MutableLiveData<>();

    public TimelinePostContract.Presenter timelinePostPresenter;
    public TreeholePostContract.Presenter treeholePostPresenter;
    public TreeholePost treeholePost;
    public TreeholeUser treeholeUser;

    /**
     * Holder's static field is set when Holder is first used, so the instance is built on the
     * first call and only once, under the JVM's class-initialization rules.
     */
    public static DataCenter getInstance() {
        return Holder.holder;
    }

    public static class Holder {
        public static DataCenter holder = new DataCenter();
    }

    /**
     * Restores the session that login saved, so isLogin stays true across app restarts.
     */
    private DataCenter() {
        context = PrisaniaApplication.getContext();
        sid = SharedPreferencesUtils.getString("ssid");
        user = StorageUtils.read("user", User.class);

        // observeForever must be called on the main thread, so the first getInstance call has to
        // come from it; the observer is never removed. The isLogin check means only a trigger that
        // arrives while logged in runs logout and sets the state.
        logoutTrigger.observeForever(trigger -> {
            if (isLogin()) {
                logout();
                logoutState.setValue(true);
            }
        });
    }

    public String getSid() {
        return sid;
    }

    public User getUser() {
        return user;
    }

    /**
     * All three must hold: a non-empty session id, a stored user and a non-empty user name; a user
     * with no name counts as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(sid) && user != null && !TextUtils.isEmpty(user.getName());
    }

    /**
     * sid and user are set before registerPush and forceTokenUpToDate, because
     * sendRegistrationToServer uploads only when isLogin is already true.
     */
    public void login(UserResponse response) {
        this.sid = response.getSid();
        this.user = response.getUser();
        SharedPreferencesUtils.putString("ssid", response.getSid());
        StorageUtils.store("user", response.getUser());
        PrisaniaApplication.registerPush();
        forceTokenUpToDate();
        // Stores null over this user's public-key file and treehole cache and clears the in-memory
        // treehole user. Setting index_v3_timestamp to 0 means nothing saved for this user before
        // this login carries over.
        StorageUtils.store(user.getUser_id() + "_public_keys.json", null);
        StorageUtils.store("treehole_" + user.getUser_id(), null);
        treeholeUser = null;
        SharedPreferencesUtils.putLong("index_v3_timestamp", 0);
        //登陆数据库初始化
        DBClient.getInstance().onLogin(user);
        // Hands the new user to the chat client after the database client has been told about the
        // login.
        ChatClient.getInstance().onLogin(user);
        logoutState.setValue(false);
    }

    /**
     * Clears the session in memory and on disk, logs out of the Facebook login manager and
     * unregisters push. It leaves logoutState alone; only the trigger observer sets it to true.
     */
    public void logout() {
        this.sid = null;
        this.user = null;
        SharedPreferencesUtils.putString("ssid", null);
        StorageUtils.store("user", null);
        LoginManager.getInstance().logOut();
        PrisaniaApplication.unregisterPush();
    }

    /**
     * This and the other updateUser methods write the whole user back to storage so a restart
     * restores the change; each needs user to be non-null, that is, a logged-in session.
     */
    public void updateUserName(String name) {
        user.setName(name);
        StorageUtils.store("user", user);
    }

    public void updateUserAvatar(String avatar) {
        user.setAvatar_url(avatar);
        StorageUtils.store("user", user);
    }

    public void updateUserPrisaniaId(String id){
        user.setUnique_id(id);
        StorageUtils.store("user", user);
    }

    public void updateUserSex(String sex) {
        user.setSex(sex);
        StorageUtils.store("user", user);
    }

    public void updateUserEmail(String email) {
        user.setEmail(email);
        StorageUtils.store("user", user);
    }

    public void updateUserLocation(String country, String city) {
        user.setCountry(country);
        user.setCity(city);
        StorageUtils.store("user", user);
    }

    public void setFeedbackUserId(String feedbackUserId) {
    }

    //推送TOKEN Notification
    public void onFirebaseTokenRefresh(final String token) {
        // Tags the token with "fcm" as its provider name for the server.
        sendRegistrationToServer(token, "fcm");
    }

    public void onMiPushTokenRefresh() {
        // Reads the current registration id from the MiPush client instead of taking it as an
        // argument.
        sendRegistrationToServer(MiPushClient.getRegId(context), "mipush");
    }

    /**
     * Returns at once after a successful upload. Otherwise it fetches the token for the active
     * push provider: "mipush" reads it directly, and any other value goes through Firebase. The
     * Firebase token arrives later in the completion listener, and a failed task or null result
     * sends nothing, so the flag stays false.
     */
    public void checkTokenUpToDate() {
        boolean up_to_date = SharedPreferencesUtils.getBoolean("push_token_up_to_date", false);
        if (up_to_date) return;

        final String which_push = PrisaniaApplication.getWhich_push();
        if (TextUtils.equals(which_push, "mipush")) {
            sendRegistrationToServer(MiPushClient.getRegId(context), which_push);
        } else {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    String token = task.getResult().getToken();
                    sendRegistrationToServer(token, which_push);
                }
            });
        }

    }

    /**
     * Clearing the flag first makes checkTokenUpToDate upload again even after an earlier success;
     * login needs this for the new session.
     */
    public void forceTokenUpToDate() {
        SharedPreferencesUtils.putBoolean("push_token_up_to_date", false);
        checkTokenUpToDate();
    }

    /**
     * Marks the token stale before the request and sets it true only in the success callback. A
     * failed upload, or one skipped because the user is logged out or the token is empty, is
     * therefore retried by the next checkTokenUpToDate. The empty error consumer absorbs request
     * errors so RxJava does not pass them to its global error handler.
     */
    public final void sendRegistrationToServer(String token, final String which_push) {
        SharedPreferencesUtils.putBoolean("push_token_up_to_date", false);
        Log.d("push token", which_push);
        if (isLogin() && !TextUtils.isEmpty(token)) {
            APIClient.getInstance().createService(PushService.class)
                    .registerPushToken(token, PrisaniaApplication.getDeviceUuid(), which_push).map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io()).subscribe(new Consumer<Base>() {
                @Override
                public void accept(Base base) throws Exception {
                    SharedPreferencesUtils.putBoolean("push_token_up_to_date", true);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
        }

    }

    /**
     * Runs only while new_install_referrer is true; sendInstallReferrer clears the flag once the
     * server accepts, so after one success the referrer is not sent again.
     */
    public void checkInstallReferrer() {
        boolean newIn = SharedPreferencesUtils.getBoolean("new_install_referrer", false);
        if (!newIn) return;
        getInstallReferer();
    }

    /**
     * Connects to the Play install referrer service, and the result arrives in
     * onInstallReferrerSetupFinished. A SecurityException is swallowed and leaves the flag set, so
     * a later check can try again.
     */
    public final void getInstallReferer() {
        try {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(PrisaniaApplication.getContext()).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int i) {
                    // Only an OK response reads the referrer; any other code goes straight to
                    // closing the connection.
                    if (i == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                            String referrer = referrerDetails.getInstallReferrer();
                            // A RemoteException while reading the details skips the send and
                            // leaves the flag true.
                            sendInstallReferrer(referrer);
                        } catch (RemoteException e) {
                        }
                    }
                    // The connection is closed for every response code.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (SecurityException ex) {
        }
    }


    /**
     * On success it clears new_install_referrer; on error the flag stays true, so
     * checkInstallReferrer sends again next time.
     */
    public void sendInstallReferrer(String referrer) {
        APIClient.getInstance().createService(PushService.class)
                .postInstallReferrer(referrer, PrisaniaApplication.getDeviceUuid()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Base>() {
            @Override
            public void accept(Base base) throws Exception {
                SharedPreferencesUtils.putBoolean("new_install_referrer", false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Reads the saved value on first use only; after that the field is returned as it is.
     */
    public String getSetCookies() {
        if (setCookies == null) {
            setCookies = SharedPreferencesUtils.getString("Set-Cookie");
        }
        return setCookies;
    }

    /**
     * Empty input is ignored, so a response without a cookie keeps the old one. The saved value is
     * loaded first, so an unchanged cookie causes no preferences write.
     */
    public void setSetCookies(String setCookies) {
        if (TextUtils.isEmpty(setCookies)) return;
        if (this.setCookies == null) {
            this.setCookies = SharedPreferencesUtils.getString("Set-Cookie");
        }
        if (TextUtils.equals(this.setCookies, setCookies)) return;
        this.setCookies = setCookies;
        SharedPreferencesUtils.putString("Set-Cookie", this.setCookies);
    }

    /**
     * Reads the stored list once; if nothing is stored it uses an empty list, so this getter never
     * returns null.
     */
    public List<String> getDomains() {
        if (domains == null) {
            domains = StorageUtils.read("security_domain", new TypeToken<ArrayList<String>>() {
            }.getType());
            if (domains == null) domains = new ArrayList<>();
        }
        return domains;
    }

    public void setDomains(List<String> domains) {
        // Called to make sure the stored list is loaded, so equals compares against what is saved
        // and an equal list causes no write.
        getDomains();
        if (this.domains.equals(domains)) return;
        this.domains = domains;
        StorageUtils.store("security_domain", this.domains);
    }


    /**
     * The stored URL list is read only on the first call, while pos is -1. This method does not
     * advance pos: it returns the entry at pos and wraps pos to 0 when it equals the list size, so
     * with 3 URLs and pos 3 it returns the first. If no list is stored it returns null and curUrl
     * keeps its value.
     */
    public String getNextUrl() {
        if (pos == -1) {
            pos = 0;
            this.remoteUrls = StorageUtils.read("remote_url", new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if (remoteUrls == null || remoteUrls.isEmpty()) return null;
        if (pos == remoteUrls.size()) {
            pos = 0;
        }
        curUrl = remoteUrls.get(pos);
        return curUrl;
    }

    /**
     * Keeps the first copy of each URL in its original order, so [a, b, a, c] becomes [a, b, c].
     * It stores the result and restarts the rotation at index 0. A null or empty input keeps the
     * current list.
     */
    public void setAlternativeUrls(List<UrlConfig> urls) {
        if (urls == null || urls.isEmpty()) return;
        HashSet<String> mark = new HashSet<>();
        ArrayList<String> alternativeUrls = new ArrayList<>();
        for (UrlConfig url : urls) {
            if (mark.contains(url.getUrl())) continue;
            alternativeUrls.add(url.getUrl());
            mark.add(url.getUrl());
        }
        StorageUtils.store("remote_url", alternativeUrls);
        remoteUrls = alternativeUrls;
        pos = 0;
    }

    public void setCircle_recommand_url(String circle_recommand_url) {
    }

    public String getCurUrl() {
        return curUrl;
    }

    public long getMax_upload_file_size() {
        return max_upload_file_size;
    }

    public void setMax_upload_file_size(long max_upload_file_size) {
        if (max_upload_file_size > 0) {
            this.max_upload_file_size = max_upload_file_size;
        }
    }

    public void setCwVersion(String cwVersion) {
        this.cwVersion = cwVersion;
    }

    public String getCwVersion() {
        return cwVersion;
    }

    public int getIvPos() {
        return ivPos;
    }

    public void setIvPos(int ivPos) {
        this.ivPos = ivPos;
    }

    public void setTimelineHolder(Timeline timeline) {
        this.timelineHolder = timeline;
    }

    public Timeline getTimelineHolder() {
        return timelineHolder;
    }

    public List<String> getAllow_base_coins() {
        return allow_base_coins;
    }

    public void setAllow_base_coins(List<String> allow_base_coins) {
        this.allow_base_coins = allow_base_coins;
    }

    /**
     * Loaded once from preferences; a later null from there causes another read on the next call.
     */
    public String getRedpType() {
        if (redpType == null) {
            redpType = SharedPreferencesUtils.getString("redpType");
        }
        return redpType;
    }

    /**
     * Loads the saved value first so that preferences are written only when the value changes; the
     * field is updated in every case.
     */
    public void setRedpType(String redpType) {
        if (this.redpType == null) {
            this.redpType = SharedPreferencesUtils.getString("redpType");
        }
        if (!TextUtils.equals(this.redpType, redpType)) {
            SharedPreferencesUtils.putString("redpType", redpType);
        }
        this.redpType = redpType;
    }

    public TimelinePostContract.Presenter getTimelinePostPresenter() {
        return timelinePostPresenter;
    }

    public void setTimelinePostPresenter(TimelinePostContract.Presenter timelinePostPresenter) {
        this.timelinePostPresenter = timelinePostPresenter;
    }

    public TreeholePostContract.Presenter getTreeholePostPresenter() {
        return treeholePostPresenter;
    }

    public void setTreeholePostPresenter(TreeholePostContract.Presenter treeholePostPresenter) {
        this.treeholePostPresenter = treeholePostPresenter;
    }

    public TreeholePost getTreeholePost() {
        return treeholePost;
    }

    public void setTreeholePost(TreeholePost treeholePost) {
        this.treeholePost = treeholePost;
    }

    /**
     * Reads the per-user file on the first access after login, since login clears both the field
     * and the file. The key uses user.getUser_id(), so a logged-in user is required.
     */
    public TreeholeUser getTreeholeUser() {
        if (treeholeUser == null) {
            treeholeUser = StorageUtils.read("treehole_" + user.getUser_id(), TreeholeUser.class);
        }
        return treeholeUser;
    }

    /**
     * Writes the value to the per-user file so getTreeholeUser can restore it later.
     */
    public void setTreeholeUser(TreeholeUser treeholeUser) {
        this.treeholeUser = treeholeUser;
        StorageUtils.store("treehole_" + user.getUser_id(), this.treeholeUser);
    }

    public FriendRequest getRequestHolder() {
        return requestHolder;
    }

    public void setRequestHolder(FriendRequest requestHolder) {
        this.requestHolder = requestHolder;
    }

    public List<Message> getMessage_log() {
        return message_log;
    }

    public void setMessage_log(List<Message> message_log) {
        this.message_log = message_log;
    }

    public TradeOrder getTradeOrder() {
        return tradeOrder;
    }

    public void setTradeOrder(TradeOrder tradeOrder) {
        this.tradeOrder = tradeOrder;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<CircleChannelResponse> getChannelResponses() {
        return channelResponses;
    }

    public void setChannelResponses(List<CircleChannelResponse> channelResponses) {
        this.channelResponses = channelResponses;
    }

    public void setChatHideTime(long chatHideTime) {
        this.chatHideTime = chatHideTime;
    }

    /**
     * 0 counts as unset, so the value is read from preferences again, using the default shown here
     * when nothing is saved.
     */
    public long getChatHideTime() {
        if (chatHideTime == 0) {
            chatHideTime = SharedPreferencesUtils.getLong("chat_hide_time", 60 * 60 * 1000 * 1000L);
        }
        return chatHideTime;
    }

    public void setRemarkMap(HashMap<String, String> remarkMap) {
        this.remarkMap = remarkMap;
    }

    /**
     * A second call with the same user_id replaces the earlier name; getRemarkName returns null
     * for ids that were never added.
     */
    public void addRemarkName(String user_id, String name) {
        this.remarkMap.put(user_id, name);
    }

    public String getRemarkName(String user_id) {
        return this.remarkMap.get(user_id);
    }


    public void setContactMap(HashMap<String, Contact> contactMap) {
        this.contactMap = contactMap;
    }

    /**
     * Returns null both when no contact map is set and when the id is not in it.
     */
    public Contact getContact(String user_id) {
        if (contactMap != null) {
            return this.contactMap.get(user_id);
        }
        return null;
    }

    /**
     * Returned as MutableLiveData so other classes, such as UserClient, can post a logout request;
     * getLogoutState gives read-only access.
     */
    public MutableLiveData<Boolean> getLogoutTrigger() {
        return logoutTrigger;
    }

    public LiveData<Boolean> getLogoutState() {
        return logoutState;
    }
}
