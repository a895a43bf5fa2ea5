/*
 * Consumer that stores each emitted string as the issue view model's title.
 */
package app.catalog.viewmodel;

public final class TitleConsumer<T> implements io.reactivex.functions.Consumer {
    public final IssueViewModel viewModel;

    public TitleConsumer(IssueViewModel issueViewModel) {
        this.viewModel = issueViewModel;
    }

    @Override
    public void accept(Object o) {
        String str = (String) o;
        IssueViewModel issueViewModel = this.viewModel;
        // A null value throws here instead of being stored; a value that is not a String fails the
        // cast earlier.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "it");
        issueViewModel.title = str;
    }
}
