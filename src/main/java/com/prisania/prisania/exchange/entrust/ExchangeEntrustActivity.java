/*
 * Builds an order form from the inputs, checks the three required ones, posts the fields as a
 * string map, and on success closes the screen with RESULT_OK. The two toggle views set bookType
 * through selectType, and submit reads it. onCreate calls selectType("buy") so the colors match
 * the default. The pending post is held in disposable and disposed in onDestroy, so its callbacks
 * no longer run once the screen is gone.
 */
package com.prisania.prisania.exchange.entrust;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ExchangeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

/**
 * Publishes an exchange book: buy or sell, the coin, a price limit, the volume, the per-trade
 * minimum and maximum and a remark. Fields are sent under the names of the book as listed
 * (ExSellingItem); empty optional fields are left out.
 */
public class ExchangeEntrustActivity extends BaseActivity {

    public TextView buyView;
    public TextView sellView;
    public EditText coinInput;
    public EditText priceInput;
    public EditText volumeInput;
    public EditText minInput;
    public EditText maxInput;
    public EditText remarkInput;

    /**
     * Sent unchanged as book_type; the shown calls only ever set "buy" or "sell" through
     * selectType.
     */
    public String bookType = "buy";
    /**
     * Null until the first submit; afterwards it holds the latest post's subscription.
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
        setContentView(R.layout.activity_exchange_entrust);

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.entrust_title);
        buyView = findViewById(R.id.entrust_buy);
        sellView = findViewById(R.id.entrust_sell);
        coinInput = findViewById(R.id.entrust_coin);
        priceInput = findViewById(R.id.entrust_price);
        volumeInput = findViewById(R.id.entrust_volume);
        minInput = findViewById(R.id.entrust_min);
        maxInput = findViewById(R.id.entrust_max);
        remarkInput = findViewById(R.id.entrust_remark);

        findViewById(R.id.toolbar_back).setOnClickListener(this::onViewClicked);
        buyView.setOnClickListener(this::onViewClicked);
        sellView.setOnClickListener(this::onViewClicked);
        findViewById(R.id.entrust_submit).setOnClickListener(this::onViewClicked);
        selectType("buy");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Any value other than "buy" colors the views as sell, greying the buy view, while bookType
     * still keeps the raw value.
     */
    public final void selectType(String type) {
        bookType = type;
        boolean buy = "buy".equals(type);
        buyView.setTextColor(buy ? Color.parseColor("#02C06E") : Color.parseColor("#888888"));
        sellView.setTextColor(buy ? Color.parseColor("#888888") : Color.parseColor("#F56060"));
    }

    /**
     * Clicks from ids not listed fall through and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.entrust_buy:
                selectType("buy");
                break;
            case R.id.entrust_sell:
                selectType("sell");
                break;
            case R.id.entrust_submit:
                submit();
                break;
        }
    }

    public final void submit() {
        // Checked in the order coin, price, volume; the first empty one shows its hint as the
        // error, takes focus, and nothing is sent. Only emptiness is checked here, and the values
        // are not parsed.
        EditText[] required = {coinInput, priceInput, volumeInput};
        for (EditText input : required) {
            if (input.length() == 0) {
                input.setError(input.getHint());
                input.requestFocus();
                return;
            }
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("book_type", bookType);
        // Trimmed and lower-cased with Locale.ROOT, so " Abc " is sent as "abc" whatever the
        // device locale.
        body.put("coin", coinInput.getText().toString().trim().toLowerCase(Locale.ROOT));
        body.put("price_limit", priceInput.getText().toString());
        body.put("volume", volumeInput.getText().toString());
        // Optional fields are put only when non-empty, so the server sees them absent rather than
        // as empty strings.
        if (minInput.length() > 0) body.put("quote_min", minInput.getText().toString());
        if (maxInput.length() > 0) body.put("quote_max", maxInput.getText().toString());
        if (remarkInput.length() > 0) body.put("remark", remarkInput.getText().toString());

        // The progress shown here is dismissed in both the success and the error callback.
        showProgress(null);
        // The request runs on the io scheduler and delivers on the main thread, so the Toast and
        // finish run on the UI thread. An exception thrown by the request or by WrapFunction's map
        // reaches the error callback.
        disposable = APIClient.getInstance().createService(ExchangeService.class)
                .postOrder(body)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    Toast.makeText(this, R.string.trade_order_created, Toast.LENGTH_SHORT).show();
                    // Tells the starting screen that an order was created.
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> {
                    dismissProgress();
                    // The form stays filled, so the user can correct it and submit again.
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
                });
    }
}
