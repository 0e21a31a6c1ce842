/*
 * Shows the contract trading screen by inflating its layout for the container without attaching
 * it, leaving the fragment manager to add it; the fragment keeps no state.
 */
package com.prisania.prisania.trade.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;

public class ContractTradeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract_trade, container, false);
    }

}
