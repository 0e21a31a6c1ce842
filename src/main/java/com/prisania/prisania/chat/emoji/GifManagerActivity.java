/*
 * Shows the user's saved GIF emotions in a four-column grid and lets them add, delete and reorder
 * them. The adapter holds an "add" tile (a plain Object) at position 0, followed by the
 * EmotionResource items from EmojiSheet. The toolbar text toggles edit mode: the add tile is
 * removed, a bottom bar is shown, and tapping tiles records their adapter positions in
 * linkedHashSet. The delete and move actions read that set, update EmojiSheet or the database, and
 * rebuild the adapter. Adding starts a gallery pick (request 0), then a preview screen (request
 * 10) whose result is inserted after the add tile.
 */
package com.prisania.prisania.chat.emoji;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class GifManagerActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar_text)
    public TextView toolbarText;
    @BindView(R.id.gif_delete)
    public TextView gifDelete;
    @BindView(R.id.bottom_layout)
    public FrameLayout bottomLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    public View emptyView;

    public CommonRVAdapter adapter;
    public List<EmotionResource> resources;
    /**
     * Height of each grid cell in pixels, a quarter of the screen width so four columns fill the
     * row.
     */
    public int itemSize;
    /**
     * Side of the GIF image inside a cell, 10/13 of itemSize; for a 1080 px wide screen, itemSize
     * is 270 and gifSize is 2700 / 13 = 207 after integer division.
     */
    public int gifSize;
    /**
     * True while the selection UI is shown; GifVH.bindView reads it to show or hide the select
     * icon.
     */
    public boolean inEdit = false;
    /**
     * Adapter positions of the selected tiles, in the order they were tapped; that order sets the
     * result of the move action.
     */
    public LinkedHashSet<Integer> linkedHashSet = new LinkedHashSet<>();

    @Override
    public int getNavigationColor() {
        return -1;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_manager);
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.added_emotion_title));
        toolbarText.setText(getString(R.string.emotion_manager));
        Point point = new Point();
        Utils.getScreenSize(this, point);
        itemSize = point.x / 4;
        gifSize = itemSize * 10 / 13;

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // The adapter chooses the view holder by item class, so EmotionResource items get GifVH
        // and the bare Object marker gets GifAddVH.
        builder.addItemType(EmotionResource.class, R.layout.item_gif, view -> new GifVH(view));
        builder.addItemType(Object.class, R.layout.item_gif_add, view -> new GifAddVH(view));
        adapter = builder.build();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        resources = EmojiSheet.getInstance().getAllGif();
        if (resources.isEmpty()) {
            toggleEmptyView();
        }else {
            // The add tile is only placed when there is at least one GIF; with an empty list only
            // the empty view is shown.
            adapter.append(new Object[]{new Object()},false);
            adapter.append(resources.toArray(),false);
        }

    }

    public final void toggleEmptyView(){
        if (resources.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_text, R.id.gif_move,
            R.id.gif_delete, R.id.emotion_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.emotion_add:
                addEmotion();
                break;
            case R.id.gif_delete:
                CommonAlertDialog instance = CommonAlertDialog.getInstance(null,
                        getString(R.string.comfirm_delete_emotion),
                        getString(R.string.delete_yes),
                        getString(R.string.cancel));
                instance.setRedOkButton(true);
                instance.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                    @Override
                    public void onYes() {
                        // Positions are used directly as indexes into resources, which lines up
                        // because the add tile is removed from the adapter while in edit mode.
                        List<EmotionResource> list = new ArrayList<>();
                        for (Integer integer : linkedHashSet) {
                            list.add(resources.get(integer));
                        }
                        // The selection is cleared before the adapter is rebuilt, because the
                        // stored positions no longer match the new item order.
                        linkedHashSet.clear();
                        adapter.clear();
                        EmojiSheet.getInstance().remove(list);
                        // No add tile is appended here, because deletion happens in edit mode
                        // where that tile is absent.
                        adapter.append(resources.toArray(), false);
                        if (resources.isEmpty()) {
                            // When nothing is left, edit mode is toggled off through the same
                            // toolbar handler so the bottom bar and button text are reset.
                            onViewClicked(toolbarText);
                        } else {
                            updateSelectedText();
                        }
                        toggleEmptyView();
                        // RESULT_OK tells the caller that the emotion set changed.
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                instance.show(getSupportFragmentManager(), null);
                break;
            case R.id.gif_move:
                // Each selected item gets a fresh time in tap order: with positions 3 then 1
                // tapped, item 3 gets T and item 1 gets T+1. After the descending sort, item 1 is
                // first and item 3 second, ahead of all older items.
                long currentTimeMillis = System.currentTimeMillis();
                int i = 0;
                List<EmotionResource> list = new ArrayList<>();
                for (Integer integer : linkedHashSet) {
                    EmotionResource emotionResource = resources.get(integer);
                    emotionResource.setTime(currentTimeMillis + i);
                    i++;
                    list.add(emotionResource);
                }
                linkedHashSet.clear();
                Collections.sort(resources, (t1, t2) -> Long.compare(t2.getTime(), t1.getTime()));
                adapter.clear();
                adapter.append(resources.toArray(), false);
                updateSelectedText();
                // Only the changed items are written to the emotion box, on an IO thread; success
                // and errors are both ignored, so the on-screen order is not rolled back.
                Observable.create(emitter -> {
                    DBClient.getInstance().getEmotionResourceBox().put(list);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .subscribe(o -> {
                        }, e -> {
                        });
                setResult(RESULT_OK);
                break;
            case R.id.toolbar_text:
                inEdit = !inEdit && resources.size() > 0;
                // If resources is empty, inEdit stays false and the else branch runs, so no bottom
                // bar is shown and no add tile is inserted.
                if (inEdit && resources.size() > 0) {
                    linkedHashSet.clear();
                    bottomLayout.setVisibility(View.VISIBLE);
                    toolbarText.setText(R.string.avatar_edit_done);
                    if (resources.size() > 0){
                        // Removing position 0 drops the add tile, so adapter positions equal
                        // indexes into resources while editing.
                        adapter.remove(0);
                    }
                    // A full refresh is needed so every GifVH rebinds and shows or hides its
                    // select icon for the new inEdit value.
                    adapter.notifyDataSetChanged();
                    updateSelectedText();
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    toolbarText.setText(R.string.emotion_manager);
                    if (resources.size() > 0){
                        adapter.insert(0,new Object[]{new Object()});
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public final void addEmotion(){
        // Request code 0 is matched in onActivityResult to handle the picked image.
        MediaUtils.pickImageFromGallery(this, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // A null file from the gallery result is treated as a missing storage permission
                // and retried after asking for it.
                File file = MediaUtils.getImageFromResult(this, data);
                if (file != null) {
                    startPreview(file);
                }else {
                    failOfPermission(data);
                }
            }else if (requestCode == 10){
                // Request 10 is the preview screen's result; it returns the path and size of the
                // accepted image.
                String path = data.getStringExtra("path");
                int width = data.getIntExtra("width", 0);
                int height = data.getIntExtra("height", 0);
                // The same path is passed for both of the first two constructor arguments.
                EmotionResource resource = new EmotionResource(path, path, width, height);
                if (resources.isEmpty()){
                    // With an empty list the add tile is not yet in the adapter, so it is placed
                    // first to keep the new item at position 1.
                    adapter.append(new Object[]{new Object()},false);
                }
                // Position 1 puts the newest emotion right after the add tile.
                adapter.insert(1, new Object[]{resource});
                EmojiSheet.getInstance().addEmotion(resource);
                toggleEmptyView();
                setResult(RESULT_OK);
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void failOfPermission(Intent data) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Only when the permission is missing is it requested; if it is already granted, nothing
        // further happens and the pick is dropped.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    // The same result Intent is read again once permission is granted.
                    File file = MediaUtils.getImageFromResult(this, data);
                    if (file != null) {
                        startPreview(file);
                    }
                }
            });
        }
    }

    public final void startPreview(File file) {
        Intent intent = new Intent(this, EmotionPreviewActivity.class);
        intent.putExtra("path", file.getPath());
        // The preview's answer comes back to onActivityResult under request code 10.
        startActivityForResult(intent, 10);
    }

    public final void updateSelectedText() {
        // The delete button label is formatted with the number of selected tiles.
        gifDelete.setText(getString(R.string.delete_selected_gif, linkedHashSet.size()));
    }

    public class GifVH extends CommonViewHolder<EmotionResource> {
        public SimpleDraweeView gifView;
        public ImageView selectView;

        public GifVH(@NonNull View itemView) {
            super(itemView);
            gifView = itemView.findViewById(R.id.gif_emoji);
            selectView = itemView.findViewById(R.id.gif_select);
            // The click stores the holder's current adapter position and updates the icon in
            // place, without rebinding the item.
            itemView.setOnClickListener(v -> {
                if (linkedHashSet.contains(getAdapterPosition())) {
                    linkedHashSet.remove(getAdapterPosition());
                    selectView.setImageResource(R.mipmap.ic_emoji_manage_unselected);
                } else {
                    linkedHashSet.add(getAdapterPosition());
                    selectView.setImageResource(R.mipmap.ic_emoji_manage_selected);
                }
                updateSelectedText();
            });

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Cell height is set from itemSize, while the width comes from the four-column grid.
            layoutParams.height = itemSize;
            itemView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = gifView.getLayoutParams();
            params.width = gifSize;
            params.height = gifSize;
            gifView.setLayoutParams(params);
        }

        @Override
        public void bindView(EmotionResource obj) {
            // An emotion without a hash is treated as a local file and loaded through a file URI;
            // otherwise the url string is loaded directly.
            if (TextUtils.isEmpty(obj.getHash())){
                gifView.setImageURI(Uri.fromFile(new File(obj.getUrl())));
            }else {
                gifView.setImageURI(obj.getUrl());
            }
            if (inEdit) {
                selectView.setVisibility(View.VISIBLE);
                // The select state is restored from linkedHashSet because recycled holders may
                // have shown another item's state.
                if (linkedHashSet.contains(getAdapterPosition())) {
                    selectView.setImageResource(R.mipmap.ic_emoji_manage_selected);
                } else {
                    selectView.setImageResource(R.mipmap.ic_emoji_manage_unselected);
                }
            } else {
                selectView.setVisibility(View.GONE);
            }
        }
    }

    public class GifAddVH extends CommonViewHolder<Object> {

        public GifAddVH(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The add tile uses the same cell height as the GIF tiles so the grid rows line up.
            layoutParams.height = itemSize;
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(v -> {
                addEmotion();
            });
        }


    }
}
