/*
 * Concrete comment thread screen: a RecyclerView list of the thread plus comment and opinion input
 * pages inside the inherited ViewFlipper, with a toolbar post button and back button. Clicks and
 * handler messages drive the page changes, while a Listener set by the host receives login
 * requests, dismissal, opinion and article updates and comment keys. Messages not fully handled by
 * the base handleCommentMessage fall through to this class's own cases.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.R;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.features.NewsApi;
import app.article.share.ArticleShareHelper;
import app.issue.parse.Article;
import app.di.ServiceLocator;
import app.opinion.Opinion;
import app.main.shared.core.reading.flow.handlers.ThreadLoadConsumer;
import app.comments.handlers.ThreadLoadErrorConsumer;
import app.article.actions.comments.Comment;
import app.collections.ui.CommentThreadAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CommentsThreadView extends BaseCommentsThreadView {

    public interface Listener {
        void onLoginRequired();
        void dismiss();
        void onOpinionSet(Opinion opinion);
        void onArticleUpdated(Article article);
        void onCommentKeySet(String commentKey);
    }

    /**
     * Null until setListener and again after detach; backAction, openNewComment and several
     * message cases call it directly, so the host must set it first.
     */
    public Listener listener;
    public View backButton;
    public final RecyclerViewEx commentsList;
    /** The thread list and the reply box: the handler each posts through, as its host sets it. */
    public final Part commentsView = new Part();
    public final Part replyView = new Part();

    public static final class Part {
        public Handler uiHandler;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(R.id.content);

        // These ids must exist in the layout returned by getContentView, which the base
        // constructor has already inflated.
        commentsList = (RecyclerViewEx) findViewById(com.evsanor.stlouis.android.hc.R.id.scroll_container);
        commentsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        titleView = (TextView) findViewById(com.evsanor.stlouis.android.hc.R.id.toolbar_title);
        addCommentView = (AddCommentView) findViewById(com.evsanor.stlouis.android.hc.R.id.add_comment_view);
        addOpinionView = (AddOpinionView) findViewById(com.evsanor.stlouis.android.hc.R.id.add_opinion_view);

        postButton = (TextView) findViewById(com.evsanor.stlouis.android.hc.R.id.add_comment);
        // The button's action follows the current page: submit the comment, open the opinion input
        // for the thread's article, or start a new comment from the thread list.
        postButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCommentInputShown()) {
                    addCommentView.submit();
                } else if (isOpinionInputShown()) {
                    addOpinionView.open(thread.articleId);
                } else {
                    openNewComment();
                }
            }
        });

        backButton = findViewById(com.evsanor.stlouis.android.hc.R.id.dialog_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result means a discard prompt is showing and backAction will run only if
                // the user confirms.
                if (confirmDiscard(backAction)) {
                    return;
                }
                backAction.run();
            }
        });

        updateHeader();

    }

    /**
     * From an input page it steps back one page and hides the keyboard once the thread list (child
     * 0) is showing again; on the thread list it asks the listener to dismiss the screen.
     */
    public Runnable backAction = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showPreviousPage();
                if (viewSwitcher.getDisplayedChild() == 0) {
                    InputMethodManager inputMethodManager = (InputMethodManager) ServiceLocator.getInstance().context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(commentsList.getWindowToken(), 0);
                }
            } else {
                listener.dismiss();
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        if (confirmDiscard(backAction)) {
            return true;
        }
        if (viewSwitcher.getDisplayedChild() > 0) {
            showPreviousPage();
            return !(viewSwitcher.getDisplayedChild() == 0
                    && (thread == null || thread.commentCount == 0));
        }
        return false;
    }

    @Override
    public boolean handleCommentMessage(Message msg) {
        if (super.handleCommentMessage(msg)) {
            return true;
        }

        switch (msg.what) {
            // arg1 is passed as the request option, and the current service is taken from the
            // service manager rather than the stored field.
            case 100000:
                int option = msg.arg1;
                showProgressDialog();
                NewsApi.requestThread(ServiceLocator.getInstance().getServiceManager().getCurrentService(), thread.articleId, option)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ThreadLoadConsumer(this), new ThreadLoadErrorConsumer(this));
                return false;
            case 100003:
                // obj must be a Comment; it is passed to the comment input's open and the flipper
                // moves forward to that page.
                Comment deletedComment = (Comment) msg.obj;
                addCommentView.open(deletedComment);
                showNextPage();
                return false;
            case 100004:
                Comment editedComment = (Comment) msg.obj;
                // Same flow as the case above but opens the input in edit mode, which
                // confirmDiscard then compares against this comment.
                addCommentView.openEdit(editedComment);
                showNextPage();
                return false;
            case 200003:
                postButton.setEnabled(false);
                return false;
            case 200002:
                postButton.setEnabled(true);
                return false;
            case 200006:
                // Set author key
                Comment userComment = (Comment) msg.obj;

                // A userId of 0 yields an empty key; userId 42 yields "42".
                String aKey = userComment.userId != 0 ? String.valueOf(userComment.userId) : "";
                listener.onCommentKeySet(aKey);

                return false;

            case 200001:
                // Restores the back button that showThread hides for an empty thread, returns a
                // page, refreshes the list and copies the thread's comment count into the article
                // before notifying the listener.
                backButton.setVisibility(View.VISIBLE);
                showPreviousPage();
                commentsList.getAdapter().notifyDataSetChanged();
                article.commentCount = thread.commentCount;
                listener.onArticleUpdated(article);
                return false;
            case 200007:
                listener.onOpinionSet((Opinion) msg.obj);
                return false;
            case 200008:
                showNextPage();
                return false;
        }
        return false;
    }

    @Override
    public void refreshComment(CommentThreadAdapter.VoteTarget vote) {
        RecyclerView.Adapter adapter = commentsList.getAdapter();
        int pos = vote.position;
        // Positions outside 0 to itemCount-1 are ignored: with 5 items, position 5 or -1 does
        // nothing.
        if (adapter == null || pos < 0 || adapter.getItemCount() <= pos) return;
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void attachHandler() {
        // Lets both input views post messages into this view's handler and so into
        // handleCommentMessage.
        addCommentView.handler = handler;
        addOpinionView.handler = handler;
    }

    @Override
    public void onCommentUpdated(CommentThreadAdapter.VoteTarget vote) {
        // Refreshes the whole list rather than one item, then the listener and the header's
        // comment count.
        commentsList.getAdapter().notifyDataSetChanged();
        listener.onArticleUpdated(article);
        updateHeader();
    }

    @Override
    public void showThread() {
        addCommentView.setCommentsThread(thread);

        // An empty thread opens the new comment page at once and hides the back button;
        // openNewComment may instead ask the listener for login and leave the list showing.
        if (thread.getCount() == 0) {
            openNewComment();
            backButton.setVisibility(View.GONE);
        }

        updateHeader();

        commentsList.setVisibility(View.VISIBLE);
        commentsList.setAdapter(commentsAdapter);
        // Scroll to the selected comment, or to the top when it is not found
        int position = -1;
        if (selectedCommentKey != null) {
            for (int i = 0; i < thread.comments.size(); i++) {
                if (selectedCommentKey.equals(thread.comments.get(i).id)) {
                    position = i;
                    break;
                }
            }
        }
        // The list position is one more than the comment index: a key matching comments[2] scrolls
        // to position 3, and no match or a null key scrolls to position 0.
        commentsList.scrollToPosition(position + 1);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared before the base detach so no later callback reaches the host through this view.
        this.listener = null;
        super.onDetachedFromWindow();
    }

    public final void openNewComment() {
        // Without full access for the stored service, the listener is asked to handle login and no
        // page change happens; otherwise the input opens with no comment, as a new one.
        if (!ArticleShareHelper.hasFullAccess(service)) {
            listener.onLoginRequired();
            return;
        }
        addCommentView.open(null);
        showNextPage();
    }

    @Override
    public int getContentView() {
        return com.evsanor.stlouis.android.hc.R.layout.article_comments_layout;
    }
}
