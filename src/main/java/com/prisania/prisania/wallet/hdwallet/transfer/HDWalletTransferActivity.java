/*
 * Runs the send-coins screen for a hierarchical wallet, covering ETH, ERC20, BTC, TRX and TRON
 * tokens: an input fragment collects amount, fee and recipient, and a publish fragment confirms
 * them. Each network step is asynchronous. The activity calls a presenter and waits for a callback
 * such as showGas, onUTXOList, onETHNextNonce, showTRXLatestBlock or onPushTxSuccess. Shared
 * fields (amount, gas, toAddress, nonce, spendList, wallet) carry state between these callbacks.
 * They must be filled in order: submit, then the per-coin lookup, then password entry and signing,
 * then broadcast.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.HDWalletBalance;
import com.prisania.prisania.model.api.bean.UTXOBean;
import com.prisania.prisania.model.hdwallet.HDWallet;
import com.prisania.prisania.model.hdwallet.TRXBlock;
import com.prisania.prisania.util.WalletUtils;
import com.prisania.prisania.wallet.coldwallet.transfer.TransferDetailsActivity;
import com.prisania.prisania.wallet.hdwallet.HDWalletContract;
import com.prisania.prisania.wallet.hdwallet.HDWalletPresenter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.UTXO;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.script.Script;
import org.bitcoinj.script.ScriptBuilder;
import org.web3j.utils.Convert;

public class HDWalletTransferActivity extends BaseActivity implements TransferInputFragment.OnTransferSubmitListener, TransferPublishFragment.OnTransferPublishListener, WalletTransferContract.View, HDWalletContract.View {
    /**
     * Both presenters receive this activity as their view and are detached in onDestroy, so
     * callbacks stop once the screen is gone.
     */
    public WalletTransferContract.Presenter presenter = new WalletTransferPresenter(this);
    public HDWalletContract.Presenter hdwalletPresenter = new HDWalletPresenter(this);
    public TransferInputFragment inputFragment;
    public HDWalletBalance balance;
    public String fromAddress;
    /**
     * Assigned by the generated view binding during ButterKnife.bind.
     */
    public TextView toolbarTitle;

    public BigDecimal amount;
    public BigDecimal gas;
    public String toAddress;
    /**
     * Set only by onETHNextNonce; signTxETH and signTxERC20 parse it, so they depend on that
     * callback having run first.
     */
    public String nonce;
    /**
     * Filled by onUTXOList with the outputs chosen to fund a BTC transfer, then read by signTxBTC.
     */
    public List<UTXOBean> spendList;
    /**
     * Built from the root seed after a correct password, then kept for the TRX and ERC20 paths
     * that finish signing in a later callback.
     */
    public HDWallet wallet;
    public String signedMessage;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        hdwalletPresenter.onDetach();
    }

    @Override
    public void onBackPressed() {
        // The "fragment" tag given in showFragment identifies the current screen, so back on the
        // confirm step returns to the stored input fragment instead of closing.
        if (getSupportFragmentManager().findFragmentByTag("fragment") instanceof TransferPublishFragment) {
            showFragment(inputFragment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);
        ButterKnife.bind(this);
        // The caller must pass a "balance" extra, because fromAddress and the title are read from
        // it straight away.
        balance = getIntent().getParcelableExtra("balance");
        fromAddress = balance.getAddress();
        toolbarTitle.setText(getString(R.string.transfer_title, balance.getCoin().toUpperCase(Locale.ROOT)));
        // TRON coins and tokens need no fee table, so the input fragment shows at once; every
        // other coin waits for showGas.
        if (TextUtils.equals(balance.getCoin(), "trx") || balance.getTrxToken() != null) {
            inputFragment = new TransferInputFragment();
            inputFragment.setBalance(balance);
            showFragment(inputFragment);
        } else {
            presenter.getGas();
            showProgress(null);
        }
    }

    public void onViewClicked() {
        if (getSupportFragmentManager().findFragmentByTag("fragment") instanceof TransferPublishFragment) {
            showFragment(inputFragment);
        } else {
            finish();
        }
    }

    public final void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment, "fragment");
        ft.commit();
    }

    @Override
    public int getNavigationColor() {
        return 0xffffffff;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onSubmit(BigDecimal amount, BigDecimal gas, String toAddress) {
        this.amount = amount;
        this.gas = gas;
        this.toAddress = toAddress;
        if (TextUtils.equals(balance.getCoin(), "trx") || balance.getTrxToken() != null) {
            TransferPublishFragment fragment = new TransferPublishFragment();
            fragment.setAmount(amount.stripTrailingZeros().toPlainString());
            fragment.setCoin(balance.getCoin());
            fragment.setFromAddress(fromAddress);
            fragment.setToAddress(toAddress);
            fragment.setGas(gas);
            fragment.setTrxOrTRC(true);
            showFragment(fragment);
        } else {
            if (TextUtils.equals(balance.getCoin(), "btc")) {
                showProgress(null);
                presenter.getUTXO(fromAddress);
            } else {
                showProgress(null);
                presenter.getETHNextNonce(fromAddress);
            }
        }
    }

    @Override
    public void onPublish() {
        // The listener runs only when a non-empty password is submitted; a null root seed from it
        // is treated as a wrong password.
        PasswordDialog dialog = new PasswordDialog();
        dialog.setListener(pwd -> {
            byte[] rootSeed = WalletUtils.getRootSeed(WalletUtils.getWallet(), pwd);
            if (rootSeed == null) {
                Toast.makeText(this, R.string.password_error, Toast.LENGTH_SHORT).show();
            } else {
                wallet = new HDWallet(rootSeed);
                // TRX and TRON tokens cannot be signed yet because they first need the latest
                // block, which arrives in showTRXLatestBlock; ERC20 tokens without known decimals
                // fetch the token list and sign in showERC20List.
                switch (balance.getCoin()) {
                    case "eth":
                        signTxETH(wallet);
                        break;
                    case "btc":
                        signTxBTC(wallet);
                        break;
                    case "trx":
                        {
                            showProgress(null);
                            presenter.getTRXLatestBlock();
                            break;
                        }
                    // A coin that is not eth, btc or trx and has neither ERC20 nor TRON token data
                    // does nothing here.
                    default:
                        if (balance.getErc20() != null) {
                            if (balance.getErc20().getErc20_decimals() != null) {
                                signTxERC20(wallet);
                            } else {
                                showProgress(null);
                                hdwalletPresenter.getERC20List();
                            }
                        } else if (balance.getTrxToken() != null) {
                            showProgress(null);
                            presenter.getTRXLatestBlock();
                        }
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public final void signTxETH(HDWallet wallet) {
        // The amount goes from ether to wei through web3j; gas is passed as an integer price, with
        // any fractional part truncated.
        signedMessage = wallet.getSignedMessageETH("/44/60/0/0/0", new BigInteger(nonce), gas.toBigInteger(), new BigInteger("100000"), toAddress, Convert.toWei(amount, Convert.Unit.ETHER).toBigInteger());
        sendSignedMessage(signedMessage, false);
    }

    public final void signTxERC20(HDWallet wallet) {
        signedMessage = wallet.getSignedMessageERC("/44/60/0/0/0", balance.getErc20().getErc20_contract_hash(), new BigInteger(nonce), gas.toBigInteger(), new BigInteger("100000"), toAddress, convert(amount, balance.getErc20().getErc20_decimals()));
        sendSignedMessage(signedMessage, false);
    }

    // Scales the amount to the token's smallest unit.
    public final BigInteger convert(BigDecimal amount, int decimal) {
        return amount.multiply(BigDecimal.TEN.pow(decimal)).toBigInteger();
    }

    public final void signTxBTC(HDWallet wallet) {
        // Each selected output is rebuilt with the locking script of this wallet's own address at
        // the same path used for signing, with height 0 and not coinbase.
        MainNetParams params = MainNetParams.get();
        Address address = wallet.getPublicKeyAddress(params, "/44/0/0/0/0");
        Script script = ScriptBuilder.createOutputScript(address);
        List<UTXO> utxoList = new ArrayList<>();
        for (UTXOBean utxoBean : spendList) {
            UTXO utxo = new UTXO(Sha256Hash.wrap(utxoBean.getTxid()), utxoBean.getVout(), Coin.parseCoin(utxoBean.getAmount().toPlainString()), 0, false, script);
            utxoList.add(utxo);
        }
        try {
            // Any failure in parsing or signing is shown as a toast, and nothing is broadcast.
            signedMessage = wallet.getSignedMessageBTC("/44/0/0/0/0", utxoList, Address.fromBase58(params, toAddress), Coin.parseCoin(amount.toPlainString()), Coin.parseCoin(gas.toPlainString()));
            sendSignedMessage(signedMessage, false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public final void signTxTRX(HDWallet wallet, TRXBlock block) {
        try {
            // TRX amounts are scaled by 10^6 and truncated by longValue; for example, 1.5 becomes
            // 1500000.
            long amount = this.amount.multiply(BigDecimal.TEN.pow(6)).longValue();
            signedMessage = wallet.getSignedMessageTRX(WalletUtils.TRX_PATH, block, toAddress, amount);
            sendSignedMessage(signedMessage, true);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public final void signTxTRC10(HDWallet wallet, TRXBlock block, String tokenId) {
        try {
            // Scales by the token's own decimal count; TRC20 below does the same.
            long amount = this.amount.multiply(BigDecimal.TEN.pow(balance.getTrxToken().getDecimal())).longValue();
            signedMessage = wallet.getSignedMessageTRC10(WalletUtils.TRX_PATH, block, tokenId, toAddress, amount);
            sendSignedMessage(signedMessage, true);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public final void signTxTRC20(HDWallet wallet, TRXBlock block, String contractAddress) {
        try {
            long amount = this.amount.multiply(BigDecimal.TEN.pow(balance.getTrxToken().getDecimal())).longValue();
            signedMessage = wallet.getSignedMessageTRC20(WalletUtils.TRX_PATH, block, contractAddress, toAddress, amount);
            sendSignedMessage(signedMessage, true);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The trx flag tells the presenter whether this is a TRON broadcast; success or failure
     * returns through onPushTxSuccess or onPushTxError.
     */
    public void sendSignedMessage(String signedMessage, boolean trx) {
        showProgress(null);
        presenter.pushTx(balance.getCoin(), signedMessage, trx);
    }

    @Override
    public void showGas(Map<String, Map<String, String>> gasMap) {
        dismissProgress();
        inputFragment = new TransferInputFragment();
        inputFragment.setBalance(balance);
        if (balance.getErc20() != null) {
            inputFragment.setGasMap(gasMap.get("eth"));
        } else {
            inputFragment.setGasMap(gasMap.get(balance.getCoin()));
        }
        showFragment(inputFragment);
    }

    @Override
    public void showBalance(String coin, HDWalletBalance balance) {

    }

    @Override
    public void onETHNextNonce(String nonce) {
        this.nonce = nonce;
        dismissProgress();
        TransferPublishFragment fragment = new TransferPublishFragment();
        fragment.setAmount(amount.stripTrailingZeros().toPlainString());
        fragment.setCoin(balance.getCoin());
        fragment.setFromAddress(fromAddress);
        fragment.setToAddress(toAddress);
        if (balance.getErc20() != null) {
            fragment.setContractAddress(balance.getErc20().getErc20_contract_hash());
        }
        fragment.setGas(gas);
        showFragment(fragment);
    }

    @Override
    public void onUTXOList(List<UTXOBean> utxoList) {
        dismissProgress();
        // Spend the largest outputs first until amount plus fee is covered.
        Collections.sort(utxoList, (o1, o2) -> o2.getAmount().compareTo(o1.getAmount()));
        spendList = new ArrayList<>();
        BigDecimal totalAmount = BigDecimal.ZERO;
        BigDecimal needAmount = amount.add(gas);
        for (UTXOBean utxo : utxoList) {
            spendList.add(utxo);
            totalAmount = totalAmount.add(utxo.getAmount());
            if (totalAmount.compareTo(needAmount) >= 0) {
                break;
            }
        }
        // Reached only when even all outputs fall short of amount plus fee; the flow stops on the
        // input screen.
        if (totalAmount.compareTo(needAmount) < 0) {
            Toast.makeText(this, "UTXO not enough", Toast.LENGTH_LONG).show();
            return;
        }
        TransferPublishFragment fragment = new TransferPublishFragment();
        fragment.setAmount(amount.stripTrailingZeros().toPlainString());
        fragment.setCoin(balance.getCoin());
        fragment.setFromAddress(fromAddress);
        fragment.setToAddress(toAddress);
        fragment.setGas(gas);
        showFragment(fragment);
    }

    @Override
    public void showTRXLatestBlock(TRXBlock trxBlock) {
        if (balance.getTrxToken() == null) {
            signTxTRX(wallet, trxBlock);
        } else {
            if (TextUtils.equals(balance.getTrxToken().getTokenType(), "trc10")) {
                signTxTRC10(wallet, trxBlock, balance.getTrxToken().getTokenId());
            } else if (TextUtils.equals(balance.getTrxToken().getTokenType(), "trc20")) {
                signTxTRC20(wallet, trxBlock, balance.getTrxToken().getContractAddress());
            }
        }
    }

    @Override
    public void showERC20List(List<com.prisania.prisania.model.api.bean.Coin> coinList) {
        for (com.prisania.prisania.model.api.bean.Coin bean : coinList) {
            if (TextUtils.equals(balance.getCoin(), bean.getSymbol())) {
                if (bean.getErc20_decimals() == null) {
                    dismissProgress();
                    Toast.makeText(this, R.string.data_not_enough, Toast.LENGTH_LONG).show();
                } else {
                    balance.getErc20().setErc20_decimals(bean.getErc20_decimals());
                    signTxERC20(wallet);
                }
                break;
            }
        }
    }

    @Override
    public void onPushTxSuccess(String hash) {
        dismissProgress();
        BigDecimal fee;
        int type;
        if (TextUtils.equals(balance.getCoin(), "btc")) {
            fee = gas;
            type = 0;
        } else if (TextUtils.equals(balance.getCoin(), "trx") || balance.getTrxToken() != null) {
            fee = gas;
            type = 2;
        } else {
            if (balance.getErc20() == null) {
                fee = Convert.fromWei(gas.multiply(new BigDecimal(21000)), Convert.Unit.ETHER);
            } else {
                fee = Convert.fromWei(gas.multiply(new BigDecimal(63000)), Convert.Unit.ETHER);
            }
            type = 1;
        }
        TransferDetailsActivity.start(this, balance.getCoin(), type, toAddress, hash, amount, fee, System.currentTimeMillis(), 0, 2, false);
        finish();
    }

    @Override
    public void onPushTxError(String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
