/*
 * Error handler for the catalog load that CatalogState.load starts. It turns a failed load into a
 * Failure state and reports that state to the same completion callback the success path uses.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;

public final class CatalogErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final CatalogState catalogState;
    public final kotlin.jvm.functions.Function1 completion;

    public CatalogErrorConsumer(CatalogState catalogState, kotlin.jvm.functions.Function1 completion) {
        this.catalogState = catalogState;
        this.completion = completion;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        CatalogState catalogState = this.catalogState;
        // The Failure is built from the current Loading state and keeps its value and retained
        // flag, so categories shown before the error survive it.
        catalogState.setState(catalogState.catalogState.copyFailure("", true, catalogState.catalogState.getValue(), catalogState.catalogState.isRetained()));
        this.completion.invoke(this.catalogState.catalogState);
    }
}
