/*
 * Lets the user pick a chat background from a grid of built-in images plus a default tile, then
 * saves the choice. onCreate sizes the tiles, and addImage inflates one tile per built-in image,
 * pre-selecting the one whose key matches the stored background. selectedView tracks the single
 * visible check mark, which onSelected moves. Pressing the toolbar text writes the selected tile's
 * tag into the passed-in ChatBackground, stores it in the ObjectBox box, posts it on EventBus and
 * finishes with RESULT_OK.
 */
package com.prisania.prisania.chat.background;

import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.data.ChatBackground;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.util.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ChatBgActivity extends BaseActivity {
    public TextView toolbarTitle;
    public TextView toolbarText;
    public FlexboxLayout flexboxLayout;
    public ImageView bgSelect;
    public RoundedImageView bgImage;

    /**
     * Passed in under "chat_background"; its background string decides the initial selection and
     * receives the new choice on save.
     */
    public ChatBackground chatBackground;

    /**
     * The check-mark view currently shown; its tag is the background key that gets saved.
     */
    public ImageView selectedView;

    /**
     * Tile size in pixels, shared by the default tile and every added tile; must be set before
     * addImage runs.
     */
    public int width, height;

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
        setContentView(R.layout.activity_chat_bg);
        ButterKnife.bind(this);

        chatBackground = getIntent().getParcelableExtra("chat_background");

        toolbarTitle.setText(getString(R.string.chat_bg_select_title));
        toolbarText.setText(R.string.avatar_edit_done);
        toolbarText.setTextColor(Color.parseColor("#9079DD"));

        Point point = new Point();
        Utils.getScreenSize(this, point);
        int padding = (int) Utils.dp2Pixels(this, 16 * 3);
        // Three tiles per row after removing 48dp of spacing: on a 1080px screen at density 3,
        // (1080 - 144) / 3 = 312px square tiles.
        width = (point.x - padding) / 3;
        height = width;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        bgImage.setLayoutParams(layoutParams);
        // The default tile's key is an empty string, which is what gets saved if it stays
        // selected.
        bgSelect.setTag("");

        addImage(UriUtil.getUriForResourceId(R.mipmap.ic_treehole_chat_bg), "res:/_1");
        addImage(UriUtil.getUriForResourceId(R.mipmap._2), "res:/_2");
        addImage(UriUtil.getUriForResourceId(R.mipmap._3), "res:/_3");
        addImage(UriUtil.getUriForResourceId(R.mipmap._4), "res:/_4");
        addImage(UriUtil.getUriForResourceId(R.mipmap._5), "res:/_5");

        // Runs after all tiles are added: if no built-in key matched the stored background, the
        // default tile is marked.
        if (selectedView == null) {
            selectedView = bgSelect;
            selectedView.setVisibility(View.VISIBLE);
        }
    }

    public final void addImage(Uri uri, String file) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.item_chat_bg_image, null);

        SimpleDraweeView draweeView = view.findViewById(R.id.bg_image);
        ImageView imageView = view.findViewById(R.id.bg_select);
        // Pre-selects this tile when its key equals the stored background, e.g. "res:/_3".
        if (chatBackground != null && TextUtils.equals(chatBackground.getBackground(), file)) {
            selectedView = imageView;
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setTag(file);
        // The click is bound to the image, while the tile's check mark is what onSelected shows
        // and what save reads the key from.
        draweeView.setOnClickListener(v -> onSelected(imageView));

        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        draweeView.setLayoutParams(layoutParams);

        draweeView.setImageURI(uri);
        flexboxLayout.addView(view);
    }

    public final void onSelected(ImageView imageView) {
        // Hides the previous check mark so only one is visible at a time.
        if (selectedView != null) selectedView.setVisibility(View.GONE);
        selectedView = imageView;
        selectedView.setVisibility(View.VISIBLE);
        // Turns the done text white once the user has made a choice, replacing the purple set in
        // onCreate.
        toolbarText.setTextColor(Color.WHITE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            // The layout's own default tile is wired through the binding class, not through
            // addImage.
            case R.id.bg_image:
                onSelected(bgSelect);
                break;
            case R.id.toolbar_text:
                Box<ChatBackground> box = DBClient.getInstance().getChatBackgroundBox();
                // The write runs on the io scheduler. A failed write leaves the screen open and
                // says so.
                Observable.create(emitter -> {
                    chatBackground.setBackground((String) selectedView.getTag());
                    box.put(chatBackground);
                    emitter.onNext(chatBackground);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).subscribe(r -> {
                    EventBus.getDefault().post(r);
                    // Skips setResult and finish if the activity was destroyed while the write
                    // ran.
                    if (!isDestroyed()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, r -> runOnUiThread(() -> Toast.makeText(this, R.string.save_error, Toast.LENGTH_SHORT).show()));
                break;
        }
    }
}
