/*
 * Shows a single RedpInfo passed in the intent: the sender's avatar and name, the amount and coin,
 * the remark, and a bottom hint. The hint depends on whether the current user sent the packet,
 * whether it was opened and whether it has expired. The views are bound in onCreate before any of
 * them is filled.
 */
package com.prisania.prisania.chat.redpackage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.RedpInfo;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.FontUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class RedpInfoActivity extends BaseActivity {

    public TextView toolbarTitle;
    public SimpleDraweeView redpAvatar;
    public TextView redpCoinCount;
    public TextView redpCoinName;
    public TextView redpFromWho;
    public TextView redpMessage;
    public TextView redpWaiting;
    public TextView redpBottomTint;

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
        setContentView(R.layout.activity_redp_info);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.redp_info_title);

        RedpInfo redpInfo = getIntent().getParcelableExtra("hongbao");
        // expire_time is in seconds, so it is scaled to milliseconds before it is compared with
        // the clock.
        boolean expired = System.currentTimeMillis() > redpInfo.getExpire_time() * 1000L;

        redpAvatar.setImageURI(redpInfo.getUser().getAvatar_url());
        // Unlike the group screen, this amount is not rounded to 8 decimals; only its trailing
        // zeros are stripped.
        redpCoinCount.setText(redpInfo.getAmount().stripTrailingZeros().toPlainString());
        FontUtils.setDINCondensedBoldFont(redpCoinCount);
        redpCoinName.setText(redpInfo.getCoin().toUpperCase(Locale.ROOT));
        redpFromWho.setText(getString(R.string.redp_info_from_who, redpInfo.getUser().getDisplayName()));
        redpMessage.setText(redpInfo.getRemark());

        // Compares the signed-in user's id with the sender's id; TextUtils.equals treats two nulls
        // as equal.
        if (TextUtils.equals(DataCenter.getInstance().getUser().getUser_id(), redpInfo.getUser_id())) {
            // 自己发的。
            if (redpInfo.getOpen_num() > 0) {
                redpBottomTint.setText(getString(R.string.redp_opened_by, redpInfo.getTo_user().getDisplayName()));
            } else {
                // For an unopened packet sent by the current user, the waiting view appears and
                // keeps its layout text unless the packet has expired.
                redpWaiting.setVisibility(View.VISIBLE);
                if (expired) {
                    redpWaiting.setText(R.string.redp_expired_text0);
                }
                redpBottomTint.setText(R.string.redp_info_expired_tint);
            }
        } else {
            // For a receiver, only an unopened, expired packet changes the screen; all other cases
            // keep the layout's default texts.
            if (redpInfo.getOpen_num() == 0 && expired) {
                redpWaiting.setVisibility(View.VISIBLE);
                redpWaiting.setText(R.string.redp_expired);
                redpBottomTint.setText(null);
            }
        }
    }

    public void onViewClicked() {
        finish();
    }
}
