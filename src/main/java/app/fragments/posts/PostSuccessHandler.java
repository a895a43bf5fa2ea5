/*
 * Ignores the publish result it receives. It marks the presenter's draft published, ends the
 * progress and finishes the editor; the presenter's view must be a CreatePostFragment, or the cast
 * throws.
 */
package app.fragments.posts;

import app.fragments.webviewer.CreatePostFragment;
import app.post.CreatePostPresenterImpl;
import io.reactivex.functions.Consumer;

/** A published post is no longer a draft; the editor closes. */
public final class PostSuccessHandler implements Consumer<Object> {
    public final CreatePostPresenterImpl presenter;

    public PostSuccessHandler(CreatePostPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object published) {
        presenter.draft.published = true;
        presenter.view.dismissProgress();
        ((CreatePostFragment) presenter.view).finish();
    }
}
