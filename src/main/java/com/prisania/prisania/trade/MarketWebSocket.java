package com.prisania.prisania.trade;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.MarketDepth;
import com.prisania.prisania.model.api.bean.MarketTx;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One live feed of the market host for one pair ("buy/sell", e.g. "ccc/eth"), opened as soon as it
 * is made. Each text frame is a JSON object {"type": "depth" | "transaction", "data": {...}}: a
 * depth frame carries the whole order book (MarketDepth) and a transaction frame one trade
 * (MarketTx). Both are handed to the view on the main thread until disconnect is called. The
 * socket goes through APIClient's OkHttp, like the market REST calls, so it gets the same headers
 * and host switching.
 */
public class MarketWebSocket extends WebSocketListener {

    public static final String MARKET_WS_URL = "https://www.market-api.example/api/exchange/market/ws";

    public MarketView view;
    public String pair;
    public WebSocket webSocket;
    public Gson gson = new Gson();
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by disconnect; frames still in flight are dropped once it is true.
     */
    public volatile boolean closed = false;

    public MarketWebSocket(MarketView view, String pair) {
        this.view = view;
        this.pair = pair;

        OkHttpClient client = APIClient.getInstance().getOkHttpClient().newBuilder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .pingInterval(55, TimeUnit.SECONDS)
                .build();
        HttpUrl url = HttpUrl.get(MARKET_WS_URL).newBuilder()
                .addQueryParameter("currency_pair", pair)
                .build();
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public void disconnect() {
        closed = true;
        view = null;
        if (webSocket != null) {
            webSocket.close(1000, "disconnect");
            webSocket = null;
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (closed) {
            return;
        }
        try {
            JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
            JsonElement type = frame.get("type");
            JsonElement data = frame.get("data");
            if (type == null || data == null || data.isJsonNull()) {
                return;
            }
            switch (type.getAsString()) {
                case "depth": {
                    MarketDepth depth = gson.fromJson(data, MarketDepth.class);
                    handler.post(() -> {
                        if (!closed && view != null) view.onMarketDepthReceived(depth);
                    });
                    break;
                }
                case "transaction": {
                    MarketTx tx = gson.fromJson(data, MarketTx.class);
                    handler.post(() -> {
                        if (!closed && view != null) view.onMarketTxReceived(tx);
                    });
                    break;
                }
                default:
                    break;
            }
        } catch (RuntimeException e) {
            Log.d("MarketWebSocket", "onMessage: " + text, e);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.d("MarketWebSocket", "onFailure: " + pair, t);
    }
}
