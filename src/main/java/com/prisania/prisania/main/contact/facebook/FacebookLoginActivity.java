/*
 * Shows a screen that links the user's account to Facebook, lists their Facebook friends who also
 * have accounts here, and lets the user add, accept or invite those friends. On create it
 * registers a Facebook login callback and builds a list adapter keyed by item class: a plain
 * Object header, a Boolean connect row, an Integer friend-count row and FacebookFriend rows. It
 * then marks the list connected from a live access token, or asks the presenter for the
 * server-side state. Three presenters report back through the view callbacks, and those that end a
 * request started under showProgress dismiss it. The "save_facebook_token" preference records
 * whether the token reached the server, and addingFriend with addingPos tie an add request to the
 * row to redraw when it returns.
 */
package com.prisania.prisania.main.contact.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.TimestampContract;
import com.prisania.prisania.common.contract.TimestampPresenter;
import com.prisania.prisania.main.contact.phone.PhoneContract;
import com.prisania.prisania.main.contact.phone.PhonePresenter;
import com.prisania.prisania.model.api.bean.FacebookFriend;
import com.prisania.prisania.model.api.bean.FacebookUser;
import com.prisania.prisania.model.api.bean.FriendRequest;
import com.prisania.prisania.model.api.bean.ShareContent;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.RefreshFriendEvent;
import com.prisania.prisania.user.info.AddFriendActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import me.codeboy.android.aligntextview.CBAlignTextView;

import org.greenrobot.eventbus.EventBus;

