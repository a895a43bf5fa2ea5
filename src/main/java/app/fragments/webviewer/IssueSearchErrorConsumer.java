package app.fragments.webviewer;

import app.logging.AppLog;
import io.reactivex.functions.Consumer;

/**
 * An issue search failed: the error is logged and the fragment's progress ends.
 */
public final class IssueSearchErrorConsumer implements Consumer<Throwable> {
    public final CreatePostFragment fragment;

    public IssueSearchErrorConsumer(CreatePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable error) {
        AppLog.error("IssueSearch", error);
        fragment.dismissProgress();
    }
}
