/*
 * Shows a picked image full-screen behind a sample chat so the user can judge it as a background.
 * The image path arrives as the "image_path" extra. Pressing the toolbar text returns RESULT_OK,
 * and the caller, not this screen, saves the path.
 */
package com.prisania.prisania.chat.background;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.view.ChatFrameLayout;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class ChatBgPreviewActivity extends BaseActivity {
    public TextView toolbarText;
    public ChatFrameLayout chatContent;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bg_preview);
        ButterKnife.bind(this);

        toolbarText.setText(R.string.use_text);

        setChatBackground(getIntent().getStringExtra("image_path"));
    }

    public final void setChatBackground(String imagePath) {
        SimpleDraweeView draweeView = new SimpleDraweeView(this);
        // -1 is MATCH_PARENT for both sides, so the image fills chatContent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        draweeView.setLayoutParams(layoutParams);
        draweeView.setImageURI(Uri.fromFile(new File(imagePath)));
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        // FOCUS_CROP with focus (0.5, 1) crops from the edges but keeps the bottom-centre of the
        // image in view.
        draweeView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 1f));
        // Index 0 puts the image beneath the chat views already in chatContent.
        chatContent.addView(draweeView, 0);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Only this path returns RESULT_OK; back finishes with the default cancelled
                // result, so nothing is saved.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
