/*
 * Shows a paged list of treehole posts in a RecyclerView, with a presenter supplying the data
 * through the TreeholeListContract.View callbacks. The type field decides which query load asks
 * the presenter for: posts filtered by hole, hot flag, sex and age, the user's own posts, or liked
 * posts. The adapter calls load again for retries and for the next page, and showTreeholeList
 * appends each page it receives. HoleVH binds one post per row and handles image taps (an image
 * viewer with a shared-element transition), like toggles, and row taps that open the details
 * screen through DataCenter. holdPos remembers the opened row so onResume can redraw it from the
 * post held in DataCenter.
 */
package com.prisania.prisania.treehole.list;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.model.api.bean.MoodImageInfo;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.TreeholeComment;
import com.prisania.prisania.model.api.bean.TreeholePost;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeholeListFragment extends Fragment implements TreeholeListContract.View {

  public Unbinder unbinder;
  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;

  public BaseActivity baseActivity;

  public CommonRVAdapter adapter;

  /**
   * Created with this fragment as its view; onCreateView replaces it when the view is rebuilt
   * after onDestroyView has detached the old one.
   */
  public TreeholeListContract.Presenter presenter = new TreeholeListPresenter(this);

  public String holeId;
  public boolean hot;
  /**
   * onCreateView sets this to 3 or 4 from the screen width, and each HoleVH constructor reads it
   * to decide how many thumbnail slots to use.
   */
  public int imageCount = 3;

  //0: all posts, 1: my posts, 2: liked posts
  public int type = 0;
  //get position of the adapter item of which user just viewed
  public int holdPos = -1;

  // null when both sexes are selected
  public String filterSex = null;
  public String filterAge = null;

  public void setHoleId(String holeId) {
    this.holeId = holeId;
  }

  public void setHot(boolean hot) {
    this.hot = hot;
  }

  public void setType(int i) {
    this.type = i;
  }

  /**
   * TextUtils.equals tolerates null, so a null argument is stored as null; a single value such as
   * "male" is stored unchanged.
   */
  public void setFilterSex(String filterSex) {
    if (TextUtils.equals(filterSex, "male,female")) {
      this.filterSex = null;
    } else {
      this.filterSex = filterSex;
    }
  }

  public void setFilterAge(String filterAge) {
    this.filterAge = filterAge;
  }

  /**
   * Always goes through presenter.refresh with the hole and filter values, whatever type is set.
   * The adapter is then emptied and shows its loading view until showTreeholeList delivers the
   * first page again.
   */
  public void refresh() {
    presenter.refresh(holeId, hot, filterSex, filterAge);
    adapter.clear();
    adapter.showLoadingView();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both onAttach overloads set baseActivity, so it is filled in whichever attach callback the
    // platform calls.
    if (context instanceof BaseActivity) {
      baseActivity = (BaseActivity) context;
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof BaseActivity) {
      baseActivity = (BaseActivity) activity;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (holdPos >= 0) {
      //update the item
      adapter.notifyItemChanged(holdPos, DataCenter.getInstance().getTreeholePost());
      holdPos = -1;
    }
  }

  @Nullable
  @Override
  public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                        @Nullable Bundle savedInstanceState) {
    android.view.View view = inflater.inflate(R.layout.fragment_treehole_list, container, false);
    // A previous view was destroyed and its presenter detached, so this view gets a new one.
    if (unbinder != null) {
      presenter = new TreeholeListPresenter(this);
    }
    unbinder = ButterKnife.bind(this, view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
    // The Object type is the warn bar, which showTreeholeList adds as a plain Object before the
    // first posts.
    builder.addItemType(Object.class, R.layout.item_treehole_warn_bar, CommonViewHolder::new);
    builder.addItemType(TreeholePost.class, R.layout.item_treehole_post, HoleVH::new);
    builder.setEmptyViewEnabled(true);
    builder.setEmptyView(R.layout.item_treehole_empty, EmptyViewVH::new);
    builder.setLoadingViewEnabled(true);
    // Retry and next page both go through load, so both follow the current type and filters.
    builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
      @Override
      public void retry() {
        load();
      }

      @Override
      public void loadNextPage() {
        load();
      }
    });
    adapter = builder.build();
    recyclerView.setAdapter(adapter);
    load();
    // Widths of 410dp or more get four thumbnail slots: 411dp gives 4 and 400dp gives 3.
    if (getResources().getConfiguration().screenWidthDp >= 410) {
      imageCount = 4;
    } else {
      imageCount = 3;
    }
    return view;
  }

  public final void load() {
    // type 1 loads the user's own posts and type 2 the liked posts; 0 and any other value use the
    // filtered query.
    if (type == 1) {
      presenter.getMyTreeholeList();
    } else if (type == 2) {
      presenter.getLikeTreeholeList();
    } else {
      presenter.getTreeholeList(holeId, hot, filterSex, filterAge);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind clears the bound recyclerView. Detaching the presenter is why onCreateView creates a
    // new one when the view is rebuilt.
    unbinder.unbind();
    presenter.onDetach();
  }

  @Override
  public void showTreeholeList(List<TreeholePost> list, boolean hasNext) {
    // Only the first non-empty page gets the placeholder in front, so the warn bar sits above the
    // first post. For example, an empty adapter receiving 5 posts ends up holding the warn bar
    // followed by 5 posts. An empty first page adds nothing, so the empty view stays.
    if (adapter.getDataCount() == 0 && list.size() > 0) {
      adapter.append(new Object[]{new Object()}, true);
    }
    adapter.append(list.toArray(), hasNext);
  }

  @Override
  public void onError(int code, String msg) {
    adapter.showLoadingFailure(msg);
  }

  @Override
  public void onLikePost(TreeholePost post) {
    baseActivity.dismissProgress();
    // post.getLike() is read as the state after the request: "1" adds one to the count, and
    // anything else subtracts one but never goes below zero (0 - 1 gives 0).
    if (TextUtils.equals(post.getLike(), "1")) {
      post.setLike_count(post.getLike_count() + 1);
    } else {
      int c = post.getLike_count() - 1;
      post.setLike_count(c < 0 ? 0 : c);
    }
    // The row position was stored on the post when its like button was tapped.
    adapter.notifyItemChanged(post.getAdapterPos(), post);
  }

  @Override
  public void onLikeError(String tip) {
    baseActivity.dismissProgress();
    Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
  }

  public final void showPostGoneDialog(String msg) {
    CommonAlertDialog.getInstance(null, msg, getString(R.string.confirm_text), null)
        .show(getChildFragmentManager(), null);
  }

  /**
   * Holder for the adapter's empty view; it sets the "no post" text and an icon above the text.
   */
  public class EmptyViewVH extends CommonViewHolder<Object> {
    public EmptyViewVH(android.view.View itemView) {
      super(itemView);
      TextView textView = itemView.findViewById(R.id.empty_view);
      textView.setText(getString(R.string.treehole_no_post));
      textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_tree_no_post, 0, 0);
    }
  }

  /**
   * Holds one post row; its constructor reads type and imageCount, so it reflects their values at
   * the time the row is created.
   */
  public class HoleVH extends CommonViewHolder<TreeholePost> implements android.view.View.OnClickListener {
    public SimpleDraweeView avatarView;
    public ImageView genderView, hotView, likeView;
    public TextView nameView, textView, createTimeView, commentCountView, likeCountView, imageCountView,
        holeTagView, viewTotal;
    public FlexboxLayout flexboxLayout;

    public SimpleDraweeView image0, image1, image2, image3;
    public FrameLayout image3Container;
    public ArrayList<SimpleDraweeView> images = new ArrayList<>();

    public TreeholePost post;

    public HoleVH(android.view.View itemView) {
      super(itemView);
      avatarView = itemView.findViewById(R.id.post_avatar);
      genderView = itemView.findViewById(R.id.post_gender);
      holeTagView = itemView.findViewById(R.id.hole_tag);
      // The hole name is shown only in the own-posts and liked-posts lists; bindView fills it in
      // under the same condition.
      if (type == 2 || type == 1) {
        holeTagView.setVisibility(android.view.View.VISIBLE);
      }
      hotView = itemView.findViewById(R.id.post_hot);
      likeView = itemView.findViewById(R.id.post_like);
      likeView.setOnClickListener(this);
      flexboxLayout = itemView.findViewById(R.id.flexboxLayout);
      nameView = itemView.findViewById(R.id.post_name);
      textView = itemView.findViewById(R.id.post_text);
      createTimeView = itemView.findViewById(R.id.post_create_time);
      commentCountView = itemView.findViewById(R.id.post_comment_count);
      likeCountView = itemView.findViewById(R.id.post_like_count);
      imageCountView = itemView.findViewById(R.id.post_image_count);

      viewTotal = itemView.findViewById(R.id.view_whole_text);
      viewTotal.setOnClickListener(this);

      image0 = itemView.findViewById(R.id.post_image0);
      image0.setOnClickListener(this);
      image1 = itemView.findViewById(R.id.post_image1);
      image1.setOnClickListener(this);
      image2 = itemView.findViewById(R.id.post_image2);
      image2.setOnClickListener(this);
      image3 = itemView.findViewById(R.id.post_image3);
      image3.setOnClickListener(this);
      image3Container = itemView.findViewById(R.id.post_image3_container);
      // With three slots image0 stays hidden and images holds image1 to image3. With four slots it
      // holds all four, so the order in images decides which slot shows which picture.
      if (imageCount == 3) {
        image0.setVisibility(android.view.View.GONE);
        images.add(image1);
        images.add(image2);
        images.add(image3);
      } else {
        images.add(image0);
        images.add(image1);
        images.add(image2);
        images.add(image3);
      }
      // A tap on the row itself, or on the whole-text link, ends up in the last branch of onClick
      // and opens the post.
      itemView.setOnClickListener(this);
    }

    @Override
    public void bindView(TreeholePost post) {
      this.post = post;
      // The avatar and name come from th_user, but the gender icon comes from user; any sex other
      // than "male" shows the female icon.
      avatarView.setImageURI(post.getTh_user().getAvatar_url());
      if (TextUtils.equals(post.getUser().getSex(), "male")) {
        genderView.setImageResource(R.mipmap.ic_tree_gender_m);
      } else {
        genderView.setImageResource(R.mipmap.ic_tree_gender_f);
      }
      nameView.setText(post.getTh_user().getName());
      if (TextUtils.isEmpty(post.getText())) {
        textView.setVisibility(android.view.View.GONE);
        viewTotal.setVisibility(android.view.View.GONE);
      } else {
        textView.setVisibility(android.view.View.VISIBLE);
        textView.setText(post.getText());
        //show the "view whole text" link only when the text is ellipsized
        textView.post(() -> {
          Layout layout = textView.getLayout();
          if (layout != null) {
            int line = layout.getLineCount();
            if (line == textView.getMaxLines() && layout.getEllipsisCount(line - 1) > 0) {
              viewTotal.setVisibility(android.view.View.VISIBLE);
              return;
            }
          }
          viewTotal.setVisibility(android.view.View.GONE);
        });
      }
      // create_time is in seconds. Multiplying by 1000L keeps the result a long, because a time
      // such as 1,700,000,000 times 1000 would overflow an int.
      createTimeView.setText(DateUtils.getRelativeTimeSpanString(post.getCreate_time() * 1000L,
          System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
      // A count above 1 uses the plural string, while 0 and 1 both use the singular string.
      if (post.getLike_count() > 1) {
        likeCountView.setText(getString(R.string.treehole_like_count, post.getLike_count()));
      } else {
        likeCountView.setText(getString(R.string.treehole_like_count_1, post.getLike_count()));
      }
      if (post.getComment_count() > 1) {
        commentCountView.setText(getString(R.string.treehole_comment_count, post.getComment_count()));
      } else {
        commentCountView.setText(getString(R.string.treehole_comment_count_1, post.getComment_count()));
      }
      if (TextUtils.equals(post.getLike(), "1")) {
        likeView.setImageResource(R.mipmap.ic_tree_like_yes);
      } else {
        likeView.setImageResource(R.mipmap.ic_tree_like_no);
      }
      if (TextUtils.equals(post.getIs_hot(), "1")) {
        hotView.setVisibility(android.view.View.VISIBLE);
      } else {
        hotView.setVisibility(android.view.View.GONE);
      }
      if (post.getImages() == null || post.getImages().size() == 0) {
        flexboxLayout.setVisibility(android.view.View.GONE);
      } else {
        flexboxLayout.setVisibility(android.view.View.VISIBLE);
        setupImages(post.getImages());
      }

      if (type == 2 || type == 1) {
        holeTagView.setText(post.getHole().getName());
      }
    }

    @Override
    public void bindView(TreeholePost post, List<Object> payloads) {
      if (TextUtils.equals(post.getLike(), "1")) {
        likeView.setImageResource(R.mipmap.ic_tree_like_yes);
      } else {
        likeView.setImageResource(R.mipmap.ic_tree_like_no);
      }

      if (post.getLike_count() > 1) {
        likeCountView.setText(getString(R.string.treehole_like_count, post.getLike_count()));
      } else {
        likeCountView.setText(getString(R.string.treehole_like_count_1, post.getLike_count()));
      }

      if (post.getComment_count() > 1) {
        commentCountView.setText(getString(R.string.treehole_comment_count, post.getComment_count()));
      } else {
        commentCountView.setText(getString(R.string.treehole_comment_count_1, post.getComment_count()));
      }
    }

    /**
     * Fills the first min(list size, slot count) slots, toggling image3 through its container. For
     * example, 6 images in 3 slots shows the first three and sets the count text with 6. 2 images
     * in 3 slots hides the third slot and leaves the count view as it was. An exact match hides
     * the count view.
     */
    public final void setupImages(List<MoodImageInfo> list) {
      int i = 0;
      for (; i < list.size() && i < images.size(); i++) {
        if (images.get(i) == image3) {
          image3Container.setVisibility(android.view.View.VISIBLE);
        } else {
          images.get(i).setVisibility(android.view.View.VISIBLE);
        }
        images.get(i).setImageURI(list.get(i).getThumbnail());
        // The tag marks this slot as an image for onClick, and setPos stores the slot index for
        // the viewer's start position.
        images.get(i).setTag(list.get(i));
        list.get(i).setPos(i);
      }
      if (i < images.size()) {
        for (; i < images.size(); i++) {
          if (images.get(i) == image3) {
            image3Container.setVisibility(android.view.View.GONE);
          } else {
            images.get(i).setVisibility(android.view.View.GONE);
          }
        }
      } else {
        if (list.size() == images.size()) {
          imageCountView.setVisibility(android.view.View.GONE);
        } else {
          imageCountView.setVisibility(android.view.View.VISIBLE);
          imageCountView.setText(getString(R.string.treehole_image_count, list.size()));
        }
      }
    }

    @Override
    public void onClick(android.view.View v) {
      // Only image slots get a MoodImageInfo tag, so this branch runs only for them.
      if (v.getTag() instanceof MoodImageInfo) {
        MoodImageInfo info = (MoodImageInfo) v.getTag();
        ((SimpleDraweeView) v).setLegacyVisibilityHandlingEnabled(true);
        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> thumbnailList = new ArrayList<>();
        for (MoodImageInfo img : post.getImages()) {
          imageList.add(img.getOriginal_img_url());
          thumbnailList.add(img.getThumbnail());
        }
        int pos = info.getPos();
        // URL plus position gives each image its own transition name.
        v.setTransitionName(info.getOriginal_img_url() + info.getPos());
        // A height-to-width ratio above 2.1 flags a long image: for example, 1000 by 2500 gives
        // 2.5, which is true.
        ImageViewerActivity.startActivity(itemView.getContext(), v, imageList, thumbnailList, pos, (info.getHeight() * 1.0f / info.getWidth()) > 2.1, true);
        setCallback(pos);
      } else if (v.getId() == R.id.post_like) {
        // The position is stored on the post so onLikePost can redraw this row when the presenter
        // answers.
        post.setAdapterPos(getAdapterPosition());
        if (TextUtils.equals("1", post.getLike())) {
          presenter.unlikePost(post);
        } else {
          presenter.likePost(post);
        }
        baseActivity.showProgress(null);
      } else {
        // Checks run in order: a deleted post shows a dialog, an expired post shows a toast except
        // in the own-posts list, and otherwise the details screen opens.
        if (post.getDelete_time() > 0) {
          showPostGoneDialog(getString(R.string.treehole_post_gone));
        } else if (TextUtils.equals(post.getIs_expired(), "1") && type != 1) {
          Toast.makeText(getContext(), getString(R.string.treehole_post_expired), Toast.LENGTH_LONG).show();
        } else {
          // The details screen receives the post through DataCenter rather than the intent.
          // holdPos lets onResume redraw this row afterwards.
          DataCenter.getInstance().setTreeholePost(post);
          holdPos = getAdapterPosition();
          Intent intent = new Intent(itemView.getContext(), TreeholeDetailsActivity.class);
          startActivityForResult(intent, 1);
        }
      }
    }

    /**
     * Stores the opened index in DataCenter. When the viewer closes, if ivPos has moved to another
     * index within the slots, the return transition is remapped to that slot. The callback then
     * removes itself so it runs only once. With three slots, index 0 maps to image1.
     */
    public final void setCallback(final int chosenPosition) {
      DataCenter.getInstance().setIvPos(chosenPosition);
      getActivity().setExitSharedElementCallback(new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, android.view.View> sharedElements) {
          int pos = DataCenter.getInstance().getIvPos();
          if (chosenPosition != pos && pos < images.size() && names.size() > 0) {
            sharedElements.put(names.get(0), images.get(pos));
          }
          getActivity().setExitSharedElementCallback((SharedElementCallback) null);
        }
      });
    }
  }

  /**
   * The contract's delete, comment and chat callbacks are left empty, since the list screen has
   * nothing to do for them.
   */
  @Override
  public void onDeletePostSuccess() {

  }

  @Override
  public void showCommentList(List<TreeholeComment> commentList, boolean hasNext) {

  }

  @Override
  public void onCommentListError(String msg) {

  }

  @Override
  public void onCommentSuccess(TreeholeComment comment) {

  }

  @Override
  public void onCommentError(String msg) {

  }

  @Override
  public void onStartChat(TreeholeChatResponse response) {

  }
}
