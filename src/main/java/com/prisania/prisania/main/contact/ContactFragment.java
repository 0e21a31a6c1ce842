/*
 * Runs the contacts tab of the main screen: a RecyclerView with a header of shortcuts, an extra
 * row, contacts grouped under letter dividers, and a footer with the total or an empty
 * placeholder, plus a letter strip for jumping to a group. Contact lists come from
 * ContactViewModel and are turned into rows by sortAndShowFriends, which also fills pos for the
 * strip. Badge counts from ConfigViewModel and FriendRequestEvent are kept in count, addCount and
 * facebookCount, which the row holders read when built. The loaded flag decides when resume,
 * visibility and events fetch again.
 */
package com.prisania.prisania.main.contact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.blog.following.BlogFollowingActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.main.ConfigViewModel;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.contact.add.AddFriendActivity;
import com.prisania.prisania.main.contact.facebook.FacebookLoginActivity;
import com.prisania.prisania.main.contact.fresh.NewFriendActivity;
import com.prisania.prisania.main.contact.infrequently.ContactInfrequentlyActivity;
import com.prisania.prisania.main.contact.qrcode.QRCodeActivity;
import com.prisania.prisania.model.api.bean.ConfigResponse;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.Status;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.model.event.FriendRequestEvent;
import com.prisania.prisania.model.event.RefreshFriendEvent;
import com.prisania.prisania.model.event.UserInfoUpdateEvent;
import com.prisania.prisania.model.event.UserStatusEvent;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.FastForwardView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面-"联系人"tab
 */
public class ContactFragment extends Fragment {

