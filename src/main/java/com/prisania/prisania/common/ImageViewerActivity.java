/*
 * Full-screen image viewer that opens from a thumbnail with a shared-element transition and pages
 * through image URLs in a ViewPager. Each page is a DismissFrameLayout holding a Fresco
 * PhotoDraweeView, plus a hidden SubsamplingScaleImageView that is shown for tall images already
 * in Fresco's disk cache. When started with a chat target id, page 0 is kept for a loading or "no
 * more" page, and selecting it asks the presenter for earlier image messages; showImageMessages
 * prepends those and keeps the user on the same picture. A long press opens a bottom sheet for
 * saving the image or scanning a QR code, which is decoded off the main thread and stored per url.
 * Exit goes through finishAfterTransition, which remaps the shared element when the user has paged
 * away from the first image.
 */
package com.prisania.prisania.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.chat.user.ImageMessageContract;
import com.prisania.prisania.chat.user.ImageMessagePresenter;
import com.prisania.prisania.common.imageviewer.DismissFrameLayout;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ProgressDrawable;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Receives drag-to-dismiss callbacks from the page frames and image-message results from the
 * presenter, which is created only when older images are requested.
 */
public class ImageViewerActivity extends BaseActivity implements DismissFrameLayout.OnDismissListener, ImageMessageContract.View {

    @BindView(R.id.container)
    public FrameLayout container;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    /**
     * Black background of the container; the drag callbacks change only its alpha, so the content
     * stays opaque while the backdrop fades.
     */
    public ColorDrawable colorDrawable;
    /**
     * A 40dp square centred on the screen (radius 20dp), used as the bounds of each page's
     * ProgressDrawable. For example, on a 1080x1920 screen at density 3 the radius is 60px and the
     * rect is (480, 900, 600, 1020).
     */
    public RectF rectF;

    public int ALPHA_MAX = 255; // 用于拖动 消息 时候的背景改变动画
    public int selectedIndex; // 最先显示的 view 的 index
    public List<String> photoUrls; // 图像的 url list
    public boolean largeImage; // 是否是长图
    /**
     * When false, leaving from any page other than the first one skips the shared-element return
     * and just finishes.
     */
    public boolean exitTransition;
    public ImageViewerBottomSheet bottomSheet;
    public Decoder decoder;
    /**
     * Decoded QR text for qrcodeUrl, or null until a decode of that url succeeds.
     */
    public String qrcode;
    private String qrcodeUrl;
    public ViewImageAdapter viewImageAdapter;
    public ImageMessageContract.Presenter presenter;
    /**
     * Stays -1 when the extra is absent, which also selects the larger offscreen page limit in
     * onCreate.
     */
    public int type;
    public String targetId;
    /**
     * Paging cursor for older image messages; each loaded batch replaces it with the id of its
     * first message.
     */
    public long lastMessageId;

    /**
     * Blocks a second request while one is in flight; cleared by both showImageMessages and
     * onError.
     */
    public boolean loading;
    /**
     * Set once the presenter reports no more messages; page 0 then shows a text label instead of a
     * spinner.
     */
    public boolean loadFinish;

    /**
     * The context is cast to AppCompatActivity, so it must be one. The caller's view is paired by
     * its transition name, so the entering page (which names its drawee url plus pager position)
     * must carry the same name for the animation to match.
     */
    public static void startActivity(Context context,
                                     View sharedImage,
                                     ArrayList<String> photoUrls,
                                     ArrayList<String> lowResUrl,
                                     int startIndex,
                                     boolean largeImage,
                                     boolean exitTransition) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("selected_index", startIndex);
        intent.putStringArrayListExtra("image_urls", photoUrls);
        // The thumbnail list is optional; without it every page uses Uri.EMPTY as its low-res
        // request.
        if (lowResUrl != null) {
            intent.putStringArrayListExtra("thumbnail_urls", lowResUrl);
        }
        // Written only when true, because the reader defaults it to false.
        if (largeImage) {
            intent.putExtra("large_image", true);
        }
        intent.putExtra("exit_transition", exitTransition);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((AppCompatActivity) context, sharedImage, sharedImage.getTransitionName());
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Chat variant: it always disables the exit transition and adds type, targetId and
     * lastMessageId, which switch the adapter into auto-load mode with a placeholder page 0.
     */
    public static void startActivity(Context context,
                                     View sharedImage,
                                     ArrayList<String> photoUrls,
                                     ArrayList<String> lowResUrl,
                                     int startIndex,
                                     boolean largeImage,
                                     int type,
                                     String targetId,
                                     long lastMessageId) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("selected_index", startIndex);
        intent.putStringArrayListExtra("image_urls", photoUrls);
        if (lowResUrl != null) {
            intent.putStringArrayListExtra("thumbnail_urls", lowResUrl);
        }
        if (largeImage) {
            intent.putExtra("large_image", true);
        }
        intent.putExtra("exit_transition", false);
        intent.putExtra("type", type);
        intent.putExtra("targetId", targetId);
        intent.putExtra("lastMessageId", lastMessageId);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((AppCompatActivity) context, sharedImage, sharedImage.getTransitionName());
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Single-image shortcut with no thumbnail, index 0 and the exit transition enabled.
     */
    public static void startActivity(Context context, View sharedView, String photoUrl) {
        ArrayList<String> list = new ArrayList<>();
        list.add(photoUrl);
        startActivity(context, sharedView, list, null, 0, false, true);
    }

