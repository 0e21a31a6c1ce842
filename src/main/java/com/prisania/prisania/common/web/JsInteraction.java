/*
 * Lets a web page call native wallet features through a JavaScript bridge: partner verification,
 * sharing the signed-in partner user after consent, three payment flows, share intents, analytics
 * events and rewarded video ads. The page sends a JSON message with "sdkname" and "args" to
 * invoke, which dispatches on sdkname. Asynchronous requests store the page's CompletionHandler in
 * a field and start a presenter call. The presenter's View callbacks later complete that handler
 * with a Gson-serialized JsBase whose status is "success", "failure" or "cancel". Each payment
 * fetches order info, shows a confirm dialog, picks a verification path from the server's auth
 * factors, pays, then opens a result screen and posts a PayEvent; the host activity must forward
 * onResume, onDestroy and onActivityResult.
 */
package com.prisania.prisania.common.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.common.payment.PaymentPwdDialog;
import com.prisania.prisania.common.payment.VerifyContract;
import com.prisania.prisania.common.payment.VerifyPresenter;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.ContractPayInfo;
import com.prisania.prisania.model.api.bean.DepositInfo;
import com.prisania.prisania.model.api.bean.JsBase;
import com.prisania.prisania.model.api.bean.JsTransaction;
import com.prisania.prisania.model.api.bean.OrderInfo;
import com.prisania.prisania.model.api.bean.PartnerUserResponse;
import com.prisania.prisania.model.api.bean.PayOrderResponse;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.PayEvent;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintAuthDialog;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.wallet.payment.ContractPaymentDialog;
import com.prisania.prisania.wallet.payment.PaymentCodeDialog;
import com.prisania.prisania.wallet.payment.PaymentContract;
import com.prisania.prisania.wallet.payment.PaymentDialog;
import com.prisania.prisania.wallet.payment.PaymentFailureActivity;
import com.prisania.prisania.wallet.payment.PaymentPresenter;
import com.prisania.prisania.wallet.payment.PaymentSuccessActivity;
import com.prisania.prisania.wallet.payment.PaymentVerifyActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Implements both presenter View contracts, so the verification and payment presenters report
 * results back into this one object, which maps them to replies for the page.
 */
public class JsInteraction implements VerifyContract.View, PaymentContract.View {

    /**
     * Request codes passed to startActivityForResult when two-step verification opens
     * PaymentVerifyActivity; onActivityResult uses them to decide which pending page callback
     * receives the outcome.
     */
    public final int REQUEST_ENTRUST_PAY = 10, REQUEST_PAY = 11, REQUEST_CONTRACT_PAY = 12;

    /**
     * Host activity. It supplies the fragment manager for every dialog, the progress methods used
     * by the ad flow, and startActivity / startActivityForResult.
     */
    public BaseActivity context;

    // WebView回调
    public CompletionHandler configCallback, entrustPayCallback, payCallback, shareEventCallback, contractPayCallback;
    /**
     * Handles partner verification for config. It is created in the constructor and detached in
     * onDestroy.
     */
    public VerifyContract.Presenter presenter;
    /**
     * Set only by onVerifySuccess. It stays null until config succeeds, and invoke refuses
     * getLoginUserInfo while it is null.
     */
    public PartnerUserResponse partnerUser;
    /**
     * Non-null while the consent dialog is showing. It blocks a second dialog and is cleared by
     * the dialog's dismiss listener.
     */
    public CCPermissionDialog permissionDialog;
    /**
     * The single progress dialog shared by all flows; showProgress replaces it and dismissProgress
     * closes it.
     */
    public PayProgressDialog dialog;
    /**
     * Kept from the info callbacks so the matching success callback can read amount, coin and name
     * for the success screen; a success callback that runs before its info callback has nothing to
     * read.
     */
    public PayOrderResponse depositResponse, orderResponse, contractResponse;
    public PaymentContract.Presenter paymentPresenter;
    /**
     * The page's raw contractPay arguments. Every contract payment request sends this map whole,
     * and two-step verification hands it to PaymentVerifyActivity.
     */
    public HashMap<String, String> contractPayData;

    /**
     * Reward from the current rewarded ad. It is reset when an ad loads and set when a reward is
     * earned, so the close handler can tell whether the page already got a success reply.
     */
    public RewardItem item;

    /**
     * Both presenters receive this object as their view, so their results come back through the
     * override methods below.
     */
    public JsInteraction(BaseActivity context) {
        this.context = context;
        presenter = new VerifyPresenter(this);
        paymentPresenter = new PaymentPresenter(this);
    }

    /**
     * The share flow cannot learn whether the user actually posted. When the activity resumes
     * after the share screen, the pending handler is answered with success and cleared, so it
     * replies only once. Call this from the host's onResume.
     */
    public void onResume() {
        if (shareEventCallback != null) {
            JsBase jsBase = generateResponse("success", "", "");
            shareEventCallback.complete(new Gson().toJson(jsBase));
            shareEventCallback = null;
        }
    }

    /**
     * Detaches both presenters so their late results no longer reach this object after the
     * activity is destroyed; call from the host's onDestroy.
     */
    public void onDestroy() {
        presenter.onDetach();
        paymentPresenter.onDetach();
    }

