/*
 * Hosts the OTC section: four pages in a ViewPager (market, transactions, my orders, my), switched
 * by tab views instead of swipes, under one shared title view whose text and style change with the
 * tab. selectedView always points at the one highlighted tab. setOTCInfo stores the default quote
 * coin, passes the supported coins to the "my" page, and makes the title open a legal tender
 * picker while the market page is showing. An intent flagged "new_order" switches to the
 * transactions tab and, given an order number, fetches the order and opens its chat screen.
 */
package com.prisania.prisania.otc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.OTCChatActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.OTCInfo;
import com.prisania.prisania.model.api.bean.OTCLegalTender;
import com.prisania.prisania.model.api.bean.OTCTx;
import com.prisania.prisania.model.api.bean.OTCTxResponse;
import com.prisania.prisania.model.api.service.OTCService;
import com.prisania.prisania.view.CCFragmentPagerAdapter;
import com.prisania.prisania.view.CommonBottomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OTCMainActivity extends BaseActivity {

  @BindView(R.id.otc_add)
  public ImageView otcAdd;

  @BindView(R.id.tab_market)
  public TextView tabMarket;

  @BindView(R.id.tab_tx)
  public TextView tabTx;

  @BindView(R.id.tab_my_order)
  public TextView tabMyOrder;

  @BindView(R.id.tab_my)
  public TextView tabMy;

  @BindView(R.id.otc_title)
  public TextView otcTitle;

  @BindView(R.id.viewPager)
  public ViewPager viewPager;

  /**
   * Each tab case in onViewClicked deselects this view before selecting the new tab, so only one
   * tab is ever highlighted.
   */
  public TextView selectedView;
  public OTCMarketFragment marketFragment;
  public OTCTXFragment txFragment;
  public OTCOrderFragment orderFragment;
  public OTCMyFragment myFragment;

  /**
   * Null until setOTCInfo runs. The title's click listener reads it through `this` so it always
   * uses the latest info.
   */
  public OTCInfo otcInfo;

  /**
   * While this is empty, the market title shows the plain product name with no picker arrow or
   * border.
   */
  public String quoteCoin;

  @Override
  public int getNavigationColor() {
    return Color.parseColor("#E6FAFAFA");
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_otcmain);
    ButterKnife.bind(this);

    // After a recreation the pager shows the pages it restored, so those are the ones kept.
    marketFragment = page(0, new OTCMarketFragment());
    txFragment = page(1, new OTCTXFragment());
    orderFragment = page(2, new OTCOrderFragment());
    myFragment = page(3, new OTCMyFragment());

    List<Fragment> fragments = new ArrayList<>();
    fragments.add(marketFragment);
    fragments.add(txFragment);
    fragments.add(orderFragment);
    fragments.add(myFragment);

    // With four pages, a limit of 4 keeps every page alive, so the fragment fields above stay
    // attached to live pages.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setAdapter(new CCFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    selectedView = tabMarket;
    selectedView.setSelected(true);

    // Handled both here and in onNewIntent, so a new order works whether or not the activity
    // already existed.
    handleIntent(getIntent());
  }

  /**
   * The page the pager restored at this position, found by the tag FragmentPagerAdapter gives it,
   * or else the one given.
   */
  @SuppressWarnings("unchecked")
  private <T extends Fragment> T page(int position, T created) {
    Fragment page = getSupportFragmentManager().findFragmentByTag(MainActivity.makeFragmentName(R.id.viewPager, position));
    // The unchecked cast relies on each position always holding the same fragment type. The page
    // calls in onCreate must therefore keep the same order as the list given to the adapter.
    return page != null ? (T) page : created;
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  public final void handleIntent(Intent intent) {
    if (intent.getBooleanExtra("new_order", false)) {
      String orderNo = intent.getStringExtra("order_no");
      // Switch to the transactions tab and open the new order once the pager is laid out
      viewPager.postDelayed(() -> {
        onViewClicked(tabTx);
        // An empty order number only switches to the transactions tab.
        if (!TextUtils.isEmpty(orderNo)) {
          openNewOrder(orderNo);
        }
      }, 100);
    }
  }

  public void setOTCInfo(OTCInfo otcInfo) {
    // Requires onCreate to have run, since myFragment must be set.
    myFragment.setSupportedCoins(otcInfo.getCryptocurrencies());
    this.otcInfo = otcInfo;
    this.quoteCoin = otcInfo.getDefault_quote_coin();
    setTabMarketTitle();
    // Each call replaces the previous listener, so only one picker handler is ever attached.
    otcTitle.setOnClickListener(v -> {
      // The picker opens only on the market page. On the other tabs the title is a plain label.
      if (viewPager.getCurrentItem() == 0) {
        ArrayList<String> datas = new ArrayList<>();
        for (OTCLegalTender otcLegalTender : this.otcInfo.getLegal_tenders()) {
          datas.add(otcLegalTender.getName() + " ("
              + otcLegalTender.getSymbol().toUpperCase(Locale.ROOT) + ")");
        }
        CommonBottomDialog.newInstance(datas, index -> {
          // Picking the current coin does nothing. For example, with quoteCoin "usd", picking a
          // tender whose symbol is "eur" sets the title to "EUR" and passes "eur" to the market
          // fragment.
          if (!TextUtils.equals(quoteCoin, this.otcInfo.getLegal_tenders().get(index).getSymbol())) {
            quoteCoin = this.otcInfo.getLegal_tenders().get(index).getSymbol();
            otcTitle.setText(quoteCoin.toUpperCase(Locale.ROOT));
            marketFragment.setQuoteCoin(quoteCoin);
          }
        }).show(getSupportFragmentManager(), null);
      }
    });
  }

  public void refreshTx() {
    // Already on the transactions page, so the visible hint is re-sent to that fragment; a tab
    // click would not change the page. Otherwise the tab click switches to it.
    if (viewPager.getCurrentItem() == 1) {
      txFragment.setUserVisibleHint(true);
    } else {
      onViewClicked(tabTx);
    }
  }

  public final void openNewOrder(String orderNo) {
    APIClient.getInstance()
        .createService(OTCService.class)
        .getOTCTxDetails(orderNo)
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(base -> {
          // The state is below CREATED only once the activity is destroyed, so a late response
          // never starts the chat from a dead activity.
          if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            OTCTxResponse result = base.getData();
            OTCTx otcTx = result.getOrder();
            Intent intent = new Intent(this,
                OTCChatActivity.class);
            intent.putExtra("order_no", otcTx.getOrder_no());
            intent.putExtra("tx", otcTx);
            startActivity(intent);
          }
        }, throwable -> {
        });
  }

  @OnClick({R.id.otc_close, R.id.otc_add, R.id.tab_market,
      R.id.tab_tx, R.id.tab_my_order, R.id.tab_my})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.otc_close:
        finish();
        break;
      case R.id.otc_add:
        Intent intent = new Intent(this, OTCOrderCreateActivity.class);
        // The quote coin is taken from the market fragment, not from this activity's own quoteCoin
        // field.
        intent.putExtra("quote_coin", marketFragment.getQuoteCoin());
        startActivity(intent);
        break;
      case R.id.tab_market:
        // Only the market tab restores the coin title and shows the add button. The other tabs
        // hide the button and use a fixed label.
        setTabMarketTitle();
        otcAdd.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(0, false);
        selectedView.setSelected(false);
        tabMarket.setSelected(true);
        selectedView = tabMarket;
        break;
      case R.id.tab_tx:
        // The other tabs use size 16 with no arrow or border, so the title does not look like a
        // picker. Its click listener still checks that the market page is current.
        otcTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        otcTitle.setText(R.string.transaction_text);
        otcTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        otcTitle.setBackground(null);
        otcAdd.setVisibility(View.GONE);
        viewPager.setCurrentItem(1, false);
        selectedView.setSelected(false);
        tabTx.setSelected(true);
        selectedView = tabTx;
        break;
      case R.id.tab_my_order:
        otcTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        otcTitle.setText(R.string.my_order);
        otcTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        otcTitle.setBackground(null);
        otcAdd.setVisibility(View.GONE);
        viewPager.setCurrentItem(2, false);
        selectedView.setSelected(false);
        tabMyOrder.setSelected(true);
        selectedView = tabMyOrder;
        break;
      case R.id.tab_my:
        otcTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        otcTitle.setText(R.string.title_my);
        otcTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        otcTitle.setBackground(null);
        otcAdd.setVisibility(View.GONE);
        viewPager.setCurrentItem(3, false);
        selectedView.setSelected(false);
        tabMy.setSelected(true);
        selectedView = tabMy;
        break;
    }
  }

  public final void setTabMarketTitle() {
    // The market title is smaller (14sp) than the fixed labels (16sp) on the other tabs.
    otcTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    if (TextUtils.isEmpty(quoteCoin)) {
      otcTitle.setText("PRISANIA OTC");
      otcTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
      otcTitle.setBackground(null);
    } else {
      otcTitle.setText(quoteCoin.toUpperCase(Locale.ROOT));
      // The arrow and the border mark the title as tappable for choosing the quote coin.
      otcTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.ic_tri_1, 0);
      otcTitle.setBackgroundResource(R.drawable.white_stroke_border);
    }
  }
}
