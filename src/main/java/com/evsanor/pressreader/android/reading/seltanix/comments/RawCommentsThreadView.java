/*
 * Shows an article's comment thread inline, with an avatar built from the service's user, a
 * write-comment button, and at most ten comment rows followed by an optional show-more row and a
 * bottom spacer. Messages from the base class's handler go through handleCommentMessage, which
 * forwards them to the listener, toggles the post button, or rebuilds the list. refreshComments
 * creates row holders on the computation scheduler, then binds and appends them on the main
 * thread, and keeps the subscription in disposables2 until the view detaches. The listener must be
 * an AddCommentLauncher, because every callback casts it to one.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.opinion.Opinion;
import app.article.actions.AddCommentLauncher;
import app.article.actions.comments.Comment;
import app.collections.ui.CommentThreadAdapter;
import app.search2.SearchRequest;
import app.article.share.ArticleShareHelper;
import app.pdf.glide.PdfGlideModule;
import app.features.NewsApi;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.stlouis.android.hc.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RawCommentsThreadView extends BaseCommentsThreadView {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Passed to confirmDiscard from onBackPressed. Past the first page it steps back one page;
     * otherwise it tells the article view that loading has finished and updates its title.
     */
    public Runnable backAction = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showPreviousPage();
            } else {
                AddCommentLauncher articleDetailsView = (AddCommentLauncher) listener;
                articleDetailsView.articleView.listener.onLoadFinished();
                articleDetailsView.articleView.updateTitle();
            }
        }
    };
    /**
     * Its declared type is an empty interface, but every use casts it to AddCommentLauncher, so
     * any other object fails with a ClassCastException on the first callback that uses it.
     */
    public CommentsListener listener;
    public final Service service2;

    public TextView titleView2;

    public AvatarView avatarView;
    public LinearLayout commentsList;
    public View commentsArrow;
    public CompositeDisposable disposables2 = new CompositeDisposable();

    public RawCommentsThreadView(Context context, AttributeSet attrs, CommentsListener listener , Service service) {
        super(context,attrs);

        this.listener = listener;

        titleView2 = (TextView) findViewById(R.id.raw_comments_title);
        commentsList = (LinearLayout) findViewById(R.id.comments_list);
        commentsArrow = findViewById(R.id.comments_arrow);

        avatarView = (AvatarView) findViewById(R.id.avatar);

        service2 = service;
        // The avatar name prefers displayName and falls back to userName when displayName is null
        // or empty. With a null service no avatar is set.
        if (service != null) {
            String userName = TextUtils.isEmpty(service.displayName) ? service.userName : service.displayName;
            avatarView.setAvatar(userName, service.avatarUrl);
        }

        findViewById(R.id.write_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without full access the click opens sign-in on the article view and stops.
                // Otherwise launchComment gets a null comment and code 0, unlike the 100003 and
                // 100004 messages, which pass the message's comment and their own code.
                if (!ArticleShareHelper.hasFullAccess(service2)) {
                    ArticleDetailsView.openSignIn(((AddCommentLauncher) listener).articleView);
                    return;
                }
                ((AddCommentLauncher) listener).launchComment(null, 0);
            }
        });
    }


    @Override
    public int getContentView() {
        return R.layout.article_comments_layout_raw;
    }

    @Override
    public boolean onBackPressed() {
        // confirmDiscard gets backAction, and when it returns true the press counts as handled.
        // Otherwise a page past DEFAULT_INDEX is popped. On the first page false is returned, so
        // the caller handles back.
        if (confirmDiscard(backAction)) {
            return true;
        } else if (viewSwitcher.getDisplayedChild() > DEFAULT_INDEX) {
            showPreviousPage();
            return true;
        }

        return false;
    }

    @Override
    public boolean handleCommentMessage(Message msg) {
        // The base class sees each message first, and only messages it does not take reach the
        // switch. Unmatched codes pass through with no effect.
        if (super.handleCommentMessage(msg)) {
            return true;
        }

        switch (msg.what){
            case 100003:
                ((AddCommentLauncher) listener).launchComment((Comment) msg.obj, 100003);
                break;
            case 100004:
                ((AddCommentLauncher) listener).launchComment((Comment) msg.obj, 100004);
                break;
            // Makes the comments area visible, rebuilds the rows and copies the thread's count
            // onto the article. Only then does it notify the article view and update its title, so
            // the title is computed after the count is copied.
            case 200001: {
                ((LinearLayout) findViewById(R.id.comments_view)).setVisibility(View.VISIBLE);
                refreshComments();
                article.commentCount = thread.commentCount;

                final AddCommentLauncher articleDetailsView = (AddCommentLauncher) listener;
                articleDetailsView.articleView.listener.onLoadFinished();
                articleDetailsView.articleView.updateTitle();

                break;
            }

            case 200002:
                postButton.setEnabled(true);
                break;
            case 200003:
                postButton.setEnabled(false);
                break;

            case 200008: {
                showNextPage();
                break;
            }

            case 200007: {
                Opinion opinion = (Opinion) msg.obj;
                ((AddCommentLauncher) listener).articleView.listener.onDocumentOpened(opinion);
                break;
            }
            // Opens a profile search with the comment author's id as text, or an empty string when
            // userId is 0.
            case 200006: {
                ((AddCommentLauncher) listener).articleView.listener.onPageLinkClicked(SearchRequest.forProfile(((Comment) msg.obj).userId != 0 ? String.valueOf(((Comment) msg.obj).userId) : ""));
                break;
            }
        }

        // Every path through the switch ends here with false, including the cases above that acted
        // on the message.
        return false;
    }

    public interface CommentsListener {
    }

    /**
     * Rebuilds one row in place, treating target.position as one past the row's index, so position
     * 3 replaces the child at index 2. The fresh holder is bound only if the thread has a comment
     * at that index. Its view replaces the old child at the same index, so the other rows keep
     * their order. The index must lie inside commentsList's child range.
     */
    @Override
    public void refreshComment(final CommentThreadAdapter.VoteTarget target) {
        int index = ((target.position) - 1);

        CommentThreadAdapter.CommentHolder holder = (CommentThreadAdapter.CommentHolder) commentsAdapter.onCreateViewHolder(commentsList, 0);
        Comment comment = thread.getComment(index);
        if (comment != null) {
            comment.highlightColor = R.color.grey_2;
            holder.bindComment(index, comment, handler, service2);
        }

        commentsList.removeViewAt(index);
        commentsList.addView(holder.itemView, index);
    }

    @Override
    public void onCommentUpdated(final CommentThreadAdapter.VoteTarget target) {
        refreshComments();

        final AddCommentLauncher articleDetailsView = (AddCommentLauncher) listener;
        articleDetailsView.articleView.updateTitle();
    }

    @Override
    public void attachHandler() {
    }

    @Override
    public void showThread() {
        ((LinearLayout) findViewById(R.id.comments_view)).setVisibility(View.VISIBLE);
        refreshComments();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing disposables2 first disposes the row subscription, so the emitter loop stops at
        // its isDisposed check and no further rows are delivered to the detached view.
        disposables2.clear();
        PdfGlideModule.clearView(getContext(), avatarView);
        super.onDetachedFromWindow();
    }

    /**
     * The title and arrow follow thread.commentCount, while the rows follow thread.getCount(). A
     * commentCount of zero or less hides both the title and the arrow.
     */
    public final void refreshComments() {
        final int commentCount = thread.commentCount;
        final int commentsViewVisibility = commentCount > 0 ? View.VISIBLE : View.GONE;
        titleView2.setVisibility(commentsViewVisibility);
        commentsArrow.setVisibility(commentsViewVisibility);

        final Resources res = getResources();
        titleView2.setText(res.getString(R.string.article_comments, commentCount));
        // Old rows are removed right away, before the new rows arrive. Because addView appends,
        // rows appear in emission order.
        commentsList.removeAllViews();
        // Emits at most 10 comment rows, then an optional "show more" row and a bottom spacer
        disposables2.add(
                io.reactivex.Observable.create(new ObservableOnSubscribe<Pair<Integer, CommentThreadAdapter.CommentHolderBase>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Pair<Integer, CommentThreadAdapter.CommentHolderBase>> emitter) throws Exception {
                        final int maxVisibleComments = 10;
                        // This takes min(getCount(), 10). With 25 comments, rows 0 to 9 are
                        // emitted, the show-more row gets index 10 and an 80dp spacer gets index
                        // 11. With 4 comments, rows 0 to 3 are followed by a 110dp spacer at index
                        // 10.
                        int visibleCount = thread.getCount() > maxVisibleComments ? maxVisibleComments : thread.getCount();

                        // An empty thread emits a single type-3 holder at index 0 and returns
                        // before the show-more and spacer rows.
                        if (visibleCount == 0) {
                            final CommentThreadAdapter.CommentHolderBase empty = (CommentThreadAdapter.CommentHolderBase) commentsAdapter.onCreateViewHolder(commentsList, 3);
                            Pair<Integer, CommentThreadAdapter.CommentHolderBase> pair = new Pair<>(0, empty);
                            emitter.onNext(pair);
                            return;
                        }

                        for (int x = 0; x < visibleCount; x++) {
                            CommentThreadAdapter.CommentHolder holder = (CommentThreadAdapter.CommentHolder) commentsAdapter.onCreateViewHolder(commentsList, 0);
                            Pair<Integer, CommentThreadAdapter.CommentHolderBase> pair = new Pair<>(x, holder);
                            emitter.onNext(pair);
                            // Stops creating holders once the subscription is disposed, for
                            // example by disposables2.clear() on detach.
                            if (emitter.isDisposed()) {
                                break;
                            }
                        }

                        View placeholder = new View(getContext());
                        if (thread.getCount() > maxVisibleComments) {
                            CommentThreadAdapter.CommentHolderBase showMore = (CommentThreadAdapter.CommentHolderBase) commentsAdapter.onCreateViewHolder(commentsList, 2);
                            showMore.itemView.findViewById(R.id.show_more_comments).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArticleDetailsView articleDetailsView = ((AddCommentLauncher) listener).articleView;
                                    articleDetailsView.listener.onArticleFollowed(articleDetailsView.article);
                                }
                            });
                            Pair<Integer, CommentThreadAdapter.CommentHolderBase> pair = new Pair<>(maxVisibleComments, showMore);
                            emitter.onNext(pair);
                            final int margin = NewsApi.dpToPx(80);
                            placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin));
                        } else {
                            final int margin = NewsApi.dpToPx(110);
                            placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin));
                        }

                        // The spacer's index only decides which comment, if any, the consumer
                        // binds to it.
                        int placeholderIndex = thread.getCount() > maxVisibleComments ? maxVisibleComments + 1 : maxVisibleComments;
                        CommentThreadAdapter.PlaceholderHolder placeholderHolder = new CommentThreadAdapter.PlaceholderHolder(placeholder);
                        Pair<Integer, CommentThreadAdapter.CommentHolderBase> pair = new Pair<>(placeholderIndex, placeholderHolder);
                        emitter.onNext(pair);
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Pair<Integer, CommentThreadAdapter.CommentHolderBase>>() {
                            @Override
                            public void accept(Pair<Integer, CommentThreadAdapter.CommentHolderBase> pair) throws Exception {
                                // Runs on the main thread. A holder is bound only when
                                // thread.getComment(index) returns a comment, and its view is
                                // appended either way.
                                final int index = pair.first;
                                final CommentThreadAdapter.CommentHolderBase holder = pair.second;

                                Comment comment = thread.getComment(index);
                                if (comment != null) {
                                    comment.highlightColor = R.color.grey_2;
                                    holder.bindComment(index, comment, handler, service2);
                                }
                                commentsList.addView(pair.second.itemView);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error ends the subscription, so rows delivered before it stay
                                // and no later rows are added.
                                throwable.printStackTrace();
                            }
                        }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
    }
}
