/*
 * Holds the app's single OkHttp WebSocket to the messaging server and turns each JSON frame into
 * app updates. connect opens a socket only when the user is logged in and nothing is open or in
 * progress, sending the session id and client headers. OkHttp then calls onOpen, onMessage,
 * onClosed and onFailure on its own threads. These update connected and connecting and post
 * WebsocketConnectEvent 1 (attempt started), 0 (open) or -1 (closed or given up). onMessage parses
 * a Base envelope, stores chat messages through ChatClient and forwards other notices over
 * EventBus or otcLiveData. After repeated failures it switches to the next host from DataCenter.
 */
package com.prisania.prisania.model.im;

import android.os.Build;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.ChannelMsgEvent;
import com.prisania.prisania.model.event.FriendRequestEvent;
import com.prisania.prisania.model.event.GroupMsgEvent;
import com.prisania.prisania.model.event.OTCEvent;
import com.prisania.prisania.model.event.OTCMsgEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.model.event.TreeholeReadEvent;
import com.prisania.prisania.model.event.UserMoodEvent;
import com.prisania.prisania.model.event.UserMsgEvent;
import com.prisania.prisania.model.event.UserReadEvent;
import com.prisania.prisania.model.event.UserStatusEvent;
import com.prisania.prisania.model.event.UserTypingEvent;
import com.prisania.prisania.model.event.WebAutoLoginEvent;
import com.prisania.prisania.model.event.WebLoginEvent;
import com.prisania.prisania.model.event.WebsocketConnectEvent;
import com.prisania.prisania.model.im.bean.Base;
import com.prisania.prisania.model.im.bean.ChannelMessage;
import com.prisania.prisania.model.im.bean.GroupMessage;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.model.im.bean.TreeholeMessage;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

public class CCWebSocket extends WebSocketListener implements Runnable {

    public OkHttpClient client;
    public Gson gson = new Gson();
    /**
     * Connection state: connect sets connecting, onOpen sets connected and clears connecting, and
     * onClosed and onFailure clear both. connect reads both before starting a socket.
     */
    public volatile boolean connected;
    public volatile boolean connecting;
    public WebSocket webSocket;
    /**
     * Every disconnect sets this, including the one inside connect, which is reset to false after
     * the new socket is requested. onFailure retries only while it is false.
     */
    public boolean exit = false;
    /**
     * Remaining automatic reconnects. onFailure decrements it and each successful onOpen resets it
     * to 3.
     */
    public int retryCount = 3;
    public MutableLiveData<OTCEvent> otcLiveData = new MutableLiveData<>();

    public String host;

    /**
     * The nested class creates the single instance the first time getInstance touches it, under
     * the JVM's class-initialization guarantee.
     */
    public static class Holder{
        public static CCWebSocket holder = new CCWebSocket();
    }

    public static CCWebSocket getInstance() {
        return CCWebSocket.Holder.holder;
    }

    /**
     * A read timeout of 0 disables read timeouts, so an idle socket isn't dropped, and 55-second
     * pings keep it alive. Listing CLEARTEXT next to the TLS 1.2 spec lets both http and https
     * hosts connect. The initial host gets ":9502" because it starts with "https:".
     */
    private CCWebSocket() {
        ConnectionSpec mSpec = new ConnectionSpec
                .Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .supportsTlsExtensions(true)
                .build();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .pingInterval(55, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS);

                clientBuilder.addInterceptor(new HttpLoggingInterceptor());

                clientBuilder.connectionSpecs(Arrays.asList(mSpec, ConnectionSpec.CLEARTEXT));

                this.client = clientBuilder.build();
                String server = System.getProperty("prisania.server"); // the stand-in server, where set
                this.host = server != null ? server.replaceFirst("^http", "ws") : this.getWSSUrl("https://api.service.example");
    }

    @Override
    public void run(){
        this.connect();
    }

    /**
     * Returns silently when logged out. The outer check skips the lock when a connection already
     * exists or is starting. The check inside synchronized stops two threads from both starting
     * one. newWebSocket returns at once; the outcome arrives later through onOpen or onFailure.
     */
    public void connect() {

        if (!DataCenter.getInstance().isLogin()){
            return;
        }

        if (!connected && !connecting) {

            synchronized (this) {
                if (!connected && !connecting) {
                    connecting = true;
                    // Closes any previous socket before the field is replaced. This sets exit,
                    // which is why exit is reset below.
                    disconnect();
                    String sid = DataCenter.getInstance().getSid();
                    String language = PrisaniaApplication.getLanguage();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(host);
                    requestBuilder.header("X-CLIENT-SID", sid);
                    requestBuilder.header("Accept-Language", language);
                    requestBuilder.header("os", "android");
                    requestBuilder.header("os_version", Build.VERSION.RELEASE);
                    requestBuilder.header("platform", "android");

                    Request request=requestBuilder.build();
                    Log.d("connect","->"+host);
                    // Posted before the attempt, so listeners learn a connection has started
                    // before onOpen or onFailure.
                    EventBus.getDefault().post(new WebsocketConnectEvent(1));
                    webSocket = client.newWebSocket(request, this);
                    exit = false;

                }
            }
        }
    }

