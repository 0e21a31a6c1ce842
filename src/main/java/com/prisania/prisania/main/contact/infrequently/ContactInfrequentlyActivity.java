/*
 * Shows one list built by load from two requests: the infrequent friends, then a title row and the
 * users who removed this user. Edit mode, toggled from the toolbar, shows pick icons and a bottom
 * bar. Picked user ids collect in `selected`, and after a confirm dialog deleteSelected removes
 * them in one call. `deletedMe`, refilled on every load, keeps users who removed this user out of
 * the selection. Subscriptions are held in `disposables` and disposed in onDestroy.
 */
package com.prisania.prisania.main.contact.infrequently;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Friends the user rarely talks to, then those who removed the user from their friends. The
 * toolbar's edit button switches to picking, and the picked friends can be removed together.
 */
public class ContactInfrequentlyActivity extends BaseActivity {

    public TextView toolbarTitle;
    public TextView toolbarText;
    public RecyclerView recyclerView;
    public TextView friendsDelete;
    public FrameLayout bottomLayout;

    public CommonRVAdapter adapter;
    /**
     * Read by ContactVH on every bind and click, so changing it must be followed by a full rebind,
     * as setEditing does.
     */
    public boolean editing;
    /**
     * Keeps ids in pick order, which is the order they are joined in deleteSelected. It is cleared
     * each time setEditing runs.
     */
    public Set<String> selected = new LinkedHashSet<>();
    /**
     * Ids of contacts in the removed-me section. These rows show no pick icon and ignore taps in
     * edit mode.
     */
    public Set<String> deletedMe = new HashSet<>();
    public ContactService service;
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_infrequently);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.infrequently_title);
        toolbarText.setText(R.string.infrequently_edit);
        bottomLayout.setVisibility(View.GONE);
        service = APIClient.getInstance().createService(ContactService.class);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Contact.class, R.layout.item_infrequent_contact, ContactVH::new);
        // String items are section titles bound by TitleVH.
        builder.addItemType(String.class, R.layout.item_friend_divider, TitleVH::new);
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                load();
            }

            // Left empty because the whole list arrives in one load, which appends with false, so
            // no next page is requested.
            @Override
            public void loadNextPage() {
            }
        });
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    public final void load() {
        // zip waits for both requests and emits one combined list. If either request fails, the
        // error reaches showLoadingFailure and retry runs load again.
        disposables.add(Observable.zip(service.getInfrequentlyFriends().map(new WrapFunction<>()),
                service.getUnfriends().map(new WrapFunction<>()), (infrequent, unfriends) -> {
                    List<Object> rows = new ArrayList<>();
                    if (infrequent.getData() != null) rows.addAll(infrequent.getData());
                    // Cleared before refilling, so a reload reflects only the server's current
                    // list.
                    deletedMe.clear();
                    // The title row is added only when at least one user removed this user. For
                    // example, 3 infrequent friends and 2 such users give 6 rows: 3 contacts, the
                    // title, then 2 contacts.
                    if (unfriends.getData() != null && !unfriends.getData().isEmpty()) {
                        rows.add(getString(R.string.infrequently_deleted_me));
                        for (Contact contact : unfriends.getData()) {
                            deletedMe.add(contact.getUser_id());
                            rows.add(contact);
                        }
                    }
                    return rows;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> {
                    // Clearing first makes a retry or reload replace the rows instead of
                    // duplicating them.
                    adapter.clear();
                    adapter.append(rows.toArray(), false);
                }, e -> adapter.showLoadingFailure(e.getMessage())));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                setEditing(!editing);
                break;
            case R.id.friends_delete:
                // The delete button does nothing while no one is picked.
                if (!selected.isEmpty()) {
                    confirmDelete();
                }
                break;
        }
    }

    /**
     * Entering and leaving edit mode both drop the current selection. The full rebind shows or
     * hides the pick icon on every row.
     */
    public final void setEditing(boolean editing) {
        this.editing = editing;
        selected.clear();
        toolbarText.setText(editing ? R.string.cancel : R.string.infrequently_edit);
        bottomLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        updateDeleteButton();
        adapter.notifyDataSetChanged();
    }

    public final void updateDeleteButton() {
        // The selected count is passed as the label's format argument, and the button is disabled
        // at zero.
        friendsDelete.setText(getString(R.string.infrequently_delete, selected.size()));
        friendsDelete.setEnabled(!selected.isEmpty());
    }

    /**
     * The dialog shows the number of picked friends. Only onYes acts; cancel and dismiss leave the
     * selection as it is.
     */
    public final void confirmDelete() {
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null,
                getString(R.string.infrequently_delete_confirm, selected.size()),
                getString(R.string.confirm_text), getString(R.string.cancel));
        dialog.setRedOkButton(true);
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                deleteSelected();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public final void deleteSelected() {
        // The ids are copied first because setEditing(false) clears `selected` on success, while
        // the success handler still needs them.
        List<String> ids = new ArrayList<>(selected);
        showProgress(null);
        disposables.add(service.deleteFriends(TextUtils.join(",", ids))
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    List<Object> data = adapter.getData();
                    // Walks backwards so that removing a row does not shift the rows not yet
                    // checked. For example, removing index 2 and then index 0 of three rows uses
                    // the right indices both times.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        if (data.get(i) instanceof Contact && ids.contains(((Contact) data.get(i)).getUser_id())) {
                            adapter.remove(i);
                        }
                    }
                    for (String id : ids) {
                        // One event per removed id.
                        EventBus.getDefault().post(new FriendDeleteEvent(id));
                    }
                    // Ends edit mode, which also clears the selection and hides the bottom bar.
                    setEditing(false);
                }, e -> {
                    // On failure, edit mode and the selection are kept so the user can try again.
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Contact row. The click listener reads `contact`, which bindView replaces on reuse.
     */
    public class ContactVH extends CommonViewHolder<Contact> {
        public ImageView select;
        public SimpleDraweeView avatar;
        public TextView name;
        public Contact contact;

        public ContactVH(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.contact_select);
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            itemView.setOnClickListener(v -> {
                if (editing) {
                    // those who removed the user are no longer friends, so there is nothing to remove
                    if (deletedMe.contains(contact.getUser_id())) {
                        return;
                    }
                    // Toggles the pick: when remove finds nothing to remove, the id is added.
                    if (!selected.remove(contact.getUser_id())) {
                        selected.add(contact.getUser_id());
                    }
                    updateDeleteButton();
                    // Rebinds only this row so its pick icon matches `selected`.
                    adapter.notifyItemChanged(getAdapterPosition());
                } else {
                    Intent intent = new Intent(ContactInfrequentlyActivity.this, UserInfoActivity.class);
                    // Outside edit mode, a tap opens the profile by user id.
                    intent.putExtra("uid", contact.getUser_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(Contact contact) {
            this.contact = contact;
            avatar.setImageURI(contact.getAvatar_url());
            name.setText(contact.getName());
            // A pick icon appears only in edit mode, and only for contacts not in the removed-me
            // section.
            if (editing && !deletedMe.contains(contact.getUser_id())) {
                select.setVisibility(View.VISIBLE);
                select.setImageResource(selected.contains(contact.getUser_id())
                        ? R.mipmap.ic_selected : R.mipmap.ic_unselected);
            } else {
                select.setVisibility(View.GONE);
            }
        }
    }

    public class TitleVH extends CommonViewHolder<String> {
        public TextView text;

        public TitleVH(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }

        @Override
        public void bindView(String title) {
            text.setText(title);
        }
    }
}
