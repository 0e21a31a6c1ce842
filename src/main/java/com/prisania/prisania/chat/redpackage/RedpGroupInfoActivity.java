/*
 * Shows a RedpInfo that several users can open, as a header row followed by a paged list of the
 * users who opened it. The packet comes from the launching intent or, when that is absent, is
 * fetched by id, and then init builds the adapter and asks the presenter for the first page. The
 * presenter answers through showRedpList or onError, which append rows or show a failure in the
 * adapter. The adapter's retry and next-page callbacks call the presenter again. The header holder
 * reads the activity's redpInfo field, so that field must be set before the list is built.
 */
package com.prisania.prisania.chat.redpackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.RedpInfo;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.api.service.RedpService;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RedpGroupInfoActivity extends BaseActivity implements RedpListContract.View {

    public TextView toolbarTitle;
    public RecyclerView recyclerView;

    public CommonRVAdapter adapter;
    public RedpListContract.Presenter presenter;
    /**
     * The packet being shown; HeaderVH binds from this field and not from the item it is given, so
     * it must be assigned before init runs.
     */
    public RedpInfo redpInfo;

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
        setContentView(R.layout.activity_redp_group_info);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.redp_info_title);

        Intent intent = getIntent();
        // A packet passed in the intent is shown at once; otherwise only its id is expected under
        // the hongbao_id extra, and the packet is loaded through RedpService first.
        redpInfo = intent.getParcelableExtra("hongbao");
        if (redpInfo != null) {
            init(redpInfo);
        } else {
            String redpId = intent.getStringExtra("hongbao_id");
            APIClient.getInstance().createService(RedpService.class)
                    .getRedpInfo(redpId)
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(redpResponseBase -> {
                        // The response may arrive after the activity was destroyed, so the UI work
                        // is skipped in that case.
                        if (isDestroyed()) return;
                        dismissProgress();
                        // getData is cast to RedpResponse, and the packet inside replaces the
                        // field before init uses it.
                        redpInfo = ((RedpResponse) redpResponseBase.getData()).getHongbao();
                        init(redpInfo);
                    }, throwable -> {
                        if (isDestroyed()) return;
                        dismissProgress();
                        Toast.makeText(RedpGroupInfoActivity.this
                                , throwable.getMessage()
                                , Toast.LENGTH_LONG).show();
                        // Without a packet there is nothing to show, so a failed load closes the
                        // screen after the error toast.
                        finish();
                    });
            // This runs after subscribe and is still in time. observeOn posts results to the main
            // thread, which is busy running onCreate, so dismissProgress cannot run before this
            // call.
            showProgress(null);
        }
    }

    /**
     * Builds the adapter with two row types, RedpInfo rows drawn by UserVH and a plain Object
     * drawn by HeaderVH. It attaches the adapter, adds the header row, then creates the presenter
     * and requests the first page of openers.
     */
    public final void init(RedpInfo redpInfo) {
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(RedpInfo.class, R.layout.item_redp_group_user, view -> new UserVH(view));
        builder.addItemType(Object.class, R.layout.item_redp_group_info, view -> new HeaderVH(view));
        // Retry and next page send the same request with only the packet id, so any paging
        // position must be kept by the presenter.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                presenter.getRedpList(redpInfo.getHongbao_id());
            }

            @Override
            public void loadNextPage() {
                presenter.getRedpList(redpInfo.getHongbao_id());
            }
        });
        adapter = builder.build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Header item placeholder
        adapter.append(new Object[]{new Object()}, false);

        // The presenter is created here and not in onCreate, so it stays null when the packet
        // could not be loaded.
        presenter = new RedpListPresenter(this);
        presenter.getRedpList(redpInfo.getHongbao_id());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is null if init never ran, for example after a failed fetch, or when the
        // activity was destroyed before the response arrived.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Closes the screen; the binding class wires it to the toolbar back view.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showRedpList(List<RedpInfo> list) {
        if (list != null && list.size() > 0) {
            // The second argument is true only when exactly 20 rows arrive; a shorter page, say 7
            // rows, passes false, like the empty case below.
            adapter.append(list.toArray(), list.size() == 20);
        } else {
            adapter.append(null, false);
        }
    }

    @Override
    public void onError(int errno, String msg) {
        // Only the message reaches the adapter; errno is not used here.
        adapter.showLoadingFailure(msg);
    }

    /**
     * Draws one opener row with avatar, display name, opening time, coin and amount.
     */
    public class UserVH extends CommonViewHolder<RedpInfo> {

        public SimpleDraweeView userAvatar;
        public TextView userName;
        public TextView redpGetTime;
        public TextView redpCoinName1;
        public TextView redpCoinCount1;

        public UserVH(View itemView) {
            super(itemView);
            userAvatar = itemView.findViewById(R.id.user_avatar);
            userName = itemView.findViewById(R.id.user_name);
            redpGetTime = itemView.findViewById(R.id.redp_get_time);
            redpCoinName1 = itemView.findViewById(R.id.redp_coin_name_1);
            redpCoinCount1 = itemView.findViewById(R.id.redp_coin_count_1);

            FontUtils.setDINCondensedBoldFont(redpCoinCount1);
        }

        @Override
        public void bindView(RedpInfo redpInfo) {

            userAvatar.setImageURI(redpInfo.getUser().getAvatar_url());
            userName.setText(redpInfo.getUser().getDisplayName());
            // create_time is in seconds, so it is multiplied by 1000 to give the milliseconds that
            // formatTime expects.
            redpGetTime.setText(formatTime(redpInfo.getCreate_time() * 1000L));
            redpCoinName1.setText(redpInfo.getCoin().toUpperCase(Locale.ROOT));
            // Rounds half up to 8 decimals, drops trailing zeros and prints without an exponent:
            // 0.000000100 becomes 0.0000001 rather than 1E-7, and 1.500000001 becomes 1.5.
            redpCoinCount1.setText(redpInfo.getAmount()
                    .setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
        }

        /**
         * Formats epoch milliseconds as year.month.day hour:minute in the device's default time
         * zone.
         */
        public final String formatTime(long time) {
            DateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return format.format(calendar.getTime());
        }
    }

    /**
     * Draws the single header row from the activity's redpInfo; the item it is bound to is a
     * placeholder and is ignored.
     */
    public class HeaderVH extends CommonViewHolder<Object> {

        public SimpleDraweeView redpAvatar;
        public TextView redpFromWho;
        public TextView redpMessage;
        public TextView redpGetInfo;
        public TextView redpCoinName;
        public TextView redpCoinCount;
        public TextView redpLeftInfo;
        public TextView redpExpired;

        public HeaderVH(View itemView) {
            super(itemView);
            redpAvatar = itemView.findViewById(R.id.redp_avatar);
            redpCoinCount = itemView.findViewById(R.id.redp_coin_count);
            FontUtils.setDINCondensedBoldFont(redpCoinCount);
            redpCoinName = itemView.findViewById(R.id.redp_coin_name);
            redpFromWho = itemView.findViewById(R.id.redp_from_who);
            redpMessage = itemView.findViewById(R.id.redp_message);

            TextView redpGetList = itemView.findViewById(R.id.redp_get_list);

            redpGetInfo = itemView.findViewById(R.id.redp_get_info);
            redpLeftInfo = itemView.findViewById(R.id.redp_group_left);
            redpExpired = itemView.findViewById(R.id.redp_expired);
        }

        @Override
        public void bindView(Object o) {
            // The viewer's amount stays "0" unless open_amount is positive; a positive amount is
            // rounded and trimmed like the other amounts.
            String myMoney = "0";
            if (redpInfo.getOpen_amount().compareTo(BigDecimal.ZERO) > 0) {
                myMoney = redpInfo.getOpen_amount().setScale(8, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros().toPlainString();
            }
            redpAvatar.setImageURI(redpInfo.getUser().getAvatar_url());

            RedpInfo redpDetail = redpInfo.getOpen();
            // The viewer's own amount appears only when the packet says they opened it and the
            // open detail is present; otherwise both amount views are hidden.
            if (redpInfo.isIs_opened_by_me() && redpDetail != null) {
                // 已领取
                redpCoinCount.setVisibility(View.VISIBLE);
                redpCoinName.setVisibility(View.VISIBLE);
                redpCoinCount.setText(redpDetail.getAmount()
                        .setScale(8, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros().toPlainString());
                String coin = redpDetail.getCoin();
                // A null coin leaves the coin name view with the text it already had.
                if (coin != null)
                    redpCoinName.setText(coin.toUpperCase(Locale.ROOT));
            } else {
                // 自己未领取
                redpCoinCount.setVisibility(View.GONE);
                redpCoinName.setVisibility(View.GONE);
            }
            // The fully-opened check comes first, so a packet whose shares were all taken shows as
            // fully opened even after expire_time. Quantity 5 with open_num 5 takes this branch.
            // Quantity 5 with open_num 3 after expiry takes the next branch and reports 2 left out
            // of 5.
            if (redpInfo.getOpen_num() == redpInfo.getQuantity()) {
                // 已领完
                redpLeftInfo.setText(getString(R.string.redp_group_left, redpInfo.getOpen_num()));
                redpGetInfo.setText(getString(R.string.redp_info_text
                        , redpInfo.getOpen_num(), myMoney, redpInfo.getCoin().toUpperCase(Locale.ROOT)
                        , redpInfo.getAmount().setScale(8, BigDecimal.ROUND_HALF_UP)
                                .stripTrailingZeros().toPlainString()
                        , redpInfo.getCoin().toUpperCase(Locale.ROOT)));
            } else if (System.currentTimeMillis() > redpInfo.getExpire_time() * 1000L) {
                // 已过期
                redpLeftInfo.setText(getString(R.string.redp_group_left1
                        , redpInfo.getQuantity() - redpInfo.getOpen_num(), redpInfo.getQuantity()));
                // Same summary as the fully-opened case: the opener count, the viewer's amount,
                // the total and the coin names.
                redpGetInfo.setText(getString(R.string.redp_info_text
                        , redpInfo.getOpen_num(), myMoney, redpInfo.getCoin().toUpperCase(Locale.ROOT)
                        , redpInfo.getAmount().setScale(8, BigDecimal.ROUND_HALF_UP)
                                .stripTrailingZeros().toPlainString()
                        , redpInfo.getCoin().toUpperCase(Locale.ROOT)));
                // The expired notice shows only when nobody opened the packet before expire_time,
                // which is in seconds and scaled to milliseconds.
                if (redpInfo.getOpen_num() == 0) {
                    // 无人领取。
                    redpExpired.setVisibility(View.VISIBLE);
                } else {
                    // 有人领取。
                    redpExpired.setVisibility(View.GONE);
                }
            } else {
                // 未过期
                redpLeftInfo.setVisibility(View.GONE);
                // While the packet is still open, the summary template also receives quantity, so
                // it can report the opened count out of the total shares.
                redpGetInfo.setText(getString(R.string.redp_info_text1
                        , redpInfo.getOpen_num(), myMoney, redpInfo.getCoin().toUpperCase(Locale.ROOT)
                        , redpInfo.getQuantity()
                        , redpInfo.getAmount().setScale(8, BigDecimal.ROUND_HALF_UP)
                                .stripTrailingZeros().toPlainString()
                        , redpInfo.getCoin().toUpperCase(Locale.ROOT)));
                // Only the no-opener case changes redpExpired here; otherwise it keeps its current
                // visibility and text.
                if (redpInfo.getOpen_num() == 0) {
                    // 还没有人领取，等待中
                    redpExpired.setVisibility(View.VISIBLE);
                    redpExpired.setText(R.string.redp_waiting_open);
                }
            }

            // The sender line and remark are set in every branch.
            redpFromWho.setText(getString(R.string.redp_info_from_who, redpInfo.getUser().getDisplayName()));
            redpMessage.setText(redpInfo.getRemark());
        }
    }
}