    /**
     * Sets exit first so a failure from the closing socket won't trigger a retry. close(1000) asks
     * for a normal close; connected stays true until onClosed runs. Does nothing more when no
     * socket was ever created.
     */
    public void disconnect() {
        exit = true;
        if (webSocket != null) {
            webSocket.close(1000, "app exit");
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d("CCWebSocket", "onOpen: "+response.message());
        connected = true;
        connecting = false;
        synchronized (this) { retryCount = 3; }
        EventBus.getDefault().post(new WebsocketConnectEvent(0));
    }

    /**
     * Frames with code 0 are dispatched by type. Code 19000 triggers logout, and any other code is
     * ignored. Types not listed fall through the switch with no effect.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d("CCWebSocket", "onMessage: "+text);

        Base base = gson.fromJson(text, Base.class);

        if (base.getCode() ==0) {

            //消息通知
            switch (base.getType()) {
                //单聊
                case "user_message":
                    // parseItems runs before storing, and the message is stored through ChatClient
                    // before the event is posted.
                    Message userMessage = base.getData().getMessage();
                    userMessage.parseItems();
                    ChatClient.getInstance().putMessageSync(userMessage);
                    EventBus.getDefault().post(new UserMsgEvent(userMessage));
                    break;
                //群聊
                case "group_message":
                    Message groupMessage = base.getData().getMessage();
                    groupMessage.parseItems();

                    // The remark name replaces the sender name only when a remark exists and
                    // from_user is present. It is set before GroupMessage is built from the
                    // message.
                    String remarkName =  DataCenter.getInstance().getRemarkName(groupMessage.getFrom_user_id());
                    if(remarkName!=null&&groupMessage.getFrom_user()!=null){
                        groupMessage.setFrom_user_name(remarkName);
                    }

                    GroupMessage needPutGroupMessage = new GroupMessage(groupMessage);
                    ChatClient.getInstance().putGroupMessageSync(needPutGroupMessage);
                    EventBus.getDefault().post(new GroupMsgEvent(groupMessage));

                    break;
                //树洞
                case "th_user_message":
                    Message treeholeUserMessage = base.getData().getMessage();
                    treeholeUserMessage.parseItems();
                    ChatClient.getInstance().putTreeholeMessageSync(new TreeholeMessage(treeholeUserMessage));
                    EventBus.getDefault().post(new TreeholeMsgEvent(treeholeUserMessage));
                    break;
                //频道
                case "circle_channel_message":
                    Message channelMessage = base.getData().getMessage();
                    channelMessage.parseItems();

                    String remarkNameC =  DataCenter.getInstance().getRemarkName(channelMessage.getFrom_user_id());
                    if(remarkNameC!=null&&channelMessage.getFrom_user()!=null){
                        channelMessage.setFrom_user_name(remarkNameC);
                    }

                    ChatClient.getInstance().putChannelMessageSync(new ChannelMessage(channelMessage));
                    EventBus.getDefault().post(new ChannelMsgEvent(channelMessage));
                    break;
                //聊天
                case "ootc_message":
                    // OTC messages are only posted, not stored. Sender id, name and avatar are
                    // copied from user_id and the nested user, and the featured flag comes from
                    // is_csr.
                    Message otcMessage = base.getData().getMessage();
                    otcMessage.parseItems();
                    //补充
                    otcMessage.setFrom_user_id(otcMessage.getUser_id());
                    if (otcMessage.getUser() != null) {
                        otcMessage.setFrom_user_name(otcMessage.getUser().getName());
                        otcMessage.setFrom_user_avatar(otcMessage.getUser().getAvatar_url());
                        otcMessage.setIs_featured(otcMessage.getUser().isIs_csr());
                    }
                    EventBus.getDefault().post(new OTCMsgEvent(otcMessage));
                    break;
                //用户消息消除
                case "user_message_have_read":
                    EventBus.getDefault().post(new UserReadEvent(base.getData().getMessage()));
                    break;
                //树洞消息消除
                case "th_user_message_have_read":
                    EventBus.getDefault().post(new TreeholeReadEvent(base.getData().getMessage()));
                    break;
                // Both types post the same FriendRequestEvent(1).
                case "request_be_friend":
                case "user_transitory_dialog":
                    EventBus.getDefault().post(new FriendRequestEvent(1));
                    break;
                // 正在输入
                case "user_typing_status":
                    // Reads the nested user, so this type expects data.user to be present.
                    EventBus.getDefault().post(new UserTypingEvent(base.getData().getUser().getUser_id(), base.getData().isTyping()));
                    break;
                // 被踢下线
                case "login_on_other_device":
                    // postValue is used because this callback runs on an OkHttp thread, not the
                    // main thread.
                    DataCenter.getInstance().getLogoutTrigger().postValue(true);
                    break;
                case "login_on_web":
                    EventBus.getDefault().post(new WebLoginEvent(true));
                    break;
                case "logout_on_web":
                    EventBus.getDefault().post(new WebLoginEvent(false));
                    break;
                case "user_autologin_request":
                    EventBus.getDefault().post(new WebAutoLoginEvent(base.getData().getUrl()));
                    break;
                case "user_mood_comment":
                case "user_mood_like":
                    EventBus.getDefault().post(new UserMoodEvent());
                    break;

                // Order events go to otcLiveData rather than EventBus. With postValue, values
                // posted faster than the main thread handles them collapse to the latest one.
                case "ootc_order_create":
                    otcLiveData.postValue(new OTCEvent("ootc_order_create",base.getData().getOrder()));
                    break;
                case "ootc_order_paid":
                    otcLiveData.postValue(new OTCEvent("ootc_order_paid",base.getData().getOrder()));
                    break;
                case "ootc_ccorder_done":
                    otcLiveData.postValue(new OTCEvent("ootc_ccorder_done",base.getData().getCcorder()));
                    break;
                case "user_online":
                    EventBus.getDefault().post(new UserStatusEvent("online",base.getData().getUser_id()));
                    break;
                case "user_offline":
                    EventBus.getDefault().post(new UserStatusEvent("offline",base.getData().getUser_id()));
                    break;
                // Recognised but given no action, the same as unknown types.
                case "group_deleted":
                case "user_join_group":
                case "user_quit_group":
                    break;

            }
            // 被踢下线
        } else if (base.getCode() == 19000) {

            DataCenter.getInstance().getLogoutTrigger().postValue(true);
        }



    }

    /**
     * Binary frames are only logged.
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        Log.d("CCWebSocket", "onMessage: "+bytes);
    }

    /**
     * State is left alone here; flags change in onClosed.
     */
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.d("CCWebSocket", "onClosing: "+code+"-"+reason);
    }

