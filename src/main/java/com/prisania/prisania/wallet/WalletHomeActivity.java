/*
 * Shows the wallet screen: a header with the total BTC value, a hide-zero toggle, a search row and
 * one row per coin balance, all drawn by one RecyclerView adapter over the shared data list.
 * WalletPresenter loads the supported charge coins once in onCreate and the accounts on every
 * onResume. The progress dialog closes only after both assetsLoaded and gasLoaded are set, or on
 * any error. show0Assets and hide0Assets rebuild the tail of data from balances. Searching swaps
 * the RecyclerView to a second adapter fed from the same balances until the keyboard closes.
 */
package com.prisania.prisania.wallet;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.kpswitch.util.KeyboardUtil;
import com.prisania.prisania.wallet.coin.CoinDetailsActivity;
import com.prisania.prisania.wallet.history.TransHistoryActivity;
import com.prisania.prisania.user.collectioncode.CollectionCodeActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WalletHomeActivity extends BaseActivity implements WalletContract.View {

  @BindView(R.id.toolbar_title)
  public TextView toolbarTitle;
  @BindView(R.id.toolbar_text)
  public TextView toolbarText;
  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;
  @BindView(R.id.container)
  public LinearLayout container;
  @BindView(R.id.search_input)
  public EditText searchInput;
  @BindView(R.id.wallet_search_bar)
  public FrameLayout walletSearchBar;
  public WalletContract.Presenter presenter;
  /**
   * Renders data; every change to data must be followed by notifyDataSetChanged here, as
   * show0Assets and hide0Assets do.
   */
  public CommonRVAdapter adapter;
  // Slots 0..2 hold the header, the hide-zero toggle and the search row; balances follow.
  public List<Object> data = new ArrayList<>();
  /**
   * Null until the first showWalletAccounts, which is why show0Assets, hide0Assets, startSearch
   * and search return early before then.
   */
  public List<Balance> balances;
  /**
   * Holds only Balance rows, with no header, toggle or search row; its contents are replaced
   * through resetData.
   */
  public CommonRVAdapter searchAdapter;

  /**
   * Keyed by coin symbol; a later entry with the same symbol replaces an earlier one.
   */
  public HashMap<String, CoinGas> supportedChargeCoin = new HashMap<>();
  /**
   * Together with gasLoaded, lets whichever of the two loads finishes last close the progress
   * dialog.
   */
  public boolean assetsLoaded = false;
  public boolean gasLoaded = false;
  /**
   * Kept across reloads, so accounts fetched again in onResume come back with the same filter.
   */
  public boolean hideZero = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallet_home);
    ButterKnife.bind(this);
    toolbarTitle.setText(R.string.me_wallet);
    toolbarText.setText(R.string.wallet_trade_history);
    // Slot 0 is a String, which selects HeadVH; "0" is shown until the account total arrives.
    data.add("0");
    // Slot 1 holds the hide-zero state; Boolean routes it to HideZeroVH and it starts unchecked.
    data.add(Boolean.FALSE);
    // Slot 2 is a plain Object, the item type registered for SearchVH.
    data.add(new Object());
    CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
    builder.addItemType(String.class, R.layout.item_wallet_header, HeadVH::new);
    builder.addItemType(Boolean.class, R.layout.item_wallet_head1, HideZeroVH::new);
    builder.addItemType(Balance.class, R.layout.item_wallet_balance, BalanceVH::new);
    builder.addItemType(Object.class, R.layout.item_wallet_search, SearchVH::new);
    builder.setData(data);
    adapter = builder.build();

    CommonRVAdapter.Builder builder_search = CommonRVAdapter.newBuilder();
    builder_search.addItemType(Balance.class, R.layout.item_wallet_balance, BalanceVH::new);
    searchAdapter = builder_search.build();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    // The keyboard's search action runs the same filter as typing; returning true consumes the
    // action.
    searchInput.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        search(searchInput.getText().toString());
        return true;
      }
      return false;
    });
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Filters on every edit, so the results follow the text as it is typed.
      @Override public void afterTextChanged(Editable s) {
        search(s.toString());
      }
    });
    // The layout grows back when the soft keyboard is hidden, which ends the search.
    container.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
        oldBottom) -> {
      if (bottom > oldBottom) {
        endSearch();
      }
    });

    presenter = new WalletPresenter(this);
    // Charge coins load once per activity, while accounts reload in onResume.
    presenter.getSupportCoin();
    showProgress(getString(R.string.loading));
  }

  @Override public void onResume() {
    super.onResume();
    // Refetches accounts each time the screen returns to the front, passing "0" through to the
    // service.
    presenter.getWalletAccounts("0");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The presenter clears its pending requests and drops this view, so late responses never reach
    // a destroyed activity.
    presenter.onDetach();
  }

  /**
   * Copies the accounts into a new list so that filtering never changes the response. Example: a
   * total of 0.123456789 BTC rounds half-up to 0.12345679; 1.50000000 is shown as "1.5". A zero or
   * negative total is shown as "0".
   */
  @Override public void showWalletAccounts(WalletAccount walletAccount) {
    balances = new ArrayList<>(walletAccount.getAccounts());
    if (walletAccount.getAmount().getBtc().compareTo(BigDecimal.ZERO) > 0) {
      data.set(0, walletAccount.getAmount()
          .getBtc()
          .setScale(8, BigDecimal.ROUND_HALF_UP)
          .stripTrailingZeros().toPlainString());
    } else {
      data.set(0, BigDecimal.ZERO.toPlainString());
    }
    if (hideZero) {
      hide0Assets();
    } else {
      show0Assets();
    }
    // Set after the list is rebuilt; the dialog closes here only if the coin list has already
    // arrived.
    assetsLoaded = true;
    if (gasLoaded) dismissProgress();
  }

  @Override public void onSupportCoin(List<CoinGas> coins) {
    for (CoinGas coinGas : coins) {
      supportedChargeCoin.put(coinGas.getSymbol(), coinGas);
    }
    gasLoaded = true;
    if (assetsLoaded) dismissProgress();
  }

  /**
   * Closes the progress dialog even if the other request is still pending.
   */
  @Override public void onError(int code, String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    dismissProgress();
  }

  @OnClick({ R.id.toolbar_back, R.id.toolbar_text }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.toolbar_text:
        startActivity(new Intent(this, TransHistoryActivity.class));
    }
  }

  /**
   * Keeps the three fixed slots, appends every balance and marks the toggle unchecked.
   */
  public final void show0Assets() {
    if (balances == null) return;
    data.subList(3, data.size()).clear();
    data.set(1, Boolean.FALSE);
    data.addAll(balances);
    adapter.notifyDataSetChanged();
  }

  /**
   * Keeps only balances strictly above zero. For example, balances 0 and 0.5 leave only the 0.5
   * row.
   */
  public final void hide0Assets() {
    if (balances == null) return;
    data.subList(3, data.size()).clear();
    List<Balance> balances_filtered = new ArrayList<>();

    for (Balance balance : balances) {
      if (balance.getBalance().compareTo(BigDecimal.ZERO) > 0) balances_filtered.add(balance);
    }

    data.set(1, Boolean.TRUE);
    data.addAll(balances_filtered);
    adapter.notifyDataSetChanged();
  }

  /**
   * Clearing the text fires afterTextChanged, which resets the results to all balances; the reset
   * below sets the same list again.
   */
  public final void startSearch() {
    // Before accounts arrive, tapping the search row does nothing and the search bar stays hidden.
    if (balances == null) return;
    walletSearchBar.setVisibility(View.VISIBLE);
    searchInput.setText(null);
    searchInput.requestFocus();
    KeyboardUtil.showKeyboard(searchInput);
    recyclerView.setAdapter(searchAdapter);
    searchAdapter.resetData(balances.toArray(), false);
  }

  /**
   * Swaps back only when the search adapter is showing, so every other layout growth leaves the
   * main list alone.
   */
  public final void endSearch() {
    walletSearchBar.setVisibility(View.GONE);
    if (recyclerView.getAdapter() != adapter) recyclerView.setAdapter(adapter);
  }

  /**
   * An empty query shows all balances. Otherwise the query is lowercased with Locale.ROOT and
   * matched as a substring of the coin as stored, so "ET" becomes "et" and matches "eth".
   */
  public final void search(String s) {
    if (balances == null) return;
    List<Balance> wanted;
    if (TextUtils.isEmpty(s)) {
      wanted = balances;
    } else {
      wanted = new ArrayList<>();
      for (Balance balance : balances) {
        if (balance.getCoin().contains(s.toLowerCase(Locale.ROOT))) wanted.add(balance);
      }
    }
    searchAdapter.resetData(wanted.toArray(), false);
  }

  @Override public int getNavigationColor() {
    return Color.WHITE;
  }

  @Override public boolean lightNavigationBar() {
    return true;
  }

  public class HeadVH extends CommonViewHolder<String> {

    public TextView assets;
    public TextView btc;
    public float padding;
    public float btcWidth;
    public float screenWidth;
    public float maxSize;
    public float newSize = 0;

    public HeadVH(View itemView) {
      super(itemView);
      assets = itemView.findViewById(R.id.wallet_my_assets);
      FontUtils.setDINCondensedBoldFont(assets);
      btc = itemView.findViewById(R.id.wallet_assets_btc);
      // 28dp of padding on each side of the amount.
      padding = Utils.dp2Pixels(itemView.getContext(), 28) * 2;
      // Measured once, from the label's text at construction.
      btcWidth = btc.getPaint().measureText(btc.getText().toString());
      // Full display width from the system resources, not this view's width.
      screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
      maxSize = Utils.sp2Pixels(itemView.getContext(), 80);
      itemView.findViewById(R.id.wallet_assets_qrcode).setOnClickListener(v -> {
        startActivity(new Intent(WalletHomeActivity.this, CollectionCodeActivity.class));
      });
    }

    @Override public void bindView(String text) {
      assets.setText(text);
      // Shrink long amounts once so they fit beside the BTC label, capped at maxSize.
      if (text.length() > 5 && newSize < 1.0f) {
        // newSize stays set afterwards, so later binds keep the first fitted size.
        newSize = getFitTextSize(assets.getPaint(), screenWidth - padding - btcWidth, text);
        if (newSize > maxSize) newSize = maxSize;
        assets.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
      }
    }

    public float getFitTextSize(TextPaint paint, float max_width, String text) {
      // Text width scales linearly with size: with 500 px free, text measuring 1000 px at 60 px
      // gives 30 px.
      return max_width / paint.measureText(text) * paint.getTextSize();
    }
  }

  public class HideZeroVH extends CommonViewHolder<Boolean> {

    public ImageView state;
    public Boolean selected;

    public HideZeroVH(View itemView) {
      super(itemView);
      state = itemView.findViewById(R.id.state);
      itemView.setOnClickListener(v -> {
        // selected is the state from the last bind. A checked toggle shows all balances, an
        // unchecked one hides zeros, and hideZero records the new state.
        if (selected) {
          show0Assets();
        } else {
          hide0Assets();
        }
        hideZero = !selected;
      });
    }

    @Override public void bindView(Boolean selected) {
      this.selected = selected;
      if (selected) {
        state.setImageResource(R.mipmap.ic_wallet_select);
      } else {
        // Resource id 0 clears the check mark.
        state.setImageResource(0);
      }
    }
  }

  public class BalanceVH extends CommonViewHolder<Balance> {

    public TextView coinName;
    public TextView coinCNY;
    public TextView coinBalance;
    public SimpleDraweeView icon;
    /**
     * Set in bindView so the click listener opens the row currently bound.
     */
    public Balance balance;

    public BalanceVH(View itemView) {
      super(itemView);
      coinName = itemView.findViewById(R.id.wallet_coin_name);
      coinCNY = itemView.findViewById(R.id.wallet_coin_cny);
      coinBalance = itemView.findViewById(R.id.wallet_coin_balance);
      FontUtils.setDINCondensedBoldFont(coinBalance);
      icon = itemView.findViewById(R.id.wallet_coin_icon);
      itemView.setOnClickListener(v -> {
        Intent intent = new Intent(WalletHomeActivity.this, CoinDetailsActivity.class);
        intent.putExtra("balance", balance);
        // Null when the coin has no entry in supportedChargeCoin.
        intent.putExtra("coin_gas", supportedChargeCoin.get(balance.getCoin()));
        startActivity(intent);
      });
    }

    @Override public void bindView(Balance balance) {
      this.balance = balance;
      coinName.setText(balance.getCoin().toUpperCase(Locale.ROOT));
      // Rounded half-up to two places, so 12.345 shows "12.35 USD"; zero or negative shows "0
      // USD".
      if (balance.getBalance_usd().compareTo(BigDecimal.ZERO) > 0) {
        coinCNY.setText(balance.getBalance_usd()
            .setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + " USD");
      } else {
        coinCNY.setText(BigDecimal.ZERO.toPlainString() + " USD");
      }
      // Same rounding as the header total: eight places half-up, then trailing zeros stripped.
      if (balance.getBalance().compareTo(BigDecimal.ZERO) > 0) {
        coinBalance.setText(balance.getBalance()
            .setScale(8, BigDecimal.ROUND_HALF_UP)
            .stripTrailingZeros().toPlainString());
      } else {
        coinBalance.setText(BigDecimal.ZERO.toPlainString());
      }
      icon.setImageURI(balance.getIcon_url());
    }
  }

  public class SearchVH extends CommonViewHolder<Object> {

    public SearchVH(View itemView) {
      super(itemView);
      // The list row only opens the real search bar; it never takes input itself.
      EditText input = itemView.findViewById(R.id.search_input);
      input.setInputType(InputType.TYPE_NULL);
      input.setFocusable(false);
      input.setOnClickListener(v -> startSearch());
    }
  }
}
