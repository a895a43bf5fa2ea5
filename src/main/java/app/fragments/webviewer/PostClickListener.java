package app.fragments.webviewer;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import app.di.ServiceLocator;
import app.fragments.posts.DefaultPostPresenter;
import app.fragments.posts.PostErrorHandler;
import app.fragments.posts.PostPresenter;
import app.fragments.posts.PostSuccessHandler;
import app.fragments.posts.PostView;
import app.article.Article.ArticleTitle;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Publishes the post being composed, or shows an error dialog when it has no content.
 */
public final class PostClickListener implements View.OnClickListener {
    public final CreatePostFragment fragment;

    public PostClickListener(CreatePostFragment createPostFragment) {
        this.fragment = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        CreatePostFragment createPostFragment = this.fragment;
        Pair collectPostContent = createPostFragment.collectPostContent();
        PostPresenter postPresenter = createPostFragment.presenter;
        DefaultPostPresenter defaultPostPresenter = (DefaultPostPresenter) postPresenter;
        // Content is stored on the presenter before the empty check, so the check sees the current
        // edits.
        defaultPostPresenter.setContent((ArticleTitle) collectPostContent.first, (List) collectPostContent.second);
        if (defaultPostPresenter.post.isEmpty()) {
            PostView postView = defaultPostPresenter.view;
            String string = ServiceLocator.getInstance().context.getString(R.string.error_post_empty);
            // The presenter's view is assumed to be a CreatePostFragment; another PostView type
            // would fail this cast.
            Controller controller = (CreatePostFragment) postView;
            AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(string);
            builder.show();
            return;
        }
        ((CreatePostFragment) defaultPostPresenter.view).showProgress();
        // The publish request uses the current account; results arrive on the main thread and the
        // subscription is tracked for disposal.
        defaultPostPresenter.disposables.add(defaultPostPresenter.postService.publish(ServiceLocator.getInstance().getAccountService().getCurrentAccount(), defaultPostPresenter.post).observeOn(AndroidSchedulers.mainThread()).subscribe(new PostSuccessHandler(defaultPostPresenter), new PostErrorHandler(defaultPostPresenter)));
    }
}
