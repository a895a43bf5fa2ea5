/*
 * RxJava mapping function that turns a ViewState holding a list of Publications into a ViewState
 * holding one IssueDateInfo per publication, built from its issueDate and kept in the same order.
 * A null list becomes an empty list. IssueDatesStore uses the single shared INSTANCE.
 */
package app.model.issues;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Function;

public final class IssueDatesMapper<T, R> implements Function {
    public static final IssueDatesMapper INSTANCE = new IssueDatesMapper();

    @Override
    public Object apply(Object obj) {
        ViewState viewState = (ViewState) obj;
        Intrinsics.checkNotNullParameter(viewState, "it");
        Iterable list = (List) viewState.getValue();
        Object result;
        if (list != null) {
            // collectionSizeOrDefault presizes the result to the source size, or to 10 when the
            // Iterable is not a Collection.
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
            result = arrayList;
            for (Publication publication : (Iterable<Publication>) list) {
                arrayList.add(new IssueDateInfo(publication.issueDate));
            }
        } else {
            result = kotlin.collections.CollectionsKt.emptyList();
        }
        return viewState.withValue(result);
    }
}
