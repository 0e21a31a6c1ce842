/*
 * Fills a single transfer detail screen either from intent extras or from a record fetched from
 * the server. onCreate binds the views and checks for an id extra. If one is present, it clears
 * the summary and loadRecord fetches on an io thread, handing the response to showRecord on the
 * main thread. Otherwise, showSummary and the status, target and time fields are filled directly
 * from the extras. Both paths share showSummary, which hides the user row when no user is known.
 */
package com.prisania.prisania.chat.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.TransferInfoResponse;
import com.prisania.prisania.model.api.bean.TransferRecord;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.WalletService;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * Shows one transfer. Two ways in: a finished transfer or withdrawal passes "coin_count",
 * "coin_name", "type" ("wallet_user" to a user, with "user"; "wallet_chain" to an address), a
 * chat's transfer bubble "target_name" and "transfer_time" (millis), or a
 * link passes "transfer_id", "withdraw_id" or "log_id" and the record is loaded from the server.
 */
public class TransferInfoActivity extends BaseActivity {

    public TextView toolbarTitle;
    public SimpleDraweeView userAvatar;
    public TextView userName;
    public TextView transferStatus;
    public TextView transferCount;
    public TextView transferCoinName;
    public TextView transferTarget;
    public TextView transferTime;
    public TextView transferRemark;
    public TextView transferTxHash;

    /**
     * Null unless loadRecord ran; onDestroy disposes it so a late response does not update a
     * finished screen.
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
        setContentView(R.layout.activity_transfer_info);
        toolbarTitle = findViewById(R.id.toolbar_title);
        userAvatar = findViewById(R.id.user_avatar);
        userName = findViewById(R.id.user_name);
        transferStatus = findViewById(R.id.transfer_status);
        transferCount = findViewById(R.id.transfer_count);
        transferCoinName = findViewById(R.id.transfer_coin_name);
        transferTarget = findViewById(R.id.transfer_target);
        transferTime = findViewById(R.id.transfer_time);
        transferRemark = findViewById(R.id.transfer_remark);
        transferTxHash = findViewById(R.id.transfer_tx_hash);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        toolbarTitle.setText(R.string.transfer_info_title);

        Intent intent = getIntent();
        String transferId = intent.getStringExtra("transfer_id");
        String withdrawId = intent.getStringExtra("withdraw_id");
        String logId = intent.getStringExtra("log_id");
        // Any non-empty id takes precedence over the summary extras. All three ids are passed on,
        // and the ones not supplied stay null.
        if (!TextUtils.isEmpty(transferId) || !TextUtils.isEmpty(withdrawId) || !TextUtils.isEmpty(logId)) {
            // Clears the amount and coin and hides the user row until the record arrives.
            showSummary(null, null, null);
            loadRecord(transferId, withdrawId, logId);
        } else {
            User user = intent.getParcelableExtra("user");
            String coinName = intent.getStringExtra("coin_name");
            showSummary(intent.getStringExtra("coin_count"), coinName, user);
            // Only "wallet_chain" shows the submitted status; any other type, or none, shows
            // success.
            transferStatus.setText(TextUtils.equals(intent.getStringExtra("type"), "wallet_chain")
                    ? R.string.transfer_info_submitted : R.string.transfer_success);
            // a chat's transfer bubble names the other side (for one I sent) and the message's time
            transferTarget.setText(intent.getStringExtra("target_name"));
            // A missing time reads as 0, and the time field is then left untouched.
            long time = intent.getLongExtra("transfer_time", 0);
            if (time > 0) {
                transferTime.setText(Utils.formatRedpTime(this, time));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void showSummary(String count, String coin, User user) {
        transferCount.setText(count);
        // Uppercasing with Locale.ROOT keeps device locales from changing letters; for example, a
        // Turkish locale would turn "i" into a dotted capital I.
        transferCoinName.setText(coin == null ? null : coin.toUpperCase(Locale.ROOT));
        // A null user hides both the avatar and the name instead of showing empty views.
        if (user != null) {
            userAvatar.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            userAvatar.setImageURI(user.getAvatar_url());
            userName.setText(user.getDisplayName());
        } else {
            userAvatar.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
        }
    }

    public final void loadRecord(String transferId, String withdrawId, String logId) {
        showProgress(getString(R.string.loading));
        disposable = APIClient.getInstance().createService(WalletService.class)
                .getTransferInfo(transferId, withdrawId, logId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    showRecord(base.getData());
                }, e -> {
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * The response holds one of transfer (between users), withdraw (to a chain address) or log
     * (an account entry).
     */
    public final void showRecord(TransferInfoResponse response) {
        // Checks transfer, then withdraw, then log; if all three are null, the screen keeps its
        // cleared state.
        TransferRecord record = response.getTransfer();
        if (record == null) record = response.getWithdraw();
        if (record == null) record = response.getLog();
        if (record == null) return;

        // The other party is to_user only for an outgoing record that has one; otherwise it is
        // from_user, which may be null and then hides the row.
        User other = record.getTo_user() != null && TextUtils.equals(record.getDirection(), "out")
                ? record.getTo_user() : record.getFrom_user();
        showSummary(record.getAmount() == null ? null : Utils.stripTrailingZeros(record.getAmount()),
                record.getCoin(), other);
        transferStatus.setText(record.getStatus());
        // The address replaces the target only when present; otherwise the target keeps its
        // earlier text.
        if (!TextUtils.isEmpty(record.getAddress())) {
            transferTarget.setText(record.getAddress());
        }
        if (record.getCreate_time() > 0) {
            // create_time is multiplied by 1000 to give the milliseconds the extras path also
            // passes, so 120 becomes 120000.
            transferTime.setText(Utils.formatRedpTime(this, record.getCreate_time() * 1000));
        }
        // Set unconditionally, so a null remark or hash clears these fields.
        transferRemark.setText(record.getRemark());
        transferTxHash.setText(record.getTx_hash());
    }
}
