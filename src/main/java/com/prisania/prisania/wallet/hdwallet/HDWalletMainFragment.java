/*
 * Shows an HD wallet's btc, eth and trx accounts as swipeable cards in a ViewPager, with a list of
 * per-asset balances for the selected card below them. Addresses are derived from the stored
 * extended public key when the view is created, and the trx address is RSA-decrypted from storage.
 * The three balance lists are shared state: index 0 holds the chain's native coin and any later
 * entries hold tokens. Presenter callbacks and child-activity results (request codes 0, 1 and 2)
 * write into these lists. The RecyclerView and card totals are refreshed only for the page that
 * `current` points at, while totals are found through view tags set by CardAdapter.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.CurrencyRate;
import com.prisania.prisania.model.api.bean.HDWalletBalance;
import com.prisania.prisania.model.hdwallet.HDWallet;
import com.prisania.prisania.model.hdwallet.TRXAccount;
import com.prisania.prisania.model.hdwallet.TRXBalance;
import com.prisania.prisania.model.hdwallet.TRXToken;
import com.prisania.prisania.model.hdwallet.TRXTransfer;
import com.prisania.prisania.model.hdwallet.Wallet;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.KeyStoreUtils;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.WalletUtils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.wallet.coldwallet.AddressDialog;
import com.prisania.prisania.wallet.hdwallet.settings.CurrencyContract;
import com.prisania.prisania.wallet.hdwallet.settings.CurrencyPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.params.MainNetParams;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

public class HDWalletMainFragment extends Fragment
    implements HDWalletContract.View, CurrencyContract.View, TronscanContract.View {

  /**
   * Derived once in onCreateView; each becomes the address of its chain's index-0 balance entry
   * and of every token entry on that chain.
   */
  public String btcAddress;
  public String ethAddress;
  public String trxAddress;

  /**
   * After showBalance() runs, each list holds at least its native entry at index 0, which get(0)
   * and subList(1, size) calls throughout rely on.
   */
  public ArrayList<HDWalletBalance> btcBalances = new ArrayList<>();
  public ArrayList<HDWalletBalance> ethBalances = new ArrayList<>();
  public ArrayList<HDWalletBalance> trxBalances = new ArrayList<>();

  @BindView(R.id.coin_head_layout) public FrameLayout coinHeadLayout;
  @BindView(R.id.indicator) public TabLayout indicator;
  @BindView(R.id.view_pager) public ViewPager viewPager;
  @BindView(R.id.tab_container) public LinearLayout tabLayout;
  @BindView(R.id.coin_manager) public ImageView coinManager;
  @BindView(R.id.coin_title) public TextView coinTitle;
  @BindView(R.id.recycler_view) public RecyclerView recyclerView;

  public Unbinder unbinder;
  public CommonRVAdapter adapter;

  /**
   * Selected page index, matching the tabs order built in showBalance(): 0 is btc, 1 is eth, 2 is
   * trx.
   */
  public int current = 0;
  public boolean hideBalance;
  public String currency;
  public CurrencyRate currencyRate;
  /**
   * Stays false until a trx balance arrives through showBalance(category, balance); until then
   * BalanceVH.bindView re-requests the trx balance on every bind.
   */
  public boolean trxLoaded = false;

  public HDWalletPresenter presenter = new HDWalletPresenter(this);
  public TronscanContract.Presenter tronscanPresenter = new TronscanPresenter(this);
  public CurrencyContract.Presenter ratePresenter = new CurrencyPresenter(this);
  /**
   * Raw on-chain amounts keyed by TRC10 name, TRC20 contract address, or "_" for native trx; null
   * until showTRXBalance first runs, which is what triggers the lazy load on page 2.
   */
  public HashMap<String, TRXBalance> trxBalanceMap;

  /**
   * The adapter must be built before showBalance(), because setCoinAsset calls adapter.resetData
   * during pager setup.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_hdwallet_main, container, false);
    unbinder = ButterKnife.bind(this, view);

    CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
    builder.addItemType(HDWalletBalance.class, R.layout.item_hd_wallet_balance, view1 -> new BalanceVH(view1));
    adapter = builder.build();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);

    hideBalance = SharedPreferencesUtils.getBoolean("hdwallet_hide", false);
    currency = SharedPreferencesUtils.getString("hdwallet_currency", "usd");

    Wallet wallet = WalletUtils.getWallet();
    // Only the public key is deserialized, so derivation below uses public derivation and yields
    // addresses without signing ability.
    DeterministicKey key = DeterministicKey.deserializeB58(wallet.getPubB58(), MainNetParams.get());
    HDWallet hdWallet = new HDWallet(key);
    // BIP44-style paths with coin type 0 for btc and 60 for eth, both at account 0, external
    // chain, index 0.
    btcAddress = hdWallet.getPublicKeyAddress(MainNetParams.get(), "/44/0/0/0/0").toBase58();
    // Keys.getAddress returns the 40 hex characters without a prefix, so the next line adds "0x".
    ethAddress = Keys.getAddress(hdWallet.getPublicKeyAsHex("/44/60/0/0/0"));
    ethAddress = Numeric.prependHexPrefix(ethAddress);

    // The trx address is stored RSA-encrypted as hex; if decryption returns null the address
    // becomes an empty string instead of failing view creation.
    byte[] bytes = KeyStoreUtils.rsaDecrypt(WalletUtils.KEY_ALIAS, Numeric.hexStringToByteArray(wallet.getEncryptTrxAddress()));
    if (bytes == null) {
      trxAddress = "";
    } else {
      trxAddress = new String(bytes);
    }

    // Lists, pager and tagged card views must exist before rates are requested, since
    // setCurrencyRate looks those views up by tag.
    showBalance();
    ratePresenter.getCurrencyRates();

    return view;
  }

  /**
   * Unbinds the views, then detaches all three presenters.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();

    presenter.onDetach();
    tronscanPresenter.onDetach();
    ratePresenter.onDetach();
  }

  /**
   * Request code 1 comes from a balance row (coin detail), 0 from the coin manager on the eth
   * page, and 2 from the coin manager on the trx page.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 1) {
        HDWalletBalance balance = data.getParcelableExtra("balance");

        // A TRC token result updates the entry with the same UUID and writes the amount back into
        // the cached raw map, scaled up by its decimals. For example, 1.5 with 6 decimals is
        // stored as 1500000, so updateTrxBalances divides it back to the same 1.5.
        if (balance.getTrxToken() != null) {
          for (HDWalletBalance trxBalance : trxBalances) {
            if (trxBalance.getTrxToken() == null) continue;

            if (TextUtils.equals(balance.getTrxToken().getUUID(), trxBalance.getTrxToken().getUUID())) {
              trxBalance.setBalance(balance.getBalance());

              if (trxBalanceMap != null) {
                TRXBalance cached = trxBalanceMap.get(balance.getTrxToken().getUUID());
                if (cached != null) {
                  cached.setBalance(balance.getBalance().multiply(BigDecimal.TEN.pow(balance.getTrxToken().getDecimal())));
                }
              }

              // Stops at the first matching UUID; a result matching no entry changes nothing.
              updateTrxBalances(false);
              return;
            }
          }
        } else {
          // Results for btc, eth or an ERC20 coin reuse the presenter callback path, with the coin
          // symbol as the category.
          showBalance(balance.getCoin(), balance);
        }
      } else if (requestCode == 0) {
        // Rebuilds the eth token list in the order returned, reusing existing entries by symbol so
        // balances already loaded survive the rebuild.
        ArrayList<Coin> enables = data.getParcelableArrayListExtra("enable_coins");

        HashMap<String, HDWalletBalance> enableBalanceMap = new HashMap<>();
        for (int i = 0;i < ethBalances.size();i++) {
          enableBalanceMap.put(ethBalances.get(i).getCoin(), ethBalances.get(i));
        }
        // Keeps index 0 (native eth) and removes every token entry.
        ethBalances.subList(1, ethBalances.size()).clear();

        for (Coin enable : enables) {
          HDWalletBalance balance = enableBalanceMap.get(enable.getSymbol());
          if (balance != null) {
            ethBalances.add(balance);
          } else {
            // New tokens start at BigDecimal.ZERO rather than null, so bindView's null check does
            // not fire a balance request for them.
            balance = new HDWalletBalance(enable.getSymbol(), ethAddress, null, BigDecimal.ZERO, enable.getIcon_url());
            balance.setErc20(enable);
            ethBalances.add(balance);
          }
        }
        // The RecyclerView holds an array snapshot, so structural changes need resetData; on other
        // pages setCoinAsset resets the data when eth is selected.
        if (current == 1) {
          adapter.resetData(ethBalances.toArray(), false);
        }
      } else if (requestCode == 2) {
        ArrayList<TRXToken> enables = data.getParcelableArrayListExtra("enable_tokens");

        // Every enabled token gets a fresh entry with a null balance; updateTrxBalances(true) then
        // fills it from the cached map, or zeroes it if the map lacks it.
        trxBalances.subList(1, trxBalances.size()).clear();
        if (enables != null && enables.size() > 0) {
          for (TRXToken trxToken : enables) {
            HDWalletBalance balance = new HDWalletBalance(trxToken.getAbbr(), trxAddress, null, null, trxToken.getImgUrl(), trxToken);
            trxBalances.add(balance);
          }
        }

        updateTrxBalances(true);
        if (current == 2) {
          adapter.resetData(trxBalances.toArray(), false);
        }
      }
    }
  }

  /**
   * Only the eth and trx pages launch the toggle screen; on btc the button is hidden by
   * setCoinAsset and a click does nothing.
   */
  @OnClick(R.id.coin_manager)
  public void onViewClicked() {
    Intent intent = new Intent(getContext(), HDWalletToggleActivity.class);
    if (current == 1) {
      intent.putExtra("type", 1);
      startActivityForResult(intent, 0);
    } else if (current == 2) {
      intent.putExtra("type", 2);
      startActivityForResult(intent, 2);
    }
  }

  /**
   * Picks the rate whose coin equals the saved currency code; if none matches, currencyRate stays
   * null and values render as "-".
   */
  @Override public void showCurrencyRates(List<CurrencyRate> list) {
    for (CurrencyRate rate : list) {
      if (TextUtils.equals(currency, rate.getCoin())) {
        setCurrencyRate(rate);
        break;
      }
    }
  }

  /**
   * Routes a fetched balance by category: trx, eth and btc update index 0, and any other category
   * is matched against eth tokens from index 1. An unmatched category is ignored.
   */
  @Override public void showBalance(String category, HDWalletBalance balance) {
    if (TextUtils.equals(category, "trx")) {
      trxLoaded = true;
      trxBalances.get(0).setBalance(balance.getBalance());
      trxBalances.get(0).setBalance_usd(balance.getBalance_usd());
      updateTrxBalances(false);
    } else if (TextUtils.equals(category, "eth")) {
      ethBalances.get(0).setBalance(balance.getBalance());
      ethBalances.get(0).setBalance_usd(balance.getBalance_usd());
      if (current == 1) {
        adapter.notifyItemChanged(0);
      }
      // Card totals are recomputed even when eth is not selected, because every card stays
      // instantiated.
      setTotalUsd(ethBalances);
    } else if (TextUtils.equals(category, "btc")) {
      btcBalances.get(0).setBalance(balance.getBalance());
      btcBalances.get(0).setBalance_usd(balance.getBalance_usd());
      if (current == 0) {
        adapter.notifyDataSetChanged();
      }
      setTotalUsd(btcBalances);
    } else {
      for (int i = 1;i < ethBalances.size();i++) {
        if (TextUtils.equals(ethBalances.get(i).getCoin(), category)) {
          ethBalances.get(i).setBalance(balance.getBalance());
          ethBalances.get(i).setBalance_usd(balance.getBalance_usd());
          if (current == 1) {
            adapter.notifyItemChanged(i);
          }
          setTotalUsd(ethBalances);
          return;
        }
      }
    }
  }

  @Override public void showERC20List(List<Coin> list) {
  }

  @Override public void onError(int code, String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

  /**
   * TRC10 balances are keyed by name and TRC20 balances by contract address, matching the lookups
   * in updateTrxBalances.
   */
  @Override public void showTRXBalance(TRXAccount account) {
    trxBalanceMap = new HashMap<>();
    for (TRXBalance balance: account.getBalances()) {
      trxBalanceMap.put(balance.getName(), balance);
    }
    for (TRXBalance balance: account.getTrc20token_balances()) {
      trxBalanceMap.put(balance.getContract_address(), balance);
    }
    // fillEmpty is true here so tokens the account does not hold show zero instead of staying
    // blank.
    updateTrxBalances(true);
  }

  @Override public void showTRCTokenList(List<TRXToken> list) {

  }

  @Override public void showTxList(String category, List<TRXTransfer> list) {

  }

  @Override public void onTxListError(String category, String message) {

  }

  /**
   * Converts raw amounts into display units and derives token USD values from the trx price.
   * Native trx uses 6 decimals, so raw 2500000 becomes 2.5. Dividing by a power of ten always
   * terminates, so the unscaled divide does not throw.
   */
  public final void updateTrxBalances(boolean fillEmpty) {
    if (trxBalanceMap != null) {
      HDWalletBalance trxBalance = trxBalances.get(0);
      TRXBalance trxTRXBalance = trxBalanceMap.get("_");
      if (trxTRXBalance != null) {
        trxBalance.setBalance(trxTRXBalance.getBalance().divide(BigDecimal.TEN.pow(6)));
      }

      for (HDWalletBalance balance: trxBalances) {
        if (balance.getTrxToken() == null) continue;

        TRXBalance t;
        if (TextUtils.equals(balance.getTrxToken().getTokenType(), "trc10")) {
          t = trxBalanceMap.get(balance.getTrxToken().getTokenId());
        } else {
          t = trxBalanceMap.get(balance.getTrxToken().getContractAddress());
        }

        if (t != null) {
          balance.setBalance(t.getBalance().divide(BigDecimal.TEN.pow(balance.getTrxToken().getDecimal())));
          // Token USD is balance × priceInTrx × (trx USD ÷ trx balance), truncated to 2 places.
          // For example, 10 tokens at 0.5 trx each, with 4 trx worth 2 USD, give 10 × 0.5 × 2 ÷ 4
          // = 2.50. A zero trx balance is skipped to avoid dividing by zero.
          if (t.getPriceInTrx() != null && trxBalance.getBalance() != null
              && trxBalance.getBalance().compareTo(BigDecimal.ZERO) > 0 && trxBalance.getBalance_usd() != null) {
            balance.setBalance_usd(balance.getBalance().multiply(t.getPriceInTrx()).multiply(trxBalance.getBalance_usd())
                .divide(trxBalance.getBalance(), 2, RoundingMode.DOWN));
          }
        } else if (fillEmpty) {
          balance.setBalance(BigDecimal.ZERO);
          balance.setBalance_usd(BigDecimal.ZERO);
        }
      }
    }

    // Runs even when the map is still null, so the card total reflects whatever USD values are
    // present.
    setTotalUsd(trxBalances);

    if (current == 2) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Finds the card's total view by the tag CardAdapter set to this same list object; this works
   * for unselected cards too because the offscreen limit keeps all pages alive. Null USD values
   * are skipped in the sum.
   */
  public final void setTotalUsd(List<HDWalletBalance> balances) {
    TextView usdValue = viewPager.findViewWithTag(balances);
    if (hideBalance) {
      usdValue.setText("****");
    } else {
      BigDecimal total = BigDecimal.ZERO;
      for (HDWalletBalance balance : balances) {
        if (balance.getBalance_usd() != null) {
          total = total.add(balance.getBalance_usd());
        }
      }
      usdValue.setText(toCurrencyValue(total));
    }
  }

  /**
   * Seeds each list with its native entry, appends enabled tokens restored from storage, then
   * builds the pager, the tab labels and the initial asset list.
   */
  public final void showBalance() {
    coinHeadLayout.setVisibility(View.VISIBLE);

    btcBalances.add(new HDWalletBalance("btc", btcAddress, null, null, "res:///2131558405"));
    ethBalances.add(new HDWalletBalance("eth", ethAddress, null, null, "res:///2131558416"));
    trxBalances.add(new HDWalletBalance("trx", trxAddress, null, null, "res:///2131558916"));

    List<Coin> coins = StorageUtils.read("hdwallet_erc20_enable", new TypeToken<ArrayList<Coin>>(){}.getType());
    if (coins != null && coins.size() > 0) {
      for (Coin coin: coins) {
        HDWalletBalance balance = new HDWalletBalance(coin.getSymbol(), ethAddress, null, null, coin.getIcon_url());
        balance.setErc20(coin);
        ethBalances.add(balance);
      }
    }

    ArrayList<TRXToken> trxTokens = StorageUtils.read("hdwallet_trc_enable", new TypeToken<ArrayList<TRXToken>>(){}.getType());
    if (trxTokens != null && trxTokens.size() > 0) {
      for (TRXToken trxToken: trxTokens) {
        HDWalletBalance balance = new HDWalletBalance(trxToken.getAbbr(), trxAddress, null, null, trxToken.getImgUrl(), trxToken);
        trxBalances.add(balance);
      }
    }

    List<String> tabs = new ArrayList<>();
    tabs.add("btc");
    tabs.add("eth");
    tabs.add("trx");

    indicator.setupWithViewPager(viewPager);
    // The page limit equals the tab count, so all three cards stay attached and their tagged views
    // stay findable by setTotalUsd and setCurrencyRate.
    viewPager.setOffscreenPageLimit(tabs.size());
    viewPager.setPageMargin((int) Utils.dp2Pixels(getContext(), 15));

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      // The old tab is restyled using the previous value of current before it is overwritten.
      // Rates are retried while none has been stored, and the trx map is fetched only on the first
      // visit to page 2.
      @Override public void onPageSelected(int position) {
        onTabUnselectedListener(current);
        onTabSelectedListener(position);
        current = position;
        setCoinAsset(tabs.get(position));
        if (currencyRate == null) ratePresenter.getCurrencyRates();
        if (current == 2 && trxBalanceMap == null) {
          tronscanPresenter.getTRXBalance(trxAddress);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });

    CardAdapter cardAdapter = new CardAdapter(tabs);
    viewPager.setAdapter(cardAdapter);
    // setOnPageChangeListener does not fire for the initial item, so the tab styling and asset
    // list are set up explicitly below.
    viewPager.setCurrentItem(current);

    setupTabView(tabs, current);
    setCoinAsset(tabs.get(current));
  }

  /**
   * Adds one label per tab, so child index equals page index, which the tab select and unselect
   * handlers rely on.
   */
  public final void setupTabView(List<String> tabs, int current) {
    tabLayout.removeAllViews();

    int margin = (int) Utils.dp2Pixels(getContext(), 6);
    for (int i = 0;i < tabs.size();i++) {
      TextView textView = new TextView(getContext());
      textView.setId(android.R.id.text1);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      params.leftMargin = margin;
      params.rightMargin = margin;
      textView.setLayoutParams(params);

      FontUtils.setDINCondensedBoldFont(textView);

      if (i == current) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textView.setTextColor(Color.parseColor("#555555"));
      } else {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#AAAAAA"));
      }

      textView.setText(tabs.get(i).toUpperCase(Locale.ROOT));
      tabLayout.addView(textView);
    }
  }

  /**
   * The bounds check protects against positions without a label.
   */
  public final void onTabSelectedListener(int position) {
    if (position < tabLayout.getChildCount()) {
      TextView textView = (TextView) tabLayout.getChildAt(position);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
      textView.setTextColor(Color.parseColor("#555555"));
    }
  }

  public final void onTabUnselectedListener(int position) {
    if (position < tabLayout.getChildCount()) {
      TextView textView = (TextView) tabLayout.getChildAt(position);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      textView.setTextColor(Color.parseColor("#AAAAAA"));
    }
  }

  /**
   * Swaps the RecyclerView to the chain's list as an array snapshot. The elements are the same
   * objects, so later value changes need only a notify, while added or removed entries need
   * another resetData.
   */
  public final void setCoinAsset(String category) {
    List<HDWalletBalance> assets;
    if (TextUtils.equals("eth", category)) {
      assets = ethBalances;
      coinManager.setVisibility(View.VISIBLE);
    } else if (TextUtils.equals("btc", category)) {
      assets = btcBalances;
      coinManager.setVisibility(View.GONE);
    } else {
      assets = trxBalances;
      coinManager.setVisibility(View.VISIBLE);
    }
    coinTitle.setText(getString(R.string.asset_list, category.toUpperCase(Locale.ROOT)));
    adapter.resetData(assets.toArray(), false);
  }

  /**
   * Does nothing if the value is unchanged or before the view exists (adapter null). Otherwise it
   * rebinds the rows and rewrites all three card totals.
   */
  public void setHideBalance(boolean hideBalance) {
    if (this.hideBalance == hideBalance) return;
    if (adapter == null) return;
    this.hideBalance = hideBalance;
    adapter.notifyDataSetChanged();
    setTotalUsd(btcBalances);
    setTotalUsd(ethBalances);
    setTotalUsd(trxBalances);
  }

  /**
   * Ignored before the view exists. Otherwise it relabels each card's currency view, found by its
   * category-string tag, and re-renders every amount with the new ratio.
   */
  public void setCurrencyRate(CurrencyRate rate) {
    if (adapter == null) return;
    this.currencyRate = rate;
    this.currency = rate.getCoin();

    TextView btc = viewPager.findViewWithTag("btc");
    TextView eth = viewPager.findViewWithTag("eth");
    TextView trx = viewPager.findViewWithTag("trx");

    btc.setText(currency.toUpperCase(Locale.ROOT));
    eth.setText(currency.toUpperCase(Locale.ROOT));
    trx.setText(currency.toUpperCase(Locale.ROOT));

    adapter.notifyDataSetChanged();
    setTotalUsd(btcBalances);
    setTotalUsd(ethBalances);
    setTotalUsd(trxBalances);
  }

  /**
   * Null renders as "-" and zero as "0". Other values are rounded half-up and then have trailing
   * zeros stripped; for example, 1.234567895 at scale 8 becomes "1.2345679".
   */
  public final String getDecimalString(BigDecimal value, int scale) {
    if (value == null) return "-";
    if (value.compareTo(BigDecimal.ZERO) == 0) return "0";
    return value.setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
  }

  /**
   * Converts a USD amount into the selected currency by dividing by its USD ratio; for example,
   * 100 with a ratio of 1.25 gives "80". A null value, missing rate or zero ratio yields "-".
   */
  public final String toCurrencyValue(BigDecimal value) {
    if (value == null || currencyRate == null || currencyRate.getUsd_ratio().compareTo(BigDecimal.ZERO) == 0) {
      return "-";
    }
    // The second argument is a scale of 2 decimal places, applied with RoundingMode.HALF_UP.
    return value.divide(currencyRate.getUsd_ratio(), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
  }

  /**
   * Builds one card per category string. The currency label is tagged with the category, and the
   * total view is tagged with the matching balance list.
   */
  public class CardAdapter extends PagerAdapter {

    public List<String> coins;

    public CardAdapter(List<String> coins) {
      this.coins = coins;
    }

    @Override public int getCount() {
      return coins.size();
    }

    /**
     * instantiateItem returns the inflated view itself as the page key.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override public CharSequence getPageTitle(int position) {
      return coins.get(position).toUpperCase(Locale.ROOT);
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      LayoutInflater mLayoutInflater = LayoutInflater.from(container.getContext());
      View view = mLayoutInflater.inflate(R.layout.item_hd_wallet_card, container, false);

      TextView coinName = view.findViewById(R.id.coin_name);
      TextView coinAddress = view.findViewById(R.id.coin_address);
      TextView coinUsdValue = view.findViewById(R.id.coin_usd_value);
      TextView coinUsd = view.findViewById(R.id.coin_usd);
      coinUsd.setText(currency.toUpperCase(Locale.ROOT));
      // This tag is what setCurrencyRate uses to find the label.
      coinUsd.setTag(coins.get(position));

      FontUtils.setDINCondensedFont(coinName);
      FontUtils.setDINCondensedBoldFont(coinUsdValue);

      List<HDWalletBalance> assets;
      if (TextUtils.equals(coins.get(position), "eth")) {
        assets = ethBalances;
        view.setBackgroundResource(R.drawable.coin_eth_bg);
      } else if (TextUtils.equals(coins.get(position), "btc")) {
        assets = btcBalances;
        view.setBackgroundResource(R.drawable.coin_btc_bg);
      } else {
        assets = trxBalances;
        view.setBackground(ShapeDrawableUtils.createGradientBorder(
            Color.parseColor("#B0C2D5"), Color.parseColor("#93A5B7"), GradientDrawable.Orientation.BR_TL,
            (int) Utils.dp2Pixels(getContext(), 6)));
      }
      // This tag is what setTotalUsd uses to find the total.
      coinUsdValue.setTag(assets);

      if (hideBalance) {
        coinUsdValue.setText("****");
      } else {
        BigDecimal total = BigDecimal.ZERO;
        for (HDWalletBalance balance: assets) {
          if (balance.getBalance_usd() != null) {
            total = total.add(balance.getBalance_usd());
          }
        }
        coinUsdValue.setText(toCurrencyValue(total));
      }

      // The native entry at index 0 supplies the card's name and address.
      HDWalletBalance balance = assets.get(0);
      coinName.setText(balance.getCoin().toUpperCase(Locale.ROOT));
      coinAddress.setText(balance.getAddress());

      // The click handler captures the index-0 entry at card creation and opens a dialog showing
      // its address.
      coinAddress.setOnClickListener(v -> AddressDialog.newInstance(balance.getCoin().toUpperCase(Locale.ROOT), balance.getAddress()).show(getChildFragmentManager(), null));

      container.addView(view);
      return view;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }

  /**
   * Holds the last bound balance so the row click sends the current item, not the one bound when
   * the holder was created.
   */
  public class BalanceVH extends CommonViewHolder<HDWalletBalance> {

    public SimpleDraweeView iconView;
    public TextView nameView;
    public TextView balanceView;
    public TextView currencyView;
    public HDWalletBalance balance;

    public BalanceVH(View view) {
      super(view);
      iconView = view.findViewById(R.id.coin_icon);
      nameView = view.findViewById(R.id.coin_name);
      balanceView = view.findViewById(R.id.coin_balance);
      currencyView = view.findViewById(R.id.coin_currency_value);

      FontUtils.setDINCondensedBoldFont(nameView);
      FontUtils.setDINCondensedBoldFont(balanceView);

      view.setOnClickListener(v -> {
        Intent intent = new Intent(view.getContext(), HDWalletCoinActivity.class);
        intent.putExtra("balance", balance);
        // The detail screen's result returns with request code 1 and is handled in
        // onActivityResult.
        startActivityForResult(intent, 1);
      });
    }

    /**
     * When balances are hidden, both amounts show "****", but the currency code stays visible.
     */
    @Override public void bindView(HDWalletBalance balance) {
      this.balance = balance;

      iconView.setImageURI(balance.getIcon_url());
      nameView.setText(balance.getCoin().toUpperCase(Locale.ROOT));
      if (hideBalance) {
        balanceView.setText("****");
        currencyView.setText("≈ **** " + currency.toUpperCase(Locale.ROOT));
      } else {
        balanceView.setText(getDecimalString(balance.getBalance(), 8));
        currencyView.setText(String.format("≈ %s %s", toCurrencyValue(balance.getBalance_usd()), currency.toUpperCase(Locale.ROOT)));
      }

      // On the btc and eth pages, a null balance triggers a fetch on every bind until one arrives.
      // On the trx page, only the native trx row fetches, until trxLoaded is set; token rows there
      // rely on the tronscan map instead.
      if ((balance.getBalance() == null && current < 2)
            || (TextUtils.equals(balance.getCoin(), "trx") && !trxLoaded)) {
        presenter.getBalance(balance.getAddress(), balance.getCoin());
      }
    }
  }
}
