/*
 * Builds a mood draft, either from the intent or from the post DataCenter holds. The user can add
 * up to MAX_PICTURES pictures as rows in the flexbox, and the draft is then handed to a
 * TimelinePostPresenter stored in DataCenter. The flexbox is the only record of the chosen
 * pictures: each picture row carries its path as its tag. getPictures reads those tags back in
 * display order, which is also the order sent.
 */
package com.prisania.prisania.user.timeline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.MediaUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a mood: text and up to nine pictures. The post itself runs in a TimelinePostPresenter
 * kept by DataCenter, so this screen closes at once with RESULT_OK and the timeline screens show
 * the upload. Extras: "text" and "images" (paths) to start from, or "repost" to retry the failed
 * post DataCenter still holds.
 */
public class TimelinePostActivity extends BaseActivity {

    public static final int MAX_PICTURES = 9;

    public EditText postText;
    public FlexboxLayout flexboxLayout;
    public View addPic;

    /**
     * Set only for a repost; send reuses it unless it is still posting.
     */
    public TimelinePostContract.Presenter retryPresenter;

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
        setContentView(R.layout.activity_timeline_post);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.timeline_post_title);
        TextView toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(R.string.timeline_post_send);
        toolbarText.setOnClickListener(v -> send());
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        postText = findViewById(R.id.post_text);
        flexboxLayout = findViewById(R.id.flexboxLayout);
        addPic = findViewById(R.id.add_pic);
        addPic.setOnClickListener(v -> pickPictures());

        Intent intent = getIntent();
        String text;
        List<String> images;
        // "repost" without a stored presenter falls back to the plain extras; with neither, the
        // screen starts empty.
        if (intent.getBooleanExtra("repost", false) && DataCenter.getInstance().getTimelinePostPresenter() != null) {
            retryPresenter = DataCenter.getInstance().getTimelinePostPresenter();
            text = retryPresenter.getText();
            images = retryPresenter.getImages();
        } else {
            text = intent.getStringExtra("text");
            images = intent.getStringArrayListExtra("images");
        }
        postText.setText(text);
        if (images != null) {
            for (String image : images) {
                addPicture(image);
            }
        }
    }

    public final void pickPictures() {
        MediaUtils.initAlbum();
        Widget.Builder builder = Widget.newDarkBuilder(this);
        builder.title(R.string.select_picture).statusBarColor(getResources().getColor(R.color.colorPrimary))
                .toolBarColor(getResources().getColor(R.color.colorPrimary));
        // Only the free slots can be picked: with 4 pictures shown, the album allows 5 more.
        Album.image(this).multipleChoice()
                .selectCount(MAX_PICTURES - getPictures().size())
                .camera(true)
                .widget(builder.build())
                .onResult(result -> {
                    for (AlbumFile albumFile : result) {
                        addPicture(albumFile.getPath());
                    }
                }).start();
    }

    /**
     * Pictures sit before the add button, which hides once there are nine.
     */
    public final void addPicture(String path) {
        // Also covers starting extras: paths beyond the ninth are dropped.
        if (getPictures().size() >= MAX_PICTURES) {
            return;
        }
        View itemView = View.inflate(this, R.layout.item_mood_pic, null);
        ((SimpleDraweeView) itemView.findViewById(R.id.pic)).setImageURI(Uri.fromFile(new File(path)));
        itemView.findViewById(R.id.pic_delete).setOnClickListener(v -> {
            flexboxLayout.removeView(itemView);
            // Removing any picture leaves a free slot, so the add button comes back.
            addPic.setVisibility(View.VISIBLE);
        });
        // This tag is what getPictures collects as the picture's path.
        itemView.setTag(path);
        // Inserting at childCount - 1 keeps the last child, the add button, at the end.
        flexboxLayout.addView(itemView, flexboxLayout.getChildCount() - 1);
        if (getPictures().size() >= MAX_PICTURES) {
            addPic.setVisibility(View.GONE);
        }
    }

    public final List<String> getPictures() {
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            Object tag = flexboxLayout.getChildAt(i).getTag();
            // Only String tags count, so the add button and any untagged child are skipped. The
            // same path added twice is listed twice.
            if (tag instanceof String) {
                pictures.add((String) tag);
            }
        }
        return pictures;
    }

    public final void send() {
        // Text is trimmed, so whitespace-only text counts as empty, and a post with neither text
        // nor pictures is refused.
        String text = postText.getText().toString().trim();
        List<String> pictures = getPictures();
        if (TextUtils.isEmpty(text) && pictures.isEmpty()) {
            postText.setError(getString(R.string.timeline_post_hint));
            return;
        }
        // A retried post keeps its presenter, which skips the pictures already uploaded.
        TimelinePostContract.Presenter presenter = retryPresenter != null && retryPresenter.getStatus() != 1
                ? retryPresenter : new TimelinePostPresenter(null);
        DataCenter.getInstance().setTimelinePostPresenter(presenter);
        // post only starts the first step; setResult and finish follow without waiting for the
        // outcome.
        presenter.post(text, pictures);
        setResult(RESULT_OK);
        finish();
    }
}