    /**
     * Unlike the shortcut above, this one always supplies a thumbnail list, even when lowUrl is
     * null; a null entry is turned into Uri.EMPTY when the page is built.
     */
    public static void startActivity(Context context, View sharedImage, String photoUrl, String lowUrl, boolean largeImgae) {
        ArrayList<String> list = new ArrayList<>();
        list.add(photoUrl);
        ArrayList<String> lowList = new ArrayList<>();
        lowList.add(lowUrl);
        startActivity(context, sharedImage, list, lowList, 0, largeImgae, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the viewer draw behind a transparent status bar so the image can use the full
        // screen height.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Intent intent = getIntent();

        selectedIndex = intent.getIntExtra("selected_index", 0);
        photoUrls = intent.getStringArrayListExtra("image_urls");
        List<String> lowResUrl = intent.getStringArrayListExtra("thumbnail_urls");
        largeImage = intent.getBooleanExtra("large_image", false);
        exitTransition = intent.getBooleanExtra("exit_transition", true);

        type = intent.getIntExtra("type", -1);
        targetId = intent.getStringExtra("targetId");
        lastMessageId = intent.getLongExtra("lastMessageId", 0);
        // Large images morph from CENTER_CROP to FOCUS_CROP and back, matching the FOCUS_CROP that
        // the selected page switches to in instantiateItem. Other images morph to and from
        // FIT_CENTER, the drawee's default scale type.
        if (largeImage) {
            // 长图 的 transition
            getWindow().setSharedElementEnterTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FOCUS_CROP)
            );
            getWindow().setSharedElementReturnTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FOCUS_CROP, ScalingUtils.ScaleType.CENTER_CROP)
            );
        } else {
            getWindow().setSharedElementEnterTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER)
            );
            getWindow().setSharedElementReturnTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP)
            );
        }
        // Holds the enter transition until the selected page's drawee exists;
        // setStartPostTransition resumes it on that view's first pre-draw. Without this, the
        // animation would start before the target view is laid out.
        postponeEnterTransition();
        setContentView(R.layout.activity_image_viewer);
        ButterKnife.bind(this);
        colorDrawable = new ColorDrawable(Color.BLACK);
        container.setBackground(colorDrawable);

        rectF = new RectF();
        Point point = new Point();
        Utils.getScreenSize(this, point);
        float radius = Utils.dp2Pixels(PrisaniaApplication.getContext(), 20);
        float l = point.x / 2f - radius;
        float t = point.y / 2f - radius;
        rectF.set(l, t, l + radius * 2, t + radius * 2);

        // With a target id, page 0 is the loader page, so every image sits one page later. For
        // example, a start index of 2 shows urls[2] on page 3.
        if (targetId == null) {
            viewImageAdapter = new ViewImageAdapter(photoUrls, lowResUrl);
        } else {
            selectedIndex++;
            viewImageAdapter = new ViewImageAdapter(photoUrls, lowResUrl, true);
        }
        viewPager.setAdapter(viewImageAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Skips positioning when the index is beyond the page count, leaving the pager on page 0.
        if (selectedIndex < viewImageAdapter.getCount()) {
            viewPager.setCurrentItem(selectedIndex);
        }
        // This branch depends on type, not targetId: the plain viewer keeps up to 10 pages each
        // side alive, the chat mode only 3.
        if (type == -1) {
            viewPager.setOffscreenPageLimit(10);
        } else {
            viewPager.setOffscreenPageLimit(3);
        }
    }

    /**
     * Subtracts from the current alpha on every callback, so the fade adds up over a drag. For
     * example, alpha 255 with percent 0.1 becomes 255 - 25 = 230, and Math.min keeps the result at
     * or below 255.
     */
    @Override
    public void onScaleProgress(float percent) {
        // 下拉或上拉 dismiss 的动画效果 处理
        colorDrawable.setAlpha(Math.min(ALPHA_MAX, colorDrawable.getAlpha() - (int) (ALPHA_MAX * percent)));
    }

    @Override
    public void onDismiss() {
        // 需要退出了 执行动画 并 退出
        finishAction(null);
    }

    /**
     * A drag that ends without a dismiss restores the backdrop to full opacity.
     */
    @Override
    public void onCancel() {
        // 恢复原样动画
        colorDrawable.setAlpha(ALPHA_MAX);
    }

    /**
     * Prepends the batch at data index 0, which pushes every existing page right by the batch
     * size. For example, 3 new images with the user on page 0 move the pager to page 3, which
     * shows data index 2, the last image of the new batch. The post defers that move until the
     * pager has rebuilt its pages after notifyDataSetChanged.
     */
    @Override
    public void showImageMessages(List<Message> messages, boolean hasMore) {
        if (messages.size() > 0) {
            lastMessageId = messages.get(0).getMessage_id();
        }
        loading = false;
        // Since getItemPosition returns POSITION_NONE, the rebuilt page 0 picks up this flag and
        // becomes the "no more" label.
        loadFinish = !hasMore;
        int position = viewPager.getCurrentItem();
        List<String> imageUrls = new ArrayList<>();
        List<String> thumbnailUrls = new ArrayList<>();
        for (Message message : messages) {
            imageUrls.add(message.getImage_url());
            thumbnailUrls.add(message.getThumbnail_url());
        }
        viewImageAdapter.insertData(0, imageUrls, thumbnailUrls);
        viewImageAdapter.notifyDataSetChanged();
        viewPager.post(() -> viewPager.setCurrentItem(imageUrls.size() + position, false));
    }

    /**
     * Clearing the flag lets a later selection of page 0 send the request again.
     */
    @Override
    public void onError(int code, String error) {
        loading = false;
    }

    /**
     * Pager adapter whose url list is the same object as the activity's photoUrls, so insertData
     * grows both. Image page frames are recycled through viewCache.
     */
    public class ViewImageAdapter extends PagerAdapter {
        public List<String> urls;
        public List<String> thumbnailUrls;
        public boolean autoLoad;

        /**
         * Frames taken off the pager by destroyItem that carry a tag; loader pages have none, so
         * they are never reused as image pages.
         */
        public LinkedList<View> viewCache = new LinkedList<>();

        public ViewImageAdapter(List<String> urls, List<String> thumbnailUrls) {
            super();
            this.urls = urls;
            this.thumbnailUrls = thumbnailUrls;
            this.autoLoad = false;
        }

        public ViewImageAdapter(List<String> urls, List<String> thumbnailUrls, boolean autoLoad) {
            this.urls = urls;
            this.thumbnailUrls = thumbnailUrls;
            this.autoLoad = autoLoad;
        }

        /**
         * Changes the lists passed at construction in place, so they must be mutable. The
         * thumbnail list grows by the same amount so that data indices stay aligned with the url
         * list; it is skipped only when the adapter has no thumbnails at all.
         */
        public void insertData(int insertPos, List<String> urls, List<String> thumbnailUrls) {
            this.urls.addAll(insertPos, urls);
            if (this.thumbnailUrls != null) {
                this.thumbnailUrls.addAll(insertPos, thumbnailUrls);
            }
        }

        /**
         * Auto-load mode adds one page for the loader at position 0.
         */
        @Override
        public int getCount() {
            if (autoLoad) {
                return urls.size() +1;
            } else {
                return urls.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Loader page: a plain frame with dismissal disabled, showing a spinner or, once
            // loadFinish is set, the "no more" text.
            if (autoLoad && position == 0) {
                DismissFrameLayout frameLayout = new DismissFrameLayout(container.getContext());
                frameLayout.setDismissListener(ImageViewerActivity.this);
                frameLayout.setDismissEnabled(false);
                frameLayout.setLayoutParams(new ViewPager.LayoutParams());
                if (loadFinish) {
                    TextView textView = new TextView(container.getContext());
                    textView.setText(getString(R.string.no_next));
                    textView.setTextColor(Color.parseColor("#888888"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    FrameLayout.LayoutParams textParams  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    textParams.gravity = Gravity.CENTER;
                    textView.setLayoutParams(textParams);
                    frameLayout.addView(textView);
                } else {
                    ProgressBar progressBar = new ProgressBar(container.getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    progressBar.setLayoutParams(params);
                    frameLayout.addView(progressBar);
                }
                container.addView(frameLayout);
                return frameLayout;
            }
            PhotoDraweeView imageView;
            SubsamplingScaleImageView subsamplingScaleImageView;
            DismissFrameLayout frameLayout;
            // New frames always put the drawee at child 0 and the subsampling view at child 1. The
            // reuse branch reads the children back by those indices.
            if (viewCache.size() == 0) {
                imageView = new PhotoDraweeView(container.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
                builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                // The focus point (0.5, 0) is the top centre, so with FOCUS_CROP a tall image
                // shows from its top edge.
                builder.setActualImageFocusPoint(new PointF(0.5f, 0));
                builder.setPlaceholderImage(R.color.colorPlaceHolder);
                builder.setProgressBarImage(new ProgressDrawable(rectF));
                imageView.setHierarchy(builder.build());

                subsamplingScaleImageView = new SubsamplingScaleImageView(container.getContext());
                subsamplingScaleImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // SCALE_TYPE_START aligns the long image at its start, zoom is capped at 8x, and
                // tiles are decoded at 160dpi or finer.
                subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
                subsamplingScaleImageView.setMaxScale(8);
                subsamplingScaleImageView.setMinimumTileDpi(160);
                subsamplingScaleImageView.setVisibility(View.GONE);

                frameLayout = new DismissFrameLayout(container.getContext());
                frameLayout.setDismissListener(ImageViewerActivity.this);
                frameLayout.setDismissEnabled(false);
                frameLayout.setLayoutParams(new ViewPager.LayoutParams());
                frameLayout.addView(imageView);
                frameLayout.addView(subsamplingScaleImageView);
            } else {
                // A reused frame may have been showing its subsampling view, so visibility is
                // reset to drawee-first before loading the new url.
                frameLayout = (DismissFrameLayout) viewCache.removeFirst();
                imageView = (PhotoDraweeView) frameLayout.getChildAt(0);
                imageView.setVisibility(View.VISIBLE);
                subsamplingScaleImageView = (SubsamplingScaleImageView) frameLayout.getChildAt(1);
                subsamplingScaleImageView.setVisibility(View.GONE);
            }

            // 自动加载时第 0 页是加载提示页，数据下标需要减一
            int index;
            // Converts the pager position to a data index, since page 0 is the loader in auto-load
            // mode.
            if (autoLoad) {
                index = position - 1;
            } else {
                index = position;
            }
            String url = urls.get(index);
            // Empty main urls fall back to the thumbnail at the same index, when thumbnails exist.
            if (TextUtils.isEmpty(url)) {
                // 有一部分图片 不可用， 尝试使用 缩略图
                if (thumbnailUrls != null) {
                    url = thumbnailUrls.get(index);
                }
            }

            Uri lowUri = Uri.EMPTY;
            if (thumbnailUrls != null) {
                String lowUrl = thumbnailUrls.get(index);
                if (lowUrl == null) {
                    lowUri = Uri.EMPTY;
                } else {
                    lowUri = Uri.parse(lowUrl);
                }
            }
            Uri uri;
            if (url == null) {
                uri = Uri.EMPTY;
            } else {
                uri = Uri.parse(url);
            }
            // Passing the old controller lets Fresco reuse it for a recycled drawee instead of
            // allocating a new one.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setLowResImageRequest(ImageRequest.fromUri(lowUri))
                    .setImageRequest(ImageRequest.fromUri(uri))
                    .setOldController(imageView.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>(){
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            if (imageInfo == null) {
                                return;
                            }
                            // Gives the zoomable drawee the real image size so its scaling matches
                            // the decoded picture.
                            imageView.update(imageInfo.getWidth(), imageInfo.getHeight());
                            // Height over width above 2.1 counts as a long image. For example,
                            // 1080x2400 gives 2.22 and switches to the tiled view if the file is
                            // on disk, while 1080x1920 gives 1.78 and stays in the drawee. The
                            // GONE check avoids calling setImage again on a repeated final image.
                            float ratio = imageInfo.getHeight() * 1f / imageInfo.getWidth();
                            if (ratio > 2.1 && subsamplingScaleImageView.getVisibility() == View.GONE && isLocalCached(uri)) {
                                subsamplingScaleImageView.setVisibility(View.VISIBLE);
                                subsamplingScaleImageView.setImage(ImageSource.uri(getLocalCache(uri).getAbsolutePath()));
                            }
                        }
                    }).build();
            imageView.setController(controller);

            // The url tag is what the long-press handler reads, and what finishAfterTransition
            // searches for to find the page being left.
            imageView.setTransitionName(url+position);
            imageView.setTag(url);
            imageView.setOnLongClickListener((v) -> {
                return showBottomSheetDialog((String) v.getTag());
            });
            // A tap first resets zoom to 1 so the return animation starts from the unzoomed image.
            imageView.setOnViewTapListener((view, x, y) -> {
                finishAction(imageView);
            });

            subsamplingScaleImageView.setTag(url);
            subsamplingScaleImageView.setOnClickListener((view) -> {
                finishAction(null);
            });
            subsamplingScaleImageView.setOnLongClickListener((v) -> {
                return showBottomSheetDialog((String) v.getTag());
            });
            // Only the first page shown takes part in the enter transition. Large images switch to
            // FOCUS_CROP here to match the transition's end scale type. When the enter animation
            // ends, the page swaps to the tiled view if the file is cached. The listener removes
            // itself so later pages don't stack handlers.
            if (position == selectedIndex) {
                if (largeImage) {
                    imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                }
                setStartPostTransition(imageView);
                getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        if (largeImage) {
                            if (isLocalCached(uri)) {
                                subsamplingScaleImageView.setVisibility(View.VISIBLE);
                                subsamplingScaleImageView.setImage(ImageSource.uri(getLocalCache(uri).getAbsolutePath()));
                            }
                        }
                        getWindow().getSharedElementEnterTransition().removeListener(this);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });
            }

            // Marks the frame as a reusable image page; destroyItem caches only tagged frames.
            frameLayout.setTag("tag");
            container.addView(frameLayout);
            return frameLayout;
        }

        /**
         * Removes the page from the pager and keeps image frames for reuse by the next
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            DismissFrameLayout dismissFrameLayout = (DismissFrameLayout) object;
            container.removeView(dismissFrameLayout);
            if (dismissFrameLayout.getTag() == null) {
                return;
            }
            viewCache.add((View) object);
        }

        /**
         * Forces every page to be rebuilt on notifyDataSetChanged, which is needed after
         * prepending because each old position now maps to a different url.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Only active in chat mode: landing on page 0 starts a request unless one is already running
     * or the history is exhausted.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (targetId == null) {
                return;
            }
            if (position == 0 && !loading && !loadFinish) {
                getNextImages();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The presenter is created lazily on first use. Its results come back through
     * showImageMessages or onError, which both clear loading again.
     */
    public final void getNextImages() {
        if (presenter == null) {
            presenter = new ImageMessagePresenter(this);
        }
        presenter.getImageMessages(type, targetId, lastMessageId);
        loading = true;
    }

    /**
     * 退出前恢复图片缩放，然后执行退出动画
     */
    public final void finishAction(PhotoDraweeView draweeView) {
        if (draweeView != null) {
            draweeView.setScale(1, true); // 退出时 图片恢复原大小 便于退出动画的正常执行
        }
        finishAfterTransition();
    }

    /**
     * check the image resource is cached in local
     * @param uri request image url
     * @return true if the image is in the disk cache
     */
    public static boolean isLocalCached(Uri uri) {
        DataSource<Boolean> dataSource = Fresco.getImagePipeline().isInDiskCache(uri);
        if (dataSource == null) {
            return false;
        }
        ImageRequest request = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, PrisaniaApplication.getContext());
        BinaryResource localCache = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        Boolean inDiskCache = dataSource.getResult();
        dataSource.close();
        if (localCache != null && inDiskCache != null && inDiskCache) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the image is not cached. Otherwise it assumes the main file cache stores
     * entries as FileBinaryResource, so the cast yields the file on disk.
     */
    public static File getLocalCache(Uri uri) {
        if (!isLocalCached(uri)) {
            return null;
        }
        ImageRequest request = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(request, PrisaniaApplication.getContext());
        FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance()
                .getMainFileCache().getResource(cacheKey);
        return resource.getFile();
    }

    /**
     * Leaving from the first page uses the default return mapping. Otherwise it either finishes
     * without animation, or records the position in DataCenter and remaps the shared element to
     * the page tagged with the current url.
     */
    @Override
    public void finishAfterTransition() {
        int posit = viewPager.getCurrentItem();
        if (selectedIndex != posit) { // 没有在最先显示的 view 上退出 transition 需要找到对应的 view
            if (!exitTransition) {
                finish();
                return;
            }
            DataCenter.getInstance().setIvPos(posit);
            View finalView = viewPager.findViewWithTag(photoUrls.get(posit));
            setSharedElementCallback(finalView);
        }
        super.finishAfterTransition();
    }

    /**
     * Replaces whatever names the framework collected with the single given view, so the return
     * animation targets the page actually on screen.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void setSharedElementCallback(View finalView) {
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                names.clear();
                sharedElements.clear();
                names.add(finalView.getTransitionName());
                sharedElements.put(finalView.getTransitionName(), finalView);
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    // instead of startPostponedEnterTransition quickly
    public final void setStartPostTransition(final View sharedView){
        sharedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return false;
            }
        });

    }

    /**
     * Returns false when the activity is finishing, so the long click is not consumed. A bottom
     * sheet is created on each call and kept in bottomSheet, where the QR callback can reach it.
     */
    public final boolean showBottomSheetDialog(final String url) {
        if (isFinishing()) {
            return false;
        }
        bottomSheet = new ImageViewerBottomSheet();
        bottomSheet.setListener(new ImageViewerBottomSheet.OnImageViewerListener() {
            @Override
            public void onSaveImage() {
                // Saving runs only after the storage permission is granted; a denial does nothing.
                new RxPermissions(ImageViewerActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                saveImage(url);
                            }
                        });
            }

            @Override
            public void onScanQRCode() {
                // Hands the stored decoded text to ActivityAction; this option is only shown once
                // qrcode is set.
                new ActivityAction(qrcode, false, true, false).startActivity(ImageViewerActivity.this);
            }
        });
        bottomSheet.show(getSupportFragmentManager(), null);
        // The QR code is decoded at most once per image url. When a result is already stored for
        // this url, the scan option is shown right away.
        if (!TextUtils.equals(url, qrcodeUrl)) {
            qrcodeUrl = url;
            qrcode = null;
        }
        if (qrcode == null) {
            tryDecodeQRCode(url);
        } else {
            bottomSheet.setScanVisiable();
        }
        return true;
    }

    /**
     * Reports the result of FrescoUtils.saveImage with a toast for success or failure.
     */
    public final void saveImage(String url) {
        FrescoUtils.saveImage(url, (result) -> {
            if (result) {
                Toast.makeText(this, R.string.have_saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.save_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the decoded bitmap and copies it inside the callback, which runs on the delivering
     * thread, because the pipeline's bitmap is only valid while the callback runs. Decoding runs
     * on the io scheduler and the result is applied on the main thread. A null decode emits
     * nothing, so the scan option stays hidden.
     */
    public final void tryDecodeQRCode(String url) {
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                final Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                Observable.create((ObservableEmitter<String> emitter) -> {
                    // One decoder is created lazily on the background thread, shared by later
                    // decodes and closed in onDestroy.
                    if (decoder == null) {
                        decoder = new Decoder();
                    }
                    String result = decoder.syncDecodeQRCode(copy);
                    if (result != null) {
                        emitter.onNext(result);
                    }
                    Log.d("onNewResultImpl", "->" + result);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                                    // Drops results for a url that is no longer the current
                                    // long-press target, so a slow decode cannot attach a QR code
                                    // to a different image.
                                    if (!TextUtils.equals(url, qrcodeUrl)) {
                                        return;
                                    }
                                    qrcode = s;
                                    if (bottomSheet != null && !bottomSheet.isDetached()) {
                                        bottomSheet.setScanVisiable();
                                    }
                                },
                                throwable -> {
                                });
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Releases the QR decoder and detaches the presenter; either may be null if never used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (decoder != null) {
            decoder.close();
        }
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
