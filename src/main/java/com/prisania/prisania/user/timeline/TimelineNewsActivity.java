/*
 * Shows notifications about moods, both comments and likes, in a RecyclerView. The list is
 * requested from TimelineNewsPresenter with the timestamp passed in the intent. When fewer than 20
 * items come back, one placeholder row is appended, and clicking it asks for past notifications
 * instead. newsLoaded switches the adapter's retry and next-page callbacks between those two
 * requests. Each recent list also makes TimestampPresenter update "new_mood_notification_count",
 * and rows link to the mood's details and to user profiles.
 */
package com.prisania.prisania.user.timeline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.TimestampContract;
import com.prisania.prisania.common.contract.TimestampPresenter;
import com.prisania.prisania.model.api.bean.MoodImageInfo;
import com.prisania.prisania.model.api.bean.TimelineCountResponse;
import com.prisania.prisania.model.api.bean.TimelineNews;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TimelineNewsActivity extends BaseActivity implements TimelineNewsContract.View,
    TimestampContract.View {
  public TextView toolbarTitle;
  public RecyclerView recyclerView;

  public CommonRVAdapter adapter;
  public TimestampContract.Presenter timestampPresenter;
  public TimelineNewsContract.Presenter presenter;

  /**
   * Read once from the extra "notification_timestamp" (0 if absent) and passed unchanged to every
   * list request.
   */
  public long timestamp;

  /**
   * Set once a recent list came back shorter than a page; from then on retries and next-page loads
   * fetch past news.
   */
  public boolean newsLoaded = false;

  {
    // Created in the instance initializer, so both presenters exist before onCreate issues the
    // first request.
    timestampPresenter = new TimestampPresenter(this);
    presenter = new TimelineNewsPresenter(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDetach();
    timestampPresenter.onDetach();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_timeline_news);
    // Binding must follow setContentView, because it looks up toolbarTitle and recyclerView in the
    // inflated layout.
    ButterKnife.bind(this);

    toolbarTitle.setText(R.string.timeline_news_list_title);

    CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
    builder.addItemType(TimelineNews.class, R.layout.item_timeline_news, TimelineNewsVH::new);
    // A plain Object item is drawn as the past-news row; showNewsList appends exactly one such
    // item.
    builder.addItemType(Object.class, R.layout.item_timeline_past, PastVH::new);
    builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
      // Retry and next page send the same request, chosen by newsLoaded.
      @Override
      public void retry() {
        if (newsLoaded) {
          presenter.getPastNewsList(timestamp);
        } else {
          presenter.getNewsList(timestamp);
        }
      }

      @Override
      public void loadNextPage() {
        if (newsLoaded) {
          presenter.getPastNewsList(timestamp);
        } else {
          presenter.getNewsList(timestamp);
        }
      }
    });

    adapter = builder.build();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    timestamp = getIntent().getLongExtra("notification_timestamp", 0);
    presenter.getNewsList(timestamp);
  }

  public void onViewClicked() {
    finish();
  }

  @Override
  public int getNavigationColor() {
    return Color.WHITE;
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }

  @Override
  public void showNewsList(List<TimelineNews> newsList) {
    // Fewer than 20 means the recent list is used up: e.g. 7 items are appended with false, then
    // the past row, and newsLoaded flips; 20 or more are appended with true.
    if (newsList.size() < 20) {
      adapter.append(newsList.toArray(), false);
      adapter.append(new Object[]{new Object()}, false);
      newsLoaded = true;
    } else {
      adapter.append(newsList.toArray(), true);
    }

    // Runs after every recent list, empty or not.
    timestampPresenter.update("new_mood_notification_count");
  }

  @Override
  public void showPastNewsList(List<TimelineNews> newsList) {
    // Past pages are always appended with true, whatever their size.
    adapter.append(newsList.toArray(), true);
  }

  @Override
  public void onError(int type, String message) {
    // Failures from either request show the adapter's failure state with the message; type is
    // ignored.
    adapter.showLoadingFailure(message);
  }

  @Override
  public void onNewsCount(TimelineCountResponse response) {

  }

  @Override
  public void onTimestampUpdateSuccess() {

  }

  /**
   * Shared by avatars and name spans; the id goes under "uid".
   */
  public final void onUserClick(String userID) {
    Intent intent = new Intent(this, UserInfoActivity.class);
    intent.putExtra("uid", userID);
    startActivity(intent);
  }

  public class TimelineNewsVH extends CommonViewHolder<TimelineNews> {
    public SimpleDraweeView avatar;
    public SimpleDraweeView timelinePic;
    public TextView timelineText;
    public TextView textTime;
    public TextView textNews;
    public ImageView thumbIcon;
    /**
     * Item last bound to this holder; the click listener reads it, so a recycled holder opens the
     * mood it currently shows.
     */
    public TimelineNews news;

    public TimelineNewsVH(View itemView) {
      super(itemView);

      avatar = itemView.findViewById(R.id.user_avatar);
      timelinePic = itemView.findViewById(R.id.timeline_pic);
      timelineText = itemView.findViewById(R.id.timeline_text);
      textTime = itemView.findViewById(R.id.timeline_time);
      textNews = itemView.findViewById(R.id.timeline_news_content);
      thumbIcon = itemView.findViewById(R.id.timeline_news_thumb);

      itemView.setOnClickListener(v -> {
        Intent intent = new Intent(TimelineNewsActivity.this, TimelineDetailsActivity.class);
        intent.putExtra("id", news.getMood().getMood_id());
        startActivity(intent);
      });
    }

    @Override
    public void bindView(TimelineNews data) {
      news = data;
      // Items of type "comment" show the commenter and the text; any other type is treated as a
      // like, showing only the liker's name plus the thumb icon.
      if (TextUtils.equals(data.getItem_type(), "comment")) {
        User user = data.getComment().getUser();
        User replyUser = data.getComment().getReply();
        avatar.setImageURI(user.getAvatar_url());
        avatar.setOnClickListener(v -> onUserClick(user.getUser_id()));

        thumbIcon.setVisibility(View.GONE);

        SpannableString s;
        // A reply needs both a reply user and its id; otherwise the plain "name:  text" form is
        // used.
        if (replyUser != null && replyUser.getUser_id() != null) {
          String content = getString(R.string.timeline_1_reply_2, user.getDisplayName(),
              replyUser.getDisplayName(), data.getComment().getText());

          s = Utils.formatEmojiText(TimelineNewsActivity.this, content);
          TimelineClickableSpan clickableSpan1 = new TimelineClickableSpan() {
            @Override
            public void onClick(View view) {
              TimelineNewsActivity.this.onUserClick(user.getUser_id());
            }
          };

          TimelineClickableSpan clickableSpan2 = new TimelineClickableSpan() {
            @Override
            public void onClick(View view) {
              TimelineNewsActivity.this.onUserClick(replyUser.getUser_id());
            }
          };

          // The search starts after the first name so the second span lands on the reply name even
          // when both names match: with "Ann" replying to "Ann", it begins at index 3 and skips
          // the leading "Ann".
          int index = content.indexOf(replyUser.getDisplayName(), user.getDisplayName().length());

          // This span covers the first displayName-length characters, so it relies on the
          // formatted string starting with the commenter's name.
          s.setSpan(clickableSpan1, 0, user.getDisplayName().length(),
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          s.setSpan(clickableSpan2, index, index + replyUser.getDisplayName().length(),
              Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
          String content = String.format("%s:  %s", user.getDisplayName(), data.getComment().getText());
          s = Utils.formatEmojiText(TimelineNewsActivity.this, content);

          TimelineClickableSpan clickableSpan = new TimelineClickableSpan() {
            @Override
            public void onClick(View view) {
              TimelineNewsActivity.this.onUserClick(user.getUser_id());
            }
          };

          // length + 1 also covers the colon: for "Bob" the content is "Bob:  hi" and the span
          // runs from 0 to 4, "Bob:".
          s.setSpan(clickableSpan, 0, user.getDisplayName().length() + 1,
              Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textNews.setText(s);
      } else {
        User user = data.getLike();
        avatar.setImageURI(user.getAvatar_url());
        avatar.setOnClickListener(v -> onUserClick(user.getUser_id()));

        thumbIcon.setVisibility(View.VISIBLE);

        SpannableString s;
        s = new SpannableString(user.getDisplayName());

        TimelineClickableSpan clickableSpan = new TimelineClickableSpan() {
          @Override
          public void onClick(View view) {
            TimelineNewsActivity.this.onUserClick(user.getUser_id());
          }
        };

        s.setSpan(clickableSpan, 0, user.getDisplayName().length(),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textNews.setText(s);
      }

      // Without images the mood's text is shown, preferring the share title when there is a share;
      // with images only the first image's thumbnail is shown.
      if (data.getMood().getImages() == null || data.getMood().getImages().isEmpty()) {
        timelinePic.setVisibility(View.GONE);
        timelineText.setVisibility(View.VISIBLE);

        if (data.getMood().getShare() != null) {
          timelineText.setText(data.getMood().getShare().getTitle());
        } else {
          timelineText.setText(data.getMood().getText());
        }
      } else {
        timelinePic.setVisibility(View.VISIBLE);
        timelineText.setVisibility(View.GONE);

        MoodImageInfo imageInfo = data.getMood().getImages().get(0);
        timelinePic.setImageURI(imageInfo.getThumbnail());
      }

      // create_time is multiplied by 1000 for the millisecond APIs, e.g. 1500 becomes 1,500,000.
      long time = data.getCreate_time() * 1000L;
      if (DateUtils.isToday(data.getCreate_time() * 1000L)) {
        // Items from today show relative time at minute resolution, such as "5 minutes ago"; older
        // ones show "yyyy.MM.dd HH:mm" in the default time zone.
        CharSequence ago = DateUtils.getRelativeTimeSpanString(data.getCreate_time() * 1000L,
            System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        textTime.setText(ago);
      } else {
        DateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        textTime.setText(format.format(calendar.getTime()));
      }
    }
  }

  public class PastVH extends CommonViewHolder<Object> {
    public PastVH(View itemView) {
      super(itemView);

      // The past request starts first; then this row is removed at its current position, and the
      // adapter shows its loading view.
      itemView.setOnClickListener(v -> {
        presenter.getPastNewsList(timestamp);
        adapter.remove(getAdapterPosition());
        adapter.showLoadingView();
      });
    }
  }
}
