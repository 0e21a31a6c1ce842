/*
 * Turns a link into a screen. startActivity reads the URI's scheme and sends web links to
 * handleHttpsAction, prisania links to handlePrisaniaCmd, and anything else to
 * openWithTextActivity. The handlers pick a target activity from the path or host and copy query
 * parameters into intent extras. When a link does not fit, they fall back to the in-app web page
 * or to the text view. Every handler reads the same four fields: background adds
 * FLAG_ACTIVITY_NEW_TASK, allowOpenText gates the text fallback, and allowLogin is forwarded to
 * the web page.
 */
package com.prisania.prisania.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.chat.group.GroupInfo2Activity;
import com.prisania.prisania.chat.transfer.TransferActivity;
import com.prisania.prisania.circle.join.CircleJoinInfoActivity;
import com.prisania.prisania.common.TextActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.exchange.ExMainActivity;
import com.prisania.prisania.otc.OTCMainActivity;
import com.prisania.prisania.trade.market.MarketActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.chat.transfer.TransferInfoActivity;

public class ActivityAction {

    public Uri uri;
    /**
     * When true, launches that check it add FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * the Context passed in is not an Activity.
     */
    public boolean background;
    /**
     * Off by default; while it is false, a link that ends at openWithTextActivity opens nothing at
     * all.
     */
    public boolean allowOpenText;
    public boolean allowLogin;

    public ActivityAction(Uri uri, boolean background) {
        allowOpenText = false;
        allowLogin = false;

        this.uri = uri;
        this.background = background;
    }

    /**
     * A null string becomes Uri.EMPTY, whose scheme is null, so startActivity sends it to the text
     * fallback.
     */
    public ActivityAction(String uri, boolean background) {
        allowOpenText = false;
        allowLogin = false;

        if (uri == null)
            this.uri = Uri.EMPTY;
        else
            this.uri = Uri.parse(uri);
        this.background = background;
    }

    /**
     * Parses the string the same way as the two-argument form, but takes both gates from the
     * caller.
     */
    public ActivityAction(String uri, boolean background, boolean allowOpenText, boolean allowLogin) {

        this.allowOpenText = false;
        this.allowLogin = false;

        if (uri == null)
            this.uri = Uri.EMPTY;
        else
            this.uri = Uri.parse(uri);
        this.background = background;
        this.allowOpenText = allowOpenText;
        this.allowLogin = allowLogin;

    }

    /**
     * The string switch is case-sensitive, so only the exact scheme spellings listed reach the two
     * handlers. A string with no scheme, such as a bare word, goes to the text fallback like any
     * unknown scheme.
     */
    public void startActivity(Context context) {

        String scheme = uri.getScheme();

        Log.d("startActivity", "->" + scheme);

        if (scheme == null) {
            openWithTextActivity(context, uri.toString());
            return;
        }
        switch (scheme) {
            case "http":
            case "https":
                handleHttpsAction(context);
                break;

            case "prisania":
                handlePrisaniaCmd(context);
                break;

            default:
                openWithTextActivity(context, uri.toString());
                break;
        }
    }

