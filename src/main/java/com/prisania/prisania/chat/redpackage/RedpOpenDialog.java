/*
 * Shows the dialog for opening a red packet, whose content depends on fields set through the
 * setters before it is shown. onCreateView inflates the layout and shows either the open button
 * or, when out is set, a close button, a show button and an expired or gone message. onResume then
 * sizes the stripe background to the laid-out content and picks decoration images by redpType.
 * showOutView switches an already visible dialog into the out state. Open and show taps reach the
 * caller through the two listener fields.
 */
package com.prisania.prisania.chat.redpackage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.makeramen.roundedimageview.RoundedImageView;

public class RedpOpenDialog extends AppCompatDialogFragment {
    public String text;
    public String targetName;
    public String targetAvatr;
    public String hongbaoId;
    /**
     * Values 1, 2 and 3 pick themed avatar and decoration images; any other value shows
     * targetAvatr as the avatar and only the default pattern.
     */
    public int redpType;
    public String tip;
    public boolean expired = false;
    /**
     * Both flags must be set before onCreateView to affect the first layout; expired is read only
     * when out is true.
     */
    public boolean out = false;
    public View.OnClickListener onOpenClickListener;
    public View.OnClickListener onShowClickListener;

    public View content;
    public RoundedImageView stripeBg;
    public RoundedImageView santaView;
    public RoundedImageView snowmanView;
    public ImageView bcImageView;
    public TextView textView;
    public View openView;
    public View closeView;
    public TextView showView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.dialog_redp_open, container, false);
        SimpleDraweeView userAvatar = ret.findViewById(R.id.user_avatar);
        TextView userName = ret.findViewById(R.id.user_name);
        TextView redpTip = ret.findViewById(R.id.redp_tip);
        content = ret.findViewById(R.id.redp_content);
        stripeBg = ret.findViewById(R.id.stripe_bg);
        santaView = ret.findViewById(R.id.santa);
        snowmanView = ret.findViewById(R.id.snowman);
        bcImageView = ret.findViewById(R.id.bottom_center_image);
        textView = ret.findViewById(R.id.redp_text);
        openView = ret.findViewById(R.id.redp_open);
        // The tap goes through the field at click time, so the listener can be set or replaced
        // after the view exists; while it is null a tap does nothing.
        openView.setOnClickListener(v -> {
            if (onOpenClickListener != null) {
                onOpenClickListener.onClick(v);
            }
        });
        closeView = ret.findViewById(R.id.close);
        showView = ret.findViewById(R.id.redp_show);
        // In the out state the show button dismisses first and then forwards the tap to
        // onShowClickListener, if one is set.
        if (out) {
            openView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(v -> {
                dismissAllowingStateLoss();
            });
            showView.setVisibility(View.VISIBLE);
            showView.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (onShowClickListener != null) {
                    onShowClickListener.onClick(v);
                }
            });
            // Both branches overwrite any text given through setText with the expired or gone
            // message.
            if (expired) {
                showView.setText(R.string.redp_view_info);
                text = getString(R.string.redp_expired);
            } else {
                text = getString(R.string.redp_group_gone);
            }
        }
        if (redpType == 1) {
            userAvatar.setImageResource(R.mipmap.ic_redp_open_xmas);
        } else if (redpType == 2) {
            userAvatar.setImageResource(R.mipmap.ic_redp_open_newyear);
        } else if (redpType == 3) {
            userAvatar.setImageResource(R.mipmap.ic_redp_open_sp);
        } else {
            userAvatar.setImageURI(targetAvatr);
        }
        userName.setText(targetName);
        // Null or empty text, for example when not out and no message was set, falls back to the
        // default message.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.redp_message_default);
        }
        textView.setText(text);
        // The tip is applied only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(tip)) {
            redpTip.setText(tip);
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A transparent window background leaves only the layout's own shapes visible around the
        // dialog.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // size the background to the content once it has been laid out
        content.post(() -> {
            // Existing params are changed in place, or new ones are made from the measured size.
            // Content 300 wide and 400 high gives a 300 by 400 stripe. Both are then passed to
            // setLayoutParams, which requests the new layout.
            ViewGroup.LayoutParams lp = stripeBg.getLayoutParams();
            if (lp != null) {
                lp.width = content.getWidth();
                lp.height = content.getHeight();
            } else {
                lp = new ViewGroup.LayoutParams(content.getWidth(), content.getHeight());
            }
            ViewGroup.LayoutParams clp = content.getLayoutParams();
            if (clp != null) {
                clp.width = content.getWidth();
                clp.height = content.getHeight();
            } else {
                clp = new ViewGroup.LayoutParams(content.getWidth(), content.getHeight());
            }
            content.setLayoutParams(clp);
            stripeBg.setLayoutParams(lp);
            // The decorations appear only after sizing, inside the posted block, so they are not
            // drawn against an unsized background.
            stripeBg.setVisibility(View.VISIBLE);
            santaView.setVisibility(View.VISIBLE);
            snowmanView.setVisibility(View.VISIBLE);
            if (redpType == 1) {
                stripeBg.setImageResource(R.mipmap.ic_redp_open_bg_pattern);
                santaView.setImageResource(R.mipmap.ic_redp_santa);
                snowmanView.setImageResource(R.mipmap.ic_redp_snowman);
            } else if (redpType == 2) {
                stripeBg.setImageResource(R.mipmap.ic_redp_open_newyear_pattern);
                santaView.setImageResource(R.mipmap.ic_redp_newyear_bubble);
                snowmanView.setImageResource(R.mipmap.ic_redp_newyear_fireworks);
            } else if (redpType == 3) {
                stripeBg.setImageResource(R.mipmap.ic_redp_open_newyear_pattern);
                santaView.setImageResource(R.mipmap.ic_redp_sp_flower);
                snowmanView.setImageResource(R.mipmap.ic_redp_sp_piggy);
                bcImageView.setVisibility(View.VISIBLE);
                bcImageView.setImageResource(R.mipmap.ic_redp_sp_rainbow_full);
            } else {
                stripeBg.setImageResource(R.mipmap.ic_redp_open_newyear_pattern);
            }
        });
    }

    public void showOutView() {
        // Acts only while the dialog is showing and not being removed, because the views come from
        // onCreateView; other calls are ignored. Here the show button opens RedpGroupInfoActivity
        // itself with hongbaoId and does not call onShowClickListener, so setHongbaoId must be
        // called first.
        if (getDialog() != null && getDialog().isShowing() && !isRemoving()) {
            out = true;
            openView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener((v) -> {
                dismissAllowingStateLoss();
            });
            showView.setVisibility(View.VISIBLE);
            showView.setOnClickListener((v) -> {
                Intent intent = new Intent(getContext(), RedpGroupInfoActivity.class);
                intent.putExtra("hongbao_id", hongbaoId);
                startActivity(intent);
                dismissAllowingStateLoss();
            });
            // The cast requires showView to sit in a RelativeLayout. It moves from below a sibling
            // to the parent's bottom edge with no top margin.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) showView.getLayoutParams();
            lp.topMargin = 0;
            lp.removeRule(RelativeLayout.BELOW);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            showView.setLayoutParams(lp);
            // Only the displayed message changes; the text field keeps its earlier value.
            textView.setText(R.string.redp_group_gone);
        }
    }

    public void setOnOpenClickListener(View.OnClickListener onOpenClickListener) {
        this.onOpenClickListener = onOpenClickListener;
    }

    public void setOnShowClickListener(View.OnClickListener onShowClickListener) {
        this.onShowClickListener = onShowClickListener;
    }

    public void setHongbaoId(String hongbaoId) {
        this.hongbaoId = hongbaoId;
    }

    public void setRedpType(int redpType) {
        this.redpType = redpType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTargetAvatr(String targetAvatr) {
        this.targetAvatr = targetAvatr;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setOut(boolean out) {
        this.out = out;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
