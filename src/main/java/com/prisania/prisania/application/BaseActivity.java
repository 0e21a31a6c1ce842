/*
 * Common base for the app's screens. In attachBaseContext it applies the language saved in
 * preferences. In onCreate it locks portrait, colors the navigation bar from overridable hooks,
 * and subscribes to two app-wide LiveData streams. Those streams drive showLogoutDialog and
 * showOTCDialog, and each acts only in the top activity, so a single alert appears however many
 * screens are alive. Its helpers keep one progress dialog, one inline ProgressBar and one
 * clipboard listener at a time, each held in a field so repeat calls do nothing.
 */
package com.prisania.prisania.application;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prisania.prisania.R;
import com.prisania.prisania.chat.user.OTCChatActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.OTCEvent;
import com.prisania.prisania.model.im.CCWebSocket;
import com.prisania.prisania.otc.OTCMainActivity;
import com.prisania.prisania.splash.SplashActivity;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.ProgressDialog;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Non-null exactly while the dialog from showProgress is up; dismissProgress or the dialog's
     * own dismiss callback sets it back to null.
     */
    public ProgressDialog dialog;
    public ProgressBar progressBar;
    public CommonAlertDialog otcDialog;

    /**
     * Set once by listenSMSCode and removed from the ClipboardManager in onDestroy, so the
     * clipboard stops calling into a finished activity.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * Subclasses return true for translucent windows, which makes onCreate skip the portrait lock
     * on API 26 only.
     */
    public boolean isTranslucent() {
        return false;
    }

    public int getNavigationColor() {
        return Color.BLACK;
    }

    public boolean lightNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 8.0 透明activity不能指定方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucent()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // setSystemUiVisibility replaces every other system UI flag on the decor view with this
        // single one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (lightNavigationBar()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            getWindow().setNavigationBarColor(getNavigationColor());
        }

        // The logout observer is added only if the user is already logged in when this screen is
        // created. Passing this as the owner lets LiveData remove the observer when the activity
        // is destroyed.
        if (DataCenter.getInstance().isLogin()) {
            DataCenter.getInstance().getLogoutState().observe(this, aBoolean -> {
                if (aBoolean) {
                    showLogoutDialog();
                }
            });
        }

        // Every screen observes this same stream; the top-activity check and the processed flag in
        // showOTCDialog ensure that only one screen reacts to each event.
        CCWebSocket.getInstance().getOtcLiveData().observe(this, this::showOTCDialog);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (clipChangedListener != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return;
            }
            clipboard.removePrimaryClipChangedListener(clipChangedListener);
        }

    }

    /**
     * Applies the language saved under app_language; an empty value leaves the system locale in
     * force. At API 24 and below, the wrap is skipped when the saved value already equals the
     * system locale string; above 24 it is always applied. For example, ru becomes ru_RU, in
     * becomes in_ID, and any unrecognised value falls back to en_US.
     */
    @Override
    public void attachBaseContext(Context base) {
        String locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = base.getResources().getConfiguration().getLocales().get(0).toString();
        } else {
            locale = base.getResources().getConfiguration().locale.toString();
        }

        String current = SharedPreferencesUtils.getString("app_language");
        if (!TextUtils.isEmpty(current) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.N
                || !TextUtils.equals(locale, current))) {

            Locale newLocale;
            // The comparisons use Locale.toString forms such as zh_CN, zh_TW, ja_JP and ko_KR, so
            // those are the stored strings that select these locales.
            if (current.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
                newLocale = Locale.SIMPLIFIED_CHINESE;
            } else if (current.equals(Locale.TRADITIONAL_CHINESE.toString())) {
                newLocale = Locale.TRADITIONAL_CHINESE;
            } else if (current.equals(Locale.JAPAN.toString())) {
                newLocale = Locale.JAPAN;
            } else if (current.equals(Locale.KOREA.toString())) {
                newLocale = Locale.KOREA;
            } else if (current.equals("ru")) {
                newLocale = new Locale("ru", "RU");
            } else if (current.equals("in")) {
                newLocale = new Locale("in", "ID");
            } else {
                newLocale = Locale.US;
            }

            super.attachBaseContext(wrap(base, newLocale));
        } else {
            super.attachBaseContext(base);
        }
    }

    /**
     * Above API 25 it returns a new context from createConfigurationContext. On older levels it
     * updates the given resources in place and returns the same context. From API 24 it also sets
     * the process-wide default LocaleList, which affects more than this activity.
     */
    public final Context wrap(Context context, Locale newLocale) {
        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            configuration.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            configuration.setLocale(newLocale);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            context = context.createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return context;
    }

    /**
     * Dismisses before super saves state, so the progress dialog is not restored on recreation
     * while the dialog field is null.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        dismissProgress();
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows at most one dialog: while one is up, another call does nothing, even with a different
     * message. If showing throws IllegalStateException, the field stays null so a later call can
     * try again.
     */
    public void showProgress(String msg) {
        if (dialog == null) {
            try {
                dialog = ProgressDialog.showDialog(getSupportFragmentManager(), msg, dialogInterface -> dialog = null);
            } catch (IllegalStateException e) {
                dialog = null;
            }
        }
    }

    public void dismissProgress() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    /**
     * Adds a single centered spinner over the content view; repeat calls keep that one instance.
     * The cast assumes the content root is a FrameLayout.
     */
    public void showLoadingView() {
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((FrameLayout) findViewById(android.R.id.content)).addView(progressBar, lp);
        }
    }

    public void removeLoadingView() {
        if (progressBar != null) {
            ((FrameLayout) findViewById(android.R.id.content)).removeView(progressBar);
            progressBar = null;
        }
    }

    /**
     * Only the first item of a plain-text clip is read, and only text of exactly six digits is
     * passed on. So 123456 reaches onSMSCodeCopied, while 12345, 1234567 or 12a456 are ignored. A
     * second call while the listener is registered does nothing.
     */
    public void listenSMSCode() {
        if (clipChangedListener != null) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }

        clipChangedListener = () -> {
            if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                CharSequence cs = item.getText();

                if (cs != null && cs.length() == 6 && TextUtils.isDigitsOnly(cs)) {
                    onSMSCodeCopied(cs.toString());
                }
            }
        };

        clipboard.addPrimaryClipChangedListener(clipChangedListener);
    }

    public void onSMSCodeCopied(String code) {

    }

    /**
     * Only the top activity shows the alert. Its message is the current date, year and 24-hour
     * time, a newline, then the login_on_other_device text. The onDismiss callback, not onYes,
     * restarts at SplashActivity with the task cleared and finishes this screen.
     */
    public void showLogoutDialog() {
        if (this != PrisaniaApplication.getContext().getTopActivity()) {
            return;
        }

        CommonAlertDialog logoutDialog = CommonAlertDialog.getInstance(null,
                DateUtils.formatDateTime(this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME |
                                DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_SHOW_YEAR |
                                DateUtils.FORMAT_24HOUR) + "\n" + getString(R.string.login_on_other_device),
                getString(R.string.confirm_text), null);

        logoutDialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onYes() {
            }

            @Override
            public void onDismiss() {
                Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        logoutDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * An event is marked processed before its type is checked, so an unknown event is also
     * consumed and no other screen handles it. Only ootc_order_create and ootc_order_paid produce
     * a message. Each shows a toast plus an alert, and the new alert replaces any earlier one.
     */
    public void showOTCDialog(@NonNull OTCEvent event) {
        if (this != PrisaniaApplication.getContext().getTopActivity() || event.isProcessed()) {
            return;
        }

        event.setProcessed(true);

        String msg = null;
        if (TextUtils.equals(event.getEvent(), "ootc_order_create")) {
            msg = getString(R.string.toast_new_tx);
        } else if (TextUtils.equals(event.getEvent(), "ootc_order_paid")) {
            msg = getString(R.string.toast_paid_message);
        }

        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

            if (otcDialog != null) {
                otcDialog.dismissAllowingStateLoss();
                otcDialog = null;
            }

            otcDialog = CommonAlertDialog.getInstance(null, msg,
                    getString(R.string.view_text),
                    getString(R.string.cancel));

            otcDialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onYes() {

                    // When this screen is OTCMainActivity, refreshTx runs first; then the chat
                    // opens with the order number and the full tx object.
                    BaseActivity activity = BaseActivity.this;

                    if (activity instanceof OTCMainActivity) {
                        ((OTCMainActivity) activity).refreshTx();
                    }

                    Intent intent = new Intent(BaseActivity.this, OTCChatActivity.class);
                    intent.putExtra("order_no", event.getTx().getOrder_no());
                    intent.putExtra("tx", event.getTx());
                    startActivity(intent);
                }

                @Override
                public void onDismiss() {

                }
            });

            otcDialog.show(getSupportFragmentManager(), null);
        }
    }
}
