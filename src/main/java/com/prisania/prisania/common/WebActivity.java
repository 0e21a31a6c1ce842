/*
 * Hosts a JavaScript-enabled web page inside the app. onCreate sets up a DWebView with a JS bridge
 * object, client callbacks, extra request headers, a user-agent suffix and session cookies, then
 * loads the URL from the launching intent. Every navigation first passes through isBlockedLogin.
 * URLs with the custom "prisania" scheme go to onWebCommand, which uses the URI host to pick an
 * action such as saving an image, sharing text, opening app screens or showing a rewarded video
 * ad. The page's file-input callback is held in uploadMessage from onShowFileChooser until
 * onActivityResult answers it under request code 100.
 */
package com.prisania.prisania.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.common.share.ShareActivity;
import com.prisania.prisania.common.web.JsInteraction;
import com.prisania.prisania.main.contact.invite.InviteActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.timeline.TimelineRepostActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.MoreBottomDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.common.net.InternetDomainName;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import wendu.dsbridge.DWebView;

public class WebActivity extends BaseActivity {
    @BindView(R.id.toolbar_title) public TextView toolbarTitle;
    @BindView(R.id.web) public DWebView webView;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.toolbar_add) public ImageView addView;

    /**
     * Last page title reported by the chrome client. shareToTimeline and shareToChat do nothing
     * while it is empty.
     */
    public String title;
    public Bitmap icon;
    /**
     * Pending callback from the page's file input. At most one is held at a time:
     * onShowFileChooser sets it and onActivityResult clears it after delivering a result.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Bridge object exposed to page JavaScript. It also receives this activity's resume, destroy
     * and activity-result events.
     */
    public JsInteraction jsInteraction = new JsInteraction(this);

    /**
     * Opens the screen for url, passed as the intent data that onCreate reads. A null or empty url
     * starts nothing.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent(context, WebActivity.class);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Same as start(Context, String), but a non-empty addUrl is also passed as the "add_url"
     * extra. onCreate then shows the toolbar add button, which loads that URL.
     */
    public static void start(Context context, String url, String addUrl) {
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent(context, WebActivity.class);
        if (!TextUtils.isEmpty(addUrl)) {
            intent.putExtra("add_url", addUrl);
        }
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override public boolean lightNavigationBar() {
        return true;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        progressBar.setMax(100);
        toolbarTitle.setText(R.string.loading1);

        // Remote WebView debugging is turned on only when the app is built as debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptObject(jsInteraction, null);
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (isBlockedLogin(request.getUrl()))
                    return true;
                if (request.getUrl().getScheme().equals("prisania")) {
                    onWebCommand(request.getUrl());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @SuppressWarnings("deprecation") @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                if (isBlockedLogin(Uri.parse(urlNewString)))
                    return true;
                if (urlNewString.startsWith("prisania://")) {
                    onWebCommand(Uri.parse(urlNewString));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, urlNewString);
            }

            @Override public void onPageFinished(WebView view, String url) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                WebActivity.this.title = title;
                toolbarTitle.setText(title);
            }

            @Override public void onReceivedIcon(WebView view, Bitmap icon) {
                WebActivity.this.icon = icon;
            }

            // A progress of 0 leaves the bar as it is, 1 to 99 shows and updates it, and 100 or
            // more hides it. For example, 45 shows the bar at 45 out of the maximum of 100 set in
            // onCreate.
            @Override public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (newProgress > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only error and warning messages are reported. They are packed into JSON and
                // logged to Crashlytics as a non-fatal Throwable whose message is that JSON. Other
                // console levels go straight to the default handling.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR ||
                        consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("line", consoleMessage.lineNumber());
                    try {
                        // The source is URL-encoded, and the raw value is kept if UTF-8 encoding
                        // is reported unsupported.
                        jsonObject.addProperty("source", URLEncoder.encode(consoleMessage.sourceId(),
                                "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        jsonObject.addProperty("source", consoleMessage.sourceId());
                    }
                    jsonObject.addProperty("msg", consoleMessage.message());
                    // uid is included only while a user is signed in.
                    if (DataCenter.getInstance().getUser() != null)
                        jsonObject.addProperty("uid", DataCenter.getInstance().getUser().getUser_id());
                    jsonObject.addProperty("time", System.currentTimeMillis());
                    Throwable throwable = new Throwable(jsonObject.toString());
                    Crashlytics.logException(throwable);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams fileChooserParams) {
                // An earlier pending callback is answered with null before the new one replaces
                // it, so the page's earlier request is still completed.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = callback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 is what onActivityResult uses to route the result back to
                    // uploadMessage.
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    // The field is cleared and false is returned so the WebView knows no chooser
                    // was shown and this callback will not be answered later.
                    uploadMessage = null;
                    Toast.makeText(WebActivity.this, "Cannot open file chooser",
                            Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });

        // These headers go only with the loadUrl calls made by this screen: the initial page and
        // the add-button URL.
        Map<String, String> httpHeaders = new HashMap<>();
        httpHeaders.put("prisania","2.0.2");
        httpHeaders.put("Accept-Language",PrisaniaApplication.getLanguage());
        // Appends the app marker to the WebView's default user agent instead of replacing it.
        settings.setUserAgentString(settings.getUserAgentString()+" prisania/2.0.2");
        CookieManager cookieManager = CookieManager.getInstance();
        String setCookies = DataCenter.getInstance().getSetCookies();
        // drop domain attributes so the cookies are set for every listed domain
        setCookies = setCookies.replaceAll("domain=[a-zA-Z0-9.]+;?","");
        String languageCookie = "Accept_Language="+PrisaniaApplication.getLanguage();
        // Both the session cookies and a language cookie are set for each configured domain, and
        // the completion callbacks ignore their results.
        for (String domain : DataCenter.getInstance().getDomains()) {
            cookieManager.setCookie(domain, setCookies, value -> { });
            cookieManager.setCookie(domain, languageCookie, value -> { });
        }

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without intent data nothing is loaded, and the add-button and login checks below are
        // skipped.
        if (uri == null)
            return;
        boolean allowLogin = intent.getBooleanExtra("allow_login", false);
        String addUrl = intent.getStringExtra("add_url");
        if (addUrl != null) {
            addView.setVisibility(View.VISIBLE);
            // The click loads addUrl in this same WebView with the same headers, replacing the
            // current page.
            addView.setOnClickListener(v -> {
                webView.loadUrl(addUrl, httpHeaders);
            });
        }
        // topPrivateDomain stays null when the host is missing, or when InternetDomainName rejects
        // it or finds no private domain under a public suffix. Those exceptions are swallowed, so
        // the login check below simply does not match.
        String topPrivateDomain = null;
        if (uri.getHost() != null) {
            try {
                InternetDomainName domainName = InternetDomainName.from(uri.getHost());
                topPrivateDomain = domainName.topPrivateDomain().toString();
            } catch (Exception e) { }
        }

        // the QR login page may only be opened when explicitly allowed
        if (!allowLogin && TextUtils.equals(uri.getPath(), "/misc/qrlogin.html") &&
                TextUtils.equals(topPrivateDomain, "prisania.im")) {
            toolbarTitle.setText(R.string.app_name);
            Toast.makeText(this, "not allow", Toast.LENGTH_LONG).show();
        } else {
            // Uses the same headers as the add button so the first page request carries the app
            // version and language.
            webView.loadUrl(uri.toString(), httpHeaders);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The bridge gets the resume event after the base activity has handled it.
        jsInteraction.onResume();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The bridge is notified after the base class finishes destroying the activity.
        jsInteraction.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to the bridge first. Only request code 100 is handled here,
        // and only while a callback is pending.
        jsInteraction.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 100) {
            if (null == uploadMessage) {
                return;
            }
            // parseResult returns null for a cancelled chooser. Passing that on still completes
            // the page's request, and clearing the field makes way for the next chooser.
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @OnClick(R.id.toolbar_close)
    public void onCloseClicked() {
        finish();
    }

    @OnClick(R.id.toolbar_more)
    public void onMoreClicked() {
        // Each menu action works on the page currently shown, using webView.getUrl and the cached
        // title.
        MoreBottomDialog dialog = new MoreBottomDialog();
        dialog.setListener(new MoreBottomDialog.OnMoreClickListener() {
            @Override public void onRefresh() {
                webView.reload();
            }

            @Override public void shareToTimeline() {
                if (TextUtils.isEmpty(title))
                    return;

                Intent intent = new Intent(WebActivity.this, TimelineRepostActivity.class);
                intent.putExtra("share_title", title);
                intent.putExtra("share_url", webView.getUrl());
                startActivity(intent);
            }

            @Override public void shareToChat() {
                if (TextUtils.isEmpty(title))
                    return;
                ShareActivity.start(WebActivity.this, null, title, webView.getUrl(), null, null);
            }

            @Override public void openInBrowser() {
                try {
                    // Hands the current URL to any app that handles ACTION_VIEW, and shows a toast
                    // instead if no such app exists.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebActivity.this, "Activity Not Found",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override public void copyUrl() {
                Utils.copy(WebActivity.this, webView.getUrl());
                Toast.makeText(WebActivity.this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. The activity receives the key only when
        // there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void onWebCommand(Uri uri) {
        if (uri.getHost() == null)
            return;
        switch (uri.getHost()) {
            case "save_image":
                saveImage(uri.getQueryParameter("url"));
                break;
            case "close_window":
                finish();
                break;
            case "user_info":
            case "circle_info":
            case "group_info":
            case "blog_info":
                // All four info hosts hand the full URI to ActivityAction, with false as its
                // second argument.
                new ActivityAction(uri,false).startActivity(this);
                break;
            case "notification_setting":
                Utils.gotoNotificationSetting(this,null, 1);
                break;
            case "share_text":
                shareText(uri.getQueryParameter("text"));
                break;
            case "invite":
                startActivity(new Intent(this, InviteActivity.class));
                break;
            case "show_video_ad":
                // The ad is started from an Observable observed on the main thread, so
                // showRewardedAd always runs there. Errors are dropped.
                Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(i->{
                            showRewardedAd();
                        }, e->{
                        });

                break;
            default:
                break;
        }

    }

    /**
     * Returns true, and shows a toast, for the QR login page path on the compared domain, unless
     * the launching intent set allow_login to true. It repeats the check that onCreate applies to
     * the initial URL. A host that has no private domain or fails to parse yields null and is
     * never blocked.
     */
    private boolean isBlockedLogin(Uri uri) {
        if (getIntent().getBooleanExtra("allow_login", false) || uri.getHost() == null)
            return false;
        String topPrivateDomain = null;
        try {
            topPrivateDomain = InternetDomainName.from(uri.getHost()).topPrivateDomain().toString();
        } catch (Exception e) { }
        if (TextUtils.equals(uri.getPath(), "/misc/qrlogin.html") &&
                TextUtils.equals(topPrivateDomain, "prisania.im")) {
            Toast.makeText(this, "not allow", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * Shows a progress indicator, then creates a rewarded ad whose server-side verification custom
     * data is the signed-in user's id, if there is one. Once loaded, it dismisses the progress and
     * shows the ad. A load failure and a show failure both produce the same failure toast, and
     * only the load path dismisses progress itself.
     */
    public final void showRewardedAd(){
        showProgress(null);
        RewardedAd rewardedAd = new RewardedAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
        if(DataCenter.getInstance().getUser()!=null){
            builder.setCustomData(DataCenter.getInstance().getUser().getUser_id());
        }
        rewardedAd.setServerSideVerificationOptions(builder.build());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                dismissProgress();
                rewardedAd.show(WebActivity.this, new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {

                    }

                    @Override
                    public void onRewardedAdClosed() {

                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // The toast text is formatted from the amount and type of the reward the
                        // ad reports.
                        Toast.makeText(WebActivity.this,
                                getString(R.string.received_coin_reward, rewardItem.getAmount(), rewardItem.getType()),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        Toast.makeText(WebActivity.this,
                                R.string.load_video_ad_failed,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                dismissProgress();
                Toast.makeText(WebActivity.this,
                        R.string.load_video_ad_failed,
                        Toast.LENGTH_LONG).show();
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * Asks for write-storage permission and starts the download only if it is granted. A denial is
     * silent.
     */
    public void saveImage(final String url) {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        downloadImage(url);
                        Toast.makeText(WebActivity.this, R.string.start_download, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Downloads url on the io scheduler into a "prisania" folder under the public Pictures
     * directory, naming the file after the current time in milliseconds plus ".jpg". On success,
     * back on the main thread, it broadcasts a media scan of the file so galleries can list it.
     * Any download failure is sent as an error and shows the save-error toast.
     */
    public final void downloadImage(String url) {
        Observable.create((ObservableEmitter<File> subscriber) -> {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            File publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File prisaniaDir = new File(publicDirectory, "prisania");
            if (!prisaniaDir.exists())
                prisaniaDir.mkdirs();
            File file = new File(prisaniaDir, System.currentTimeMillis() + ".jpg");
            if (Utils.download(builder.build(), file)) {
                subscriber.onNext(file);
                subscriber.onComplete();
            } else {
                subscriber.onError(new Throwable());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    Toast.makeText(WebActivity.this, R.string.have_saved, Toast.LENGTH_SHORT).show();
                }, e -> {
                    Toast.makeText(WebActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Shares text as text/plain through the system chooser, which means no app is ever set as the
     * default handler.
     */
    public final void shareText(String text){
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_TEXT, text);
        share_intent.setType("text/plain");
        startActivity(Intent.createChooser(share_intent,getResources().getText(R.string.share_to)));
    }
}
