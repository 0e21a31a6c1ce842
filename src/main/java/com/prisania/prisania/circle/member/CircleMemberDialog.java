/*
 * Shows one circle member in a bottom-anchored dialog and sends the chosen action onward.
 * onCreateView binds the views, shows or hides the role, remove and blacklist rows from the three
 * flags, fills in the avatar and name, and shows the member's roles as colored tags. If the member
 * has no role list, RolePresenter fetches it and calls back showUserRoleList. Clicks reach
 * onViewClicked through the view binding. Profile, role and remove open activities and dismiss the
 * dialog. Blacklist asks for confirmation first, then calls BlacklistPresenter, whose result
 * arrives in onAddSuccess or onError.
 */
package com.prisania.prisania.circle.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.circle.role.RoleContract;
import com.prisania.prisania.circle.role.RolePresenter;
import com.prisania.prisania.circle.settings.BlacklistContract;
import com.prisania.prisania.circle.settings.BlacklistPresenter;
import com.prisania.prisania.model.api.bean.CircleBlacklist;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.CircleRole;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * Bottom-sheet style dialog for one circle member: shows avatar, name and role tags, and offers
 * profile, role, remove and blacklist actions. setCircleMember must be called before the view is
 * created; a dialog re-created without it dismisses itself.
 */
public class CircleMemberDialog extends DialogFragment implements RoleContract.View, BlacklistContract.View {
    /**
     * Set in onCreateView and released in onDestroyView, which assumes binding always happened
     * first.
     */
    public Unbinder unbinder;

    public SimpleDraweeView memberAvatar;

    public TextView memberName;

    public FlexboxLayout flexboxLayout;

    public TextView memberRemove;

    public TextView memberToBlacklist;

    public TextView memberRole;

    public TextView userInfo;

    /**
     * Passed unchanged to both presenters and to the role and remove screens; nothing here checks
     * it for null.
     */
    public String circleId;

    public View blacklistDivider;

    public View roleLayoutDivider0;

    public View roleLayoutDivider1;

    public LinearLayout layout0;

    public LinearLayout layout1;

    public LinearLayout contentLayout;

    public View roleDivider;

    /**
     * Two dp in pixels, set in onCreateView before any role tag is built; getTextView and addRole
     * size padding, corners and stroke from it.
     */
    public float dp2;

    public RoleContract.Presenter presenter;
    public BlacklistContract.Presenter blacklistPresenter;

    /**
     * Host activity that shows and hides the progress indicator around the blacklist request.
     */
    public BaseActivity baseActivity;

    /**
     * All three flags default to true, so a caller must clear them before the view is created to
     * hide actions; the flags are read only in onCreateView.
     */
    public boolean superAdmin = true;
    public boolean removeUser = true;
    public boolean blockUser = true;

    public CircleMember circleMember;

    public void setCircleMember(CircleMember circleMember) {
        this.circleMember = circleMember;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }

    public void setRemoveUser(boolean removeUser) {
        this.removeUser = removeUser;
    }

    public void setBlockUser(boolean blockUser) {
        this.blockUser = blockUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity because the blacklist flow calls its progress methods;
        // any other host fails at attach time.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_circle_member, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Binding happens before this check, so onDestroyView can still unbind a dialog that
        // closes itself here.
        if (circleMember == null) {
            dismissAllowingStateLoss();
            return view;
        }

        // Base unit of 5dp; the content panel passes twice this to createBorder, and both action
        // groups pass it once.
        int px = (int)Utils.dp2Pixels(getContext(), 5);

        contentLayout.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#37383D"), 2 * px, 2 * px, 0, 0));

        layout0.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#47484F"), px));

        // Everything starts hidden and the flags below only ever reveal rows. A false removeUser
        // or blockUser cannot hide a row that superAdmin has already shown.
        memberRole.setVisibility(View.GONE);
        memberRemove.setVisibility(View.GONE);
        memberToBlacklist.setVisibility(View.GONE);

        if (superAdmin) {
            memberRole.setVisibility(View.VISIBLE);
            roleDivider.setVisibility(View.VISIBLE);
            memberRemove.setVisibility(View.VISIBLE);
            memberToBlacklist.setVisibility(View.VISIBLE);
        }

        // Example: superAdmin false, removeUser true, blockUser false leaves only the remove row
        // visible, so layout1 gets its background and the divider below stays hidden.
        if (removeUser) {
            memberRemove.setVisibility(View.VISIBLE);
        }
        if (blockUser) {
            memberToBlacklist.setVisibility(View.VISIBLE);
        }

        // The second group gets its background only when it holds at least one visible action.
        if (memberRemove.getVisibility() == View.VISIBLE || memberToBlacklist.getVisibility() == View.VISIBLE) {
            layout1.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#47484F"), px));
        }

        // The divider between remove and blacklist makes sense only when both rows are visible.
        if (memberRemove.getVisibility() == View.VISIBLE && memberToBlacklist.getVisibility() == View.VISIBLE) {
            blacklistDivider.setVisibility(View.VISIBLE);
        } else {
            blacklistDivider.setVisibility(View.GONE);
        }

        dp2 = Utils.dp2Pixels(getContext(), 2);

        memberAvatar.setImageURI(circleMember.getUser().getAvatar_url());
        // A circle nickname takes priority; an empty or null nickname falls back to the user's
        // display name.
        if (TextUtils.isEmpty(circleMember.getNickname())) {
            memberName.setText(circleMember.getUser().getDisplayName());
        } else {
            memberName.setText(circleMember.getNickname());
        }

        // Roles already on the member are drawn at once. Otherwise the presenter fetches them by
        // circle and user ID and calls back showUserRoleList.
        if (circleMember.getRoles() == null) {
            presenter = new RolePresenter(this);
            presenter.getUserRoleList(circleId, circleMember.getUser().getUser_id());
        } else {
            showUserRoleList(circleMember.getRoles());
        }

        return view;
    }

