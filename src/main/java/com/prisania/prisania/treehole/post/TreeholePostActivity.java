/*
 * Keeps the post's pictures only as children of the flexbox, each tagged with its File.
 * getPictures rebuilds the list from those tags whenever a count or the upload list is needed.
 * Sending checks the text first, then asks for a nickname if none is picked. Only then does it
 * hand everything to a presenter stored in DataCenter and finish.
 */
package com.prisania.prisania.treehole.post;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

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
 * Writes a post in the treehole topic "hole_id" ("hole_title"): text, up to nine pictures, the
 * nickname to post under and whether comments are allowed. The post runs in a
 * TreeholePostPresenter kept by DataCenter, so this screen closes at once with RESULT_OK and the
 * topic's list shows the upload. "hole_text" and "hole_images" (paths) prefill a retried post.
 */
public class TreeholePostActivity extends BaseActivity {

    public static final int MAX_PICTURES = 9;

    public EditText postText;
    public FlexboxLayout flexboxLayout;
    public View addPic;
    public TextView nicknameView;
    public SwitchCompat allowComment;

    public String holeId;
    public String holeTitle;
    public String nickname;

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
        setContentView(R.layout.activity_treehole_post);
        TextView toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(R.string.timeline_post_send);
        toolbarText.setOnClickListener(v -> send());
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        postText = findViewById(R.id.post_text);
        flexboxLayout = findViewById(R.id.flexboxLayout);
        addPic = findViewById(R.id.add_pic);
        addPic.setOnClickListener(v -> pickPictures());
        nicknameView = findViewById(R.id.post_nickname);
        nicknameView.setOnClickListener(v -> pickNickname());
        allowComment = findViewById(R.id.post_allow_comment);

        Intent intent = getIntent();
        holeId = intent.getStringExtra("hole_id");
        holeTitle = intent.getStringExtra("hole_title");
        ((TextView) findViewById(R.id.toolbar_title)).setText(holeTitle);
        postText.setText(intent.getStringExtra("hole_text"));
        // Prefilled paths go through addPicture, so a retried post with more than nine paths is
        // cut at nine.
        ArrayList<String> images = intent.getStringArrayListExtra("hole_images");
        if (images != null) {
            for (String image : images) {
                addPicture(image);
            }
        }
    }

    public final void pickNickname() {
        NicknameBottomDialog dialog = new NicknameBottomDialog();
        dialog.setListener(name -> {
            // The dialog leaves closing to its listener, so it is dismissed here before the choice
            // is stored and shown.
            dialog.dismiss();
            nickname = name;
            nicknameView.setText(name);
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public final void pickPictures() {
        MediaUtils.initAlbum();
        Widget.Builder builder = Widget.newDarkBuilder(this);
        builder.title(R.string.select_picture).statusBarColor(getResources().getColor(R.color.colorPrimary))
                .toolBarColor(getResources().getColor(R.color.colorPrimary));
        // Limits the selection to the free slots: with 4 pictures already added, at most 5 more
        // can be picked. Each result goes through addPicture.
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
        // Guards callers that skip the picker's limit, such as the prefilled paths from the
        // intent.
        if (getPictures().size() >= MAX_PICTURES) {
            return;
        }
        View itemView = View.inflate(this, R.layout.item_mood_pic, null);
        ((SimpleDraweeView) itemView.findViewById(R.id.pic)).setImageURI(Uri.fromFile(new File(path)));
        // Removing a picture always frees a slot, so the add button is shown again.
        itemView.findViewById(R.id.pic_delete).setOnClickListener(v -> {
            flexboxLayout.removeView(itemView);
            addPic.setVisibility(View.VISIBLE);
        });
        // This File tag is what getPictures reads to count and collect pictures.
        itemView.setTag(new File(path));
        // Inserting at childCount - 1 puts the picture just before the last child. With two
        // pictures and the add button present, the new picture goes to index 2.
        flexboxLayout.addView(itemView, flexboxLayout.getChildCount() - 1);
        // Hides the add button once this picture brings the count to nine.
        if (getPictures().size() >= MAX_PICTURES) {
            addPic.setVisibility(View.GONE);
        }
    }

    public final List<File> getPictures() {
        List<File> pictures = new ArrayList<>();
        // Walks the children in order and keeps only those tagged with a File, so the list follows
        // the on-screen order.
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            Object tag = flexboxLayout.getChildAt(i).getTag();
            if (tag instanceof File) {
                pictures.add((File) tag);
            }
        }
        return pictures;
    }

    public final void send() {
        String text = postText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            postText.setError(getString(R.string.timeline_post_hint));
            return;
        }
        // Without a nickname the sheet opens instead of sending. The user presses send again after
        // choosing.
        if (TextUtils.isEmpty(nickname)) {
            pickNickname();
            return;
        }
        // Built with no view, since this screen finishes right away. It is stored in DataCenter
        // before postTreehole starts, so another screen can read the upload state.
        TreeholePostContract.Presenter presenter = new TreeholePostPresenter(null, holeId, holeTitle);
        DataCenter.getInstance().setTreeholePostPresenter(presenter);
        presenter.postTreehole(text, getPictures(), nickname, allowComment.isChecked());
        // RESULT_OK tells the caller that a post has started, not that it succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
