/*
 * Lists the user's contacts on the share screen, and tapping one hands that contact to
 * ShareActivity.sendToUser. The adapter and its single contact row type are built in onCreateView.
 * Rows are filled in onViewCreated from ContactViewModel's database-backed LiveData, observed with
 * the view lifecycle owner so that delivery stops once the view is destroyed.
 */
package com.prisania.prisania.common.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.main.contact.ContactViewModel;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ContactsFragment extends Fragment {

    public CommonRVAdapter adapter;
    public ShareActivity shareActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // shareActivity stays null under any other host, and the row click handler checks for that
        // before sending.
        if (context instanceof ShareActivity) {
            shareActivity = (ShareActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_recyclerview, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Contact.class, R.layout.item_friend,
                itemView -> new FriendVH(itemView));

        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment. Each emission calls append with the whole
        // contact list, and nothing here clears earlier rows, so every later emission adds its
        // rows after the existing ones.
        new ViewModelProvider(this).get(ContactViewModel.class).getContactsFromDb().observe(getViewLifecycleOwner(), contacts -> {
            adapter.append(contacts.toArray(), false);
        });
    }

    public class FriendVH extends CommonViewHolder<Contact> {

        public Contact contact;
        public SimpleDraweeView avatar;
        public TextView name;

        public FriendVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);

            itemView.setOnClickListener(v -> {
                if (shareActivity != null) {
                    shareActivity.sendToUser(contact);
                }
            });
        }

        @Override public void bindView(Contact data) {
            // The click handler reads this field, so each rebind of a reused holder updates it.
            this.contact = data;
            name.setText(data.getName());
            avatar.setImageURI(data.getAvatar_url());
        }
    }
}