public class FacebookLoginActivity extends BaseActivity implements FacebookContract.View, PhoneContract.View,
    TimestampContract.View
{
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;

    @BindView(R.id.toolbar_text)
    public TextView toolbarText;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Each presenter gets this activity as its view and keeps it until onDestroy detaches it.
     */
    public FacebookContract.Presenter presenter = new FacebookPresenter(this);
    public PhoneContract.Presenter addPresenter = new PhonePresenter(this);
    public TimestampContract.Presenter timestampPresenter = new TimestampPresenter(this);

    public CommonRVAdapter adapter;
    /**
     * Shared by the login callback and the share dialog; onActivityResult feeds it the results of
     * both.
     */
    public CallbackManager callbackManager;
    /**
     * The friend and adapter position of the last add or accept started from a row, read back by
     * onActivityResult and addSuccess to update that row.
     */
    public FacebookFriend addingFriend;
    public int addingPos;
    /**
     * True once the first friend page has been appended, so the Integer count row is added only
     * before the first page after each refresh.
     */
    public boolean friendsLoaded = false;
    /**
     * Whether the list shows the connected layout, whose friends are loading or loaded.
     */
    public boolean connected;

    /**
     * Pixel paddings computed once here and applied to every friend row's action button.
     */
    public int dp6;
    public int dp16;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Detaching makes the presenters drop results that arrive after the screen is gone,
        // because each callback checks for a null view.
        presenter.onDetach();
        addPresenter.onDetach();
        timestampPresenter.onDetach();
    }

    @Override
    public int getNavigationColor()
    {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.facebook_friends_title);
        toolbarText.setText(getString(R.string.disconnect_text));

        dp6 = (int) Utils.dp2Pixels(this, 6);
        dp16 = (int) Utils.dp2Pixels(this, 16);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                // The login result can come back after the activity has been destroyed, in which
                // case nothing is sent.
                if (isDestroyed()) return;

                // Cleared before the token is sent and set again only in onConnectSuccess, so a
                // failed send leaves it false and the next opening sends the token again.
                SharedPreferencesUtils.putBoolean("save_facebook_token", false);
                showProgress(null);
                presenter.connectFacebook(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onError(FacebookException error)
            {
            }
        });

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // The header row's item is a bare new Object(), so it is registered under Object.class.
        builder.addItemType(Object.class, R.layout.item_connect_facebook_header,
            view -> new CommonViewHolder<Object>(view));
        // The Boolean item says whether the account is connected and picks the invite or connect
        // layout in ConnectVH.
        builder.addItemType(Boolean.class, R.layout.item_connect_facebook, view -> new ConnectVH(view));
        // The Integer item is the size of the first friend page and picks between the list title
        // and the empty message in EmptyVH.
        builder.addItemType(Integer.class, R.layout.item_facebook_friend_empty, view -> new EmptyVH(view));
        builder.addItemType(FacebookFriend.class, R.layout.item_new_friend, view -> new FriendVH(view));
        builder.setLoadingViewEnabled(true);
        // Both retry and next page call the same request, because the presenter keeps its own page
        // counter and asks for whichever page comes next.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener()
        {
            @Override
            public void retry()
            {
                presenter.getFacebookFriends();
            }

            @Override
            public void loadNextPage()
            {
                presenter.getFacebookFriends();
            }
        });
        adapter = builder.build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only if one exists and has not expired; otherwise the server is asked
        // whether the account is linked.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn)
        {
            // Send the token to the server only if it was not already saved there
            if (!SharedPreferencesUtils.getBoolean("save_facebook_token", false))
            {
                presenter.connectFacebook(accessToken.getToken());
            }
            // The list is shown connected at once, even while the token is still being sent.
            refresh(true);
        }
        else
        {
            // onFacebookState answers this and picks the layout.
            presenter.checkFacebook();
        }
    }

    public final void refresh(boolean isConnected)
    {
        connected = isConnected;
        // Resetting the flag and clearing the adapter means the next page to arrive is treated as
        // the first and gets a fresh count row.
        friendsLoaded = false;
        adapter.clear();

        if (isConnected)
        {
            // The second argument of append marks that more items follow; passing true is what
            // lets the connected list start fetching friends through the load listener, while the
            // disconnected list passes false and loads nothing.
            adapter.append(new Object[]{new Object(), true}, true);
            // The toolbar text is the disconnect action, so it is shown only while connected.
            toolbarText.setVisibility(View.VISIBLE);
        }
        else
        {
            adapter.append(new Object[]{new Object(), false}, false);
            toolbarText.setVisibility(View.GONE);
        }
    }

    public final void share(ShareContent shareContent)
    {
        ShareDialog shareDialog = new ShareDialog(this);
        // The share callbacks are registered on the same callbackManager so the dialog's result is
        // delivered through onActivityResult; all three do nothing.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onError(FacebookException error)
            {
            }
        });

        // If the dialog cannot show link content, the share is silently skipped.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareContent.getUrl()))
                .setQuote(shareContent.getText())
                .build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwarded first so the Facebook login and share results are handled even when the code
        // below returns early.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) return;
        // Request code 1 is the one FriendVH.addFriend uses for the add-friend screen.
        if (requestCode != 1) return;

        // Attaching a request built from the current user makes the row rebind as a request sent
        // by that user.
        addingFriend.setRequest(new FriendRequest(DataCenter.getInstance().getUser()));
        adapter.notifyItemChanged(addingPos);
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_text})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
        case R.id.toolbar_back:
            finish();
            break;

        case R.id.toolbar_text:
            // Only onYes acts; cancel or dismiss leaves the account linked.
            CommonAlertDialog commonAlertDialog = CommonAlertDialog.getInstance(null,
                getString(R.string.disconnect_facebook_confirm), getString(R.string.confirm_text),
                getString(R.string.cancel));
            commonAlertDialog.setRedOkButton(true);
            commonAlertDialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener()
            {
                @Override
                public void onYes()
                {
                    showProgress(null);
                    presenter.disconnectFacebook();
                }

                @Override
                public void onCancel()
                {
                }

                @Override
                public void onDismiss()
                {
                }
            });
            commonAlertDialog.show(getSupportFragmentManager(), null);
            break;
        }
    }

    @Override
    public void onFacebookState(FacebookUser user)
    {
        // A null user from the server means the account is not linked to Facebook.
        if (user == null)
        {
            refresh(false);
        }
        else
        {
            refresh(true);
        }
    }

    @Override
    public void showFacebookFriends(List<FacebookFriend> friends, boolean more)
    {
        if (friendsLoaded)
        {
            adapter.append(friends.toArray(), more);
        }
        else
        {
            // The count row takes only this first page's size, so a full first page of 50 gives 50
            // even when more pages follow; it is appended with false and the friends carry the
            // real more flag.
            adapter.append(new Object[]{friends.size()}, false);
            adapter.append(friends.toArray(), more);
            // The result callback, onTimestampUpdateSuccess, does nothing.
            timestampPresenter.update("facebook_friend_count");
        }

        friendsLoaded = true;
    }

    @Override
    public void onConnectSuccess()
    {
        dismissProgress();
        SharedPreferencesUtils.putBoolean("save_facebook_token", true);
        // A list already shown as connected is loading its friends; rebuilding it would load
        // them again from the next page.
        if (!connected) refresh(true);
    }

    @Override
    public void onDisconnectSuccess()
    {
        dismissProgress();
        // Logging out of the Facebook SDK too means the next opening finds no local token and asks
        // the server instead.
        LoginManager.getInstance().logOut();
        refresh(false);
    }

    @Override
    public void showShareContent(ShareContent shareContent)
    {
        dismissProgress();
        share(shareContent);
    }

    @Override
    public void onError(int status, String msg)
    {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void addSuccess(String msg)
    {
        dismissProgress();
        // The row recorded by the click is marked as a friend and redrawn, and other screens
        // listening on the default EventBus are told to refresh their friend lists.
        addingFriend.setIs_friend(true);
        adapter.notifyItemChanged(addingPos);
        EventBus.getDefault().post(new RefreshFriendEvent());
    }

    @Override
    public void addFailure(String msg)
    {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTimestampUpdateSuccess()
    {
    }

    /**
     * Binds the Boolean connect row; isLoggedIn is stored on each bind because the click listener
     * is set once in the constructor and must follow whatever state the holder was last bound to.
     */
    public class ConnectVH extends CommonViewHolder<Boolean>
    {
        public View containerView;
        public TextView connectView;
        public CBAlignTextView tipView;
        public boolean isLoggedIn;

        public ConnectVH(View itemView)
        {
            super(itemView);

            containerView = itemView.findViewById(R.id.container);
            connectView = itemView.findViewById(R.id.connect_facebook_text);
            itemView.findViewById(R.id.connect_facebook).setOnClickListener(v -> {
                // When connected, the button fetches share content and showShareContent opens the
                // share dialog; otherwise it starts a Facebook login with the public_profile and
                // user_friends permissions, whose result comes through callbackManager.
                if (isLoggedIn)
                {
                    showProgress(null);
                    presenter.getFacebookShareContent();
                }
                else
                {
                    LoginManager.getInstance()
                        .logInWithReadPermissions(FacebookLoginActivity.this, Arrays.asList("public_profile", "user_friends"));
                }
            });
            tipView = itemView.findViewById(R.id.facebook_share_tip);
        }

        @Override
        public void bindView(Boolean loggedIn)
        {
            isLoggedIn = loggedIn;
            // The connected layout gets a white background, 16sp text and a visible tip; the other
            // layout clears the background, uses 18sp and hides the tip.
            if (loggedIn)
            {
                containerView.setBackgroundColor(Color.WHITE);
                connectView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                connectView.setText(getString(R.string.invite_facebook_friends));

                tipView.setVisibility(View.VISIBLE);
                tipView.reset();
                tipView.setText(R.string.facebook_share_tip);
            }
            else
            {
                containerView.setBackground(null);
                connectView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                connectView.setText(getString(R.string.connect_facebook));

                tipView.setVisibility(View.GONE);
            }
        }
    }

    public class EmptyVH extends CommonViewHolder<Integer>
    {
        public TextView emptyView;
        public TextView titleView;

        public EmptyVH(View itemView)
        {
            super(itemView);

            emptyView = itemView.findViewById(R.id.empty_view);
            titleView = itemView.findViewById(R.id.facebook_friends_header);
        }

        @Override
        public void bindView(Integer count)
        {
            // Any positive count shows the list title; a first page of 0 friends shows the empty
            // message instead.
            if (count > 0)
            {
                emptyView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
            else
            {
                emptyView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one Facebook friend; contact is replaced on each bind and read by both click
     * listeners.
     */
    public class FriendVH extends CommonViewHolder<FacebookFriend>
    {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView sub;
        public TextView action;

        public FacebookFriend contact;

        public FriendVH(View itemView)
        {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            name = itemView.findViewById(R.id.user_name);
            sub = itemView.findViewById(R.id.request_remark);
            sub.setTextColor(Color.parseColor("#AAAAAA"));
            action = itemView.findViewById(R.id.user_action);
            action.setPadding(dp16, dp6, dp16, dp6);
            action.setOnClickListener(v -> {
                // A request that was accepted or denied (either time above 0) opens the add screen
                // again; a pending request from the other user is accepted here; a pending one
                // from the current user does nothing; with no request, only a non-friend opens the
                // add screen.
                if (contact.getRequest() != null)
                {
                    FriendRequest request = contact.getRequest();
                    if ((request.getAccept_time() > 0L) || (request.getDeny_time() > 0L))
                    {
                        addFriend();
                    }
                    else if (!TextUtils.equals(contact.getRequest().getFrom_user().getUser_id(),
                        DataCenter.getInstance().getUser().getUser_id()))
                    {
                        // Pending request from the other user: accept it directly
                        showProgress(null);
                        // The request came from the other user, so adding them accepts it
                        // directly. A pending request sent by the current user does nothing when
                        // clicked. addSuccess marks the row it names.
                        addingFriend = contact;
                        addingPos = getAdapterPosition();
                        addPresenter.addFriend(contact.getUser_id(), null);
                    }
                }
                else if (!contact.isIs_friend())
                {
                    addFriend();
                }
            });

            // Tapping anywhere else on the row opens that user's profile by "uid".
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(FacebookLoginActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", contact.getUser_id());
                startActivity(intent);
            });
        }

        public final void addFriend()
        {
            Intent intent = new Intent(itemView.getContext(), AddFriendActivity.class);
            intent.putExtra("uid", contact.getUser_id());
            // The row is recorded after the screen is started, which is still before its result
            // can come back to onActivityResult.
            startActivityForResult(intent, 1);

            addingFriend = contact;
            addingPos = getAdapterPosition();
        }

        /**
         * The action button follows the same order as its click handler: friend first, then a
         * pending request (both times 0) split by who sent it, then add for everything else.
         */
        @Override
        public void bindView(FacebookFriend contact)
        {
            this.contact = contact;

            avatar.setImageURI(contact.getAvatar_url());
            name.setText(contact.getName());
            // The subtitle is cleared when there is no Facebook name so a reused holder does not
            // keep the previous friend's name.
            if (TextUtils.isEmpty(contact.getFacebook_name()))
            {
                sub.setText(null);
            }
            else
            {
                sub.setText(getString(R.string.facebook_name, contact.getFacebook_name()));
            }

            // A friend shows as added even if an old request is still attached, since this check
            // comes first.
            if (contact.isIs_friend())
            {
                action.setText(R.string.friend_added);
                action.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorFriendAdded));
                action.setBackgroundResource(R.drawable.friend_added);
            }
            else if ((contact.getRequest() != null) && (contact.getRequest().getAccept_time() == 0L) &&
                (contact.getRequest().getDeny_time() == 0L))
            {
                if (TextUtils.equals(contact.getRequest().getFrom_user().getUser_id(),
                    DataCenter.getInstance().getUser().getUser_id()))
                {
                    action.setText(R.string.friend_pending);
                    action.setTextColor(Color.parseColor("#BBBBBB"));
                    action.setBackgroundResource(R.color.transparentColor);
                }
                else
                {
                    action.setText(R.string.friend_accept);
                    action.setTextColor(Color.WHITE);
                    action.setBackgroundResource(R.drawable.friend_accept);
                }
            }
            else
            {
                action.setText(R.string.friend_add);
                action.setTextColor(Color.WHITE);
                action.setBackgroundResource(R.drawable.friend_accept);
            }
        }
    }
}
