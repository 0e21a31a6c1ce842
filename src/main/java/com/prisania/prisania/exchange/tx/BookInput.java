package com.prisania.prisania.exchange.tx;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * What the buy and sell input screens share: they show a P2P book's owner and payment channels,
 * and keep a fiat amount and a coin count in step through the book's price.
 */
public final class BookInput {

    public static final int TINT_COLOR = Color.parseColor("#7595B9");

    private BookInput() {
    }

    /**
     * createTime is in seconds and is converted to milliseconds. The month is 0-based in Calendar,
     * hence +1. Numbers are not zero padded, e.g. 2020/3/5.
     */
    public static String getFormatTime(long createTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime*1000L);
        return String.format("%d/%d/%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Only the value after the title and the single space is tinted; the title keeps the view's
     * own color.
     */
    public static void setTint(TextView textView, String title, String value) {
        SpannableString spannableString = new SpannableString(title + " " + value);
        spannableString.setSpan(new ForegroundColorSpan(TINT_COLOR), title.length()+1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * The channel list is comma separated; unknown entries are ignored and every symbol stays
     * hidden unless its name appears.
     */
    public static void showPaymentSymbols(String channels, ImageView alipay, ImageView wechat, ImageView bank) {
        alipay.setVisibility(View.GONE);
        wechat.setVisibility(View.GONE);
        bank.setVisibility(View.GONE);
        for (String payment : channels.split(",")) {
            if (TextUtils.equals(payment, "alipay")) {
                alipay.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(payment, "wechat")) {
                wechat.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(payment, "bank")) {
                bank.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the fiat amount and the coin count in step through the price; each field skips the
     * echo of the update it made to the other. A zero price makes the division throw, and text
     * that is not a number, such as a lone ".", makes the BigDecimal constructor throw.
     */
    public static void linkAmountAndCount(EditText amountInput, EditText coinCountInput, BigDecimal rate) {
        // [0]: the coin count just written from the amount, [1]: the amount just written from the count,
        // each kept only until its own echo has been skipped
        String[] written = new String[2];
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.equals(s.toString(), written[1])) {
                    written[1] = null;
                    return;
                }
                BigDecimal input;
                try {
                    input = s.length()==0 ? BigDecimal.ZERO : new BigDecimal(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Scale 8 is fixed before dividing, and divide keeps the dividend's scale, so the
                // coin count has 8 decimals. For example, 100 at a price of 7 gives 14.28571429.
                BigDecimal pcAmount = input.setScale(8, RoundingMode.HALF_UP).divide(rate, RoundingMode.HALF_UP);
                // equals also checks scale, so a zero of scale 8 does not match here and goes
                // through stripTrailingZeros instead.
                written[0] = pcAmount.equals(BigDecimal.ZERO) ? "0" : pcAmount.stripTrailingZeros().toPlainString();
                coinCountInput.setText(written[0]);
            }
        });
        coinCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.equals(s.toString(), written[0])) {
                    written[0] = null;
                    return;
                }
                BigDecimal input;
                try {
                    input = s.length()==0 ? BigDecimal.ZERO : new BigDecimal(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // The product's scale is 8 plus the scale of the price; trailing zeros are
                // stripped below, so 2 coins at 7.00 show as 14.
                BigDecimal fcAmount = input.setScale(8, RoundingMode.HALF_UP).multiply(rate);
                written[1] = fcAmount.equals(BigDecimal.ZERO) ? "0" : fcAmount.stripTrailingZeros().toPlainString();
                amountInput.setText(written[1]);
            }
        });
    }
}