    /**
     * Clears both flags and posts -1, with no reconnect, for the current socket only.
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Log.d("CCWebSocket", "onClosed: "+code+"-"+reason);
        // A socket that connect has already replaced no longer speaks for the connection; the lock
        // waits for connect to have stored the socket it is opening.
        synchronized (this) {
            if (webSocket != this.webSocket) return;
        }
        connected = false;
        connecting = false;
        EventBus.getDefault().post(new WebsocketConnectEvent(-1));
    }

    /**
     * Flags are cleared first so the connect call below passes its guard. The decrement happens
     * under the lock before connect. Starting from 3, three failures in a row each reconnect, and the fourth takes the
     * else branch. The counter then stays at 0, so later failures skip retries until an onOpen
     * resets it. If connect returns early because the user is logged out, the decrement still
     * happens. A replaced socket's failure is ignored, as in onClosed.
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        synchronized (this) {
            if (webSocket != this.webSocket) return;
        }
        connecting = false;
        connected = false;
        Log.d("CCWebSocket", "onFailure");
        boolean retry;
        synchronized (this) {
            retry = !exit && retryCount > 0;
            if (retry) retryCount--;
        }
        if(retry){
            connect();
        }else{

            EventBus.getDefault().post(new WebsocketConnectEvent(-1));

            // A null next URL leaves the host unchanged. Otherwise the socket host and the
            // APIClient host switch together, but no reconnect is started here.
            String newHost = DataCenter.getInstance().getNextUrl();
            if (newHost!=null) {
                this.host = getWSSUrl(newHost);
                APIClient.getInstance().setHost(newHost);
            }
        }

            t.printStackTrace();

        // Only RuntimeExceptions go to Crashlytics; other throwables are just printed.
        if (t instanceof RuntimeException){
            Crashlytics.logException(t);
        }


        if(response!=null){
            Log.d("CCWebSocket", "onFailure: "+response.message());
        }

    }

    public final String getWSSUrl(String host){
        if(host.startsWith("http:")){
            return host+":9501";
        }
        return host+":9502";
    }

    public MutableLiveData<OTCEvent> getOtcLiveData() {
        return otcLiveData;
    }
}
