/*
 * Inflates the settings layout and binds its views with ButterKnife, keeping the Unbinder to
 * release them in onDestroyView. onViewClicked opens a bottom dialog of three channel names and
 * starts the payment settings screen with the matching type extra.
 */
package com.prisania.prisania.exchange.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.view.CommonBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchange settings page; its payment settings row lets the user pick a channel (bank, WeChat,
 * Alipay) and opens ExPaymentSettingsActivity for it.
 */
public class ExSettingsFragment extends Fragment {

    /**
     * Set in onCreateView and used in onDestroyView, because the fragment can outlive its view.
     */
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ex_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked() {
        // types and items are built in the same order, so one position indexes both; position 1
        // gives "wechat".
        String[] types = {"bank", "wechat", "alipay"};
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.bank_text));
        items.add(getString(R.string.wechat_text));
        items.add(getString(R.string.alipay_text));
        CommonBottomDialog.newInstance(items, position -> {
            Intent intent = new Intent(getContext(), ExPaymentSettingsActivity.class);
            intent.putExtra("type", types[position]);
            // Started without a request code, so the RESULT_OK that screen sets is not received
            // here.
            startActivity(intent);
        }).show(getChildFragmentManager(), null);
    }
}
