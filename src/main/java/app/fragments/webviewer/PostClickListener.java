/*
 * Publishes the post being edited. It collects the title and paragraphs from the editor and writes
 * them into the presenter's draft. It then either shows an empty-post alert, or shows progress and
 * publishes the draft to the current service, handling the outcome on the main thread.
 */
package app.fragments.webviewer;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import app.di.ServiceLocator;
import app.post.CreatePostPresenterImpl;
import app.fragments.posts.PostErrorHandler;
import app.post.CreatePostPresenter;
import app.fragments.posts.PostSuccessHandler;
import app.post.CreatePostView;
import app.article.Article.ArticleTitle;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class PostClickListener implements View.OnClickListener {
    public final CreatePostFragment fragment;

    public PostClickListener(CreatePostFragment createPostFragment) {
        this.fragment = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        CreatePostFragment createPostFragment = this.fragment;
        Pair collectPostContent = createPostFragment.collectPostContent();
        CreatePostPresenter postPresenter = createPostFragment.presenter;
        // The cast expects the fragment's presenter to be the default implementation, whose draft,
        // view, repository and disposables are then used directly.
        CreatePostPresenterImpl defaultPostPresenter = (CreatePostPresenterImpl) postPresenter;
        defaultPostPresenter.updateDraft((ArticleTitle) collectPostContent.first, (List) collectPostContent.second);
        // Emptiness is checked after the update, so it reflects the current editor content.
        if (defaultPostPresenter.draft.isEmpty()) {
            CreatePostView postView = defaultPostPresenter.view;
            String string = ServiceLocator.getInstance().context.getString(R.string.error_post_empty);
            // The view is cast back to the fragment to get an activity for the alert dialog.
            Controller controller = (CreatePostFragment) postView;
            AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(string);
            builder.show();
            return;
        }
        ((CreatePostFragment) defaultPostPresenter.view).showProgress();
        // The publish subscription is held in the presenter's disposables, and success and failure
        // go to the post handlers with this presenter.
        defaultPostPresenter.disposables.add(defaultPostPresenter.repository.publish(ServiceLocator.getInstance().getServiceManager().getCurrentService(), defaultPostPresenter.draft).observeOn(AndroidSchedulers.mainThread()).subscribe(new PostSuccessHandler(defaultPostPresenter), new PostErrorHandler(defaultPostPresenter)));
    }
}