    /**
     * Only RESULT_OK results are read, so any other result code leaves the page's handler
     * unanswered. A missing "status" extra defaults to 2 and counts as cancel. Status values other
     * than -1, 0 and 2 match no case and are ignored. Example: REQUEST_PAY with status 0 runs
     * onPaySuccess, which replies "success" and opens the success screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ENTRUST_PAY) {
                int status = data.getIntExtra("status", 2);
                switch (status) {
                    case -1: //error
                        String error = data.getStringExtra("error");
                        onEntrustPayError(error);
                        break;
                    case 0: //success
                        onEntrustPaySuccess();
                        break;
                    case 2: //cancel
                        if (entrustPayCallback != null) {
                            JsBase jsBase = generateResponse("cancel", "", "");
                            entrustPayCallback.complete(new Gson().toJson(jsBase));
                        }
                        break;
                }
            } else if (requestCode == REQUEST_PAY) {
                int status = data.getIntExtra("status", 2);
                switch (status) {
                    case -1: //error
                        String error = data.getStringExtra("error");
                        onPayError(error);
                        break;
                    case 0: //success
                        onPaySuccess();
                        break;
                    case 2: //cancel
                        if (payCallback != null) {
                            JsBase jsBase = generateResponse("cancel", "", "");
                            payCallback.complete(new Gson().toJson(jsBase));
                        }
                        break;
                }
            } else if (requestCode == REQUEST_CONTRACT_PAY) {
                int status = data.getIntExtra("status", 2);
                switch (status) {
                    case -1: //error
                        String error = data.getStringExtra("error");
                        onContractPayError(error);
                        break;
                    case 0: //success
                        // The verification activity returns the finished transaction as a parcel;
                        // onContractPaySuccess wraps it in JsTransaction for the page.
                        ContractPayInfo result = data.getParcelableExtra("result");
                        onContractPaySuccess(result);
                        break;
                    case 2: //cancel
                        if (contractPayCallback != null) {
                            JsBase jsBase = generateResponse("cancel", "", "");
                            contractPayCallback.complete(new Gson().toJson(jsBase));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Synchronous bridge method: the page gets the app language as a direct return value rather
     * than through a handler. The message argument is ignored.
     */
    @JavascriptInterface
    public String getLanguage(Object msg) {
        return PrisaniaApplication.getLanguage();
    }

