/*
 * Shows the OTC market screen. When the view is created it asks the presenter for index info, then
 * fills a tab strip and a pager with one list page per cryptocurrency and shows the user's online
 * or offline state. The host must be an OTCMainActivity, which supplies the progress indicator and
 * receives the OTCInfo. The presenter answers through showIndexInfo, onOnlineState or onError, and
 * each of these dismisses the progress shown before the request. Changes to the quote coin are
 * broadcast on the default EventBus so that list pages can reload.
 */
package com.prisania.prisania.otc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.OTCInfo;
import com.prisania.prisania.model.api.bean.OTCLegalTender;
import com.prisania.prisania.model.event.QuoteCoinEvent;
import com.prisania.prisania.otc.contract.OTCContract;
import com.prisania.prisania.otc.contract.OTCPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class OTCMarketFragment extends Fragment implements OTCContract.View {

    public TextView onlineSymbol;
    public TextView onlineDes;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Created with this fragment as its view, so the presenter's replies come back to the methods
     * below.
     */
    public OTCContract.Presenter otcPresenter = new OTCPresenter(this);
    public Unbinder unbinder;
    public OTCMainActivity activity;
    /**
     * The last state shown. It is passed to the switch dialog as its starting value.
     */
    public boolean online;
    public String quoteCoin;

    public String getQuoteCoin() {
        return quoteCoin;
    }

    public void setQuoteCoin(String quoteCoin) {
        this.quoteCoin = quoteCoin;
        // The field is set before posting, so the event carries the new value. List pages compare
        // it with their own copy and reload only if it differs.
        EventBus.getDefault().post(new QuoteCoinEvent(quoteCoin));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity.
        activity = (OTCMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_otcmarket, container, false);
        unbinder = ButterKnife.bind(this, v);

        // 在线状态以及所有的币种列表
        activity.showProgress(null);
        // The progress shown just before this call is dismissed in showIndexInfo or onError.
        otcPresenter.getIndexInfo();
        return v;
    }

    @Override
    public void onError(int errorCode, String message) {
        activity.dismissProgress();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showIndexInfo(OTCInfo otcInfo) {
        activity.dismissProgress();

        activity.setOTCInfo(otcInfo);
        // Assigned directly rather than through setQuoteCoin, so no event is posted. The adapter
        // below reads this value each time it builds a page.
        quoteCoin = otcInfo.getDefault_quote_coin();

        // The TabLayout then takes its tab titles from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new MarketAdapter(getChildFragmentManager(), otcInfo.getCryptocurrencies()));

        // 在线状态
        if (otcInfo.isIs_accept_order()) {
            // Going through onOnlineState means the first state and later switches are rendered by
            // the same code.
            onOnlineState(true);
        } else {
            onOnlineState(false);
        }
    }

    @Override
    public void onOnlineState(boolean online) {
        activity.dismissProgress();
        // Stored before the views change, so the next dialog opens with this value.
        this.online = online;

        if (online) {
            onlineSymbol.setText("online");
            onlineSymbol.setBackgroundResource(R.drawable.otc_online_border);
            onlineDes.setTextColor(Color.parseColor("#555555"));
            onlineDes.setText(R.string.otc_online);
        } else {
            onlineSymbol.setText("offline");
            onlineSymbol.setBackgroundResource(R.drawable.otc_offline_border);
            onlineDes.setTextColor(Color.parseColor("#EA4747"));
            onlineDes.setText(R.string.otc_offline);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        otcPresenter.onDetach();
    }

    public void onViewClicked() {
        OTCOnlineSwitchDialog dialog = new OTCOnlineSwitchDialog();
        dialog.setOnline(online);
        // This callback uses only onOnlineState, to send the user's choice to the presenter. The
        // presenter was built with this fragment, so its result arrives in this fragment's own
        // onOnlineState, not in the dialog.
        dialog.setCallback(new OTCContract.View() {
            @Override
            public void onError(int errorCode, String message) {}

            @Override
            public void showIndexInfo(OTCInfo otcInfo) {}

            @Override
            public void onOnlineState(boolean online) {
                activity.showProgress(null);

                if (online) {
                    otcPresenter.setOnline();
                } else {
                    otcPresenter.setOffline();
                }
            }
        });
        // Shown on the child fragment manager, which ties the dialog to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Pager adapter that creates one OTCMarketListFragment per coin. Each page gets its base coin
     * and the quoteCoin that is current when the page is created.
     */
    public class MarketAdapter extends FragmentPagerAdapter {
        public List<OTCLegalTender> coins;
        public MarketAdapter(FragmentManager fm, List<OTCLegalTender> cryptocurrencies) {
            super(fm);
            this.coins = cryptocurrencies;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new OTCMarketListFragment();

            Bundle bundle = new Bundle();
            // For example, a coin with symbol btc and a quoteCoin of cny give the arguments
            // base_coin=btc and quote_coin=cny.
            bundle.putString("base_coin", coins.get(position).getSymbol());
            bundle.putString("quote_coin", quoteCoin);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return coins.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased, so the symbol btc shows as BTC.
            return coins.get(position).getSymbol().toUpperCase(Locale.ROOT);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed whenever the data
            // set changes, so pages are rebuilt.
            return POSITION_NONE;
        }
    }
}
