/*
 * Builds a member picker for making a new group, or for inviting people into the group whose id
 * arrives as the "gid" extra. Contacts come from a ContactViewModel database stream.
 * sortAndShowFriends buckets them by first letter and fills the user list and the letter index.
 * Tapping a row toggles it into selectedMap, selectedList and the avatar strip, and tapping an
 * avatar undoes that. The presenter then receives selectedList after the confirm dialog, and it
 * reports back through onError, onCreateGroupSuccess or onJoinGroupSuccess.
 */
package com.prisania.prisania.chat.group;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.main.contact.ContactViewModel;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.util.HanziToPinyin;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.FastForwardView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GroupCreateActivity extends BaseActivity implements Contract.View {


    public TextView toolbarTitle;
    public TextView toolbarText;
    public EditText searchInput;
    public ImageView searchClear;
    public RecyclerView avatarRecyclerView;
    public RecyclerView userRecyclerView;
    public TextView selectMembers;
    public FastForwardView fastForward;

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    public CommonRVAdapter aAdapter;
    public CommonRVAdapter uAdapter;
    public LinearLayoutManager allm;
    public LinearLayoutManager ullm;
    public Contract.Presenter groupPresenter;
    /**
     * Letter labels for the fast-forward bar; index 26, "#", collects names whose first letter is
     * not A–Z.
     */
    public String[] ASCII = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * For each label index, the position in the sorted list of the first contact in that bucket,
     * or -1 when the bucket is empty.
     */
    public int[] pos = new int[ASCII.length];
    /**
     * selectedMap gives lookup by user id during binding, while selectedList keeps selection order
     * so its indexes match aAdapter positions one to one.
     */
    public HashMap<String, Contact> selectedMap = new HashMap<>();
    public List<Contact> selectedList = new ArrayList<>();
    public String gid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        ButterKnife.bind(this);

        gid = getIntent().getStringExtra("gid");

        // An empty or absent gid means create mode, and any other value means invite-to-existing
        // mode; onCreateGroup makes the same choice.
        if (TextUtils.isEmpty(gid)) {
            toolbarText.setText(R.string.group_create);
        } else {
            toolbarText.setText(R.string.group_join);
        }
        toolbarTitle.setText(R.string.group_create_title);
        selectMembers.setText(getString(R.string.group_create_member, 0));
        searchInput.setOnEditorActionListener((textView1, keyCode, keyEvent) -> {
            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                search(searchInput.getText().toString());
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
                // Searching on every edit keeps results live, and emptying the box restores the
                // full sorted list.
                search(s.toString());
            }
        });

        allm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Contact.class, R.layout.group_only_avatar, AvatarVH::new);
        aAdapter = builder.build();
        avatarRecyclerView.setLayoutManager(allm);
        avatarRecyclerView.setAdapter(aAdapter);
        // The negative left offset pulls each avatar after the first 16dp over its neighbour, so
        // the strip shows overlapping heads.
        int dp = (int) Utils.dp2Pixels(GroupCreateActivity.this, 16);
        avatarRecyclerView.addItemDecoration(new HDHeadItemDecoration(-dp));

        ullm = new LinearLayoutManager(this);
        CommonRVAdapter.Builder builder2 = CommonRVAdapter.newBuilder();
        builder2.addItemType(Contact.class, R.layout.group_user_item, UserVH::new);
        uAdapter = builder2.build();
        userRecyclerView.setLayoutManager(ullm);
        userRecyclerView.setAdapter(uAdapter);

        groupPresenter = new GroupPresenter(this);

        fastForward.setASCII(ASCII);
        fastForward.setOnAlphaTouch((index, s) -> {
            // The jump only applies to the full list, because pos holds positions in contacts, not
            // in a filtered result.
            if (pos[index] != -1 && displayList == contacts) {
                ullm.scrollToPositionWithOffset(pos[index], 0);
            }
        });
        // Reacts only when both old and new bottoms are positive and differ: the index shows when
        // the list's bottom moves down and hides when it moves up.
        userRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom > 0 && oldBottom > 0 && bottom != oldBottom) {
                if (bottom > oldBottom) {
                    fastForward.setVisibility(View.VISIBLE);
                    fastForward.requestLayout();
                } else {
                    fastForward.setVisibility(View.INVISIBLE);
                }
            }
        });
        ContactViewModel contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // Each database emission re-sorts and replaces the list. Selection state lives in
        // selectedMap, so it survives the reload through bindView.
        contactViewModel.getContactsFromDb().observe(GroupCreateActivity.this, this::sortAndShowFriends);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        groupPresenter.onDetach();
    }

    /**
     * Case-insensitive substring match on the name, for example "an" matches "Anna" and "Dan". It
     * does nothing until the first contact load, and it swaps displayList so the letter index is
     * disabled while filtered.
     */
    public final void search(String key) {
        if (contacts != null && !contacts.isEmpty()) {
            if (TextUtils.isEmpty(key)) {
                displayList = contacts;
                uAdapter.resetData(contacts.toArray(), false);
            } else {
                String k = key.toLowerCase();
                List<Contact> list = new ArrayList<>();
                for (Contact user : contacts) {
                    if (user.getName().toLowerCase().contains(k)) {
                        list.add(user);
                    }
                }
                displayList = list;
                uAdapter.resetData(list.toArray(), false);
            }
        }
    }

    public List<Contact> contacts;
    /**
     * Either the same object as contacts or a filtered copy, and the identity check in the
     * fast-forward listener depends on that difference.
     */
    public List<Contact> displayList;

    public void sortAndShowFriends(List<Contact> contacts) {

        // Clearing to -1 first means letters missing from this load don't keep stale positions
        // from an earlier one.
        Arrays.fill(pos, -1);

        HanziToPinyin hanziToPinyin = HanziToPinyin.getInstance();
        for (int i = 0; i < contacts.size(); i++) {
            List<HanziToPinyin.Token> tokens = hanziToPinyin.get(contacts.get(i).getName());
            char tempChar;
            // Takes the first pinyin token's first character in upper case, and only a result in
            // 'A'..'Z' is kept as the bucket.
            if (tokens.size() > 0 && (tempChar = tokens.get(0).target.toUpperCase(Locale.ROOT).charAt(0)) >= 'A' && tempChar <= 'Z') {
                contacts.get(i).setFirstChar(tempChar);
            } else {
                // '[' is the character right after 'Z' (91 against 90), so unmatched names sort
                // last and '[' - 'A' gives 26, the "#" slot.
                contacts.get(i).setFirstChar((int) '[');
            }
        }
        // Orders only by bucket letter; Collections.sort is stable, so names sharing a letter keep
        // their incoming order.
        Collections.sort(contacts, (o1, o2) -> {
            if (o1.getFirstChar() > o2.getFirstChar()) {
                return 1;
            } else if (o1.getFirstChar() < o2.getFirstChar()) {
                return -1;
            } else {
                return 0;
            }
        });
        int preFnar = -1;
        List<Contact> showData = new ArrayList<>();
        // Records where each bucket starts: for buckets A, A, C the result is pos[0]=0 and
        // pos[2]=2, with B left at -1.
        for (int i = 0; i < contacts.size(); i++) {
            int fnar = contacts.get(i).getFirstChar();
            if (fnar == preFnar) {
                showData.add(contacts.get(i));
                continue;
            }

            pos[fnar - 'A'] = showData.size();
            showData.add(contacts.get(i));
            preFnar = fnar;
        }
        this.contacts = showData;
        displayList = showData;
        uAdapter.resetData(showData.toArray(), false);
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Clears the progress dialog opened in onCreateGroup so the user can retry.
        dismissProgress();
    }

    @Override
    public void onCreateGroupSuccess() {
        Toast.makeText(this, R.string.group_create_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onJoinGroupSuccess() {
        Toast.makeText(this, R.string.group_join_success, Toast.LENGTH_SHORT).show();
        // Only the invite path returns RESULT_OK to the caller; create mode just finishes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public class AvatarVH extends CommonViewHolder<Contact> {
        public SimpleDraweeView avatar;
        public Contact contact;

        public AvatarVH(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.group_user_avatar);
            // The position is read at click time, so it stays right after earlier avatars were
            // removed.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onAvatarClick(position, contact);
                }
            });
        }

        @Override
        public void bindView(Contact data) {
            contact = data;
            avatar.setImageURI(data.getAvatar_url());
        }
    }

    public class UserVH extends CommonViewHolder<Contact> {

        public SimpleDraweeView avatar;
        public TextView name;
        public ImageView selection;
        public boolean selected = false;

        public Contact contact;


        public UserVH(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.group_user_avatar);
            name = itemView.findViewById(R.id.group_user_name);
            selection = itemView.findViewById(R.id.group_selection);

            itemView.setOnClickListener(view -> {
                // The holder flips its own flag and icon at once, while the activity updates the
                // shared selection state.
                selected = !selected;
                if (selected) {
                    onUserSelected(contact);
                    selection.setImageResource(R.mipmap.ic_selected);
                } else {
                    onUserUnselected(contact);
                    selection.setImageResource(R.mipmap.ic_unselected);
                }

            });
        }

        @Override
        public void bindView(Contact data) {
            contact = data;
            avatar.setImageURI(data.getAvatar_url());
            name.setText(data.getName());
            // Holders are recycled across rows, so the check state is rebuilt from selectedMap
            // rather than kept from the previous contact.
            if (selectedMap.containsKey(contact.getUser_id())) {
                selection.setImageResource(R.mipmap.ic_selected);
                selected = true;
            } else {
                selection.setImageResource(R.mipmap.ic_unselected);
                selected = false;
            }
        }

        @Override
        public void bindView(Contact data, List<Object> payloads) {
            if (payloads != null && payloads.size() > 0) {
                if (payloads.get(0).equals(true)) {
                    selection.setImageResource(R.mipmap.ic_selected);
                    selected = true;
                } else {
                    selection.setImageResource(R.mipmap.ic_unselected);
                    selected = false;
                }
            }
        }
    }

    public class HDHeadItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public HDHeadItemDecoration(int space) {
            super();
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The first avatar gets no offset, so the overlap starts from the second item.
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.left = space;
            }
        }
    }

    public void onUserSelected(Contact contact) {
        selectedMap.put(contact.getUser_id(), contact);
        selectedList.add(contact);
        // Appending to the strip and to selectedList together keeps their indexes aligned; the
        // scroll then brings the newest avatar into view.
        aAdapter.append(new Contact[]{contact}, false);
        allm.scrollToPosition(aAdapter.getItemCount() - 1);
        selectMembers.setText(getString(R.string.group_create_member, selectedList.size()));
    }

    public void onUserUnselected(Contact contact) {
        selectedMap.remove(contact.getUser_id());
        int index;
        // Because the strip and selectedList share indexes, the found index also addresses the
        // avatar to remove.
        if ((index = selectedList.indexOf(contact)) >= 0) {
            aAdapter.remove(index);
            selectedList.remove(index);
            // Removing the first avatar leaves a new item at position 0, and notifyItemChanged(0)
            // makes the decoration drop its negative offset.
            if (index == 0) {
                aAdapter.notifyItemChanged(0);
            }
        }
        selectMembers.setText(getString(R.string.group_create_member, selectedList.size()));
    }

    /**
     * Reverses a selection from the strip side, and when the contact is on screen in displayList,
     * its row is refreshed with payload false to clear the check mark.
     */
    public void onAvatarClick(int position, Contact contact) {
        aAdapter.remove(position);
        if (position == 0) {
            aAdapter.notifyItemChanged(0);
        }
        selectedMap.remove(contact.getUser_id());
        selectedList.remove(position);
        int index;
        if ((index = displayList.indexOf(contact)) >= 0) {
            uAdapter.notifyItemChanged(index, false);
        }
        selectMembers.setText(getString(R.string.group_create_member, selectedList.size()));
    }


    public void onViewClicked() {
        finish();
    }

    public void onCreateGroup() {
        // The message follows the same gid rule as the toolbar text, confirming creation or
        // invitation.
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, TextUtils.isEmpty(gid) ? getString(R.string.group_create_confirm) : getString(R.string.group_invite_confirm), getString(R.string.confirm_text), getString(R.string.cancel));
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            public void onYes() {
                if (TextUtils.isEmpty(gid)) {
                    groupPresenter.createGroup(selectedList);
                    showProgress(getString(R.string.group_creating));
                } else {
                    groupPresenter.inviteGroup(gid, selectedList);
                    showProgress(getString(R.string.group_joining));
                }
            }

            public void onCancel() {
            }

            public void onDismiss() {
            }
        });
        dialog.setRedOkButton(true);
        dialog.show(getSupportFragmentManager(), null);
    }

    public void onClearSearch() {
        // Emptying the text fires afterTextChanged, which hides the clear button and restores the
        // full list.
        searchInput.setText(null);
    }

}
