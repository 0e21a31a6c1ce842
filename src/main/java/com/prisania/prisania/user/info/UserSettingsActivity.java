package com.prisania.prisania.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.view.CommonAlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings for another user ("user"): the remark name shown for a friend, the blacklist, and
 * removing the friend. Each change closes the screen and reports back with RESULT_OK: "remark"
 * with the new "name", "is_in_blacklist", or "unfriend".
 */
public class UserSettingsActivity extends BaseActivity {

    public User user;
    public EditText remarkInput;
    public SwitchCompat blacklistSwitch;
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
        remarkInput = findViewById(R.id.user_remark_input);
        blacklistSwitch = findViewById(R.id.user_blacklist);
        View remarkLayout = findViewById(R.id.user_remark_layout);
        View deleteFriend = findViewById(R.id.user_delete_friend);

        if (user.isFriend()) {
            remarkInput.setText(user.getRemark_name());
            findViewById(R.id.user_remark_save).setOnClickListener(v -> saveRemark());
            deleteFriend.setOnClickListener(v -> confirmDeleteFriend());
        } else {
            remarkLayout.setVisibility(View.GONE);
            deleteFriend.setVisibility(View.GONE);
        }

        blacklistSwitch.setChecked(user.isIs_in_blacklist());
        blacklistSwitch.setOnClickListener(v -> {
            if (blacklistSwitch.isChecked()) {
                // Turned back until the user confirms.
                blacklistSwitch.setChecked(false);
                confirmBlacklist();
            } else {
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

    public final void saveRemark() {
        String remark = remarkInput.getText().toString().trim();
        run(APIClient.getInstance().createService(ContactService.class).setUserRemark(user.getUser_id(), remark), () -> {
            Intent intent = new Intent();
            intent.putExtra("remark", true);
            intent.putExtra("name", remark);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    public final void confirmBlacklist() {
        BlacklistDialog dialog = new BlacklistDialog();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user.getDisplayName());
        dialog.setArguments(bundle);
        dialog.setListener(new BlacklistDialog.OnBlacklistListener() {
            @Override
            public void onBlacklistClick() {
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
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        showProgress(null);
        disposable = request.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    onSuccess.run();
                }, e -> {
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }
}
