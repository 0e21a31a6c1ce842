/*
 * Presenter for treehole post lists, comments and post actions: each method builds a request on
 * TreeholeService, maps it through WrapFunction, runs it on the io scheduler and delivers on the
 * Android main thread, where the result or the error message goes to the attached view. Paging
 * state lives in public fields. The main list pages by a lastPostId cursor, while the "mine",
 * "liked" and comment lists page by a page number and compare a running loaded count against the
 * server's total. onAttach and onDetach swap the view, and every callback checks it for null, so a
 * response arriving after detach is dropped.
 */
package com.prisania.prisania.treehole.list;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.TreeholeComment;
import com.prisania.prisania.model.api.bean.TreeholeCommentListResponse;
import com.prisania.prisania.model.api.bean.TreeholeLikePost;
import com.prisania.prisania.model.api.bean.TreeholeLikePostResponse;
import com.prisania.prisania.model.api.bean.TreeholePost;
import com.prisania.prisania.model.api.bean.TreeholePostResponse;
import com.prisania.prisania.model.api.service.TreeholeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TreeholeListPresenter implements TreeholeListContract.Presenter {

    /**
     * Null after onDetach. Each success and error callback tests it first.
     */
    public TreeholeListContract.View view;
    /**
     * Cursor for getTreeholeList: the id of the last post received so far. Null asks for the first
     * page, and refresh sets it back to null.
     */
    public String lastPostId = null;
    /**
     * Total item count for the mine/liked lists. It is taken from the first response only, while
     * it is still 0.
     */
    public int listCount = 0;
    /**
     * Running number of mine/liked items received. hasMore is reported as loadedCount < listCount.
     */
    public int loadedCount = 0;
    /**
     * One-based page number shared by getMyTreeholeList, getLikeTreeholeList and getCommentList.
     * It rises after each handled page and is reset to 1 only by getCommentList with refresh true.
     */
    public int page = 1;
    /**
     * Comment total from the first comment response. Like listCount, it is only set while it is 0.
     */
    public int commentCount = 0;
    public int loadedCommentCount = 0;
    /**
     * Built once from the APIClient singleton and reused by every request.
     */
    public TreeholeService service;
    /** The post list's request in flight; a refresh drops it, so its page isn't shown beside the new one. */
    public Disposable listRequest;

    public TreeholeListPresenter(TreeholeListContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(TreeholeService.class);
    }

    @Override
    public void getTreeholeList(String holeId, boolean hot, String sex, String age) {
        // Asks for 20 posts after lastPostId. The hot flag sends "hot", otherwise null, and sex
        // and age pass through unchanged.
        listRequest = service.getTreeholeList(holeId, lastPostId, 20, hot ? "hot" : null, sex, age)
            .map(new WrapFunction<TreeholePostResponse>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                if (view != null) {
                    List<TreeholePost> list = response.getData().getList();
                    // hasMore starts true, so a null or empty page still reports more. A full page
                    // of 20 keeps it true, and 13 posts set it false.
                    boolean hasMore = true;
                    if (list != null && list.size() > 0) {
                        // Advancing the cursor to the last post's id makes the next call continue
                        // after this page.
                        lastPostId = list.get(list.size() - 1).getPost_id();
                        if (list.size() < 20) {
                            hasMore = false;
                        }
                    }
                    // The list is passed on as received and may be null.
                    view.showTreeholeList(list, hasMore);
                }
            }, throwable -> {
                if (view != null) {
                    view.onError(0, throwable.getMessage());
                }
            });
    }

    @Override
    public void getMyTreeholeList() {
        // Pages by number, 20 per page, starting from whatever page currently holds.
        service.getMyTreeholeList(page, 20).map(new WrapFunction<TreeholePostResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view != null) {
                        List<TreeholePost> list = response.getData().getList();
                        if (listCount == 0) {
                            listCount = response.getData().getList_count();
                        }
                        if (list != null && list.size() > 0) {
                            loadedCount += list.size();
                        }
                        // Example: listCount 45 and pages of 20, 20 and 5 give loadedCount 20, 40
                        // and 45, so hasMore is true, true, then false.
                        view.showTreeholeList(list, loadedCount < listCount);
                        // Only a handled success advances the page. After an error or a detached
                        // view, the same page is requested again.
                        page ++;
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getLikeTreeholeList() {
        service.getLikeTreeholeList(page, 20).map(new WrapFunction<TreeholeLikePostResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view != null) {
                        List<TreeholeLikePost> list = response.getData().getList();
                        // Each liked entry is unwrapped to its TreeholePost, so the view always
                        // receives a non-null list, even an empty one.
                        List<TreeholePost> posts = new ArrayList<>();
                        if (listCount == 0) {
                            listCount = response.getData().getList_count();
                        }
                        if (list != null && list.size() > 0) {
                            // The count is of liked entries, matching the list_count of the liked
                            // response.
                            loadedCount += list.size();
                            for (TreeholeLikePost post : list) {
                                posts.add(post.getPost());
                            }
                        }
                        view.showTreeholeList(posts, loadedCount < listCount);
                        page ++;
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void refresh(String holeId, boolean hot, String sex, String age) {
        if (listRequest != null) listRequest.dispose();
        // Clearing the cursor and totals makes the following request start from the first page,
        // with totals recaptured from its response.
        lastPostId = null;
        listCount = 0;
        loadedCount = 0;
        getTreeholeList(holeId, hot, sex, age);
    }

    @Override
    public void getCommentList(String postId, boolean refresh) {
        // A refresh restarts comment paging at page 1 and forgets the old total, so the next
        // response sets it again.
        if (refresh) {
            page = 1;
            commentCount = 0;
            loadedCommentCount = 0;
        }
        // Comments come five per page for the given post.
        service.getCommentList(postId, page, 5)
        .map(new WrapFunction<TreeholeCommentListResponse>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
            if (view != null) {
                List<TreeholeComment> list = response.getData().getList();
                if (commentCount == 0) {
                    commentCount = response.getData().getList_count();
                }
                if (list != null && list.size() > 0) {
                    loadedCommentCount += list.size();
                }
                // Example: commentCount 12 with pages of 5, 5 and 2 gives loaded counts 5, 10 and
                // 12, so hasMore is true, true, then false.
                view.showCommentList(response.getData().getList(), loadedCommentCount < commentCount);
                page ++;
            }
        }, throwable -> {
            if (view != null) {
                view.onCommentListError(throwable.getMessage());
            }
        });
    }

    @Override
    public void postComment(String postId, String content, String replyCommentId) {
        // replyCommentId is passed through as given. On success the view receives the response's
        // data.
        service.postComment(postId, content, replyCommentId)
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
            if (view != null) {
                view.onCommentSuccess(response.getData());
            }
        }, throwable -> {
            if (view != null) {
                view.onCommentError(throwable.getMessage());
            }
        });
    }

    @Override
    public void likePost(TreeholePost post) {
        // The "post" argument marks the target as a post. On success the caller's own post object
        // is changed to like "1" before it is handed back.
        service.likePost(post.getPost_id(), "post")
        .map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
            if (view != null) {
                post.setLike("1");
                view.onLikePost(post);
            }
        }, throwable -> {
            if (view != null) {
                view.onLikeError(throwable.getMessage());
            }
        });
    }

    @Override
    public void unlikePost(TreeholePost post) {
        // Mirrors likePost: it sets like "0" on the same object and reports through the same
        // onLikePost callback.
        service.unlikePost(post.getPost_id(), "post")
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view != null) {
                        post.setLike("0");
                        view.onLikePost(post);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onLikeError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void deletePost(String postId) {
        // On success the view is told only that a deletion succeeded, not which postId.
        service.deletePost(postId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view != null) {
                        view.onDeletePostSuccess();
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void startChat(String postId, String commentId, String nickname) {
        // The response data goes to onStartChat, and failures use the generic onError with code 0.
        service.startChat(postId, commentId, nickname)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view != null) {
                        view.onStartChat(response.getData());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(TreeholeListContract.View view) {
        // Re-attaching lets later responses reach the new view. Paging fields are left as they
        // were.
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }
}
