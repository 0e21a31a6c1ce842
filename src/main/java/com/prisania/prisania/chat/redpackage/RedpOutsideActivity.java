/*
 * Shows the result screen after a packet is sent outside the app. It displays the share text from
 * the launching intent and offers sharing it, viewing details or going back. ButterKnife.bind in
 * onCreate fills the view fields and routes clicks to onViewClicked, so the fields stay null until
 * it runs.
 */
package com.prisania.prisania.chat.redpackage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class RedpOutsideActivity extends BaseActivity {
    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    public TextView toolbarTitle;
    public TextView shareText;
    public ImageView icon;
    public TextView textView;
    public TextView viewDetails;

    public String text;
    public String hongbaoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redp_outside);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        text = intent.getStringExtra("share_text");
        hongbaoId = intent.getStringExtra("hongbao_id");
        shareText.setText(text);
        // Defaults to false. When true, the icon, message and title switch to the single-user form
        // and the details link is hidden.
        boolean single = intent.getBooleanExtra("single", false);
        if (single) {
            icon.setImageResource(R.mipmap.ic_trans_out_single1);
            textView.setText(R.string.redp_outside_share);
            viewDetails.setVisibility(View.GONE);
            toolbarTitle.setText(R.string.transfer_outside_user);
        } else {
            toolbarTitle.setText(R.string.transfer_outside_redp_text);
        }
    }


    /**
     * Dispatches on the clicked view's id; an id not listed does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.share:
                share(text);
                break;
            case R.id.view_details:
                Intent intent = new Intent(this, RedpGroupInfoActivity.class);
                intent.putExtra("hongbao_id", hongbaoId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a plain-text ACTION_SEND and wraps it in a chooser, so the user picks the target app
     * on each share.
     */
    public final void share(String text) {
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, text);
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, getResources().getText(R.string.share_to)));
    }
}
