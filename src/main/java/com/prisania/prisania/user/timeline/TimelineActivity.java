/*
 * Shows the timeline as three swipeable lists (all, topic, moment) under a tab strip with a
 * triangle marker, plus a banner for a post upload run by a shared presenter. onCreate builds the
 * fragments and links page changes to the tab styling. onResume fetches the presenter from
 * DataCenter and, while it is posting, attaches this activity so onProcess, onSuccess and
 * onPostError drive the banner; onDestroy detaches it. Both the compose button and the repost
 * button open TimelinePostActivity with request code 0, and an OK result refreshes the all and
 * topic lists.
 */
package com.prisania.prisania.user.timeline;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.view.CCFragmentPagerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: TimelineActivity
 * @Description: 动态列表
 */
public class TimelineActivity extends BaseActivity implements TimelinePostContract.View {

    /**
     * Assigned by TimelineActivity_ViewBinding when ButterKnife.bind runs in onCreate, and set
     * back to null by its unbind.
     */
    public TextView timelineAll;
    public TextView timelineUsers;
    public TextView timelineBlog;
    public ImageView toolbarMore;
    public ViewPager viewPager;
    public ImageView curTriangle;
    public SimpleDraweeView timelinePostImage;
    public TextView timelinePostStatus;
    public ProgressBar processing;
    public RelativeLayout timelinePosting;
    public TextView timelinePostRepost;

    /**
     * Kept as fields so onSuccess and onActivityResult can refresh the all and topic pages; the
     * moment page is not refreshed by this class.
     */
    public TimelineListFragment allFragment;
    public TimelineListFragment topicFragment;
    public TimelineListFragment momentFragment;

    /**
     * Re-read from DataCenter on every onResume; null when no post is pending.
     */
    public TimelinePostContract.Presenter postPresenter;

    /**
     * White with 0x80 alpha, so about half transparent; used for the labels of the two tabs not
     * selected.
     */
    public int disableColor = Color.parseColor("#80FFFFFF");

    /**
     * White navigation bar, matched by lightNavigationBar returning true.
     */
    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // ORs the flag into the current flags so other system UI flags already set are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_timeline_list);

        // Must run before any view field is used, since the fields below are null until bound.
        ButterKnife.bind(this);
        Intent data = getIntent();
        // Both extras default to 0 when absent, and only the all page receives them.
        int unread = data.getIntExtra("unread", 0);
        long timestamp = data.getLongExtra("notification_timestamp", 0);

        List<Fragment> fragmentList = new ArrayList<>();
        allFragment = new TimelineListFragment();
        allFragment.setType(TimelineListFragment.TYPE_ALL);
        allFragment.setUnread(unread);
        allFragment.setTimestamp(timestamp);

        topicFragment = new TimelineListFragment();
        topicFragment.setType(TimelineListFragment.TYPE_TOPIC);

        momentFragment = new TimelineListFragment();
        momentFragment.setType(TimelineListFragment.TYPE_MOMENT);

        fragmentList.add(allFragment);
        fragmentList.add(topicFragment);
        fragmentList.add(momentFragment);

