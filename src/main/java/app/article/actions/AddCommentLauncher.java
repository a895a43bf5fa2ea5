/*
 * Builds the add-comment screen for an article's comment thread and slides it up from the bottom.
 * launchComment creates the flow view and stores its children in fields of the article's comments
 * thread view. It gives those children that thread view's handler, then passes the flow to the
 * article view's listener once the animation has started.
 */
package app.article.actions;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.article.actions.comments.Comment;
import app.comments.handlers.DialogBackClickListener;
import app.comments.handlers.PostClickListener;
import app.features.NewsApi;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;
import com.evsanor.stlouis.android.hc.R;

public class AddCommentLauncher implements RawCommentsThreadView.CommentsListener {
    public final ArticleDetailsView articleView;

    public AddCommentLauncher(ArticleDetailsView view) {
        this.articleView = view;
    }

    /**
     * A null comment opens an empty editor. With a comment, position 100004 opens it in the editor
     * and 100003 quotes it, and any other position ignores it.
     */
    public void launchComment(Comment comment, int position) {
        ArticleDetailsView.ArticleDetailsListener listener = this.articleView.listener;
        RawCommentsThreadView commentsThreadView = this.articleView.commentsThreadView;
        AddCommentViewFlow addCommentViewFlow = new AddCommentViewFlow(commentsThreadView.getContext(), commentsThreadView);
        commentsThreadView.viewSwitcher = (ViewFlipper) addCommentViewFlow.findViewById(R.id.comments__view_switcher);
        AddOpinionView addOpinionView = (AddOpinionView) addCommentViewFlow.findViewById(R.id.add_opinion_view);
        commentsThreadView.addOpinionView = addOpinionView;
        addOpinionView.handler = commentsThreadView.handler;
        AddCommentView addCommentView = (AddCommentView) addCommentViewFlow.findViewById(R.id.add_comment_view);
        // This must be set on the thread view before the open or quote below, because those calls
        // read it back from there.
        commentsThreadView.addCommentView = addCommentView;
        addCommentView.handler = commentsThreadView.handler;
        addCommentView.setCommentsThread(commentsThreadView.thread);
        View findViewById = addCommentViewFlow.findViewById(R.id.dialog_back);
        findViewById.setOnClickListener(new DialogBackClickListener(commentsThreadView));
        TextView textView = (TextView) addCommentViewFlow.findViewById(R.id.add_comment);
        // The post button starts disabled with an upper-cased label, and its clicks go to a
        // PostClickListener bound to the same thread view.
        commentsThreadView.postButton = textView;
        Resources resources = commentsThreadView.getResources();
        textView.setText(resources.getString(R.string.comment_post).toUpperCase());
        commentsThreadView.postButton.setEnabled(false);
        commentsThreadView.titleView = (TextView) addCommentViewFlow.findViewById(R.id.toolbar_title);
        commentsThreadView.titleView.setText(commentsThreadView.getResources().getString(R.string.new_comment));
        commentsThreadView.postButton.setOnClickListener(new PostClickListener(commentsThreadView));
        if (comment != null) {
            if (position == 100004) {
                commentsThreadView.addCommentView.open(comment);
            } else if (position == 100003) {
                commentsThreadView.addCommentView.quote(comment);
            }
        }
        // The start offset is the full real screen height, e.g. 1920 px, so the flow sits just
        // below the bottom edge and animates up to 0 over 350 ms, accelerating as it goes.
        float f = (float) NewsApi.getRealScreenSize(commentsThreadView.getContext()).y;
        addCommentViewFlow.setTranslationY(f);
        ObjectAnimator duration = ObjectAnimator.ofFloat(addCommentViewFlow, "translationY", f, 0.0f);
        duration.setDuration(350L).setInterpolator(new AccelerateInterpolator());
        duration.start();
        // The listener was read at the start of the method, and it receives the flow once the
        // animation has begun, not after it ends.
        listener.onCommentAdded(addCommentViewFlow);
    }
}
