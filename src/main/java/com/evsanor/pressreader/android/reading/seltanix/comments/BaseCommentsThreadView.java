/*
 * Base FrameLayout for a comment thread screen: it inflates the subclass's layout, moves between
 * pages of a ViewFlipper, and routes UI commands through a Handler whose messages reach
 * handleCommentMessage. Vote, report, share-check and thread-load requests run as RxJava streams
 * observed on the main thread, and every subscription goes into one CompositeDisposable that is
 * cleared on detach. Subclasses supply the layout, back handling, and how a loaded thread and
 * updated comments are shown. The message cases that read thread or service expect loadComments to
 * have stored the service and a thread to be present. showProgressDialog skips creating a dialog
 * while the current one is showing.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.events.EventBus;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.account.rpc.ArticleComments;
import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.di.MainComponent;
import app.opinion.Opinion;
import app.core.events.ServiceChangedEvent;
import app.comments.handlers.BookmarkLimitErrorConsumer;
import app.main.shared.core.reading.flow.handlers.CommentDeletedConsumer;
import app.comments.handlers.CommentErrorConsumer;
import app.comments.handlers.CommentReloadConsumer;
import app.main.shared.core.reading.flow.handlers.DeleteConfirmListener;
import app.comments.handlers.ServiceSetConsumer;
import app.comments.handlers.ThreadErrorToastConsumer;
import app.main.shared.core.reading.flow.handlers.ThreadLoadConsumer;
import app.article.actions.comments.Comment;
import app.news.client.main.reading.flow.comments.CommentAttachment;
import app.article.actions.comments.CommentThread;
import app.main.shared.core.reading.flow.repository.CommentsRepository;
import app.main.shared.core.reading.flow.repository.ReportCallable;
import app.main.shared.core.reading.flow.repository.VoteCallable;
import app.main.shared.core.reading.flow.repository.VoteMapper;
import app.collections.ui.CommentThreadAdapter;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

public abstract class BaseCommentsThreadView extends FrameLayout {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Message codes handled by handleCommentMessage; the other cases there use literal codes, so
     * any new code must not collide with these or with the subclass's codes.
     */
    protected static final int ERROR = 500001;
    protected static final int PROGRESS_SHOW_MESSAGE = 200004;
    protected static final int PROGRESS_HIDE_MESSAGE = 200005;

    public View progressMessage;
    /**
     * Nulled by dismissProgressDialog and by the dialog's cancel listener, so showProgressDialog
     * builds a fresh one whenever this is null or no longer showing.
     */
    public Dialog progressDialog;
    public Animation slideLeftIn;
    public Animation slideLeftOut;
    public Animation slideRightIn;
    public Animation slideRightOut;
    public ViewFlipper viewSwitcher;
    public CommentThreadAdapter commentsAdapter;
    public AddCommentView addCommentView;
    public AddOpinionView addOpinionView;
    public TextView titleView;
    public TextView postButton;
    /**
     * Read for threadId, articleId and commentCount by the message cases and updateHeader;
     * updateHeader tolerates null, the vote, share and report cases expect it set.
     */
    public CommentThread thread;
    public String selectedCommentKey;
    public Handler handler;
    public Service service;
    public Article article;
    /**
     * Holds every stream started here; onDetachedFromWindow clears it, which cancels pending
     * requests so their consumers never touch a detached view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Resolved once at construction through the ServiceLocator's main component, so that locator
     * must be initialised before this view is inflated.
     */
    public CommentsRepository commentsRepository =
            ((MainComponent) ServiceLocator.getInstance().mainComponent).commentsRepository.get();

    public BaseCommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // getContentView is a virtual call made while this base constructor runs, so a subclass
        // implementation must not rely on its own fields, which are not yet initialised.
        inflater.inflate(getContentView(), this);

        // These ids must exist in the layout returned by getContentView; viewSwitcher is used by
        // every page and header method.
        progressMessage = findViewById(R.id.progressMessage);
        viewSwitcher = (ViewFlipper) findViewById(R.id.comments__view_switcher);

        // The no-argument Handler binds to the Looper of the constructing thread, so the view must
        // be built on a thread with a Looper. handleCommentMessage is overridable, so subclass
        // cases also receive every posted message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleCommentMessage(msg);
                super.handleMessage(msg);
            }
        };

        // Loaded once and reused: showNextPage uses the left pair for forward moves,
        // showPreviousPage the right pair for backward moves.
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        // Service changes are observed on the main thread because the consumer touches
        // views. The subscription is disposed together with the others in onDetachedFromWindow.
        disposables.add(EventBus.instance.listen(ServiceChangedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ServiceSetConsumer(this)));

    }

    public abstract boolean onBackPressed();

    public abstract int getContentView();

    public abstract void showThread();

    public abstract void attachHandler();

    public abstract void onCommentUpdated(CommentThreadAdapter.VoteTarget vote);

    public abstract void refreshComment(CommentThreadAdapter.VoteTarget vote);

    /**
     * Returns true when a discard prompt was shown and onConfirmed is deferred until the user taps
     * yes; false means nothing needed confirming and the caller must run its action itself. Only
     * the comment input page is checked; the opinion page never triggers the prompt.
     */
    public boolean confirmDiscard(final Runnable onConfirmed) {
        if (viewSwitcher.getCurrentView() instanceof AddCommentView) {
            AddCommentView view = (AddCommentView) viewSwitcher.getCurrentView();
            boolean modified;
            if (view.editMode) {
                // An edited comment counts as modified when its text, opinion or attachments differ from the original
                Comment original = view.editedComment;
                // This dereferences original before the null checks below, so in edit mode
                // editedComment is expected to be non-null here.
                if (!original.text.equals(view.commentText.getText().toString())) {
                    modified = true;
                } else {
                    boolean opinionChanged;
                    if (original == null) {
                        opinionChanged = view.opinion != null;
                    } else {
                        // Opinion counts as changed when one side has an opinion and the other
                        // not, or both have one with different ids: original id 3 and current id 3
                        // is unchanged, original id 3 and current null is changed.
                        boolean hasOpinion = view.opinion != null;
                        boolean hadOpinion = original.opinion != null;
                        opinionChanged = hasOpinion != hadOpinion
                                || (hasOpinion && original.opinion.id != view.opinion.id);
                    }
                    if (opinionChanged) {
                        modified = true;
                    } else if (original != null) {
                        modified = false;
                        // Any current attachment whose id is missing from the original list marks
                        // the comment modified; a null original list matches nothing.
                        for (CommentAttachment attachment : view.attachments) {
                            boolean found = false;
                            if (original.attachments != null) {
                                for (CommentAttachment existing : original.attachments) {
                                    if (existing.id.equals(attachment.id)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                modified = true;
                                break;
                            }
                        }
                        // When every current id was found, the counts still decide, so removing an
                        // attachment (2 originals, 1 current) counts as modified.
                        if (!modified) {
                            List<CommentAttachment> originalAttachments = original.attachments;
                            modified = view.attachments.size()
                                    != (originalAttachments != null ? originalAttachments.size() : 0);
                        }
                    } else {
                        modified = !view.attachments.isEmpty();
                    }
                }
            } else {
                // A new comment is modified when it has any text, an opinion or an attachment;
                // whitespace-only text counts because isEmpty does not trim.
                modified = !view.commentText.getText().toString().isEmpty() || view.opinion != null
                        || !view.attachments.isEmpty();
            }
            if (modified) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.dialogs_dlg_discard_changes);
                builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The dialog is dismissed before onConfirmed runs; the negative button leaves the
                // input page and its contents as they are.
                builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onConfirmed.run();
                    }
                });
                builder.show();
                return true;//confirm pending
            }
        }
        return false;
    }

    /**
     * Also clears the field, so the next showProgressDialog creates a new dialog instead of
     * reusing this one.
     */
    public void dismissProgressDialog() {
        if (null != progressDialog) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Uses the application context from ServiceLocator, not this view's context.
     */
    public final String getResourceString(int resourceId) {
        return ServiceLocator.getInstance().context.getResources().getString(resourceId);
    }

    /**
     * Returns true when the message was fully handled here. CommentsThreadView calls this first
     * and runs its own switch only on false, so cases returning false here, and any unknown code,
     * also reach the subclass.
     */
    public boolean handleCommentMessage(Message msg) {
        switch (msg.what) {
            case 100001:
                // obj must be a VoteTarget. The request shape depends on
                // NewsApi.useNewCommentsApi: the new API result is mapped through VoteMapper, the
                // old path wraps VoteCallable in a Single.
                final CommentThreadAdapter.VoteTarget vote = (CommentThreadAdapter.VoteTarget) msg.obj;
                showProgressDialog();
                Single request;
                if (NewsApi.useNewCommentsApi()) {
                    request = ArticleComments.voteForPost(service, thread.threadId, vote.comment.id, vote.vote)
                            .map(new VoteMapper(vote));
                } else {
                    request = Single.fromCallable(new VoteCallable(thread.threadId, vote, service));
                }
                // Observed on the main thread because both consumers update views; success goes to
                // CommentDeletedConsumer with the vote, errors to CommentErrorConsumer.
                disposables.add(request
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CommentDeletedConsumer(this, vote), new CommentErrorConsumer(this)));
                return true;
            case 100002:
                // Nothing is sent here; the request work happens in DeleteConfirmListener only
                // when yes is tapped, and the null negative listener just closes the dialog.
                final CommentThreadAdapter.VoteTarget commentVote = (CommentThreadAdapter.VoteTarget) msg.obj;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.dialogs_dlg_confirm_delete_comment);
                builder.setNegativeButton(R.string.btn_no, null);
                builder.setPositiveButton(R.string.btn_yes, new DeleteConfirmListener(this, commentVote));
                builder.show();
                return true;
            case 100005:
                // obj must be a Comment. Null articleId or key become empty query values and
                // userId is sent as its decimal string; success goes to CommentReloadConsumer,
                // errors to BookmarkLimitErrorConsumer.
                final Comment deletedComment = (Comment) msg.obj;
                showProgressDialog();
                JsonRequest shareRequest = new JsonRequest(service, "sharing/CheckAccessForEmailSharing");
                shareRequest.uriBuilder.appendQueryParameter("articleId",
                        thread.articleId == null ? "" : thread.articleId);
                shareRequest.uriBuilder.appendQueryParameter("contentType", "article");
                shareRequest.uriBuilder.appendQueryParameter("commentKey",
                        deletedComment.key == null ? "" : deletedComment.key);
                shareRequest.uriBuilder.appendQueryParameter("commentAuthorId",
                        String.valueOf(deletedComment.userId));
                shareRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
                disposables.add(shareRequest.execute()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CommentReloadConsumer(this, deletedComment),
                                new BookmarkLimitErrorConsumer(this)));
                return true;
            case 100006:
                // obj must be an Opinion; it is set on the comment input and the flipper steps
                // back one page, and returning false lets the subclass switch see it too.
                addCommentView.setOpinion((Opinion) msg.obj);
                showPreviousPage();
                return false;
            
            case 100008:
                ClipboardManager clipboard = (ClipboardManager) ServiceLocator.getInstance().context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty. The copied text is the comment's text.
                clipboard.setPrimaryClip(ClipData.newPlainText("", ((Comment) msg.obj).text));
                // The toast uses the application context rather than this view's context.
                Toast.makeText(ServiceLocator.getInstance().context, R.string.comment_url_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                return true;
            case 100009: {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                final Comment comment = (Comment) msg.obj;
                alert.setTitle(R.string.report_reason);

                // The tapped index, 0 to 4 in this order, is sent as the report reason to both
                // APIs, so reordering these entries changes which reason is reported.
                CharSequence[] reasonArray = {getResourceString(R.string.report_spam),
                        getResourceString(R.string.report_unlawful),
                        getResourceString(R.string.report_harassment),
                        getResourceString(R.string.report_indecent),
                        getResourceString(R.string.report_irrelevant)};
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Completable reportRequest;
                        if (NewsApi.useNewCommentsApi()) {
                            reportRequest = ArticleComments.reportAbuse(service, thread.articleId, comment.id, which);
                        } else {
                            // The old path runs ReportCallable and discards its value; only
                            // completion or failure matters.
                            reportRequest = Completable.fromSingle(Single.fromCallable(
                                    new ReportCallable(thread.articleId, comment.id, which, service)));
                        }
                        disposables.add(reportRequest
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new io.reactivex.functions.Action() {
                                    @Override
                                    public void run() throws Exception {

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Toast.makeText(BaseCommentsThreadView.this.getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }));
                    }
                };
                alert.setItems(reasonArray, clickListener);
                alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
                // Falls through to the final return false, so the subclass switch also sees this
                // message.
                break;
            }

            case PROGRESS_SHOW_MESSAGE:
                showProgressDialog();
                return true;
            case PROGRESS_HIDE_MESSAGE:
                dismissProgressDialog();
                return true;
            // obj must be an Exception; its message is shown in an alert titled with the error
            // dialog title.
            case ERROR:
                Exception ex = (Exception) msg.obj;
                ServiceLocator.getInstance().dialogFactory().createAlert(
                        this.getContext(), this.getContext().getString(R.string.error_dialog_title), ex.getMessage()).show();
                break;
        }
        return false;
    }

    /**
     * Posted to the handler so it can be called from any thread; the showing check runs inside the
     * posted runnable, on the handler's thread.
     */
    public void showProgressDialog() {
        handler.post(new Runnable() {
            public void run() {

                if (null != progressDialog) {
                    if (progressDialog.isShowing())
                        return;
                }

                progressDialog = ServiceLocator.getInstance().dialogFactory().createProgressDialog(
                        getContext(),
                        "",
                        ServiceLocator.getInstance().context.getResources().getString(R.string.dlg_processing),
                        true,
                        true,
                        null);
                // The dialog is cancellable, including by touching outside, and cancelling clears
                // the field so a later call creates a new dialog.
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        progressDialog = null;

                    }
                });
            }
        });
    }

    public boolean isCommentInputShown() {
        return viewSwitcher.getCurrentView() instanceof AddCommentView;
    }

    public boolean isOpinionInputShown() {
        return viewSwitcher.getCurrentView() instanceof AddOpinionView;
    }

    /**
     * attachHandler runs before the load starts so the input views post into this view's handler;
     * the loaded thread goes to ThreadLoadConsumer and errors to ThreadErrorToastConsumer.
     */
    public void loadComments(Service service, Article article,  String selectedCommentKey) {
        this.service = service;
        this.article = article;
        this.selectedCommentKey = selectedCommentKey;
        attachHandler();

        disposables.add(commentsRepository
                .loadThread(service, article)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ThreadLoadConsumer(this), new ThreadErrorToastConsumer(this)));
    }

    /**
     * updateHeader runs after the flip so the title and post button match the page now shown; the
     * opinion input is reset each time it becomes the current page.
     */
    public void showNextPage() {
        viewSwitcher.setInAnimation(slideLeftIn);
        viewSwitcher.setOutAnimation(slideLeftOut);
        viewSwitcher.showNext();
        updateHeader();
        if (isOpinionInputShown()) {
            addOpinionView.reset();
        }
    }

    public void showPreviousPage() {
        viewSwitcher.setInAnimation(slideRightIn);
        viewSwitcher.setOutAnimation(slideRightOut);
        viewSwitcher.showPrevious();
        updateHeader();
    }

    /**
     * Clearing the adapter's handler stops it posting into this view; clear, unlike dispose, keeps
     * the composite usable if the view is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        if (commentsAdapter != null) {
            commentsAdapter.handler = null;
        }
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Each page sets its own title and post button: the comment page enables posting only with
     * non-empty text, the opinion page only with non-empty opinion text, and the thread page
     * always enables it, showing the comment count only once a thread exists.
     */
    public void updateHeader() {
        Resources res = ServiceLocator.getInstance().context.getResources();
        if (isCommentInputShown()) {
            titleView.setText(R.string.new_comment);
            postButton.setText(res.getString(R.string.comment_post).toUpperCase());
            postButton.setEnabled(!TextUtils.isEmpty(addCommentView.commentText.getText().toString()));
        } else if (isOpinionInputShown()) {
            titleView.setText(R.string.add_opinion);
            postButton.setText(res.getString(R.string.create).toUpperCase());
            postButton.setEnabled(!TextUtils.isEmpty(
                    addOpinionView.opinionText.getText().toString()));
        } else {
            if (thread != null) {
                titleView.setText(res.getString(R.string.article_comments, thread.commentCount));
            }
            postButton.setText(res.getString(R.string.new_comment).toUpperCase());
            postButton.setEnabled(true);
        }
    }
}
