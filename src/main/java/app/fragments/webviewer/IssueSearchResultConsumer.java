package app.fragments.webviewer;

import io.reactivex.functions.Consumer;

/**
 * An issue search has found its titles: the fragment's progress ends.
 */
public final class IssueSearchResultConsumer implements Consumer<Object> {
    public final CreatePostFragment fragment;

    public IssueSearchResultConsumer(CreatePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object result) {
        fragment.dismissProgress();
    }
}
