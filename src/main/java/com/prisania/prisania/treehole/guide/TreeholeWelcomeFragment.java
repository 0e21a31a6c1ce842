/*
 * Shows the welcome screen and forwards a tap on the start view to the listener's onStart.
 */
package com.prisania.prisania.treehole.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;

public class TreeholeWelcomeFragment extends Fragment {

    public OnWelcomeListener listener;

    public void setListener(OnWelcomeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_treehole_welcome, container, false);

        // With no listener set, the tap is ignored.
        view.findViewById(R.id.welcome_start).setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onStart();
            }
        });

        return view;
    }

    public interface OnWelcomeListener {
        void onStart();
    }
}