    public final void handlePrisaniaCmd(Context context) {

        switch (String.valueOf(uri.getHost())) {
            case "open_debug":
                // The debug screen opens only when the prisania query parameter exactly equals the
                // fixed code below. Any other value, or none, is treated like an unknown link.
                String code = uri.getQueryParameter("prisania");
                if (TextUtils.equals(code, "-.-. --- .. -. -.-. .... .- -")) {
                    Intent intent = new Intent(context, DebugActivity.class);
                    if (background) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else {
                    openWithTextActivity(context, uri.toString());
                }

                break;
            case "group_info": {
                Intent intent = new Intent(context, GroupInfo2Activity.class);
                intent.putExtra("uid", uri.getQueryParameter("group_id"));
                if (background) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            break;

            // All three ids are forwarded even when only one is present, so the receiving screen
            // gets nulls for the rest.
            case "transfer_in": {
                Intent intent = new Intent(context, TransferInfoActivity.class);
                intent.putExtra("transfer_id", uri.getQueryParameter("transfer_id"));
                intent.putExtra("withdraw_id", uri.getQueryParameter("withdraw_id"));
                intent.putExtra("log_id", uri.getQueryParameter("log_id"));
                if (background) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            break;

            case "blog_info":

                Intent intent = new Intent(context, BlogHomepageActivity.class);

                intent.putExtra("blog_id", uri.getQueryParameter("blog_id"));
                if (background) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);

                break;

            case "user_info":
                startUserInfoActivity(context);
                break;

            case "circle_info":
                intent = new Intent(context, CircleJoinInfoActivity.class);

                intent.putExtra("circle_id", uri.getQueryParameter("circle_id"));
                intent.putExtra("user_id", uri.getQueryParameter("user_id"));
                if (background) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
                break;

            // Only the /order path is acted on: it opens OTCMainActivity with new_order set to
            // true and the order number. Any other path under this host opens nothing and does not
            // fall back to text.
            case "ootc":
                if (TextUtils.equals(uri.getPath(), "/order")) {
                    Intent orderIntent = new Intent(context, OTCMainActivity.class);
                    orderIntent.putExtra("new_order", true);
                    orderIntent.putExtra("order_no", uri.getQueryParameter("order_no"));
                    if (background) {
                        orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(orderIntent);
                }

                break;
            // The market and the P2P exchange, as the Discovery tab lists them.
            case "market":
            case "exchange":
                intent = new Intent(context, uri.getHost().equals("market") ? MarketActivity.class : ExMainActivity.class);
                if (background) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            // Unknown hosts are shown as text, and only if allowOpenText is set.
            default:
                openWithTextActivity(context, uri.toString());
                break;
        }
    }

    /**
     * Only the path picks the route, and the host is never examined. String.matches must match the
     * whole path, and these patterns contain no regex symbols, so each acts as an exact
     * comparison: /trans_to_user matches but /trans_to_user/ does not and opens in WebActivity.
     */
    public final void handleHttpsAction(Context context) {

        String path = String.valueOf(uri.getPath());

        Log.d("handleHttpsAction", "->" + path);

        if (path.matches("/v1/download/user")) {

            startUserInfoActivity(context);

        } else if (path.matches("/trans_to_user")) {

            startTransfer(context);
        } else if (path.matches("/group_qrcode")) {
            startGroupInfo2Activity(context);
        } else {
            openWithWebActivity(context);
        }
    }

    /**
     * When unique_id is missing or empty, the link opens as a web page instead, so a partial QR
     * link still shows something.
     */
    public final void startGroupInfo2Activity(Context context) {
        String uniqueId = uri.getQueryParameter("unique_id");

        if (TextUtils.isEmpty(uniqueId)) {
            openWithWebActivity(context);
            return;
        }

        Intent intent = new Intent(context, GroupInfo2Activity.class);
        intent.putExtra("uid", uniqueId);
        if (background) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shared by the https download path and the prisania user_info host. For example,
     * ...?user_id=abc opens UserInfoActivity with uid abc, while a link without user_id opens in
     * WebActivity.
     */
    public final void startUserInfoActivity(Context context) {

        String userId = uri.getQueryParameter("user_id");

        if (TextUtils.isEmpty(userId)) {
            openWithWebActivity(context);
        } else {

            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("uid", userId);
            if (background) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    /**
     * The transfer target is read from the user_id parameter, and success_view is always true on
     * this path. Without an id, the link falls back to the web page.
     */
    public final void startTransfer(Context context) {
        String address = uri.getQueryParameter("user_id");
        if (TextUtils.isEmpty(address)) {
            openWithWebActivity(context);
        } else {
            Intent intent = new Intent(context, TransferActivity.class);
            intent.putExtra("success_view", true);
            intent.putExtra("uid", address);
            if (background) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The last fallback for web links: the full URI is sent as the intent data, so the web screen
     * sees the same path and query. Unlike the text fallback, it is not gated and always launches.
     */
    public final void openWithWebActivity(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.setData(uri);
        intent.putExtra("allow_login", allowLogin);

        if (background) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * The uri parameter hides the field and is the text to display; the callers pass the field's
     * string form.
     */
    public final void openWithTextActivity(Context context, String uri) {
        if (!allowOpenText) {
            return;
        }

        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("text", uri);

        if (background) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
