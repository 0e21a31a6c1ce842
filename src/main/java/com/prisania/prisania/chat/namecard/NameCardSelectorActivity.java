/*
 * Lets the user pick a contact, or a followed blog, to send as a name card to the chat named in
 * the launching intent. Contacts from the local database are grouped under letter headers with a
 * fast-scroll index. A search box swaps in a second adapter filtered by name. Choosing an entry
 * opens a confirmation dialog; confirming shows progress and asks the presenter to send, and its
 * callbacks then close the screen on success or toast the error.
 */
package com.prisania.prisania.chat.namecard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.blog.following.BlogFollowingActivity;
import com.prisania.prisania.common.share.SendConfirmDialog;
import com.prisania.prisania.main.contact.ContactFragment;
import com.prisania.prisania.main.contact.ContactViewModel;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.FastForwardView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NameCardSelectorActivity extends BaseActivity implements CardChatContract.View {

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    public FrameLayout toolbar;

    @BindView(R.id.fast_forward)
    public FastForwardView fastForward;

    @BindView(R.id.search_input)
    public EditText searchInput;
    @BindView(R.id.search_cancel)
    public TextView searchCancel;
    @BindView(R.id.search_content)
    public LinearLayout searchContent;

    public CommonRVAdapter adapter;
    public CommonRVAdapter searchAdapter;

    /**
     * Created with this activity as its view; onDestroy detaches it so late send results are
     * ignored.
     */
    public CardChatContract.Presenter presenter = new CardChatPresenter(this);

    public LinearLayoutManager llm = new LinearLayoutManager(this);
    public List<Contact> contacts;
    /**
     * Adapter position of each letter header, indexed by the letter's code minus 65. A value of -1
     * means no contact starts with that letter. It is rebuilt on every contact update.
     */
    public int[] pos = new int[ContactFragment.ASCII.length];

    public String targetId;
    public String targetName;
    public String targetAvatar;
    /**
     * Chat type passed on to the presenter: 0 private, 4 channel, any other value group.
     */
    public int type;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_card_selector);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // When the extra is absent, this falls back to the field's initial value 0, which the
        // presenter treats as a private chat.
        type = intent.getIntExtra("type", type);
        targetId = intent.getStringExtra("targetId");
        targetAvatar = intent.getStringExtra("target_avatar");
        targetName = intent.getStringExtra("target_name");

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Contact.class, R.layout.item_friend, FriendVH::new);
        builder.addItemType(String.class, R.layout.item_friend_divider, FriendDividerVH::new);
        // Object rows use the blog layout; the placeholder added first in sortAndShowFriends is
        // one of them.
        builder.addItemType(Object.class, R.layout.item_friend, BlogVH::new);
        adapter = builder.build();
        CommonRVAdapter.Builder searchBuilder = CommonRVAdapter.newBuilder();
        searchBuilder.addItemType(Contact.class, R.layout.item_friend, FriendVH::new);
        // The search adapter knows only contacts, because search results never include headers or
        // the blog row.
        searchAdapter = searchBuilder.build();

        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        fastForward.setASCII(ContactFragment.ASCII);
        // Letters with no contacts keep -1 in pos, so touching them does not scroll.
        fastForward.setOnAlphaTouch((pos, alphabet) -> {
            if (this.pos[pos] != -1) {
                llm.scrollToPositionWithOffset(this.pos[pos], 0);
            }
        });

        // Gaining focus switches to search mode; only search_cancel switches back.
        searchInput.setOnFocusChangeListener((view, b) -> {
            if (b) {
                startSearch();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit, including the empty text set by endSearch.
                search(editable.toString());
            }
        });

        ContactViewModel contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // Each database update re-sorts and redraws the whole list.
        contactViewModel.getContactsFromDb().observe(this, this::sortAndShowFriends);
    }

    @OnClick({R.id.toolbar_cancel, R.id.search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_cancel:
                finish();
                break;
            case R.id.search_cancel:
                endSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int code, String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSentSuccess() {
        dismissProgress();
        finish();
    }

    /**
     * Groups contacts by initial letter and rebuilds the main list. The name's first character is
     * converted with Pinyin. Uppercase codes 65 to 90 are kept and lowercase ones are shifted down
     * by 32. Everything else, including empty names that get 35, becomes 91, one past Z. For
     * example, a pinyin starting with 'b' (98) becomes 66 and lands under ASCII[1].
     */
    public final void sortAndShowFriends(List<Contact> list) {
        this.contacts = list;
        Arrays.fill(pos, -1);

        for (int i = 0; i < contacts.size(); i++) {
            int firstChar;
            String px = contacts.get(i).getName().length() > 0 ? Pinyin.toPinyin(contacts.get(i).getName().charAt(0)) : null;
            if (px == null || px.length() == 0) {
                firstChar = 35;
            } else {
                firstChar = px.charAt(0);
            }
            if (firstChar >= 65 && firstChar <= 90) {
                contacts.get(i).setFirstChar(firstChar);
            } else if (firstChar >= 97 && firstChar <= 122) {
                contacts.get(i).setFirstChar(firstChar - 32);
            } else {
                contacts.get(i).setFirstChar(91);
            }
        }

        // Sorts by the initial only. Collections.sort is stable, so contacts sharing a letter keep
        // their database order.
        Collections.sort(contacts, (user1, user2) -> {
            if (user1.getFirstChar() > user2.getFirstChar()) {
                return 1;
            } else if (user1.getFirstChar() < user2.getFirstChar()) {
                return -1;
            }
            return 0;
        });
        List<Object> result = new ArrayList<>();
        // Placeholder first row, shown as the blog entry. It shifts every later position by one,
        // which pos already reflects because positions are read from result.size().
        result.add(new Object());
        int current = -1;
        for (int i = 0, j = contacts.size(); i < j; i++) {
            int firstChar = contacts.get(i).getFirstChar();
            // Sorting makes each letter one contiguous run, so only the first contact of a run
            // adds a header and records its position. For example, contacts A1, A2, B1 give [blog,
            // A, A1, A2, B, B1] with pos[0]=1 and pos[1]=4.
            if (firstChar == current) {
                result.add(contacts.get(i));
            } else {
                result.add(ContactFragment.ASCII[firstChar - 65]);
                pos[firstChar - 65] = result.size() - 1;
                result.add(contacts.get(i));
                current = firstChar;
            }
        }

        adapter.resetData(result.toArray(), false);
    }

    /**
     * Hides the toolbar and index, and shows an empty search list until the first text change.
     */
    public final void startSearch() {
        toolbar.setVisibility(View.GONE);
        fastForward.setVisibility(View.GONE);
        searchCancel.setVisibility(View.VISIBLE);
        searchAdapter.clear();
        recyclerView.setAdapter(searchAdapter);
    }

    /**
     * Clearing the text runs search with an empty key before the main adapter is restored. The
     * search list is therefore refilled with every contact but no longer shown.
     */
    public final void endSearch() {
        toolbar.setVisibility(View.VISIBLE);
        fastForward.setVisibility(View.VISIBLE);
        searchCancel.setVisibility(View.GONE);
        searchInput.setText(null);
        searchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Case-insensitive substring match on the name; an empty key matches every contact.
     */
    public final void search(String key) {
        String lowerKey = key.toLowerCase();
        List<Contact> result = new ArrayList<>();
        for (Contact f : contacts) {
            if (f.getName().toLowerCase().contains(lowerKey)) {
                result.add(f);
            }
        }
        searchAdapter.resetData(result.toArray(), false);
    }

    public class FriendVH extends CommonViewHolder<Contact> {

        public SimpleDraweeView avatar;
        public TextView name;

        /**
         * Set in bindView and read by the click listener, so a tap always uses the contact this
         * recycled holder currently shows.
         */
        public Contact contact;

        public FriendVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            // Tapping a contact sends a card of type name_card using the contact's user id.
            itemView.setOnClickListener(v ->
                    sendNameCard("name_card", contact.getUser_id(), contact.getName(), contact.getAvatar_url()));
        }

        @Override
        public void bindView(Contact data) {
            contact = data;
            name.setText(data.getName());
            avatar.setImageURI(data.getAvatar_url());
        }
    }

    public class FriendDividerVH extends CommonViewHolder<String> {

        public TextView text;


        public FriendDividerVH(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindView(String data) {
            text.setText(data);
        }
    }

    public class BlogVH extends CommonViewHolder<Object> {

        public SimpleDraweeView avatar;
        public TextView name;

        public BlogVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            // Opens blog selection; the choice comes back in onActivityResult with request code 1.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(NameCardSelectorActivity.this, BlogFollowingActivity.class);
                intent.putExtra("select_blog", true);
                startActivityForResult(intent, 1);
            });
        }

        @Override
        public void bindView(Object data) {
            name.setText(R.string.timeline_title_blog);
            avatar.setImageResource(R.mipmap.ic_blog);
        }
    }

    /**
     * Builds a confirmation dialog with the target chat and card details; nothing is sent until
     * the user confirms. Confirming shows progress and calls the presenter. The result goes to
     * onSentSuccess or onError, and both dismiss the progress.
     */
    public final void sendNameCard(String cardType, String cardId, String cardName, String cardAvatar) {
        Bundle bundle = new Bundle();
        bundle.putString("target_avatar", targetAvatar);
        bundle.putString("target_name", targetName);
        bundle.putInt("target_type", type);
        bundle.putString("card_type", cardType);
        bundle.putString("card_name", cardName);
        bundle.putString("card_avatar", cardAvatar);
        SendConfirmDialog dialog = new SendConfirmDialog();
        dialog.setListener(() -> {
            showProgress(null);
            presenter.sendCardMsg(type, targetId, cardType, cardId);
        });
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful blog pick is handled; its extras are sent as a blog_name_card.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            sendNameCard("blog_name_card", data.getStringExtra("blog_id"),
                    data.getStringExtra("blog_name"),
                    data.getStringExtra("blog_avatar"));
        }
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
