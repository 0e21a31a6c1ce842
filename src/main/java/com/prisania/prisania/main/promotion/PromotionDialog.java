/*
 * Shows a dialog crediting a promotion to the user who shared it: the sharer's avatar, their
 * highlighted name, fixed promotion text, and a button that opens the stored url in WebActivity.
 * Call setUrl and setFromUser before the view is created, because onCreateView reads fromUser
 * directly. The view fields are filled by the bind call and released in onDestroyView.
 */
package com.prisania.prisania.main.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PromotionDialog extends DialogFragment {

    public ImageView close;
    public SimpleDraweeView userAvatar;
    public TextView promotionFrom;
    public TextView promotionContent;
    public TextView viewDetails;
    public LinearLayout contentLayout;

    public Unbinder unbinder;



    public String url;

    public void setUrl(String url){
        this.url = url;
    }

    public User fromUser;

    public void setFromUser(User user){
        this.fromUser = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_promotion, container, false);
        // Binding fills the view fields below and routes clicks on close and view_details to
        // onViewClicked. The fields are null until this returns.
        unbinder = ButterKnife.bind(this, v);
        contentLayout.setBackground(ShapeDrawableUtils.createBorder(Color.WHITE, (int) Utils.dp2Pixels(getContext(), 10)));
        viewDetails.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#5970EB"), (int)Utils.dp2Pixels(getContext(), 25)));
        userAvatar.setImageURI(fromUser.getAvatar_url());
        String name = getString(R.string.share_from_user, fromUser.getName());
        // Finds where the name sits in the formatted string so that only the name is recoloured.
        // For example, if the name "Ann" starts at offset 6, the span covers 6 to 9.
        int start = name.indexOf(fromUser.getName());
        SpannableString ss = new SpannableString(name);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#252525")), start, start + fromUser.getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        promotionFrom.setText(ss);
        promotionContent.setText(getString(R.string.vhongbao_promotion));
        viewDetails.setText(getString(R.string.view_now));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the dialog window's background to a transparent colour, so only the rounded border
        // drawn on contentLayout shows around the content.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.view_details:
                // Opens the promotion url first, then closes the dialog.
                WebActivity.start(getContext(), url);
                dismiss();
                break;
        }
    }
}
