/*
 * Searches the chat list held by ChatClient as the user types. Each non-empty, lowercased query is
 * matched against chat names, and the results appear in one list grouped under contact, group and
 * community titles. One more row follows that offers to search for the same text as an ID. Tapping
 * a result opens ChatActivity; a circle chat opens ChatChannelActivity instead, after its channels
 * are fetched through ChannelPresenter if ChatClient has none for it. The keyword field is shared
 * with the row holders, which read it when binding to highlight matches and when clicking to pass
 * the query on.
 */
package com.prisania.prisania.main.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.main.contact.add.AddFriendActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchActivity extends BaseActivity implements ChannelContract.View {
   public TextView toolbarTitle;
   public EditText searchInput;
   public RecyclerView recyclerView;
   public CommonRVAdapter adapter;
   public ChannelContract.Presenter presenter;
   /**
    * Last non-empty query, already lowercased. Rows bound or clicked later use this value, not the
    * one that was current when they were created.
    */
   public String keyword;
   /**
    * Captured once at creation and iterated again on every search.
    */
   public Collection<ChatBase> chats;

   public int getNavigationColor() {
      return this.getResources().getColor(R.color.colorWindowBackground);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_search);
      ButterKnife.bind(this);
      this.toolbarTitle.setText(R.string.search_hint);
      // Three row kinds: String section titles, ChatBase results, and the plain Object that search
      // appends last as the ID row.
      CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
      builder.addItemType(String.class, R.layout.item_search_title, itemView -> {
         return new TitleVH(itemView);
      });
      builder.addItemType(ChatBase.class, R.layout.item_search_result, itemView -> {
         return new ChatVH(itemView);
      });
      builder.addItemType(Object.class, R.layout.item_search_result, itemView -> {
         return new SearchIDVH(itemView);
      });
      this.adapter = builder.build();
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
      this.recyclerView.setAdapter(this.adapter);
      this.searchInput.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         // Lowercasing here pairs with the lowercased names in search, which makes matching
         // case-insensitive.
         public void afterTextChanged(Editable s) {
            SearchActivity.this.search(s.toString().toLowerCase());
         }
      });
      // Focuses the input and toggles the soft keyboard, so typing can start without a tap.
      this.searchInput.requestFocus();
      this.searchInput.requestFocusFromTouch();
      InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
      inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      this.chats = ChatClient.getInstance().getChats().values();
   }

   /**
    * An empty query returns at once, leaving the previous keyword and rows on screen.
    */
   public final void search(String keyword) {
      if (!TextUtils.isEmpty(keyword)) {
         this.keyword = keyword;
         List contacts = new ArrayList();
         List groups = new ArrayList();
         List circles = new ArrayList();

         for (ChatBase chat : this.chats) {
            // Chats with no name are skipped, so they never match and are never highlighted.
            if (TextUtils.isEmpty(chat.getName())) {
               continue;
            }

            // Example: query "an" and a user chat named Anna. The lowercased name "anna" contains
            // "an", so the chat is listed under contacts. A chat whose type is not user, group or
            // circle is never listed.
            if (TextUtils.equals(chat.getType(), "user")) {
               if (chat.getName().toLowerCase().contains(keyword)) {
                  contacts.add(chat);
               }
            } else if (TextUtils.equals(chat.getType(), "group")) {
               if (chat.getName().toLowerCase().contains(keyword)) {
                  groups.add(chat);
               }
            } else if (TextUtils.equals(chat.getType(), "circle") && chat.getName().toLowerCase().contains(keyword)) {
               circles.add(chat);
            }
         }

         // Rows are rebuilt from scratch on each query.
         this.adapter.clear();
         // A section title is appended only when its section has matches. With no matches at all,
         // the list holds just the ID row.
         if (contacts.size() > 0) {
            this.adapter.append(new Object[]{this.getString(R.string.title_contact)}, false);
            this.adapter.append(contacts.toArray(), false);
         }

         if (groups.size() > 0) {
            this.adapter.append(new Object[]{this.getString(R.string.group_chat_title)}, false);
            this.adapter.append(groups.toArray(), false);
         }

         if (circles.size() > 0) {
            this.adapter.append(new Object[]{this.getString(R.string.title_community)}, false);
            this.adapter.append(circles.toArray(), false);
         }

         // Trailing entry that offers a search by PrisaNia ID
         this.adapter.append(new Object[]{new Object()}, false);
      }
   }

   public void onViewClicked() {
      this.finish();
   }

   /**
    * Presenter callback after getChannel. The channel list itself is not used here, only the
    * signal that loading has finished.
    */
   public void showChannelList(ChatBase chat, List<CircleChannelResponse> channels) {
      this.dismissProgress();
      this.gotoChatChannelActivity(chat);
   }

   public void showChannelList(String chatUuid, List<CircleChannelResponse> channels) {
   }

   public void onCreatedChannel(CircleChannel channel) {
   }

   /**
    * Hides the progress shown by getChannel and shows the error text.
    */
   public void onError(int code, String err) {
      this.dismissProgress();
      Toast.makeText(this, err, Toast.LENGTH_LONG).show();
   }

   public boolean lightNavigationBar() {
      return true;
   }

   /**
    * The presenter exists only if a circle chat needed its channels fetched.
    */
   public void onDestroy() {
      super.onDestroy();
      if (this.presenter != null) {
         this.presenter.onDetach();
      }

   }

   /**
    * A null list from ChatClient means no channels are held for this circle. They are fetched
    * first, and the screen is then opened from showChannelList.
    */
   public final void startChannelChat(ChatBase chat) {
      List channels = ChatClient.getInstance().getCircleChannels(chat.getCircle_id());
      if (channels == null) {
         this.getChannel(chat);
      } else {
         this.gotoChatChannelActivity(chat);
      }

   }

   /**
    * The presenter is created on first use and reused after that. showChannelList and onError
    * dismiss the progress shown here.
    */
   public final void getChannel(ChatBase chat) {
      this.showProgress(null);
      if (this.presenter == null) {
         this.presenter = new ChannelPresenter(this);
      }

      this.presenter.prepareChannelList(chat);
   }

   public final void gotoChatChannelActivity(ChatBase chat) {
      // The fetch can finish after the activity is gone; in that case no screen is started.
      if (!this.isDestroyed()) {
         Intent intent = new Intent(this, ChatChannelActivity.class);
         // Reuses an existing chat screen instead of stacking another.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra("chat_uuid", chat.getUuid());
         this.startActivity(intent);
      }

   }

   public class TitleVH extends CommonViewHolder<String> {
      public TextView textView;

      public TitleVH(View itemView) {
         super(itemView);
         this.textView = itemView.findViewById(R.id.title);
      }

      public void bindView(String title) {
         this.textView.setText(title);
      }
   }

   public class ChatVH extends CommonViewHolder<ChatBase> {
      public SimpleDraweeView avatarView;
      public TextView nameView;
      /**
       * Set on every bind, so the click listener created once in the constructor acts on the chat
       * that the recycled row shows now.
       */
      public ChatBase chat;

      public ChatVH(View itemView) {
         super(itemView);
         this.avatarView = itemView.findViewById(R.id.avatar);
         this.nameView = itemView.findViewById(R.id.name);
         itemView.setOnClickListener(v -> {
            Intent intent;
            if (TextUtils.equals(this.chat.getType(), "circle")) {
               SearchActivity.this.startChannelChat(this.chat);
            } else {
               intent = new Intent(SearchActivity.this, ChatActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.putExtra("chat_uuid", this.chat.getUuid());
               SearchActivity.this.startActivity(intent);
            }

         });
      }

      public void bindView(ChatBase chat) {
         this.chat = chat;
         RoundingParams roundingParams = this.avatarView.getHierarchy().getRoundingParams();
         // Falls back to a circle setting when the view's hierarchy has no rounding params.
         if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();
         }

         // An empty group id gives a round avatar with the user placeholder. Otherwise the avatar
         // has square corners and the group placeholder.
         if (TextUtils.isEmpty(chat.getGroup_id())) {
            roundingParams.setRoundAsCircle(true);
            this.avatarView.getHierarchy().setPlaceholderImage(R.mipmap.ic_user_default);
         } else {
            roundingParams.setRoundAsCircle(false);
            this.avatarView.getHierarchy().setPlaceholderImage(R.mipmap.ic_group_default);
         }

         this.avatarView.getHierarchy().setRoundingParams(roundingParams);
         this.avatarView.setImageURI(chat.getAvatar_url());
         SpannableString highlighted = new SpannableString(chat.getName());
         String name = chat.getName();
         int color = SearchActivity.this.getResources().getColor(R.color.color_collection_code);

         // Highlight every occurrence of the keyword in the name
         for(int index = name.toLowerCase().indexOf(SearchActivity.this.keyword); index >= 0; index = name.toLowerCase().indexOf(SearchActivity.this.keyword, SearchActivity.this.keyword.length() + index)) {
            highlighted.setSpan(new ForegroundColorSpan(color), index, SearchActivity.this.keyword.length() + index, 17);
         }

         this.nameView.setText(highlighted);
      }
   }

   /**
    * Row for the trailing entry. The bound object carries no data; everything shown comes from
    * resources and the current keyword.
    */
   public class SearchIDVH extends CommonViewHolder<Object> {
      public SimpleDraweeView iconView;
      public TextView textView;

      public SearchIDVH(View view) {
         super(view);
         this.iconView = view.findViewById(R.id.avatar);
         this.textView = view.findViewById(R.id.name);
         // Adds 10dp above and below the ID row to set it apart from the results.
         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
         layoutParams.topMargin = (int)Utils.dp2Pixels(view.getContext(), 10);
         layoutParams.bottomMargin = layoutParams.topMargin;
         view.setOnClickListener(v -> {
            Intent intent = new Intent(view.getContext(), AddFriendActivity.class);
            // Passes the lowercased query as typed, not a chat name.
            intent.putExtra("search_prisania_id", SearchActivity.this.keyword);
            SearchActivity.this.startActivity(intent);
         });
      }

      public void bindView(Object object) {
         this.iconView.setImageResource(R.mipmap.ic_search_conchat_id);
         String prefix = SearchActivity.this.getString(R.string.find_cionchat_id);
         SpannableString text = new SpannableString(prefix + SearchActivity.this.keyword);
         int color = SearchActivity.this.getResources().getColor(R.color.color_collection_code);
         // Only the keyword after the prefix is colored. For an 8-character prefix and keyword
         // "an", the span runs from 8 to 10.
         text.setSpan(new ForegroundColorSpan(color), prefix.length(), text.length(), 17);
         this.textView.setText(text);
      }
   }
}
