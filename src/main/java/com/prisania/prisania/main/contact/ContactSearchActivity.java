/*
 * Filters the locally stored contacts by name as the user types, and tapping a match opens that
 * contact's profile. Contacts arrive from ContactViewModel's database LiveData and are kept in the
 * contacts field. Both the text watcher and that observer call search, so the results refresh when
 * either the query or the stored contacts change. ButterKnife.bind must assign the views before
 * any of them is used, and the adapter must exist before the watcher or the observer can call
 * search.
 */
package com.prisania.prisania.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends BaseActivity {
    public EditText searchInput;
    public TextView searchCancel;
    public LinearLayout searchContent;
    public RecyclerView recyclerView;

    public CommonRVAdapter adapter;

    public List<Contact> contacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
        // bind assigns searchInput, searchCancel, searchContent and recyclerView through
        // ContactSearchActivity_ViewBinding, and every view access below depends on it running
        // first.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Each Contact row is inflated from item_search_user and wrapped in a ContactVH, which the
        // adapter later fills through bindView.
        builder.addItemType(Contact.class, R.layout.item_search_user, (view) -> new ContactVH(view));
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        searchCancel.setVisibility(View.VISIBLE);
        searchInput.setHint(getString(R.string.blog_search_contact));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercasing here and lowercasing the name in search make matching
                // case-insensitive, so typing "AL" matches a contact named "Alice".
                String inputText = s.toString().toLowerCase();
                search(inputText);
            }
        });
        // Requesting focus and toggling the soft keyboard opens the screen ready for typing.
        searchInput.requestFocus();
        searchInput.requestFocusFromTouch();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


        ContactViewModel contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // The database can deliver after the user has already typed, so search is rerun with the
        // current text; otherwise the list would stay stale until the next keystroke.
        contactViewModel.getContactsFromDb().observe(this, contacts -> {
            this.contacts = contacts;
            search(searchInput.getText().toString().toLowerCase());
        });
    }

    /**
     * Expects text that the caller has already lowercased. Empty text clears the list rather than
     * showing every contact. Otherwise it keeps, in stored order, each contact whose name contains
     * text as a substring. Before the database delivers, contacts is null and the result is an
     * empty list.
     */
    public final void search(String text) {
        if (TextUtils.isEmpty(text)) {
            adapter.clear();
        } else {
            List fit = new ArrayList();
            if (contacts != null) {
                for (Contact contact : contacts) {
                    if (contact.getName().toLowerCase().contains(text)) {
                        fit.add(contact);
                    }
                }
            }
            // Replaces the whole adapter content with the matches rather than appending to it.
            adapter.resetData(fit.toArray(), false);
        }
    }

    /**
     * Wired to the cancel view's click, and it only closes the screen.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * Keeps the bound Contact, so the click handler set once in the constructor opens the profile
     * of whichever contact the recycled row currently shows.
     */
    public class ContactVH extends CommonViewHolder<Contact> {
        public SimpleDraweeView avatar;
        public TextView name;
        public Contact contact;

        public ContactVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            itemView.setOnClickListener((v) -> {
                Intent intent = new Intent(ContactSearchActivity.this, UserInfoActivity.class);
                // contact is assigned in bindView, and the user id is passed under the "uid"
                // extra.
                intent.putExtra("uid", contact.getUser_id());
                startActivity(intent);
            });
        }


        @Override
        public void bindView(Contact contact) {
            this.contact = contact;
            avatar.setImageURI(contact.getAvatar_url());
            name.setText(contact.getName());
        }
    }
}
