/*
 * Binds the views of a red-package sending screen to fields of a SendRedPackageActivity, wires six
 * of those views to its onViewClicked handler, and undoes all of it on unbind. The constructor
 * looks up each view under source by id, casts it to the declared widget type and stores it on
 * target. For the six clickable views it also keeps the view in a field of this binding, so that
 * unbind can later remove the listener. unbind can succeed only once after construction: it clears
 * target, nulls every bound field on the activity and detaches the six listeners.
 */
package com.prisania.prisania.chat.redpackage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class SendRedPackageActivity_ViewBinding
implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how unbind detects a
     * second call.
     */
    public SendRedPackageActivity target;
    /**
     * Each of these six fields holds one clickable view so that unbind can detach its click
     * listener; nothing else in this class reads them.
     */
    public View view7f0806d9;
    public View view7f080557;
    public View view7f08055a;
    public View view7f08056d;
    public View view7f08056a;
    public View view7f080560;

    /**
     * source must contain every id asked for here. A missing view makes Utils.findRequiredView
     * throw, and a view of the wrong widget type makes the cast fail, with the quoted description
     * naming the field in the error message.
     */
    public SendRedPackageActivity_ViewBinding(final SendRedPackageActivity target, View source) {
        this.target = target;
        // Clickable views are first found untyped, so the same View reference can be cast into the
        // target field and also kept in this binding for its listener.
        View view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
        this.view7f0806d9 = view;
        // Every click listener forwards to the single target.onViewClicked, which tells the views
        // apart by id. ButterKnife's debouncing wrapper drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View p0) {
                // The anonymous listener captures target, so the activity stays reachable from the
                // view until unbind removes this listener.
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and cast in one step, because no separate
        // reference is needed to unbind them.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.redp_coin_kind, "field 'redpCoinKind' and method 'onViewClicked'");
        target.redpCoinKind = Utils.castView(view, R.id.redp_coin_kind, "field 'redpCoinKind'", TextView.class);
        this.view7f080557 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.redp_coin_pick, "field 'redpCoinPick' and method 'onViewClicked'");
        target.redpCoinPick = Utils.castView(view, R.id.redp_coin_pick, "field 'redpCoinPick'", ImageView.class);
        this.view7f08055a = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.redpCoinCount = Utils.findRequiredViewAsType(source, R.id.redp_coin_count, "field 'redpCoinCount'", EditText.class);
        target.accountAssets = Utils.findRequiredViewAsType(source, R.id.account_assets, "field 'accountAssets'", TextView.class);
        target.redpMessage = Utils.findRequiredViewAsType(source, R.id.redp_message, "field 'redpMessage'", EditText.class);
        view = Utils.findRequiredView(source, R.id.redp_post, "field 'redpPost' and method 'onViewClicked'");
        target.redpPost = Utils.castView(view, R.id.redp_post, "field 'redpPost'", TextView.class);
        this.view7f08056d = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.redp_lucky_coin, "field 'redpLuckyCoin' and method 'onViewClicked'");
        target.redpLuckyCoin = Utils.castView(view, R.id.redp_lucky_coin, "field 'redpLuckyCoin'", TextView.class);
        this.view7f08056a = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.redp_fair_coin, "field 'redpFairCoin' and method 'onViewClicked'");
        target.redpFairCoin = Utils.castView(view, R.id.redp_fair_coin, "field 'redpFairCoin'", TextView.class);
        this.view7f080560 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.redpGroupLayout = Utils.findRequiredViewAsType(source, R.id.redp_group_layout, "field 'redpGroupLayout'", LinearLayout.class);
        target.redpCoinCountType = Utils.findRequiredViewAsType(source, R.id.redp_coin_count_type, "field 'redpCoinCountType'", TextView.class);
        target.redpCount = Utils.findRequiredViewAsType(source, R.id.redp_count, "field 'redpCount'", EditText.class);
        target.redpCoinType = Utils.findRequiredViewAsType(source, R.id.redp_coin_type, "field 'redpCoinType'", TextView.class);
        target.transferOutsideSingle0 = Utils.findRequiredViewAsType(source, R.id.transfer_outside_single0, "field 'transferOutsideSingle0'", TextView.class);
        target.redpHint = Utils.findRequiredViewAsType(source, R.id.redp_hint, "field 'redpHint'", TextView.class);
        // transferGasDivider is bound as a plain View, so no widget cast or type check applies to
        // it.
        target.transferGasDivider = Utils.findRequiredView(source, R.id.transfer_gas_divider, "field 'transferGasDivider'");
        target.transferGas = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGas'", TextView.class);
        target.transferGasLayout = Utils.findRequiredViewAsType(source, R.id.transfer_gas_layout, "field 'transferGasLayout'", RelativeLayout.class);
        target.redpBalanceLayout = Utils.findRequiredViewAsType(source, R.id.redp_balance_layout, "field 'redpBalanceLayout'", LinearLayout.class);
        target.redpCountLayout = Utils.findRequiredViewAsType(source, R.id.redp_count_layout, "field 'redpCountLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws IllegalStateException before it touches any
        // field.
        SendRedPackageActivity sendRedPackageActivity = this.target;
        if (sendRedPackageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled first, so any later call throws even if this one stops partway through.
        this.target = null;
        sendRedPackageActivity.toolbarBack = null;
        sendRedPackageActivity.toolbarTitle = null;
        sendRedPackageActivity.redpCoinKind = null;
        sendRedPackageActivity.redpCoinPick = null;
        sendRedPackageActivity.redpCoinCount = null;
        sendRedPackageActivity.accountAssets = null;
        sendRedPackageActivity.redpMessage = null;
        sendRedPackageActivity.redpPost = null;
        sendRedPackageActivity.redpLuckyCoin = null;
        sendRedPackageActivity.redpFairCoin = null;
        sendRedPackageActivity.redpGroupLayout = null;
        sendRedPackageActivity.redpCoinCountType = null;
        sendRedPackageActivity.redpCount = null;
        sendRedPackageActivity.redpCoinType = null;
        sendRedPackageActivity.transferOutsideSingle0 = null;
        sendRedPackageActivity.redpHint = null;
        sendRedPackageActivity.transferGasDivider = null;
        sendRedPackageActivity.transferGas = null;
        sendRedPackageActivity.transferGasLayout = null;
        sendRedPackageActivity.redpBalanceLayout = null;
        sendRedPackageActivity.redpCountLayout = null;
        // Listeners are removed through the views stored in this binding, because the activity
        // fields that held the same views were nulled just above. Detaching each listener also
        // drops that listener's captured reference to the activity.
        this.view7f0806d9.setOnClickListener(null);
        this.view7f0806d9 = null;
        this.view7f080557.setOnClickListener(null);
        this.view7f080557 = null;
        this.view7f08055a.setOnClickListener(null);
        this.view7f08055a = null;
        this.view7f08056d.setOnClickListener(null);
        this.view7f08056d = null;
        this.view7f08056a.setOnClickListener(null);
        this.view7f08056a = null;
        this.view7f080560.setOnClickListener(null);
        this.view7f080560 = null;
    }
}
