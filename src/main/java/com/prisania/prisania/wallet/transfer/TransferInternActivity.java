/*
 * Lets the user choose who receives a transfer of the coin in the "balance" extra, then passes the
 * choice to TransferActivity. onCreate reads the balance, puts its coin in upper case into the
 * title, and fills a list of one-to-one chats, newest first. A tap on a row, or a user returned by
 * TransferSearchActivity under request 1, calls transferToUser. That starts TransferActivity under
 * request 2, and a RESULT_OK from request 2 closes this screen as well. The balance field is read
 * by the title and by every transfer intent.
 */
package com.prisania.prisania.wallet.transfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.transfer.TransferActivity;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class TransferInternActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Wallet balance set once in onCreate from the caller's extra and passed unchanged to each
     * TransferActivity, so the transfer uses the same coin that the title shows.
     */
    public Balance balance;
    public CommonRVAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_intern);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        balance = intent.getParcelableExtra("balance");

        toolbarTitle.setText(getString(R.string.transfer_to_prisania_title, balance.getCoin().toUpperCase(Locale.ROOT)));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // ChatBase is the only type registered with the builder, so every item appended must be a
        // ChatBase, and each one is bound by a FriendVH.
        builder.addItemType(ChatBase.class, R.layout.item_transfer_recent, FriendVH::new);
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        // Only one-to-one chats with users, most recent first
        HashMap<String, ChatBase> chats = ChatClient.getInstance().getChats();
        ArrayList<ChatBase> users = new ArrayList<>();
        for (ChatBase chatBase : chats.values()) {
            if(TextUtils.equals(chatBase.getType(), "user")) {
                users.add(chatBase);
            }
        }
        // Sorts by last message time in descending order because the comparator compares right
        // against left: a chat at 200 comes before one at 100. Long.compare also avoids the
        // overflow that subtracting two longs could cause.
        Collections.sort(users, (left, right) -> Long.compare(right.getLast_message_time(), left.getLast_message_time()));
        adapter.append(users.toArray(), false);
    }

    @OnClick({R.id.toolbar_back, R.id.search_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.search_user: {
                Intent intent = new Intent(this, TransferSearchActivity.class);
                // The current title, coin name included, is passed on so the search screen shows
                // the same heading.
                intent.putExtra("title", toolbarTitle.getText().toString());
                // Request code 1 marks a search result, and onActivityResult then expects a User
                // in the "user" extra.
                startActivityForResult(intent, 1);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, leaves this screen as it
        // is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                User user = data.getParcelableExtra("user");
                transferToUser(user.getUser_id());
            } else if (requestCode == 2) {
                // A completed transfer from TransferActivity also closes this picker, so the user
                // returns past it.
                finish();
            }
        }
    }

    /**
     * Shared by row taps and search results: sends the recipient id, this screen's balance and the
     * success_view flag under request code 2, which onActivityResult treats as the end of the
     * flow.
     */
    public final void transferToUser(String uid) {
        Intent intent = new Intent(TransferInternActivity.this, TransferActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("balance", balance);
        intent.putExtra("success_view", true);
        startActivityForResult(intent, 2);
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Row holder for one chat. It keeps the last bound ChatBase, so the click listener set once in
     * the constructor always uses the chat the row currently shows, even after the row is
     * recycled.
     */
    public class FriendVH extends CommonViewHolder<ChatBase> {
        public SimpleDraweeView avatar;
        public TextView name;

        public ChatBase chat;

        public FriendVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            TextView prisaniaId = itemView.findViewById(R.id.user_prisania_id);
            itemView.setOnClickListener(v -> transferToUser(chat.getUser_id()));
        }

        @Override
        public void bindView(ChatBase o) {
            // Replacing chat here is what points the constructor's click listener at the new row's
            // user.
            chat = o;
            name.setText(chat.getName());
            avatar.setImageURI(chat.getAvatar_url());
        }
    }
}