    /**
     * Asynchronous entry point. The message may arrive as a JSON string or a JSONObject; both must
     * hold string fields "sdkname" and "args". Unparsable input, missing fields or an unknown
     * sdkname return without completing the handler, so the page gets no reply.
     */
    @JavascriptInterface
    public void invoke(Object msg, final CompletionHandler handler) {
        String jsonData = null;
        JSONObject obj = null;
        if (msg instanceof String) {
            jsonData = (String) msg;
        } else if (msg instanceof JSONObject) {
            obj = (JSONObject) msg;
        }

        String sdkname, args;
        try {
            // A string message is parsed here so both input forms end up in obj.
            if (jsonData != null) {
                obj = new JSONObject(jsonData);
            }

            if (obj == null) {
                return;
            }

            sdkname = obj.getString("sdkname");
            // args is itself JSON text. Each branch parses it again, mostly into a
            // String-to-String map with Gson.
            args = obj.getString("args");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        switch (sdkname) {
            case "config":
                config(args, handler);
                break;
            case "getLoginUserInfo":
                // config must have succeeded first. Otherwise the page gets an immediate failure
                // whose message tells it to call config.
                if (partnerUser == null) {
                    JsBase jsBase = generateResponse("failure", "请先调用config接口", "");
                    handler.complete(new Gson().toJson(jsBase));
                } else {
                    // Asks the user for consent before the partner user is handed to the page.
                    // Allow replies with the user data and deny replies with failure. If a consent
                    // dialog is already open, showPermissionDialog returns early and this handler
                    // is never answered.
                    showPermissionDialog(() -> getUserInfo(handler), () -> onPermissionDeny(handler));
                }
                break;
            case "entrustPay":
                startEntrustPay(args, handler);
                break;
            case "pay":
                startPay(args, handler);
                break;
            case "contractPay":
                startContractPay(args, handler);
                break;
            case "firebase_event":
                // Only the "name" entry is used, and the event is logged with no parameters. The
                // page's handler is never completed for this call.
                Type eventParamsType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> eventParams = new Gson().fromJson(args, eventParamsType);
                String name = eventParams.get("name");
                if (name != null) {
                    FirebaseAnalytics.getInstance(context).logEvent(name, null);
                }
                break;
            // Each supported platform key maps to an app package prefix. getShareIntent looks for
            // an installed share target in that package; an unknown key or a missing app replies
            // "failure" at once.
            case "share_event":
                Type shareParamsType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> shareParams = new Gson().fromJson(args, shareParamsType);
                String share_platform = shareParams.get("share_platform");
                String share_title = shareParams.get("share_title");
                String share_text = shareParams.get("share_text");
                Intent intent;
                if (TextUtils.equals(share_platform, "twitter")) {
                    intent = getShareIntent("com.twitter.android", share_text);
                } else if (TextUtils.equals(share_platform, "facebook")) {
                    intent = getShareIntent("com.facebook.katana", share_text);
                } else if (TextUtils.equals(share_platform, "telegram")) {
                    intent = getShareIntent("org.telegram.messenger", share_text);
                } else if (TextUtils.equals(share_platform, "whatsapp")) {
                    intent = getShareIntent("com.whatsapp", share_text);
                } else if (TextUtils.equals(share_platform, "messenger")) {
                    intent = getShareIntent("com.facebook.orca", share_text);
                } else if (TextUtils.equals(share_platform, "line")) {
                    intent = getShareIntent("jp.naver.line.android", share_text);
                } else {
                    intent = null;
                }

                if (intent != null) {
                    context.startActivity(intent);
                    // The handler is answered later in onResume. A second share started before the
                    // activity resumes replaces this handler, and the earlier one is never
                    // answered.
                    shareEventCallback = handler;
                } else {
                    onShareIntentNotFound(handler);
                }
                break;
            case "show_video_ad":
                // Bridge methods run off the main thread, while loading and showing ads touches
                // UI. Observable.just moves the call onto the main thread, and any error is
                // swallowed.
                Observable.just(handler).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showRewardedAds, e -> {

                        });
                break;
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent, lists the activities that can handle it, and pins
     * the first one whose package starts with pkgName using setClassName. Returns null when none
     * match. NEW_TASK is set on the intent.
     */
    private Intent getShareIntent(String pkgName, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isFound = false;
        for (ResolveInfo resolveInfo : resolveInfoList) {
            // This is a prefix match, so any package name beginning with pkgName is accepted, not
            // only an exact match.
            if (resolveInfo.activityInfo.packageName.startsWith(pkgName)) {
                shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                isFound = true;
                break;
            }
        }
        return isFound ? shareIntent : null;
    }

    private void onShareIntentNotFound(CompletionHandler handler) {
        if (handler != null) {
            JsBase jsBase = generateResponse("failure", "", "");
            handler.complete(new Gson().toJson(jsBase));
        }
    }

    /**
     * Synchronous probe of six fixed packages. It returns the platform keys of the installed ones,
     * in code order and comma-separated; these are the same keys share_event accepts. Example: if
     * only the first and fifth are installed, the result is "facebook,line". If none are
     * installed, the result is "".
     */
    @JavascriptInterface
    public String getSharePlatform(Object object) {
        PackageManager packageManager = context.getPackageManager();
        StringBuilder resultBuilder = new StringBuilder();
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            resultBuilder.append("facebook,");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            packageManager.getPackageInfo("com.facebook.orca", 0);
            resultBuilder.append("messenger,");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            packageManager.getPackageInfo("com.twitter.android", 0);
            resultBuilder.append("twitter,");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            packageManager.getPackageInfo("org.telegram.messenger", 0);
            resultBuilder.append("telegram,");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            packageManager.getPackageInfo("jp.naver.line.android", 0);
            resultBuilder.append("line,");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            packageManager.getPackageInfo("com.whatsapp", 0);
            resultBuilder.append("whatsapp,");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Drops the trailing comma. The length check keeps an empty builder from calling
        // deleteCharAt(-1).
        if (resultBuilder.length() > 0) {
            resultBuilder.deleteCharAt(resultBuilder.length() - 1);
        }
        return resultBuilder.toString();
    }


    /**
     * Stores the handler, then sends partner_no, sign, timestamp and nonce from args for
     * verification, passing null as the first argument. The progress dialog stays up until
     * onVerifySuccess or onVerifyError closes it and answers configCallback.
     */
    private void config(String args, final CompletionHandler handler) {
        this.configCallback = handler;
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = new Gson().fromJson(args, type);
        presenter.verify(null, map.get("partner_no"), map.get("sign"), map.get("timestamp"), map.get("nonce"));
        showProgress();
    }

    /**
     * Precondition: partnerUser must be non-null, because its partner's avatar URL and name are
     * read for the dialog. A dialog already on screen makes this a no-op.
     */
    private void showPermissionDialog(Runnable onAllow, Runnable onDeny) {
        if (permissionDialog != null) {
            return;
        }
        permissionDialog = new CCPermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("avatar_url", partnerUser.getPartner().getAvatar_url());
        bundle.putString("name", partnerUser.getPartner().getName());
        permissionDialog.setArguments(bundle);
        permissionDialog.setCallback(result -> {
            if (result) {
                onAllow.run();
            } else {
                onDeny.run();
            }
        });
        // Clearing the field on dismiss lets the next getLoginUserInfo call open the dialog again.
        permissionDialog.setOnDismissListener(dialog -> permissionDialog = null);
        permissionDialog.show(context.getSupportFragmentManager(), null);
    }

    /**
     * Gson serializes the whole partnerUser object into the reply's data field.
     */
    private void getUserInfo(CompletionHandler handler) {
        JsBase jsBase = generateResponse("success", "", partnerUser);
        handler.complete(new Gson().toJson(jsBase));
    }

    private void onPermissionDeny(CompletionHandler handler) {
        JsBase jsBase = generateResponse("failure", "permission deny", "");
        handler.complete(new Gson().toJson(jsBase));
    }

    /**
     * Stores the handler and requests the deposit order. The flow continues in onEntrustOrderInfo
     * or onEntrustOrderInfoError, which also close the progress dialog.
     */
    private void startEntrustPay(String args, CompletionHandler handler) {
        this.entrustPayCallback = handler;
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> params = new Gson().fromJson(args, type);
        paymentPresenter.getEntrustOrderInfo(params.get("partner_no"), params.get("deposit_no"), params.get("sign"), params.get("timestamp"), params.get("nonce"));
        showProgress();
    }

    /**
     * Stores the handler and requests the order. The flow continues in onOrderInfo or
     * onOrderInfoError.
     */
    private void startPay(String args, CompletionHandler handler) {
        this.payCallback = handler;
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> params = new Gson().fromJson(args, type);
        paymentPresenter.getOrderInfo(params.get("partner_no"), params.get("order_no"), params.get("signture"), params.get("timestamp"), params.get("nonce"));
        showProgress();
    }

    /**
     * The whole args map is kept in contractPayData because every later contractPay request sends
     * it as is. No progress dialog is shown for this lookup; onContractInfo's dismiss then only
     * acts on a dialog left from an earlier flow.
     */
    private void startContractPay(String args, CompletionHandler handler) {
        this.contractPayCallback = handler;
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        contractPayData = new Gson().fromJson(args, type);
        paymentPresenter.getContractInfo(contractPayData.get("to_address"), contractPayData.get("coin"), contractPayData.get("amount"),
                contractPayData.get("data"), contractPayData.get("partner_no"));
    }

    /**
     * Must run on the main thread; invoke's Rx hop ensures this. The activity's own progress
     * indicator covers loading. The current user's id goes into server-side verification custom
     * data, so the ad server's reward callback can tie the reward to that user.
     */
    private void showRewardedAds(CompletionHandler handler) {
        context.showProgress(null);
        RewardedAd rewardedAd = new RewardedAd(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(DataCenter.getInstance().getUser().getUser_id())
                .build();
        rewardedAd.setServerSideVerificationOptions(options);

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                context.dismissProgress();
                // Reset so that a reward from an earlier ad cannot suppress the failure reply when
                // this ad is closed.
                item = null;
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // A close after an earned reward sends nothing, because onUserEarnedReward
                        // already answered. A close without a reward reports failure.
                        if (item == null) {
                            JsBase jsBase = generateResponse("failure", "onRewardedAdClosed", "");
                            handler.complete(new Gson().toJson(jsBase));
                        }
                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem item) {
                        // User earned reward.
                        JsInteraction.this.item = item;
                        JsBase jsBase = generateResponse("success", "", "");
                        handler.complete(new Gson().toJson(jsBase));
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // Ad failed to display.
                        JsBase jsBase = generateResponse("failure", "Rewarded ad failed to show", "");
                        handler.complete(new Gson().toJson(jsBase));
                        Toast.makeText(context, R.string.load_video_ad_failed, Toast.LENGTH_LONG).show();
                    }
                };
                rewardedAd.show(context, adCallback);

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                context.dismissProgress();
                JsBase jsBase = generateResponse("failure", "Rewarded ad failed to load", "");
                handler.complete(new Gson().toJson(jsBase));
                // Load error code 3 shows its own message resource; every other code shows the
                // generic load-failure text.
                if (errorCode == 3) {
                    Toast.makeText(context, R.string.watch_ads_err3, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.load_video_ad_failed, Toast.LENGTH_LONG).show();
                }
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    public void testContractPay() {
        paymentPresenter.getContractInfo("0x1111111111111111111111111111111111111111", "ccc", "100", "", "1234567890000000");
    }

    /**
     * Wraps status, message and payload into a JsBase, which callers serialize with Gson. Callers
     * pass "" as the payload when there is no data.
     */
    private <T> JsBase<T> generateResponse(@NonNull String status, @NonNull String msg, T t) {
        return new JsBase<>(status, msg, t);
    }

    /**
     * Storing the verified partner user is what later allows getLoginUserInfo.
     */
    @Override
    public void onVerifySuccess(PartnerUserResponse partnerUser) {
        this.partnerUser = partnerUser;
        dismissProgress();
        if (configCallback != null) {
            JsBase jsBase = generateResponse("success", "", "");
            configCallback.complete(new Gson().toJson(jsBase));
        }
    }

    @Override
    public void onVerifyError(String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (configCallback != null) {
            JsBase jsBase = generateResponse("failure", message, "");
            configCallback.complete(new Gson().toJson(jsBase));
        }
    }

    public void onPartnerUserId(PartnerUserResponse partnerUser) {
        dismissProgress();
    }

    public void onPartnerUserIdError(String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A generic presenter error only closes progress and shows a toast. No pending page handler is
     * completed here.
     */
    @Override
    public void onError(int code, String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses the verification path from the server's auth factors, checked in this order. An
     * empty list pays at once. Fingerprint-or-code factors use the fingerprint dialog when
     * available and the code dialog otherwise. Pay-password factors use the password dialog.
     * factor_deny only shows a toast. Anything else opens PaymentVerifyActivity. Example:
     * ["factor_pay_password_or_email_token"] opens the password dialog; a list holding both a
     * fingerprint factor and a password factor takes the fingerprint branch.
     */
    @Override
    public void onEntrustOrderInfo(PayOrderResponse depositResponse) {
        this.depositResponse = depositResponse;
        dismissProgress();
        List<String> authFactors = depositResponse.getAuth_factors();
        DepositInfo depositInfo = depositResponse.getDeposit();
        String nonce = depositResponse.getFingerprint_nonce();

        PaymentDialog.getInstance(depositResponse, new PaymentDialog.Callback() {
            @Override
            public void onPayConfirm(Balance balance) {
                if (authFactors == null || authFactors.isEmpty()) {
                    // In entrustPay, the nonce goes in the sixth slot, the fingerprint signature
                    // in the eighth and the password signature in the ninth. Here every auth slot
                    // is null.
                    paymentPresenter.entrustPay(depositInfo.getDeposit_no(), depositInfo.getCoin(), null, null, null, null, null, null, null);
                    showProgress();
                    return;
                }

                if (authFactors.contains("factor_fingerprint_or_sms_token") || authFactors.contains("factor_fingerprint_or_email_token")) { //指纹验证
                    // The helper is keyed by the current user's id and signs the server nonce's
                    // bytes in the platform default charset.
                    FingerprintHelper fingerprintHelper = new FingerprintHelper(context, DataCenter.getInstance().getUser().getUser_id(), nonce.getBytes());
                    // Falls back to the code dialog when the device cannot do fingerprint auth or
                    // no public key is registered for this user.
                    if (fingerprintHelper.isFingerprintAuthAvailable() && fingerprintHelper.getPublicKey() != null) {
                        FingerprintAuthDialog dialog = new FingerprintAuthDialog();
                        dialog.setFingerprintHelper(fingerprintHelper);
                        dialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                            @Override
                            public void onAuthenticated(byte[] signature) {
                                // The raw signature bytes are sent as single-line Base64 (NO_WRAP)
                                // together with the nonce it signed.
                                paymentPresenter.entrustPay(depositInfo.getDeposit_no(), depositInfo.getCoin(), null, null, null, nonce, null, Base64.encodeToString(signature, Base64.NO_WRAP), null);
                                showProgress();
                            }

                            @Override
                            public void tryVerifyCode() {
                                entrustPayWithCode(depositResponse, authFactors);
                            }
                        });
                        dialog.show(context.getSupportFragmentManager(), null);
                    } else {
                        entrustPayWithCode(depositResponse, authFactors);
                    }
                } else if (authFactors.contains("factor_pay_password_or_sms_token") || authFactors.contains("factor_pay_password_or_email_token")) { //支付密码
                    PaymentPwdDialog pwdDialog = new PaymentPwdDialog();
                    pwdDialog.setCallback(new PaymentCodeDialog.Callback() {
                        @Override
                        public void onCodeInput(String code) {
                            paymentPresenter.entrustPay(depositInfo.getDeposit_no(), depositInfo.getCoin(),
                                    null, null, null, nonce, null, null, Utils.getPasswordSignature(nonce, code));
                            showProgress();
                        }

                        // Cancelling the password dialog sends no reply to the page.
                        @Override
                        public void onCancel() {

                        }
                    });
                    pwdDialog.show(context.getSupportFragmentManager(), null);
                } else if (authFactors.contains("factor_deny")) { //账户已锁定
                    Toast.makeText(context, "factor_deny:your account was locked", Toast.LENGTH_LONG).show();
                } else {
                    //二步验证
                    Intent intent = new Intent(context, PaymentVerifyActivity.class);
                    // The verification activity gets the factor list and the deposit. Its result
                    // comes back through onActivityResult with REQUEST_ENTRUST_PAY.
                    intent.putExtra("factors", new ArrayList<>(depositResponse.getAuth_factors()));
                    intent.putExtra("deposit_info", depositResponse.getDeposit());
                    context.startActivityForResult(intent, REQUEST_ENTRUST_PAY);
                }
            }

            // Dismissing the confirm dialog answers the page with "cancel".
            @Override
            public void onCancel() {
                if (entrustPayCallback != null) {
                    JsBase jsBase = generateResponse("cancel", "", "");
                    entrustPayCallback.complete(new Gson().toJson(jsBase));
                }
            }
        }).show(context.getSupportFragmentManager(), null);
    }

    /**
     * Shows the code dialog for the deposit. The entered code goes in entrustPay's third slot when
     * the factors include factor_fingerprint_or_sms_token, and in the fourth slot otherwise.
     */
    private void entrustPayWithCode(PayOrderResponse depositResponse, List<String> authFactors) {
        DepositInfo depositInfo = depositResponse.getDeposit();
        PaymentCodeDialog codeDialog = PaymentCodeDialog.getInstanceForEntrustPay(depositResponse.getDeposit().getDeposit_no(), authFactors, new PaymentCodeDialog.Callback() {
            @Override
            public void onCodeInput(String code) {
                showProgress();
                if (authFactors.contains("factor_fingerprint_or_sms_token"))
                    paymentPresenter.entrustPay(depositInfo.getDeposit_no(), depositInfo.getPartner().getPartner_no(), code, null, null, null, null, null, null);
                else
                    paymentPresenter.entrustPay(depositInfo.getDeposit_no(), depositInfo.getPartner().getPartner_no(), null, code, null, null, null, null, null);
            }

            @Override
            public void onCancel() {
                if (entrustPayCallback != null) {
                    JsBase jsBase = generateResponse("cancel", "", "");
                    entrustPayCallback.complete(new Gson().toJson(jsBase));
                }
            }
        });
        codeDialog.show(context.getSupportFragmentManager(), null);
    }

    /**
     * Order lookup failed. The page gets "failure" with the server message, and no result screen
     * is opened.
     */
    @Override
    public void onEntrustOrderInfoError(String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (entrustPayCallback != null) {
            JsBase jsBase = generateResponse("failure", message, "");
            entrustPayCallback.complete(new Gson().toJson(jsBase));
        }
    }

    /**
     * Replies to the page first, then opens the success screen. The amount shown is coin amount
     * plus fee when a fee is present. Example: 10.00 + 0.50 = 10.50, and
     * stripTrailingZeros().toPlainString() turns it into "10.5". Relies on depositResponse having
     * been stored by onEntrustOrderInfo.
     */
    @Override
    public void onEntrustPaySuccess() {
        dismissProgress();
        if (entrustPayCallback != null) {
            JsBase jsBase = generateResponse("success", "", "");
            entrustPayCallback.complete(new Gson().toJson(jsBase));
        }
        BigDecimal depositAmount = depositResponse.getDeposit().getFee_amount() != null ? depositResponse.getDeposit().getCoin_amount().add(depositResponse.getDeposit().getFee_amount()) : depositResponse.getDeposit().getCoin_amount();
        PaymentSuccessActivity.start(context, depositAmount.stripTrailingZeros().toPlainString(),
                depositResponse.getDeposit().getCoin(), depositResponse.getDeposit().getPartner().getName());
        EventBus.getDefault().post(new PayEvent(0));
    }

    /**
     * Replies "failure", posts PayEvent(-1) for other screens, and opens the failure screen with
     * the same message.
     */
    @Override
    public void onEntrustPayError(String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (entrustPayCallback != null) {
            JsBase jsBase = generateResponse("failure", message, "");
            entrustPayCallback.complete(new Gson().toJson(jsBase));
        }
        EventBus.getDefault().post(new PayEvent(-1));
        PaymentFailureActivity.start(context, message);
    }

    /**
     * Relies on orderResponse from onOrderInfo. The success screen shows the order's amount, coin
     * and description.
     */
    @Override
    public void onPaySuccess() {
        dismissProgress();
        if (payCallback != null) {
            JsBase jsBase = generateResponse("success", "", "");
            payCallback.complete(new Gson().toJson(jsBase));
        }
        PaymentSuccessActivity.start(context, orderResponse.getOrder().getAmount().stripTrailingZeros().toPlainString(),
                orderResponse.getOrder().getCoin(), orderResponse.getOrder().getDescription());
        EventBus.getDefault().post(new PayEvent(0));
    }

    @Override
    public void onPayError(String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (payCallback != null) {
            JsBase jsBase = generateResponse("failure", message, "");
            payCallback.complete(new Gson().toJson(jsBase));
        }
        EventBus.getDefault().post(new PayEvent(-1));
        PaymentFailureActivity.start(context, message);
    }

    /**
     * Same factor-driven branching as onEntrustOrderInfo, with one difference: the coin sent to
     * pay comes from the balance the user picked in the payment dialog, while the deposit flow
     * uses the deposit's own coin. pay has ten arguments: the nonce is in the seventh slot, the
     * fingerprint signature in the ninth and the password signature in the tenth.
     */
    @Override
    public void onOrderInfo(PayOrderResponse orderResponse) {
        this.orderResponse = orderResponse;
        dismissProgress();
        List<String> authFactors = orderResponse.getAuth_factors();
        OrderInfo orderInfo = orderResponse.getOrder();
        String nonce = orderResponse.getFingerprint_nonce();

        PaymentDialog.getInstance(orderResponse, new PaymentDialog.Callback() {
            @Override
            public void onPayConfirm(Balance balance) {
                if (authFactors == null || authFactors.isEmpty()) {
                    paymentPresenter.pay(orderInfo.getOrder_no(), orderInfo.getPartner_order_no(), balance.getCoin(),
                            null, null, null, null, null, null, null);
                    showProgress();
                    return;
                }

                if (authFactors.contains("factor_fingerprint_or_sms_token") || authFactors.contains("factor_fingerprint_or_email_token")) { //指纹验证
                    FingerprintHelper fingerprintHelper = new FingerprintHelper(context, DataCenter.getInstance().getUser().getUser_id(), nonce.getBytes());
                    if (fingerprintHelper.isFingerprintAuthAvailable() && fingerprintHelper.getPublicKey() != null) {
                        FingerprintAuthDialog dialog = new FingerprintAuthDialog();
                        dialog.setFingerprintHelper(fingerprintHelper);
                        dialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                            @Override
                            public void onAuthenticated(byte[] signature) {
                                paymentPresenter.pay(orderInfo.getOrder_no(), orderInfo.getPartner_order_no(), balance.getCoin(),
                                        null, null, null, nonce, null, Base64.encodeToString(signature, Base64.NO_WRAP), null);
                                showProgress();
                            }

                            @Override
                            public void tryVerifyCode() {
                                payWithCode(orderResponse, balance, authFactors);
                            }
                        });
                        dialog.show(context.getSupportFragmentManager(), null);
                    } else {
                        payWithCode(orderResponse, balance, authFactors);
                    }
                } else if (authFactors.contains("factor_pay_password_or_sms_token") || authFactors.contains("factor_pay_password_or_email_token")) { //支付密码
                    PaymentPwdDialog pwdDialog = new PaymentPwdDialog();
                    pwdDialog.setCallback(new PaymentCodeDialog.Callback() {
                        @Override
                        public void onCodeInput(String code) {
                            paymentPresenter.pay(orderInfo.getOrder_no(), orderInfo.getPartner_order_no(), balance.getCoin(),
                                    null, null, null, nonce, null, null, Utils.getPasswordSignature(nonce, code));
                            showProgress();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    pwdDialog.show(context.getSupportFragmentManager(), null);
                } else if (authFactors.contains("factor_deny")) { //账户已锁定
                    Toast.makeText(context, "factor_deny:your account was locked", Toast.LENGTH_LONG).show();
                } else {
                    //二步验证
                    Intent intent = new Intent(context, PaymentVerifyActivity.class);
                    // Its result returns via onActivityResult with REQUEST_PAY, carrying the order
                    // info that the activity received here.
                    intent.putExtra("factors", new ArrayList(authFactors));
                    intent.putExtra("order_info", orderInfo);
                    context.startActivityForResult(intent, REQUEST_PAY);
                }
            }

            @Override
            public void onCancel() {
                if (payCallback != null) {
                    JsBase jsBase = generateResponse("cancel", "", "");
                    payCallback.complete(new Gson().toJson(jsBase));
                }
            }
        }).show(context.getSupportFragmentManager(), null);
    }

    /**
     * The order flow's code dialog. The code goes in pay's fourth slot when the factors include
     * factor_fingerprint_or_sms_token, and in the fifth slot otherwise. The balance chosen earlier
     * still decides the coin.
     */
    private void payWithCode(PayOrderResponse orderResponse, Balance balance, List<String> authFactors) {
        OrderInfo orderInfo = orderResponse.getOrder();
        PaymentCodeDialog codeDialog = PaymentCodeDialog.getInstanceForPay(orderResponse.getOrder().getOrder_no(), authFactors, new PaymentCodeDialog.Callback() {
            @Override
            public void onCodeInput(String code) {
                showProgress();
                if (authFactors.contains("factor_fingerprint_or_sms_token"))
                    paymentPresenter.pay(orderInfo.getOrder_no(), orderInfo.getPartner_order_no(), balance.getCoin(),
                            code, null, null, null, null, null, null);
                else
                    paymentPresenter.pay(orderInfo.getOrder_no(), orderInfo.getPartner_order_no(), balance.getCoin(),
                            null, code, null, null, null, null, null);
            }

            @Override
            public void onCancel() {
                if (payCallback != null) {
                    JsBase jsBase = generateResponse("cancel", "", "");
                    payCallback.complete(new Gson().toJson(jsBase));
                }
            }
        });
        codeDialog.show(context.getSupportFragmentManager(), null);
    }

    /**
     * Order lookup failed. The page gets "failure" with the server message.
     */
    @Override
    public void onOrderInfoError(String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (payCallback != null) {
            JsBase jsBase = generateResponse("failure", message, "");
            payCallback.complete(new Gson().toJson(jsBase));
        }
    }

    /**
     * Stores the response for onContractPaySuccess and sets the transaction description to the
     * partner name, which the success screen then shows. The branching matches the other two
     * flows, but every request is built from contractPayData. contractPay takes the map plus seven
     * slots: nonce in the fourth, fingerprint signature in the sixth, password signature in the
     * seventh.
     */
    @Override
    public void onContractInfo(PayOrderResponse contractResponse) {
        dismissProgress();
        JsInteraction.this.contractResponse = contractResponse;
        List<String> authFactors = contractResponse.getAuth_factors();
        ContractPayInfo contractPayInfo = contractResponse.getTransaction();
        contractPayInfo.setDes(contractResponse.getPartner().getName());
        String nonce = contractResponse.getFingerprint_nonce();

        ContractPaymentDialog.getInstance(contractResponse, new PaymentDialog.Callback() {
            @Override
            public void onPayConfirm(Balance balance) {
                if (authFactors == null || authFactors.isEmpty()) {
                    paymentPresenter.contractPay(contractPayData, null, null, null, null, null, null, null);
                    showProgress();
                    return;
                }

                if (authFactors.contains("factor_fingerprint_or_sms_token") || authFactors.contains("factor_fingerprint_or_email_token")) { //指纹验证
                    FingerprintHelper fingerprintHelper = new FingerprintHelper(context, DataCenter.getInstance().getUser().getUser_id(), nonce.getBytes());
                    if (fingerprintHelper.isFingerprintAuthAvailable() && fingerprintHelper.getPublicKey() != null) {
                        FingerprintAuthDialog dialog = new FingerprintAuthDialog();
                        dialog.setFingerprintHelper(fingerprintHelper);
                        dialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                            @Override
                            public void onAuthenticated(byte[] signature) {
                                paymentPresenter.contractPay(contractPayData,
                                        null, null, null, nonce, null, Base64.encodeToString(signature, Base64.NO_WRAP), null);
                                showProgress();
                            }

                            @Override
                            public void tryVerifyCode() {
                                contractPayWithCode(contractPayInfo, authFactors);
                            }
                        });
                        dialog.show(context.getSupportFragmentManager(), null);
                    } else {
                        contractPayWithCode(contractPayInfo, authFactors);
                    }
                } else if (authFactors.contains("factor_pay_password_or_sms_token") || authFactors.contains("factor_pay_password_or_email_token")) { //支付密码
                    PaymentPwdDialog pwdDialog = new PaymentPwdDialog();
                    pwdDialog.setCallback(new PaymentCodeDialog.Callback() {
                        @Override
                        public void onCodeInput(String code) {
                            paymentPresenter.contractPay(contractPayData, null, null, null, nonce, null, null, Utils.getPasswordSignature(nonce, code));
                            showProgress();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    pwdDialog.show(context.getSupportFragmentManager(), null);
                } else if (authFactors.contains("factor_deny")) { //账户已锁定
                    Toast.makeText(context, "factor_deny:your account was locked", Toast.LENGTH_LONG).show();
                } else {
                    //二步验证
                    Intent intent = new Intent(context, PaymentVerifyActivity.class);
                    intent.putExtra("factors", new ArrayList(authFactors));
                    intent.putExtra("contract_info", contractPayInfo);
                    // The raw page arguments go along, so the verification activity can send the
                    // same contract request; its result returns with REQUEST_CONTRACT_PAY and a
                    // "result" parcel.
                    intent.putExtra("contractPayData", contractPayData);
                    context.startActivityForResult(intent, REQUEST_CONTRACT_PAY);
                }
            }

            @Override
            public void onCancel() {
                if (contractPayCallback != null) {
                    JsBase jsBase = generateResponse("cancel", "", "");
                    contractPayCallback.complete(new Gson().toJson(jsBase));
                }
            }
        }).show(context.getSupportFragmentManager(), null);
    }

    /**
     * The contract flow's code dialog shows the coin and amount. The code goes in the first auth
     * slot when the factors include factor_fingerprint_or_sms_token, and in the second slot
     * otherwise.
     */
    private void contractPayWithCode(ContractPayInfo contractPayInfo, List<String> authFactors) {
        PaymentCodeDialog codeDialog = PaymentCodeDialog.getInstanceForContractPay(contractPayInfo.getCoin(),
                contractPayInfo.getAmount(), authFactors, new PaymentCodeDialog.Callback() {
                    @Override
                    public void onCodeInput(String code) {
                        showProgress();
                        if (authFactors.contains("factor_fingerprint_or_sms_token"))
                            paymentPresenter.contractPay(contractPayData, code, null, null, null, null, null, null);
                        else
                            paymentPresenter.contractPay(contractPayData, null, code, null, null, null, null, null);
                    }

                    @Override
                    public void onCancel() {
                        if (contractPayCallback != null) {
                            JsBase jsBase = generateResponse("cancel", "", "");
                            contractPayCallback.complete(new Gson().toJson(jsBase));
                        }
                    }
                });
        codeDialog.show(context.getSupportFragmentManager(), null);
    }

    @Override
    public void onContractInfoError(String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (contractPayCallback != null) {
            JsBase jsBase = generateResponse("failure", message, "");
            contractPayCallback.complete(new Gson().toJson(jsBase));
        }
    }

    /**
     * The page gets the completed transaction as a JsTransaction payload. The success screen reads
     * the stored contractResponse rather than payInfo, so onContractInfo must have run first.
     */
    @Override
    public void onContractPaySuccess(ContractPayInfo payInfo) {
        dismissProgress();
        if (contractPayCallback != null) {
            JsBase jsBase = generateResponse("success", "", new JsTransaction(payInfo));
            contractPayCallback.complete(new Gson().toJson(jsBase));
        }
        PaymentSuccessActivity.start(context, contractResponse.getTransaction().getAmount(),
                contractResponse.getTransaction().getCoin(), contractResponse.getTransaction().getDes());
        EventBus.getDefault().post(new PayEvent(0));
    }

    @Override
    public void onContractPayError(String message) {
        dismissProgress();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (contractPayCallback != null) {
            JsBase jsBase = generateResponse("failure", message, "");
            contractPayCallback.complete(new Gson().toJson(jsBase));
        }
        EventBus.getDefault().post(new PayEvent(-1));
        PaymentFailureActivity.start(context, message);
    }

    /**
     * Closes any current progress dialog before showing a new one, so at most one tracked progress
     * dialog is on screen.
     */
    private void showProgress() {
        dismissProgress();
        dialog = new PayProgressDialog();
        dialog.show(context.getSupportFragmentManager(), null);
    }

    /**
     * dismissAllowingStateLoss lets a callback that arrives after the activity saved its state
     * close the dialog without throwing IllegalStateException.
     */
    private void dismissProgress() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
