/*
 * Shows the signed-in user's profile tab (avatar, name, Prisania ID, online dot and an optional
 * rewarded-ads row) and opens another screen for each tapped row. Views are bound in onCreateView
 * before initView fills them from the DataCenter user, and the fragment registers on the default
 * EventBus there; onDestroyView undoes both. initView runs again when a User event arrives, or
 * when a started screen returns RESULT_OK with request code 0 or 11, while code 1 recreates the
 * host activity. The activity-scoped ConfigViewModel decides whether the ads row shows. The online
 * flag is the fragment's own copy of the status, which UserStatusDialog reads and updates.
 */
package com.prisania.prisania.main.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.common.LanguageSwitchActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.main.ConfigViewModel;
import com.prisania.prisania.model.api.bean.ConfigResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.Status;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.user.profile.PrisaniaIDActivity;
import com.prisania.prisania.user.profile.ProfileActivity;
import com.prisania.prisania.user.securitysettings.SecuritySettingsActivity;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends Fragment {

    /**
     * MeFragment_ViewBinding fills this and the other view fields in onCreateView, and unbind sets
     * them back to null, so they are only usable between onCreateView and onDestroyView.
     */
    public SimpleDraweeView userAvatar;

    public TextView userName;

    public TextView userPrisaniaId;

    public TextView appVersion;

    public LinearLayout appUpdate;

    public TextView appVersionCode;

    /**
     * Dot whose background drawable shows online or offline; only the status dialog callback
     * changes it.
     */
    public View userStatus;

    public LinearLayout rewardedAds;
    public View divider;

    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it.
     */
    public Unbinder unbinder;
    /**
     * Starts as online and is not read from the User object; it is passed to UserStatusDialog so
     * the right row is ticked, and it is replaced when the dialog reports a new status.
     */
    public boolean online = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come before initView, which writes to the bound fields; until bind runs
        // they are null.
        unbinder = ButterKnife.bind(this, view);

        // Registered here and unregistered in onDestroyView, so User events reach onUserUpdate
        // only while the view exists.
        EventBus.getDefault().register(this);

        initView();

        // The debug entry is looked up by id rather than bound, and is always hidden.
        view.findViewById(R.id.debug).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Scoped to the host activity, so anything else in that activity that asks for
        // ConfigViewModel gets this same instance and its data.
        ConfigViewModel configViewModel = new ViewModelProvider(getActivity()).get(ConfigViewModel.class);
        // Observers follow the view lifecycle, so they stop before unbind nulls the views.
        // Statuses other than SUCCESS are ignored, and the ads row keeps its layout visibility
        // until a success arrives.
        configViewModel.getConfigData().observe(getViewLifecycleOwner(), configResponseResource -> {
            if (configResponseResource.getStatus() == Status.SUCCESS) {
                showVideoAd(configResponseResource.getData().getVideo_ad());
            }
        });

        configViewModel.getVersionData().observe(getViewLifecycleOwner(), versionResponse -> {
            if (versionResponse.getStatus() == Status.SUCCESS) {
                String android_version = versionResponse.getData().getAndroid_version();
                int verCompare = "2.0.2".compareTo(android_version);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and clears their click listeners.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the current user from DataCenter on every call, so calling it again after an edit
     * shows fresh data. A null or empty unique id turns the ID label into a rounded, filled prompt
     * to set one. Otherwise the label shows the ID as colored text with a next arrow.
     */
    public final void initView() {
        User user = DataCenter.getInstance().getUser();
        userAvatar.setImageURI(user.getAvatar_url());
        userName.setText(user.getName());
        if (TextUtils.isEmpty(user.getUnique_id())) {
            userPrisaniaId.setText(getString(R.string.prisania_id_unset));
            userPrisaniaId.setTextColor(Color.WHITE);
            userPrisaniaId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Padding is converted from dp so it looks the same across screen densities; top and
            // bottom get 8dp, and left and right are kept.
            int padding = (int) Utils.dp2Pixels(getContext(), 8);
            userPrisaniaId.setPadding(userPrisaniaId.getPaddingLeft(), padding, userPrisaniaId.getPaddingRight(), padding);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(Utils.dp2Pixels(getContext(), 20));
            gradientDrawable.setColor(Color.parseColor("#714EE6"));
            userPrisaniaId.setBackground(gradientDrawable);
        } else {
            userPrisaniaId.setText(getString(R.string.prisania_id, user.getUnique_id()));
            userPrisaniaId.setTextColor(Color.parseColor("#9079DD"));
            // The arrow goes at the right end; the zeros clear the other three sides.
            userPrisaniaId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_next_white, 0);
            int padding = (int) Utils.dp2Pixels(getContext(), 16);
            // Top padding is zeroed and bottom padding set to 16dp, replacing the even 8dp of the
            // unset branch, because a label can move from one branch to the other between calls.
            userPrisaniaId.setPadding(userPrisaniaId.getPaddingLeft(), 0, userPrisaniaId.getPaddingRight(), padding);
            // Removing the background matters once an ID has just been set: otherwise the pill
            // shape from the unset branch would stay.
            userPrisaniaId.setBackground(null);
        }
    }

    /**
     * Bound to the user info container; request code 0 makes onActivityResult refresh the header
     * when the profile screen returns RESULT_OK.
     */
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                initView();
            } else if (requestCode == 1) {
                getActivity().recreate();
            } else if (requestCode == 11) {
                initView();
            }
        }
    }

    /**
     * Delivered on the main thread, so initView may touch views; the posted User is not used and
     * the data is read again from DataCenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdate(User user) {
        initView();
    }


    /**
     * One handler for the bound rows, chosen by view id; an id not listed here does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_transaction:
                startActivity(new Intent(getContext(), SecuritySettingsActivity.class));
                break;
            case R.id.my_timeline:
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                // The timeline screen receives the current user's id under the key uid.
                intent.putExtra("uid", DataCenter.getInstance().getUser().getUser_id());
                startActivity(intent);
                break;
            case R.id.settings_language:
                Intent languageIntent = new Intent(getContext(), LanguageSwitchActivity.class);
                // Request code 1 makes onActivityResult recreate the activity.
                startActivityForResult(languageIntent, 1);
                break;
            case R.id.settings:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case R.id.feedback:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("message/rfc822");
                emailIntent.setData(Uri.parse("mailto:feedback@site.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from android");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
            case R.id.my_invite_friend:
                WebActivity.start(getContext(), "https://www.site.example/misc/reward.html");
                break;
            case R.id.user_prisania_id:
                // Once an ID exists, tapping it does nothing; only an unset ID opens the setup
                // screen, and request code 11 refreshes the header on success.
                if (TextUtils.isEmpty(DataCenter.getInstance().getUser().getUnique_id())) {
                    startActivityForResult(new Intent(getContext(), PrisaniaIDActivity.class), 11);
                }
                break;
            case R.id.user_avatar:
                // A new dialog for each tap. The dialog only forwards onSetStatus to this
                // callback, which updates both the online flag and the dot.
                UserStatusDialog userStatusDialog = new UserStatusDialog();
                userStatusDialog.setCallback(new UserStatusContract.View() {
                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onSetStatus(boolean online) {
                        MeFragment.this.online = online;
                        if (online) {
                            userStatus.setBackgroundResource(R.drawable.user_online_dot_2);
                        } else {
                            userStatus.setBackgroundResource(R.drawable.user_offline_dot_2);
                        }
                    }
                });
                // Set before show so the dialog's onCreateView can tick the current status.
                userStatusDialog.setOnline(online);
                userStatusDialog.show(getChildFragmentManager(), null);
                break;
        }
    }

    /**
     * An is_open value above 0 shows the row and its divider and points the row at the config URL;
     * 0 or below hides both. Each success replaces the listener, so the latest URL wins.
     */
    public final void showVideoAd(ConfigResponse.AdConfig adConfig) {
        if (adConfig.getIs_open() > 0) {
            rewardedAds.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            rewardedAds.setOnClickListener(v -> {
                WebActivity.start(getContext(), adConfig.getUrl());
            });
        } else {
            rewardedAds.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }
}