        viewPager.setAdapter(new CCFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 3 covers the two other pages, so none of the three fragments has its view
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // addRule replaces any earlier value for the same verb, so each branch only sets
                // ALIGN_START and ALIGN_END to move the triangle under the chosen tab.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) curTriangle.getLayoutParams();
                if (position == 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.timeline_all);
                    layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.timeline_all);
                    timelineAll.setTextColor(Color.WHITE);
                    timelineUsers.setTextColor(disableColor);
                    timelineBlog.setTextColor(disableColor);
                } else if (position == 1) {
                    layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.timeline_users);
                    layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.timeline_users);
                    timelineAll.setTextColor(disableColor);
                    timelineUsers.setTextColor(Color.WHITE);
                    timelineBlog.setTextColor(disableColor);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.timeline_blog);
                    layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.timeline_blog);
                    timelineAll.setTextColor(disableColor);
                    timelineUsers.setTextColor(disableColor);
                    timelineBlog.setTextColor(Color.WHITE);
                }
                // Reapplying the params makes the layout re-run with the new alignment.
                curTriangle.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the activity is destroyed before onResume has run.
        if (postPresenter != null) {
            postPresenter.onDetach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        postPresenter = DataCenter.getInstance().getTimelinePostPresenter();
        if (postPresenter != null) {
            // 1: posting in progress, -1: posting failed
            if (postPresenter.getStatus() == 1) {
                timelinePosting.setVisibility(View.VISIBLE);
                timelinePostStatus.setText(R.string.timeline_posting_text);
                timelinePostStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                timelinePostRepost.setVisibility(View.GONE);
                postingIndex = postPresenter.getPostingIndex();
                // Each image counts for 100 units plus 50 spare, so with 3 images the max is 350
                // and only onSuccess fills the bar to the end.
                processing.setMax(postPresenter.getImagesSize() * 100 + 50);
                // Images before the current one are counted as done; posting index 2 of 3 starts
                // the bar at 100.
                processing.setProgress((postingIndex - 1) * 100);
                timelinePostImage.setImageURI(Uri.fromFile(new File(postPresenter.getPostingImage())));
                // Attached only while posting, so progress and result callbacks reach this screen
                // only in that state.
                postPresenter.onAttach(this);
            } else if (postPresenter.getStatus() == -1) {
                // An empty message shows the failed banner without a toast.
                onPostError("");
            } else {
                timelinePosting.setVisibility(View.GONE);
            }
        } else {
            timelinePosting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Timeline timeline) {
        // Fills the bar before hiding the banner.
        processing.setProgress(processing.getMax());
        timelinePosting.setVisibility(View.GONE);
        allFragment.refresh();
        topicFragment.refresh();
        // Clearing the shared presenter makes the next onResume hide the banner instead of
        // reattaching.
        DataCenter.getInstance().setTimelinePostPresenter(null);
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onPostError(String message) {
        // A toast appears only for a non-empty message.
        if (!TextUtils.isEmpty(message))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();

        timelinePosting.setVisibility(View.VISIBLE);
        timelinePostStatus.setText(getString(R.string.timeline_posting_failed));
        timelinePostStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_failed_tip, 0, 0, 0);
        timelinePostImage.setImageURI(Uri.fromFile(new File(postPresenter.getPostingImage())));
        timelinePostRepost.setVisibility(View.VISIBLE);
        // The listener is set again on each failure, replacing the earlier one; the extra asks
        // TimelinePostActivity to repost.
        timelinePostRepost.setOnClickListener(v -> {
            Intent intent = new Intent(this, TimelinePostActivity.class);
            intent.putExtra("repost", true);
            startActivityForResult(intent, 0);
        });
    }

    /**
     * Index of the image whose thumbnail is shown; onProcess compares against it so the thumbnail
     * reloads only when the index changes.
     */
    public int postingIndex;

    @Override
    public void onProcess(int index, int percent) {
        // With index 2 at 40 percent, the progress is 100 + 40 = 140 of a max of 350 for 3 images.
        processing.setProgress((index - 1) * 100 + percent);
        if (postingIndex != index) {
            postingIndex = index;
            timelinePostImage.setImageURI(Uri.fromFile(new File(postPresenter.getPostingImage())));
        }
    }

    /**
     * Called by the click listeners set in TimelineActivity_ViewBinding; the tab ids switch pages
     * with animation.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.timeline_all:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.timeline_users:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.timeline_blog:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.toolbar_more:
                startActivityForResult(new Intent(this, TimelinePostActivity.class), 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used both by the compose button and by the repost button.
        if (resultCode == RESULT_OK && requestCode == 0) {
            allFragment.refresh();
            topicFragment.refresh();
        }
    }

}
