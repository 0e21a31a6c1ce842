/*
 * Fills the nickname sheet through its own TreeholePostPresenter, which fetches the user's used
 * nicknames as the view is created and hands them back through onUsedNicknames. That callback
 * turns them into tappable chips and may prefill the input. Only that callback of the post
 * contract does anything here, and the posting callbacks are empty. Each created view gets one
 * presenter in onCreateView, which is detached again in onDestroyView.
 */
package com.prisania.prisania.treehole.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.TreeholeNickname;
import com.prisania.prisania.model.api.bean.TreeholeNicknameResponse;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for the nickname to appear under in the treehole, offering the last used and most used
 * ones. The chosen name goes to the listener; the caller dismisses the sheet.
 */
public class NicknameBottomDialog extends BottomSheetDialogFragment implements TreeholePostContract.View {

    public EditText nicknameInput;
    public FlexboxLayout usedNicknames;
    public Listener listener;
    public TreeholePostContract.Presenter presenter;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_nickname_bottom, container, false);
        nicknameInput = view.findViewById(R.id.nickname_input);
        usedNicknames = view.findViewById(R.id.nickname_used);
        view.findViewById(R.id.nickname_done).setOnClickListener(v -> {
            String nickname = nicknameInput.getText().toString().trim();
            // The trim makes whitespace-only input count as empty. It shows the hint as an error
            // and never reaches the listener.
            if (TextUtils.isEmpty(nickname)) {
                nicknameInput.setError(getString(R.string.treehole_nickname_hint));
                return;
            }
            if (listener != null) {
                listener.onNickname(nickname);
            }
        });

        // A new presenter is made for each created view, so a recreated sheet requests the
        // nicknames again.
        presenter = new TreeholePostPresenter(this);
        presenter.getUsedNicknames();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDetach();
    }

    @Override
    public void onUsedNicknames(TreeholeNicknameResponse response) {
        // Ignores a missing response, and also a call that arrives before the chip container
        // exists.
        if (response == null || usedNicknames == null) {
            return;
        }
        // LinkedHashSet keeps the last used name first and drops repeats. Last use "A" with most
        // used ["B", "A"] gives chips A, B.
        Set<String> names = new LinkedHashSet<>();
        if (response.getLast_use() != null && !TextUtils.isEmpty(response.getLast_use().getName())) {
            names.add(response.getLast_use().getName());
            // Prefills only an empty input, so text the user already typed is kept.
            if (nicknameInput.length() == 0) {
                nicknameInput.setText(response.getLast_use().getName());
            }
        }
        List<TreeholeNickname> mostUsed = response.getMost_use_list();
        if (mostUsed != null) {
            for (TreeholeNickname nickname : mostUsed) {
                if (!TextUtils.isEmpty(nickname.getName())) {
                    names.add(nickname.getName());
                }
            }
        }
        // Clears earlier chips so that a repeated response does not stack them.
        usedNicknames.removeAllViews();
        for (String name : names) {
            TextView chip = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_nickname_chip, usedNicknames, false);
            chip.setText(name);
            // Tapping a chip copies its name into the input and moves the cursor to the end. The
            // user still confirms with the done button.
            chip.setOnClickListener(v -> {
                nicknameInput.setText(name);
                nicknameInput.setSelection(nicknameInput.length());
            });
            usedNicknames.addView(chip);
        }
    }

    @Override
    public void onProcess(int imageIndex, int percentage) {
    }

    @Override
    public void onPostSuccess() {
    }

    @Override
    public void onPostError(String reason) {
    }

    @Override
    public void onError(int status, String msg) {
    }

    public interface Listener {
        void onNickname(String nickname);
    }
}
