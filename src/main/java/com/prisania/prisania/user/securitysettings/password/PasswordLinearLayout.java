/*
 * Adds default digit boxes to an EditableLinearLayout when the inflated layout brings none. It
 * also masks the text of every TextView child as it is added, so declared and generated slots both
 * show dots instead of digits.
 */
package com.prisania.prisania.user.securitysettings.password;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.EditableLinearLayout;

/**
 * PIN entry row: the digit slots of EditableLinearLayout (each child a TextView), with every entered
 * digit masked. setOnInputFinish reports the PIN once all slots are filled. A layout that gives
 * no slots gets PIN_LENGTH boxed ones.
 */
public class PasswordLinearLayout extends EditableLinearLayout {

    /**
     * Count of generated slots only; slots declared in the layout are used as they are, whatever
     * their number.
     */
    public static final int PIN_LENGTH = 6;

    public PasswordLinearLayout(Context context) {
        super(context);
    }

    public PasswordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached, so a single declared child skips generation
        // entirely.
        if (getChildCount() > 0) return;
        int size = (int) Utils.dp2Pixels(getContext(), 44);
        int gap = (int) Utils.dp2Pixels(getContext(), 4);
        for (int i = 0; i < PIN_LENGTH; i++) {
            TextView slot = new TextView(getContext());
            slot.setGravity(Gravity.CENTER);
            slot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            slot.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            GradientDrawable box = new GradientDrawable();
            box.setStroke((int) Utils.dp2Pixels(getContext(), 1), ContextCompat.getColor(getContext(), R.color.colorDivider));
            // The corner radius reuses the 4 dp gap value.
            box.setCornerRadius(gap);
            slot.setBackground(box);
            // Width 0 with weight 1 shares the row equally among the six slots. With 4 dp margins
            // on each side, neighbouring boxes end up 8 dp apart.
            LayoutParams params = new LayoutParams(0, size, 1);
            params.setMargins(gap, 0, gap, 0);
            addView(slot, params);
        }
    }

    @Override
    public void onViewAdded(View child) {
        // Fires for every addView, including the ones in onFinishInflate, so masking never depends
        // on where a slot came from. Non-TextView children are left alone.
        super.onViewAdded(child);
        if (child instanceof TextView) {
            ((TextView) child).setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
