/*
 * Lets the user choose which ERC20 coins or TRX tokens the HD wallet shows, and drag the enabled
 * ones into order. onCreate reads "type" from the intent, creates the matching presenter and
 * starts the fetch. showERC20List or showTRCTokenList then merges each response with the enabled
 * set saved by StorageUtils and fills the shared adapter. The toolbar text toggles sorting mode,
 * where only enabled entries are listed and rows can be dragged through the ItemTouchHelper;
 * leaving that mode writes the new order back. finish() saves the enabled entries and returns them
 * to the caller as the activity result.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.HDWalletBalance;
import com.prisania.prisania.model.hdwallet.TRXAccount;
import com.prisania.prisania.model.hdwallet.TRXToken;
import com.prisania.prisania.model.hdwallet.TRXTransfer;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HDWalletToggleActivity extends BaseActivity implements HDWalletContract.View,TronscanContract.View {

    public TextView toolbarTitle;
    public RecyclerView recyclerView;
    public TextView toolbarText;
    public int type;// 1 eth, otherwise trx

    /**
     * True while the list shows only enabled entries for reordering; both view holders read it to
     * swap the switch for the drag icon and to start drags.
     */
    public boolean sorting;
    public CommonRVAdapter adapter;
    public HDWalletContract.Presenter presenter;
    public TronscanContract.Presenter tronscanPresenter;

    /**
     * Full ERC20 display list: the "eth" coin at index 0, then the enabled coins in saved order,
     * then the rest.
     */
    public List<Coin> coins = new ArrayList<>();
    /**
     * Enabled ERC20 coins in the user's order; while sorting, the adapter rows are built from it.
     */
    public List<Coin> enableList = new ArrayList<>();
    /**
     * Every fetched TRX token, with a blank TRXToken at index 0 standing for TRX itself; each
     * response is appended.
     */
    public List<TRXToken> tokens = new ArrayList<>();

    /**
     * Enabled tokens keyed by UUID; because a LinkedHashMap keeps insertion order, that order is
     * both the sorting-mode row order and the saved order.
     */
    public LinkedHashMap<String, TRXToken> enableTokenMap = new LinkedHashMap<>();

    /**
     * Vertical drags only and no swipe directions; since long-press drag is off, drags start only
     * from the row touch listeners.
     */
    public ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Swapping enableList as well keeps it in the dragged order, which sortERC20 copies
            // back into coins when sorting ends; the TRX path instead rereads adapter.getData().
            Collections.swap(adapter.getData(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            if (type == 1)
                Collections.swap(enableList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    };

    /**
     * Attached to the list in onCreate; CoinVH and TokenVH call startDrag on it.
     */
    public ItemTouchHelper helper = new ItemTouchHelper(callback);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the presenter for the active type is created in onCreate, so the other one stays
        // null.
        if (presenter != null)
            presenter.onDetach();
        if (tronscanPresenter != null)
            tronscanPresenter.onDetach();
    }

    @Override
    public void finish() {
        // coins is filled by showERC20List and tokens by showTRCTokenList; an empty list skips
        // saving and leaves the result unset.
        if (coins.size() > 0) {
            ArrayList<Coin> tempList = new ArrayList<>();
            // Saved in current list order; showERC20List later uses this order to restore the
            // enabled coins.
            for (Coin coin : coins) {
                if (coin.isEnabled()) {
                    tempList.add(coin);
                }
            }
            StorageUtils.store("hdwallet_erc20_enable", tempList);
            Intent intent = new Intent();
            intent.putExtra("enable_coins", tempList);
            setResult(RESULT_OK, intent);
        }
        if (tokens.size() > 0) {
            // Values come out in insertion order, which sortTRCToken sets from the dragged rows.
            ArrayList<TRXToken> tempList = new ArrayList<>(enableTokenMap.values());
            StorageUtils.store("hdwallet_trc_enable", tempList);
            Intent intent = new Intent();
            intent.putExtra("enable_tokens", tempList);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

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
        setContentView(R.layout.activity_wallet_coin_toggle);
        ButterKnife.bind(this);
        // A missing extra defaults to 1, opening the ETH list.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            toolbarTitle.setText(getString(R.string.asset_list, "ETH"));
        } else {
            toolbarTitle.setText(getString(R.string.asset_list, "TRX"));
            // Fills enableTokenMap before any fetch so showTRCTokenList can mark saved tokens as
            // enabled on every page.
            ArrayList<TRXToken> trxTokens = StorageUtils.read("hdwallet_trc_enable", new TypeToken<ArrayList<TRXToken>>() {
            }.getType());
            if (trxTokens != null && trxTokens.size() > 0) {
                for (TRXToken token : trxTokens) {
                    enableTokenMap.put(token.getUUID(), token);
                }
            }
        }
        toolbarText.setText(R.string.sort_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Both item classes share one row layout; the adapter picks the holder by the class of
        // each item.
        builder.addItemType(Coin.class, R.layout.item_coin_contract1, view -> new CoinVH(view));
        builder.addItemType(TRXToken.class, R.layout.item_coin_contract1, view -> new TokenVH(view));
        // retry and loadNextPage both issue the same request through the active presenter.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                if (type == 1) {
                    presenter.getERC20List();
                } else {
                    tronscanPresenter.getTRCTokenList();
                }
            }

            @Override
            public void loadNextPage() {
                if (type == 1) {
                    presenter.getERC20List();
                } else {
                    tronscanPresenter.getTRCTokenList();
                }
            }
        });
        adapter = builder.build();
        recyclerView.setAdapter(adapter);
        helper.attachToRecyclerView(recyclerView);
        // Dismissed in showERC20List, showTRCTokenList or onError.
        showProgress(null);
        if (type == 1) {
            presenter = new HDWalletPresenter(this);
            presenter.getERC20List();
        } else {
            tronscanPresenter = new TronscanPresenter(this);
            tronscanPresenter.getTRCTokenList();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                if (type == 1) {
                    sortERC20();
                } else {
                    sortTRCToken();
                }
                break;
        }
    }

    public final void sortERC20() {
        // With nothing loaded the toggle does nothing, so sorting stays false.
        if (coins.isEmpty()) {
            return;
        }
        sorting = !sorting;
        if (sorting) {
            toolbarText.setText(R.string.avatar_edit_done);
            // Rebuilt from the switches as they stand now, so coins toggled since loading are
            // included; rows show only the enabled coins, in coins order.
            enableList.clear();
            for (Coin coin : coins) {
                if (coin.isEnabled()) {
                    enableList.add(coin);
                }
            }
            adapter.resetData(enableList.toArray(), false);
        } else {
            toolbarText.setText(R.string.sort_text);
            // index 0 holds ETH and stays in place
            List<Coin> disableList = new ArrayList<>();
            // Example: coins [ETH, A on, B off, C on] enters sorting with enableList [A, C];
            // dragged to [C, A], leaving gives disableList [B] and coins [ETH, C, A, B].
            for (int i = 1; i < coins.size(); i++) {
                if (!coins.get(i).isEnabled())
                    disableList.add(coins.get(i));
            }
            // Cleared only after the disabled coins were collected, because disableList is read
            // from the same range.
            coins.subList(1, coins.size()).clear();
            coins.addAll(enableList);
            coins.addAll(disableList);
            adapter.resetData(coins.toArray(), false);
        }
    }

    public final void sortTRCToken() {
        if (tokens.isEmpty()) {
            return;
        }
        sorting = !sorting;
        if (sorting) {
            toolbarText.setText(R.string.avatar_edit_done);
            // Rows are the enabled tokens in map order; the blank TRX row is not among them.
            adapter.resetData(enableTokenMap.values().toArray(), false);
        } else {
            // The rows hold the dragged order; clearing the map and reinserting from them stores
            // that order in the LinkedHashMap.
            List<Object> data = adapter.getData();
            enableTokenMap.clear();
            for (Object token : data) {
                if (token instanceof TRXToken) {
                    enableTokenMap.put(((TRXToken) token).getUUID(), (TRXToken) token);
                }
            }
            toolbarText.setText(R.string.sort_text);
            // Returns to the full token list; dragging never changes the order inside tokens.
            adapter.resetData(tokens.toArray(), true);
        }
    }

    @Override
    public void showBalance(String symbol, HDWalletBalance balance) {

    }

    @Override
    public void showERC20List(List<Coin> list) {
        dismissProgress();
        // Saved enabled coins, keyed by symbol below for lookup.
        List<Coin> storeList = StorageUtils.read("hdwallet_erc20_enable", new TypeToken<ArrayList<Coin>>() {
        }.getType());
        Map<String, Coin> enableMap = new HashMap<>();
        if (storeList != null && storeList.size() > 0) {
            for (Coin coin : storeList) {
                enableMap.put(coin.getSymbol(), coin);
            }
        }
        // Both lists are rebuilt from this response.
        coins.clear();
        enableList.clear();
        for (Coin coin : list) {
            // ERC20 coins go to enableList when saved as enabled, otherwise to coins; among other
            // entries only the one with symbol "eth" is kept, at index 0.
            if (coin.isIs_erc20()) {
                if (enableMap.containsKey(coin.getSymbol())) {
                    coin.setEnabled(true);
                    enableList.add(coin);
                } else {
                    coins.add(coin);
                }
            } else {
                if (TextUtils.equals("eth", coin.getSymbol())) {
                    coins.add(0, coin);
                }
            }
        }
        if (storeList != null && storeList.size() > 0) {
            // restore the stored order of enabled coins
            enableMap.clear();
            for (Coin coin : enableList) {
                enableMap.put(coin.getSymbol(), coin);
            }
            // Example: saved [C, A, X] with enabled response coins [A, C] gives [C, A]; X, absent
            // from the response, is skipped.
            ArrayList<Coin> tempList = new ArrayList<>();
            for (Coin coin : storeList) {
                // Removing rather than reading means a symbol repeated in the saved list is added
                // once.
                Coin node = enableMap.remove(coin.getSymbol());
                if (node != null) {
                    tempList.add(node);
                }
            }
            enableList = tempList;
        }
        // Enabled coins go right after index 0; for example coins [ETH, B] with enableList [C, A]
        // becomes [ETH, C, A, B].
        coins.addAll(1, enableList);
        adapter.append(coins.toArray(), false);
    }

    @Override
    public void onError(int reqCode, String err) {
        dismissProgress();
        adapter.showLoadingFailure(err);
    }

    @Override
    public void showTRXBalance(TRXAccount account) {

    }

    @Override
    public void showTxList(String uuid, List<TRXTransfer> list) {
    }

    @Override
    public void onTxListError(String uuid, String error) {
    }

    @Override
    public void showTRCTokenList(List<TRXToken> list) {
        dismissProgress();
        // Only the first response adds the blank TRX row, ahead of the real tokens.
        if (tokens.size() == 0) {
            // empty token as the first row, shown as TRX itself
            tokens.add(new TRXToken());
            adapter.append(tokens.toArray(), false);
        }
        tokens.addAll(list);
        // Flags by UUID so tokens saved as enabled show a checked switch.
        for (TRXToken token : list) {
            if (enableTokenMap.containsKey(token.getUUID())) {
                token.setEnabled(true);
            }
        }
        adapter.append(list.toArray(), true);
    }

    /**
     * Row for a Coin; the switch writes straight to the coin's enabled flag, which sortERC20 and
     * finish read.
     */
    public class CoinVH extends CommonViewHolder<Coin> {
        public SimpleDraweeView iconView;
        public TextView nameView, fullNameView, addressView;
        public Switch switchView;
        public Coin coin;
        public ImageView sortIcon;

        public CoinVH(View view) {
            super(view);
            iconView = view.findViewById(R.id.coin_icon);
            nameView = view.findViewById(R.id.coin_name);
            fullNameView = view.findViewById(R.id.coin_full_name);
            addressView = view.findViewById(R.id.coin_contract_address);
            switchView = view.findViewById(R.id.coin_switch);
            switchView.setOnClickListener(v -> {
                coin.setEnabled(switchView.isChecked());
            });
            sortIcon = view.findViewById(R.id.sort_icon);
            // While sorting, a touch-down starts the drag at once; returning false leaves the
            // event to other handlers.
            view.setOnTouchListener((v, event) -> {
                if (sorting && event.getAction() == MotionEvent.ACTION_DOWN) {
                    helper.startDrag(this);
                }
                return false;
            });
        }

        @Override
        public void bindView(Coin data) {
            coin = data;
            iconView.setImageURI(data.getIcon_url());
            nameView.setText(data.getSymbol().toUpperCase(Locale.ROOT));
            fullNameView.setText(data.getName());
            addressView.setText(data.getErc20_contract_hash());
            if (sorting) {
                switchView.setVisibility(View.GONE);
                sortIcon.setVisibility(View.VISIBLE);
            } else {
                switchView.setVisibility(View.VISIBLE);
                sortIcon.setVisibility(View.GONE);
                // The "eth" row has no switch, so it cannot be disabled.
                if (TextUtils.equals(data.getSymbol(), "eth")) {
                    switchView.setVisibility(View.GONE);
                } else {
                    switchView.setVisibility(View.VISIBLE);
                    switchView.setChecked(data.isEnabled());
                }
            }
        }

        @Override
        public void bindView(Coin coin, List<Object> payloads) {
            switchView.setChecked(coin.isEnabled());
        }
    }

    /**
     * Row for a TRXToken; unlike CoinVH, its switch also keeps enableTokenMap in step.
     */
    public class TokenVH extends CommonViewHolder<TRXToken> {
        public SimpleDraweeView iconView;
        public TextView nameView, fullNameView, addressView;
        public ImageView sortIcon;

        public Switch switchView;
        public TRXToken token;

        public TokenVH(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.coin_icon);
            nameView = itemView.findViewById(R.id.coin_name);
            fullNameView = itemView.findViewById(R.id.coin_full_name);
            addressView = itemView.findViewById(R.id.coin_contract_address);
            switchView = itemView.findViewById(R.id.coin_switch);
            switchView.setOnClickListener(v -> {
                token.setEnabled(switchView.isChecked());
                if (switchView.isChecked()) {
                    // A newly enabled token is a new key, so it joins the end of the map and of
                    // the sorting order.
                    enableTokenMap.put(token.getUUID(), token);
                } else {
                    enableTokenMap.remove(token.getUUID());
                }
            });
            sortIcon = itemView.findViewById(R.id.sort_icon);
            itemView.setOnTouchListener((v, event) -> {
                if (sorting && event.getAction() == MotionEvent.ACTION_DOWN) {
                    helper.startDrag(this);
                }
                return false;
            });
        }

        @Override
        public void bindView(TRXToken data) {
            token = data;

            if (sorting) {
                switchView.setVisibility(View.GONE);
                sortIcon.setVisibility(View.VISIBLE);
            } else {
                switchView.setVisibility(View.VISIBLE);
                sortIcon.setVisibility(View.GONE);
                switchView.setChecked(data.isEnabled());
            }

            // Outside sorting, position 0 is the blank placeholder and is drawn as TRX with no
            // switch; while sorting, position 0 is the first enabled token and is drawn normally.
            if (getAdapterPosition() == 0 && !sorting) {
                iconView.setImageResource(R.mipmap.trx_normal);
                nameView.setText("TRX");
                fullNameView.setText("TRX");
                addressView.setText(null);
                switchView.setVisibility(View.GONE);
            } else {
                iconView.setImageURI(data.getImgUrl());
                if (data.getAbbr() != null) {
                    nameView.setText(data.getAbbr().toUpperCase(Locale.ROOT));
                } else {
                    nameView.setText(data.getName());
                }
                fullNameView.setText(data.getName());
                String tokenType = data.getTokenType();
                // trc10 tokens show their token id; any other type shows the contract address.
                if (TextUtils.equals(tokenType, "trc10")) {
                    addressView.setText("Token ID:" + data.getTokenId());
                } else {
                    addressView.setText("Contract Address:" + data.getContractAddress());
                }
            }
        }
    }
}
