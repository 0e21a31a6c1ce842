/*
 * Binds MarketDetailsActivity's layout views into the activity's fields and sends four click
 * targets to its onViewClicked method, then undoes all of it on unbind. The constructor looks up
 * every view in the source view and fails if a required one is absent or of the wrong type. It
 * keeps the clickable views in its own fields so unbind can later clear their listeners. unbind
 * must run only once: it nulls the target, each bound field and each listener, and a second call
 * throws.
 */
package com.prisania.prisania.trade.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.google.android.material.tabs.TabLayout;

public class MarketDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null afterwards marks the binding as already
     * released.
     */
    public MarketDetailsActivity target;

    /**
     * Kept only so unbind can detach the time selector's click listener; the next three fields do
     * the same for the buy button, the sell button and the toolbar back view.
     */
    public View view7f08034b;

    public View view7f0800d6;

    public View view7f0805d7;

    public View view7f0806d9;

    public MarketDetailsActivity_ViewBinding(final MarketDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.kline = Utils.findRequiredViewAsType(source, R.id.kline, "field 'kline'", CandleStickChart.class);
        // Looked up as a plain View first because it serves as both a field and a click source;
        // the description string names both uses for the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.kline_time_selector, "field 'timeSelectorView' and method 'onViewClicked'");
        target.timeSelectorView = Utils.castView(view, R.id.kline_time_selector, "field 'timeSelectorView'", TextView.class);
        view7f08034b = view;
        // DebouncingOnClickListener ignores taps that arrive before the previous one has been
        // handled on the main thread, so a rapid double tap reaches onViewClicked once. Every
        // clickable view here routes to that same method, which must tell them apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.dateView = Utils.findRequiredViewAsType(source, R.id.trade_date, "field 'dateView'", TextView.class);
        target.openView = Utils.findRequiredViewAsType(source, R.id.trade_open, "field 'openView'", TextView.class);
        target.highView = Utils.findRequiredViewAsType(source, R.id.trade_high, "field 'highView'", TextView.class);
        target.lowView = Utils.findRequiredViewAsType(source, R.id.trade_low, "field 'lowView'", TextView.class);
        target.closeView = Utils.findRequiredViewAsType(source, R.id.trade_close, "field 'closeView'", TextView.class);
        target.volumeView = Utils.findRequiredViewAsType(source, R.id.trade_volume, "field 'volumeView'", TextView.class);
        target.priceInCoin = Utils.findRequiredViewAsType(source, R.id.price_in_coin, "field 'priceInCoin'", TextView.class);
        target.priceInUsd = Utils.findRequiredViewAsType(source, R.id.price_in_usd, "field 'priceInUsd'", TextView.class);
        target.priceHighText = Utils.findRequiredViewAsType(source, R.id.price_high_text, "field 'priceHighText'", TextView.class);
        target.priceHigh = Utils.findRequiredViewAsType(source, R.id.price_high, "field 'priceHigh'", TextView.class);
        target.priceLowText = Utils.findRequiredViewAsType(source, R.id.price_low_text, "field 'priceLowText'", TextView.class);
        target.priceLow = Utils.findRequiredViewAsType(source, R.id.price_low, "field 'priceLow'", TextView.class);
        target.volumeTotalText = Utils.findRequiredViewAsType(source, R.id.volume_total_text, "field 'volumeTotalText'", TextView.class);
        target.volumeTotal = Utils.findRequiredViewAsType(source, R.id.volume_total, "field 'volumeTotal'", TextView.class);
        target.upsDowns = Utils.findRequiredViewAsType(source, R.id.ups_downs, "field 'upsDowns'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buy_button, "field 'buyButton' and method 'onViewClicked'");
        target.buyButton = Utils.castView(view, R.id.buy_button, "field 'buyButton'", TextView.class);
        view7f0800d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sell_button, "field 'sellButton' and method 'onViewClicked'");
        target.sellButton = Utils.castView(view, R.id.sell_button, "field 'sellButton'", TextView.class);
        view7f0805d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.volumeBarChart = Utils.findRequiredViewAsType(source, R.id.volume_barChart, "field 'volumeBarChart'", BarChart.class);
        // The back view has no field on the activity; it is looked up only to attach the listener,
        // and view7f0806d9 is its only reference.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MarketDetailsActivity target = this.target;
        // A second unbind fails here instead of dereferencing the already nulled fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these drops the activity's references to the view hierarchy; activity code that
        // reads them after unbind sees null.
        target.toolbarTitle = null;
        target.kline = null;
        target.timeSelectorView = null;
        target.dateView = null;
        target.openView = null;
        target.highView = null;
        target.lowView = null;
        target.closeView = null;
        target.volumeView = null;
        target.priceInCoin = null;
        target.priceInUsd = null;
        target.priceHighText = null;
        target.priceHigh = null;
        target.priceLowText = null;
        target.priceLow = null;
        target.volumeTotalText = null;
        target.volumeTotal = null;
        target.upsDowns = null;
        target.buyButton = null;
        target.sellButton = null;
        target.bottomLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.volumeBarChart = null;

        // Listeners are removed before the stored views are released because each listener
        // captures the target activity.
        view7f08034b.setOnClickListener(null);
        view7f08034b = null;
        view7f0800d6.setOnClickListener(null);
        view7f0800d6 = null;
        view7f0805d7.setOnClickListener(null);
        view7f0805d7 = null;
        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
    }
}
