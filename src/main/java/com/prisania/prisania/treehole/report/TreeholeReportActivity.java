/*
 * Report screen for a user or a treehole item, chosen by the "item_type" extra. For a user it
 * shows a reason field and a picture grid filled from an album picker. On submit the File tags of
 * the grid's children go to the presenter with the reason. For other items only a category is
 * sent. The category picked in a bottom dialog is stored 1-based in reportType. Presenter results
 * close the screen with RESULT_OK or show the error.
 */
package com.prisania.prisania.treehole.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TreeholeReportActivity extends BaseActivity implements TreeholeReportContract.View {
    public TextView toolbarText;
    public TextView toolbarBack;
    public TextView toolbarTitle;
    public FrameLayout toolbarContent;
    public TextView report;
    public TextView reportTip;
    public EditText reportReasonInput;
    public TextView uploadImagesTitle;
    public FlexboxLayout flexboxLayout;

    /**
     * Built at field setup with this activity as its view; onDestroy calls onDetach so later
     * results are not delivered here.
     */
    public TreeholeReportContract.Presenter presenter = new TreeholeReportPresenter(this);
    public ArrayList<String> reportTypeList = new ArrayList<>();
    /**
     * -1 means no category yet; otherwise a 1-based index into reportTypeList.
     */
    public int reportType = -1;
    public String itemType;
    public String itemId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_report);
        // Fills the view fields and click handlers; it must follow setContentView and come before
        // any field is used below.
        ButterKnife.bind(this);
        int dp8 = (int) Utils.dp2Pixels(this, 8);
        toolbarBack.setPadding(dp8, 0, dp8, 0);
        toolbarBack.setText(null);
        toolbarTitle.setText(getString(R.string.treehole_report_title));
        toolbarText.setText(R.string.captcha_submit);

        Intent intent = getIntent();
        itemType = intent.getStringExtra("item_type");
        itemId = intent.getStringExtra("item_id");
        // Only "user" gets two categories and the image controls; any other value, including a
        // missing extra, gets the six treehole categories.
        if (TextUtils.equals(itemType, "user")) {
            reportTypeList.add(getString(R.string.report_user_1));
            reportTypeList.add(getString(R.string.report_user_2));
            reportTip.setVisibility(View.GONE);
            reportReasonInput.setVisibility(View.VISIBLE);
            uploadImagesTitle.setVisibility(View.VISIBLE);
            flexboxLayout.setVisibility(View.VISIBLE);
            flexboxLayout.findViewById(R.id.add_pic).setOnClickListener(v -> {
                MediaUtils.initAlbum();
                // The grid holds the add button plus up to 9 pictures, so at most 10 minus the
                // current children can be picked; with 3 pictures there are 4 children, which
                // allows 6 more.
                ImageMultipleWrapper multipleWrapper = Album.image(this).multipleChoice()
                        .selectCount(10 - flexboxLayout.getChildCount()).camera(true);
                Widget.Builder builder = Widget.newDarkBuilder(this);
                builder.title(R.string.select_picture).statusBarColor(getResources().getColor(R.color.colorPrimary))
                        .toolBarColor(getResources().getColor(R.color.colorPrimary));
                multipleWrapper.widget(builder.build())
                        .onResult(result -> {
                            if (result.size() > 0) {
                                for (AlbumFile albumFile : result) {
                                    File outDir = new File(albumFile.getPath());
                                    newPicChildView(outDir);
                                }
                            }
                        }).start();
            });
        } else {
            reportTypeList.add(getString(R.string.treehole_report_1));
            reportTypeList.add(getString(R.string.treehole_report_2));
            reportTypeList.add(getString(R.string.treehole_report_3));
            reportTypeList.add(getString(R.string.treehole_report_4));
            reportTypeList.add(getString(R.string.treehole_report_5));
            reportTypeList.add(getString(R.string.treehole_report_6));
        }
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Adds a thumbnail just before the add button and tags it with its File so submit can read the
     * path back. It also hides or shows the add button around the 9-picture limit.
     */
    public final void newPicChildView(File file) {
        View itemView = View.inflate(this, R.layout.item_mood_pic, null);
        SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.pic);
        simpleDraweeView.setImageURI(Uri.fromFile(file));
        itemView.findViewById(R.id.pic_delete).setOnClickListener(v -> {
            flexboxLayout.removeView(itemView);
            // Removing a picture from a full grid leaves 9 children; if the last is the add button
            // it becomes visible again.
            if (flexboxLayout.getChildCount() == 9 && flexboxLayout.getChildAt(8).getId() == R.id.add_pic) {
                flexboxLayout.getChildAt(8).setVisibility(View.VISIBLE);
            }
        });
        itemView.setTag(file);
        // With 8 pictures plus the add button there are 9 children; this picture is the ninth, so
        // the add button at index 8 is hidden.
        if (flexboxLayout.getChildCount() == 9) {
            flexboxLayout.getChildAt(8).setVisibility(View.GONE);
        }
        // Inserting at childCount - 1 keeps the add button as the last child.
        flexboxLayout.addView(itemView, flexboxLayout.getChildCount() - 1);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Submitting with no category opens the category dialog instead of sending.
                if (reportType == -1) onViewClicked(report);
                else {
                    if (TextUtils.equals(itemType, "user")) {
                        if (TextUtils.isEmpty(reportReasonInput.getText().toString())) {
                            reportReasonInput.setError(reportReasonInput.getHint());
                            return;
                        }
                        // A single child is only the add button, which means no pictures were
                        // added.
                        if (flexboxLayout.getChildCount() == 1) {
                            Toast.makeText(TreeholeReportActivity.this, getString(R.string.please_upload_images), Toast.LENGTH_LONG).show();
                            return;
                        }
                        List<File> actualImgs = new ArrayList<>();
                        int i = 0;
                        // Reads the tag of every child but the last, which is normally the add
                        // button.
                        for (i = 0; i < flexboxLayout.getChildCount() - 1; i++) {
                            View child = flexboxLayout.getChildAt(i);
                            actualImgs.add((File) child.getTag());
                        }
                        // The last child's tag is added only when that child is not the add
                        // button.
                        if (flexboxLayout.getChildAt(i).getId() != R.id.add_pic) {
                            actualImgs.add((File) flexboxLayout.getChildAt(i).getTag());
                        }
                        presenter.reportUser(itemId, String.valueOf(reportType), reportReasonInput.getText().toString(), actualImgs);
                    } else presenter.report(itemType, itemId, reportType);
                    // The progress stays until onSuccess or onError dismisses it.
                    showProgress(null);
                }
                break;
            case R.id.report:
                CommonBottomDialog dialog = CommonBottomDialog.newInstance(reportTypeList, index -> {
                    report.setText(reportTypeList.get(index));
                    // Dialog indexes start at 0 but the stored value starts at 1, so the first
                    // entry sends 1.
                    reportType = index + 1;
                });
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onSuccess() {
        dismissProgress();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(int code, String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
}
