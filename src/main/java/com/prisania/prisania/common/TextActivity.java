/*
 * Displays a string passed in the intent as scrollable text, with its title and spacing chosen by
 * an integer "type" extra. The toolbar's back button simply finishes the activity.
 */
package com.prisania.prisania.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.util.Utils;

public class TextActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.text)
    public TextView text;

    @Override
    public int getNavigationColor() {
        return ContextCompat.getColor(this, R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        // type 1: group introduction, otherwise scan result
        int type = intent.getIntExtra("type", 0);
        // A missing type extra defaults to 0 and so takes the scan-result branch.
        if (type == 1) {
            toolbarTitle.setText(R.string.group_intro_text);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            // margin is the pixel value Utils.dp2Pixels gives for 10. Once the outer margins are
            // zeroed, padding is twice that on the left, top and right, and three times it at the
            // bottom.
            int margin = (int) Utils.dp2Pixels(this, 10);
            text.setPadding(margin * 2, margin * 2, margin * 2, margin * 3);
        } else {
            toolbarTitle.setText(R.string.text_scan_result);
        }
        // Lets the TextView scroll long text itself without an enclosing ScrollView.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        text.setText(intent.getStringExtra("text"));
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
