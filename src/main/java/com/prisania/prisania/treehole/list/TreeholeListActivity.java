/*
 * Screen for one tree hole. It pages between an all-posts list and a hot list, each a
 * TreeholeListFragment with its own sex and age filter, and shows a banner for a post being
 * uploaded in the background. hole_id and hole_title come from the launching intent and are passed
 * to both fragments and to the post screen. The upload state lives in a presenter kept on
 * DataCenter: onResume reads its status and attaches this activity, then onProcess, onPostSuccess
 * and onPostError drive the progress bar, the banner and the refresh of both lists.
 * setEditButtonMargin follows every banner visibility change so the post button clears the banner.
 */
package com.prisania.prisania.treehole.list;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.TreeholeNicknameResponse;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.treehole.post.TreeholePostActivity;
import com.prisania.prisania.treehole.post.TreeholePostContract;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CCFragmentPagerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TreeholeListActivity extends BaseActivity implements TreeholePostContract.View {

    public TextView toolbarBack;
    public TextView toolbarText;
    public TextView toolbarTitle;
    public ViewPager viewPager;
    public TextView tagAll;
    public TextView tagHot;
    public ImageView treeholePost;
    public RelativeLayout treeholePosting;
    public SimpleDraweeView treeholePostImage;
    public TextView treeholePostStatus;
    public ProgressBar processing;
    public TextView treeholePostRepost;

    public String holeId;
    public String holeTitle;

    public TreeholeListFragment hotFragment;
    public TreeholeListFragment allFragment;

    /**
     * Filters are kept per page, so reopening the dialog shows that page's own choices. They stay
     * null until the user first confirms on that page.
     */
    public String allFilterSex = null;
    public String allFilterAge = null;
    public String hotFilterSex = null;
    public String hotFilterAge = null;

    public TreeholePostContract.Presenter postPresenter;
    /**
     * 1-based index of the image currently uploading. onProcess compares against it to tell when
     * the upload has moved to the next image, so the thumbnail can be swapped.
     */
    public int postingIndex;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE is OR-ed into the current flags so that flags set earlier are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_treehole_list);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        holeId = intent.getStringExtra("hole_id");
        holeTitle = intent.getStringExtra("hole_title");

        // The back button gets 8dp of horizontal padding and no text, and toolbarText becomes the
        // filter entry.
        int padding = (int) Utils.dp2Pixels(this, 8);
        toolbarBack.setPadding(padding, 0, padding, 0);
        toolbarBack.setText(null);
        toolbarText.setText(R.string.filter_text);
        toolbarTitle.setText(holeTitle);

        hotFragment = new TreeholeListFragment();
        hotFragment.setHoleId(holeId);
        hotFragment.setHot(true);

        allFragment = new TreeholeListFragment();
        allFragment.setHoleId(holeId);
        allFragment.setHot(false);

        // The order of this list fixes the page indices used everywhere else: 0 is the all list
        // and 1 is the hot list.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(allFragment);
        fragments.add(hotFragment);

        viewPager.setAdapter(new CCFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the selected tab gets the tag background and white text, and the other tab
                // loses its background. Tab taps go through setCurrentItem, so this listener is
                // the only place tab styling changes.
                if (i == 1) {
                    tagAll.setBackgroundResource(0);
                    tagAll.setTextColor(Color.parseColor("#6B79C8"));
                    tagHot.setBackgroundResource(R.drawable.treehole_tag_bg);
                    tagHot.setTextColor(Color.WHITE);
                } else {
                    tagAll.setBackgroundResource(R.drawable.treehole_tag_bg);
                    tagAll.setTextColor(Color.WHITE);
                    tagHot.setBackgroundResource(0);
                    tagHot.setTextColor(Color.parseColor("#6B79C8"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Click handler for the toolbar, tab and post controls, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                showFilterDialog();
                break;
            case R.id.tag_all:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.tag_hot:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.treehole_post:
                // go to post page
                Intent intent = new Intent(this, TreeholePostActivity.class);
                intent.putExtra("hole_id", holeId);
                intent.putExtra("hole_title", holeTitle);
                // Request code 0 is the only one onActivityResult handles.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both lists are refreshed after a successful post, whichever page is showing.
        if (resultCode == RESULT_OK && requestCode == 0) {
            hotFragment.refresh();
            allFragment.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is re-read on every resume, because the upload may have finished, failed
        // or started while this screen was hidden.
        postPresenter = DataCenter.getInstance().getTreeholePostPresenter();
        if (postPresenter != null) {
            // 1: posting, -1: failed
            if (postPresenter.getStatus() == 1) {
                treeholePosting.setVisibility(View.VISIBLE);
                setEditButtonMargin();
                treeholePostStatus.setText(R.string.timeline_posting_text);
                treeholePostStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                treeholePostRepost.setVisibility(View.GONE);
                postingIndex = postPresenter.getPostingIndex();
                // Each image counts 100 units, plus 50 extra. With 3 images the max is 350, and
                // while the second image uploads the progress starts at 100. If percentage stays
                // within 0 to 100, onProcess tops out at 300, so only onPostSuccess fills the last
                // 50.
                processing.setMax(postPresenter.getImagesSize() * 100 + 50);
                processing.setProgress((postingIndex - 1) * 100);
                treeholePostImage.setImageURI(Uri.fromFile(postPresenter.getPostingImage()));
                postPresenter.onAttach(this);
            } else if (postPresenter.getStatus() == -1) {
                // A failed upload reuses the error path with no reason, so no toast appears; only
                // the banner with the repost action is shown.
                onPostError(null);
            } else {
                treeholePosting.setVisibility(View.GONE);
                setEditButtonMargin();
            }
        } else {
            treeholePosting.setVisibility(View.GONE);
            setEditButtonMargin();
        }
    }

    @Override
    public void onUsedNicknames(TreeholeNicknameResponse response) {
    }

    @Override
    public void onPostSuccess() {
        // Progress jumps to max before the banner hides. Clearing the presenter on DataCenter
        // stops the next onResume from showing the banner again.
        processing.setProgress(processing.getMax());
        treeholePosting.setVisibility(View.GONE);
        setEditButtonMargin();
        DataCenter.getInstance().setTreeholePostPresenter(null);
        hotFragment.refresh();
        allFragment.refresh();
    }

    @Override
    public void onPostError(String reason) {
        // A null or empty reason shows no toast.
        if (!TextUtils.isEmpty(reason)) {
            Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
        }
        treeholePosting.setVisibility(View.VISIBLE);
        setEditButtonMargin();
        treeholePostStatus.setText(getString(R.string.timeline_posting_failed));
        treeholePostStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_failed_tip, 0, 0, 0);
        // This reads postPresenter, so onResume must already have set the field.
        treeholePostImage.setImageURI(Uri.fromFile(postPresenter.getPostingImage()));
        treeholePostRepost.setVisibility(View.VISIBLE);
        // Repost reopens the post screen prefilled with the failed post's hole, text and image
        // paths. The shared presenter is then cleared so the failure banner does not come back on
        // resume, and a successful repost returns through onActivityResult.
        treeholePostRepost.setOnClickListener(v -> {
            Intent intent = new Intent(TreeholeListActivity.this, TreeholePostActivity.class);
            intent.putExtra("hole_id", postPresenter.getHoleId());
            intent.putExtra("hole_title", postPresenter.getHoleTitle());
            intent.putExtra("hole_text", postPresenter.getText());
            if (postPresenter.getImages() != null && postPresenter.getImages().size() > 0) {
                List<File> images = postPresenter.getImages();
                ArrayList<String> paths = new ArrayList<>(images.size());
                for (File image : images) {
                    paths.add(image.getPath());
                }
                intent.putExtra("hole_images", paths);
            }
            startActivityForResult(intent, 0);
            DataCenter.getInstance().setTreeholePostPresenter(null);
        });
    }

    @Override
    public void onProcess(int imageIndex, int percentage) {
        // Example: image 2 at 40 percent sets progress to 140.
        processing.setProgress((imageIndex - 1) * 100 + percentage);
        // The thumbnail is reloaded only when the image index changes, not on every percentage
        // update.
        if (postingIndex != imageIndex) {
            postingIndex = imageIndex;
            treeholePostImage.setImageURI(Uri.fromFile(postPresenter.getPostingImage()));
        }
    }

    @Override
    public void onError(int i, String message) {
        // do nothing
    }

    public final void setEditButtonMargin() {
        // 80dp lifts the post button above the visible banner, and 32dp is used when the banner is
        // hidden.
        int bottomMargin = (int) (treeholePosting.getVisibility() == View.VISIBLE ?
                Utils.dp2Pixels(this, 80) : Utils.dp2Pixels(this, 32));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) treeholePost.getLayoutParams();
        params.bottomMargin = bottomMargin;
        treeholePost.setLayoutParams(params);
    }

    public final void showFilterDialog() {
        TreeholeFilterDialog filterDialog = new TreeholeFilterDialog();
        // The dialog is seeded with the stored filters of the page currently showing.
        if (viewPager.getCurrentItem() == 0) {
            filterDialog.setFilterAge(allFilterAge);
            filterDialog.setFilterSex(allFilterSex);
        } else {
            filterDialog.setFilterAge(hotFilterAge);
            filterDialog.setFilterSex(hotFilterSex);
        }
        filterDialog.setListener((sex, age) -> {
            // The page is checked again when the user confirms. The confirmed strings are stored
            // for that page, passed to its fragment, and that list is reloaded.
            if (viewPager.getCurrentItem() == 0) {
                allFilterSex = sex;
                allFilterAge = age;
                allFragment.setFilterSex(sex);
                allFragment.setFilterAge(age);
                allFragment.refresh();
            } else {
                hotFilterSex = sex;
                hotFilterAge = age;
                hotFragment.setFilterSex(sex);
                hotFragment.setFilterAge(age);
                hotFragment.refresh();
            }
        });
        filterDialog.show(getSupportFragmentManager(), null);
    }
}