    /**
     * The role color is a hex string without '#'. Color.parseColor throws IllegalArgumentException
     * for text it cannot parse, so one bad role color stops the whole tag list.
     */
    public final void addRole(TextView tv, CircleRole role) {
        int color = Color.parseColor("#" + role.getColor());
        // plain black roles are shown in grey instead
        if (color == 0xFF000000) {
            // 0xFF000000 is opaque black, which would not show against the dark panel.
            color = getResources().getColor(R.color.color_999);
        }
        tv.setTextColor(color);
        // Eight radii, an x and a y for each of the four corners, all dp2. Text and outline share
        // the role color, and the stroke is dp2 / 2, one dp wide.
        float[] radii = {dp2, dp2, dp2, dp2, dp2, dp2, dp2, dp2};
        RoundRectShape rr= new RoundRectShape(radii, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);

        sd.getPaint().setColor(color);
        sd.getPaint().setStyle(Paint.Style.STROKE);
        sd.getPaint().setStrokeWidth(dp2/2);

        tv.setBackground(sd);
        tv.setText(role.getName());
        // Tags are appended, so callers clear the layout before adding a full list.
        flexboxLayout.addView(tv);
    }

    public final TextView getTextView() {
        TextView tv = new TextView(getContext());
        // The cast applies before the multiply: with dp2 = 5.25, the horizontal padding is 5 * 3 =
        // 15 px and the vertical padding is 5 px.
        tv.setPadding((int) dp2 *3, (int) dp2, (int) dp2*3, (int) dp2);
        tv.setTextSize(11);
        return tv;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window settings go here rather than in onCreateView because the dialog window is set up
        // by then. The dialog sits at the bottom at full width, and its transparent background
        // lets the rounded panel corners show.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.DialogAnim;
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transparentColor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        if (presenter != null) {
            // Only the role presenter is detached here.
            presenter.onDetach();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_info:
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                // The profile screen receives the user ID under the "uid" extra.
                intent.putExtra("uid", circleMember.getUser().getUser_id());
                startActivity(intent);

                dismissAllowingStateLoss();
                break;

            case R.id.member_role:
                Intent intent1 = new Intent(getContext(), MemberRoleSettingsActivity.class);
                intent1.putExtra("circle_id", circleId);
                intent1.putExtra("member", circleMember);
                // Started through the host activity, so request code 129 (and 128 for removal)
                // returns to the activity's onActivityResult rather than to this fragment, which
                // is dismissed right after.
                getActivity().startActivityForResult(intent1, 129);

                dismissAllowingStateLoss();
                break;

            case R.id.member_remove:
                Intent intent2 = new Intent(getContext(), MemberRemoveActivity.class);
                intent2.putExtra("circle_id", circleId);
                intent2.putExtra("member", circleMember);
                getActivity().startActivityForResult(intent2, 128);

                dismissAllowingStateLoss();
                break;

            case R.id.member_to_blacklist:
                // The blacklist action keeps this dialog open; the confirmation is shown as a
                // child dialog.
                showToBlacklistConfirm();
                break;

            default:
                break;
        }
    }

    public final void showToBlacklistConfirm() {
        final CommonAlertDialog dialog = CommonAlertDialog.getInstance(
                null,
                getString(R.string.confirm_add_blacklist),
                getString(R.string.confirm_text),
                getString(R.string.cancel));
        dialog.setRedOkButton(true);
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {

            @Override
            public void onYes() {
                // The presenter is created on first confirmation and reused for later ones.
                if (blacklistPresenter == null) {
                    blacklistPresenter = new BlacklistPresenter(CircleMemberDialog.this);
                }

                // Progress is shown before the request and hidden in onAddSuccess or onError.
                baseActivity.showProgress(null);
                blacklistPresenter.addToBlacklist(circleId, circleMember.getUser().getUser_id());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showUserRoleList(List<CircleRole> roleList) {
        // A null or empty list returns early, leaving the dividers and tag area as the layout
        // defines them.
        if (roleList == null || roleList.isEmpty()) {
            return;
        }

        roleLayoutDivider0.setVisibility(View.VISIBLE);
        roleLayoutDivider1.setVisibility(View.VISIBLE);
        flexboxLayout.setVisibility(View.VISIBLE);
        // Old tags are cleared so a repeat callback does not duplicate them.
        flexboxLayout.removeAllViews();

        TextView tv;
        for (CircleRole role : roleList) {
            tv = getTextView();
            addRole(tv, role);
        }
    }

    @Override
    public void onAddSuccess() {
        baseActivity.dismissProgress();
        Toast.makeText(baseActivity, R.string.added_to_blacklist, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onError(int code, String error) {
        baseActivity.dismissProgress();
        // Shows the error text from the presenter as given; progress is hidden first so the
        // indicator from the blacklist request does not stay up.
        Toast.makeText(baseActivity, error, Toast.LENGTH_LONG).show();
    }


    /**
     * The remaining contract callbacks do nothing in this dialog.
     */
    @Override
    public void showRoleList(List<CircleRole> list) {

    }

    @Override
    public void onRoleCreate(CircleRole role) {

    }

    @Override
    public void onRoleUpdate(CircleRole role) {

    }

    @Override
    public void onRoleDelete(String id) {

    }

    @Override
    public void onMemberRoleUpdated() {

    }

    @Override
    public void showBlacklist(List<CircleBlacklist> blacklist) {

    }

    @Override
    public void onRemoveSuccess() {

    }
}
