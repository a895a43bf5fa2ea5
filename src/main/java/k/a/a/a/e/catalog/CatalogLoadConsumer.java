/*
 * Completion handler that ignores both the emitted list and the error, and hands the loader's cids
 * state to the callback instead. This works because doOnSuccess and doOnError in loadCids run
 * upstream of this consumer, so the outcome is already written to that field.
 */
package k.a.a.a.e.catalog;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.List;

import app.core.dialogs.ViewState;

public final class CatalogLoadConsumer implements io.reactivex.functions.BiConsumer<List<String>, Throwable> {
    public final Function1<? super ViewState<List<String>>, Unit> callback;
    public final CatalogLoader model;

    public CatalogLoadConsumer(CatalogLoader catalogLoader, Function1<? super ViewState<List<String>>, Unit> callback) {
        this.model = catalogLoader;
        this.callback = callback;
    }

    @Override
    public void accept(List<String> obj, Throwable obj2) {
        this.callback.invoke(this.model.cids);
    }
}
