/*
 * Shows settings for one User passed in the launching Intent as "user" and turns each choice into
 * either a child screen or a single server request. Remark and unfriend rows work only for friends
 * and are hidden otherwise; chat background and report are always offered. Every request goes
 * through run, which owns the one disposable field, shows progress and calls a success callback
 * that sets the result and finishes. Child screens come back through onActivityResult, where only
 * the remark result is passed on to the caller.
 */
package com.prisania.prisania.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.background.ChatBgSettingsActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.treehole.report.TreeholeReportActivity;
import com.prisania.prisania.user.profile.NameActivity;
import com.prisania.prisania.view.CommonAlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings for another user ("user"): the remark name shown for a friend (NameActivity in remark
 * mode), the background of the chat with them (ChatBgSettingsActivity), the blacklist, reporting
 * the user (TreeholeReportActivity in user mode) and removing the friend. Each change closes the screen and reports back with RESULT_OK: "remark" with the new
 * "name", "is_in_blacklist", or "unfriend".
 */
public class UserSettingsActivity extends BaseActivity {

    /**
     * Request codes told apart in onActivityResult: a remark result is forwarded to the caller, a
     * report result only raises a toast.
     */
    public static final int REQUEST_REMARK = 1;
    public static final int REQUEST_REPORT = 2;

    /**
     * Read once in onCreate; with no "user" extra it is null and onCreate fails at
     * user.isFriend().
     */
    public User user;
    public SwitchCompat blacklistSwitch;
    /**
     * The only request in flight; run starts nothing while it is live, and onDestroy disposes it
     * so no callback finishes or toasts after the screen is gone.
     */
    public Disposable disposable;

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
        setContentView(R.layout.activity_user_settings);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.user_settings_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        user = getIntent().getParcelableExtra("user");
        blacklistSwitch = findViewById(R.id.user_blacklist);
        View remark = findViewById(R.id.user_remark);
        View deleteFriend = findViewById(R.id.user_delete_friend);

        if (user.isFriend()) {
            remark.setOnClickListener(v -> {
                Intent intent = new Intent(this, NameActivity.class);
                intent.putExtra("remark", true);
                intent.putExtra("user", user);
                intent.putExtra("name", user.getRemark_name());
                startActivityForResult(intent, REQUEST_REMARK);
            });
            deleteFriend.setOnClickListener(v -> confirmDeleteFriend());
        } else {
            remark.setVisibility(View.GONE);
            deleteFriend.setVisibility(View.GONE);
        }
        findViewById(R.id.user_chat_background).setOnClickListener(v ->
                startActivity(new Intent(this, ChatBgSettingsActivity.class).putExtra("chat_uuid", "user" + user.getUser_id())));
        findViewById(R.id.user_report).setOnClickListener(v -> {
            Intent intent = new Intent(this, TreeholeReportActivity.class);
            intent.putExtra("item_type", "user");
            intent.putExtra("item_id", user.getUser_id());
            startActivityForResult(intent, REQUEST_REPORT);
        });

        blacklistSwitch.setChecked(user.isIs_in_blacklist());
        blacklistSwitch.setOnClickListener(v -> {
            // SwitchCompat has already flipped its state when the click arrives, so isChecked is
            // the state the user asked for, not the stored one.
            if (blacklistSwitch.isChecked()) {
                // Turned back until the user confirms.
                blacklistSwitch.setChecked(false);
                confirmBlacklist();
            } else {
                // Turned back until the request succeeds.
                blacklistSwitch.setChecked(true);
                // Unblocking needs no dialog; on success the screen closes, and on failure run
                // toasts while the switch still shows blocked.
                setBlacklist(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A remark result without data is ignored, and the screen stays open.
        if (requestCode == REQUEST_REMARK && data != null) {
            Intent intent = new Intent();
            intent.putExtra("remark", true);
            intent.putExtra("name", data.getStringExtra("name"));
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_REPORT) {
            Toast.makeText(this, R.string.treehole_report_success, Toast.LENGTH_SHORT).show();
        }
    }

    public final void confirmBlacklist() {
        BlacklistDialog dialog = new BlacklistDialog();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user.getDisplayName());
        dialog.setArguments(bundle);
        dialog.setListener(new BlacklistDialog.OnBlacklistListener() {
            @Override
            public void onBlacklistClick() {
                // dismissAllowingStateLoss lets the dialog close even if the activity state was
                // already saved, before the request starts.
                dialog.dismissAllowingStateLoss();
                setBlacklist(true);
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public final void setBlacklist(boolean block) {
        UserService service = APIClient.getInstance().createService(UserService.class);
        // Blocking and unblocking share one success path, and the result carries the new state:
        // block true gives is_in_blacklist true.
        run(block ? service.addBlacklist(user.getUser_id()) : service.deleteBlacklist(user.getUser_id()), () -> {
            Intent intent = new Intent();
            intent.putExtra("is_in_blacklist", block);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    public final void confirmDeleteFriend() {
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null,
                getString(R.string.user_settings_delete_confirm, user.getDisplayName()),
                getString(R.string.confirm_text), getString(R.string.cancel));
        dialog.setRedOkButton(true);
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                run(APIClient.getInstance().createService(ContactService.class).deleteFriend(user.getUser_id()), () -> {
                    // Posted before finishing so that EventBus subscribers learn the removed
                    // user's id even when they are not the caller receiving "unfriend".
                    EventBus.getDefault().post(new FriendDeleteEvent(user.getUser_id()));
                    Intent intent = new Intent();
                    intent.putExtra("unfriend", true);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Sends one request with a progress dialog; onSuccess runs on the main thread.
     */
    public final void run(Observable<Base<Void>> request, Runnable onSuccess) {
        // A request made while another is pending is dropped without feedback, so a quick tap on
        // another row cannot start two requests.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        showProgress(null);
        // The request runs on the io scheduler and both callbacks on the main thread, because they
        // touch the progress dialog, toasts and the activity result.
        disposable = request.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    onSuccess.run();
                }, e -> {
                    // On failure the screen stays open and no result is set; the finished
                    // subscription reports isDisposed, so the next run may start.
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }
}