    /**
     * Indexes 0 to 25 hold A to Z and index 26 holds "#", so a firstChar code from 65 to 91 minus
     * 65 gives its label.
     */
    public static final String[] ASCII = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public RecyclerView recyclerView;
    public FastForwardView fastForward;
    public Unbinder unbinder;
    /**
     * Row index in data of each letter's divider, indexed like ASCII; -1 means no contact starts
     * with that letter. sortAndShowFriends resets it on every load.
     */
    public int[] pos = new int[ASCII.length];
    /**
     * Set only on a successful load, and cleared by onBackPressed and friend events so that the
     * next resume or event fetches again.
     */
    public boolean loaded = false;
    public ContactViewModel contactViewModel;
    /**
     * True when the last load had no contacts; set by sortAndShowFriends.
     */
    public boolean empty;
    public TextView countView;
    /**
     * Row models for the adapter; the Java class of each element picks its row layout in initView.
     */
    public List<Object> data = new ArrayList<>();
    public LinearLayoutManager llm;
    /**
     * Measured height of the header row, or -1 until HeaderVH reports it.
     */
    public int headerHeight = -1;
    /**
     * New-friend requests shown on the header badge; addCount and facebookCount are the other two
     * badge values that showNewsCount keeps.
     */
    public int count = 0;
    public int addCount = 0;
    public int facebookCount = 0;
    /**
     * Null until the first successful load; onUserInfoUpdateEvent ignores events that come before
     * a load.
     */
    public ArrayList<Contact> contacts;
    /**
     * Assigned when ExtraVH is built and null before that, which is why showNewsCount checks it.
     */
    public TextView facebookCountView;
    public CommonRVAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // Binding fills recyclerView and fastForward, which initView uses right after.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    public final void initView() {
        llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Row types are keyed by element class: Contact rows, String letter dividers, an Integer
        // total footer, an Object header, a Long empty placeholder and a Float extra row.
        builder.addItemType(Contact.class, R.layout.item_contact, FriendVH::new);
        builder.addItemType(String.class, R.layout.item_friend_divider, FriendDividerVH::new);
        builder.addItemType(Integer.class, R.layout.item_finish, EndVH::new);
        builder.addItemType(Object.class, R.layout.item_contact_tab, HeaderVH::new);
        builder.addItemType(Long.class, R.layout.item_contact_empty, CommonViewHolder<Long>::new);
        builder.addItemType(Float.class, R.layout.item_contact_extra, ExtraVH::new);
        builder.setLoadingViewEnabled(true);
        adapter = builder.build();
        recyclerView.setAdapter(adapter);
        // When the list grows taller and the header has been measured, the jump strip is resized
        // to the new space below the header.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom > oldBottom && headerHeight > 0) {
                onHeaderHeight(headerHeight);
            }
        });

        // Before any load, only the header row is shown.
        data.add(new Object());
        adapter.append(data.toArray(), true);

        fastForward.setASCII(ASCII);
        fastForward.setOnAlphaTouch((index, alpha) -> {
            // A letter with no contacts keeps -1, so touching it does nothing; otherwise its
            // divider row is scrolled to the top.
            if (pos[index] != -1) {
                llm.scrollToPositionWithOffset(pos[index], 0);
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models are scoped to the activity, so they are shared with its other fragments
        // and outlive this view.
        ViewModelProvider provider = new ViewModelProvider(getActivity());
        provider.get(ConfigViewModel.class)
                .getConfigData()
                .observe(getViewLifecycleOwner(), resource -> {
                    if (resource.getStatus() == Status.SUCCESS) {
                        ConfigResponse data = resource.getData();
                        // A successful config response replaces all three badge counts at once.
                        showNewsCount(data.getNew_friend_count(), data.getContact_new_user_count(),
                                data.getFacebook_new_friend_count());
                    }
                });
        contactViewModel = provider.get(ContactViewModel.class);
        contactViewModel.getContactData()
                .observe(getViewLifecycleOwner(), resource -> {
                    if (resource.getStatus() == Status.SUCCESS) {
                        // Set before sorting so that containContact treats the list as loaded.
                        loaded = true;
                        sortAndShowFriends(resource.getData());
                    } else if (resource.getStatus() == Status.ERROR) {
                        // An error leaves loaded false, so the next resume retries.
                        Toast.makeText(getContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed ensures onViewCreated has already set contactViewModel before a retry is asked
        // for.
        if (isVisibleToUser && isResumed() && !loaded) {
            contactViewModel.retry();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            contactViewModel.retry();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clearing the flag makes the next onResume fetch the list again.
     */
    public void onBackPressed() {
        // 返回需要刷新加一个标识
        loaded = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendRequest(FriendRequestEvent event) {
        // -1 resets the count; any other value is added, so a count of 2 and an event of 3 give 5.
        if (event.getCount() == -1) {
            count = 0;
        } else {
            count += event.getCount();
        }
        showNewsCount(count, addCount, facebookCount);
    }

    public void onSearchInputClicked() {
        startActivity(new Intent(getContext(), ContactSearchActivity.class));
    }

    /**
     * Stores count, addCount and facebookCount so later calls and the badge rows reuse them. The
     * main-screen dot is hidden only when all three values are 0.
     */
    public final void showNewsCount(int count, int addCount, int facebookCount) {
        this.count = count;
        this.addCount = addCount;
        this.facebookCount = facebookCount;
        // The new-friend badge shows the raw count with no cap, unlike the facebookCount badge
        // below.
        if (countView != null) {
            if (count > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(count));
            } else {
                countView.setVisibility(View.GONE);
            }
        }
        if (this.facebookCountView != null) {
            if (facebookCount > 0) {
                this.facebookCountView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the text, so 150 reads "99+" while 99 reads "99".
                if (facebookCount > 99) {
                    this.facebookCountView.setText("99+");
                } else
                    this.facebookCountView.setText(facebookCount + "");
            } else {
                this.facebookCountView.setVisibility(View.GONE);
            }
        }
        if (count == 0 && addCount == 0 && facebookCount == 0) {
            if (getActivity() != null && getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).setContactUnreadDotVisible(View.GONE);
        } else {
            if (getActivity() != null && getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).setContactUnreadDotVisible(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendDeleteEvnet(FriendDeleteEvent event) {
        // Any deletion reloads the whole list.
        loaded = false;
        contactViewModel.retry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendRefreshEvent(RefreshFriendEvent event) {
        // A refresh for a user already in the loaded list needs no reload; a null user or an
        // unknown one triggers a fetch.
        if (event.getUser() == null || !containContact(event.getUser().getUser_id())) {
            loaded = false;
            contactViewModel.retry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        User user = event.getUser();
        if (contacts == null) {
            return;
        }
        for (Contact contact : contacts) {
            // Only the first matching contact is renamed, and then the list is re-sorted because
            // the new name may move it to another letter group.
            if (TextUtils.equals(contact.getUser_id(), user.getUser_id())) {
                contact.setName(user.getDisplayName());
                sortAndShowFriends(contacts);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusEvent(UserStatusEvent event) {
        // position counts every adapter item, header and dividers included, so it matches the
        // index passed to notifyItemChanged.
        int position = 0;
        for (Object item : adapter.getData()) {
            if (item instanceof Contact) {
                Contact contact = (Contact) item;
                if (TextUtils.equals(contact.getUser_id(), event.getUser_id())) {
                    contact.setOnline_status(event.getOnline_status());

                    if (TextUtils.equals(event.getOnline_status(), "offline"))
                        contact.setLast_online_time(System.currentTimeMillis() / 1000);
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
            position++;
        }
    }

    public final boolean containContact(String userId) {
        // Before a successful load this returns false, which makes onFriendRefreshEvent reload.
        if (loaded) {
            for (Contact contact : contacts) {
                if (TextUtils.equals(contact.getUser_id(), userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void sortAndShowFriends(List<Contact> contacts) {
        // The copy keeps the incoming order, while the sort below reorders the passed-in list in
        // place; both hold the same Contact objects.
        this.contacts = new ArrayList<>(contacts);

        Arrays.fill(pos, -1);
        for (int i = 0; i < contacts.size(); i++) {
            // firstChar becomes the first character of the pinyin form of the name's first
            // character; an empty name, or a null or empty pinyin result, gives '#'.
            int firstChar = 0;
            if (contacts.get(i).getName().length() > 0) {
                String pinyinString = Pinyin.toPinyin(contacts.get(i).getName().charAt(0));
                firstChar = pinyinString == null || pinyinString.length() == 0 ?
                        '#' :
                        pinyinString.charAt(0);
            } else {
                firstChar = '#'; //朋友名为空排列到最底部
            }
            // Upper-case letters keep their code and lower-case ones map to upper case ('b' is 98
            // - 97 + 65 = 66, 'B'). Everything else, '#' included, becomes 91, so it sorts after Z
            // and maps to ASCII[26].
            if (firstChar >= 65 && firstChar <= 90) {//英文大写字母
                contacts.get(i).setFirstChar(firstChar);
            } else if (firstChar >= 97 && firstChar <= 122) {//英文小写字母
                contacts.get(i).setFirstChar(firstChar - 97 + 65); //转成大写
            } else {
                contacts.get(i).setFirstChar(91);
            }
        }
        // Collections.sort is stable, so contacts under the same letter keep their incoming order.
        Collections.sort(contacts, (o1, o2) -> {
            if (o1.getFirstChar() > o2.getFirstChar()) {
                return 1;
            } else if (o1.getFirstChar() < o2.getFirstChar()) {
                return -1;
            } else {
                return 0;
            }
        });
        //是否分条
        data.clear();
        // The header row and the Float extra row always lead the list.
        data.add(new Object());
        data.add(1.0f);
        int temp = -1;
        for (int i = 0; i < contacts.size(); i++) {
            int firstChar = contacts.get(i).getFirstChar();
            // A divider is added whenever the letter changes, and the sort gives each letter one
            // divider. For letters A, A, C the rows are header, extra, "A", contact, contact, "C",
            // contact, footer, so pos[0] = 2 and pos[2] = 5.
            if (firstChar == temp) {
                data.add(contacts.get(i));
            } else {
                data.add(ASCII[firstChar - 65]);
                pos[firstChar - 65] = data.size() - 1;
                data.add(contacts.get(i));
                temp = firstChar;
            }
        }
        // An empty list ends with the Long placeholder and hides the strip; otherwise the footer
        // carries the contact count as an Integer.
        empty = contacts.isEmpty();
        if (empty) {
            data.add(1L);
            fastForward.setVisibility(View.GONE);
        } else {
            data.add(contacts.size());
            fastForward.setVisibility(View.VISIBLE);
        }
        adapter.resetData(data.toArray(),false);
    }

    /**
     * Sizes the jump strip to the list height minus the header height, for example 1600 - 400 =
     * 1200 px, and stores the height for the layout listener. It returns early once unbind has
     * cleared fastForward.
     */
    public final void onHeaderHeight(int height) {
        if (fastForward == null) {
            return;
        }
        headerHeight = height;
        ViewGroup.LayoutParams ll = fastForward.getLayoutParams();
        int paramsHeight = recyclerView.getHeight() - height;
        if (ll == null) {
            ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paramsHeight);
        } else {
            ll.height = paramsHeight;
        }
        fastForward.setLayoutParams(ll);
    }

    /**
     * Header row. Its constructor publishes countView so that showNewsCount can update the
     * new-friend badge later, and it shows the count stored when the holder is built.
     */
    public class HeaderVH extends CommonViewHolder<Object> {
        public HeaderVH(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.contact_new_count);
            if (count > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(count));
            }
            // Opening the new friends screen clears the stored count and hides the badge.
            itemView.findViewById(R.id.contact_new_container).setOnClickListener(v -> {
                // 进入新的朋友页
                startActivity(new Intent(getContext(), NewFriendActivity.class));
                count = 0;
                countView.setVisibility(View.GONE);
            });
            itemView.findViewById(R.id.contact_add).setOnClickListener(v -> {
                // 添加联系人
                startActivity(new Intent(getContext(), AddFriendActivity.class));
            });
            itemView.findViewById(R.id.contact_qr).setOnClickListener(v -> {
                // 二维码
                startActivity(new Intent(getContext(), QRCodeActivity.class));
            });
            itemView.findViewById(R.id.contact_invite).setOnClickListener(v -> {
                WebActivity.start(getContext(), "https://www.messenger.example/misc/reward.html");
            });
            // The height is read after layout through post, because it is still 0 while the holder
            // is being built.
            itemView.post(() -> {
                onHeaderHeight(itemView.getHeight());
            });
        }
    }

    /**
     * Footer showing the total. Values below 2 use the singular string, so 1 gives
     * total_friend_count and 5 gives total_friend_counts.
     */
    public class EndVH extends CommonViewHolder<Integer> {
        public EndVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(Integer data) {
            TextView itemView = (TextView) this.itemView;
            if (data < 2) {
                itemView.setText(this.itemView.getContext().getString(R.string.total_friend_count, data));
            } else {
                itemView.setText(this.itemView.getContext().getString(R.string.total_friend_counts, data));
            }
            itemView.setTextColor(Color.parseColor("#AAAAAA"));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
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

    public class FriendVH extends CommonViewHolder<Contact> {
        public SimpleDraweeView avatar;
        public TextView name;
        public ImageView userStatus;
        /**
         * Set in bindView so that the click listener opens the contact currently bound, not the
         * first one the holder showed.
         */
        public Contact contact;

        public FriendVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            userStatus = itemView.findViewById(R.id.user_status);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("uid", contact.getUser_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Contact data) {
            contact = data;
            name.setText(data.getName());
            avatar.setImageURI(data.getAvatar_url());
            // Only the exact status "online" gets the online dot; any other value, null included,
            // shows the offline dot.
            if (TextUtils.equals(data.getOnline_status(), "online")) {
                userStatus.setImageResource(R.drawable.user_online_dot_0);
            } else {
                userStatus.setImageResource(R.drawable.user_offline_dot_0);
            }
        }
    }

    /**
     * Extra row. Its constructor publishes facebookCountView for showNewsCount and sets that badge
     * from the stored facebookCount.
     */
    public class ExtraVH extends CommonViewHolder<Float> {
        public ExtraVH(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.facebook_friends).setOnClickListener(v -> {
                // 跳转到登录页
                startActivity(new Intent(v.getContext(), FacebookLoginActivity.class));
                // Clearing the stored count and calling showNewsCount also hides the main-screen
                // dot when the other two counts are 0.
                facebookCount = 0;
                facebookCountView.setVisibility(View.GONE);
                showNewsCount(count, addCount, facebookCount);
            });
            itemView.findViewById(R.id.infrequently_contacts).setOnClickListener(v -> {
                // 很少联系
                Intent intent = new Intent(getContext(), ContactInfrequentlyActivity.class);
                startActivity(intent);
            });
            facebookCountView = itemView.findViewById(R.id.facebook_friends_count);
            if (facebookCount > 0) {
                facebookCountView.setVisibility(View.VISIBLE);
                if (facebookCount > 99) {
                    facebookCountView.setText("99+");
                } else {
                    facebookCountView.setText(facebookCount + "");
                }
            } else {
                facebookCountView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Bound to the blog view by ContactFragment_ViewBinding.
     */
    public void onViewClicked() {
        startActivity(new Intent(getContext(), BlogFollowingActivity.class));
    }

}
