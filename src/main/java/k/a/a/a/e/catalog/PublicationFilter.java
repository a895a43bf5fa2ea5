/*
 * Repository callback that keeps only the publications whose cid is in the requested list. It
 * stores the result as the loader's publications and calls the original callback with it. Example:
 * requested cids [a, b] with returned publications a and c gives Success([a]). An incoming state
 * without data produces a Failure instead.
 */
package k.a.a.a.e.catalog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PublicationFilter extends Lambda<Unit> implements Function1<ViewState<List<Publication>>, Unit> {
    public final List allowedIds;
    public final CatalogResultConsumer loader;

    public PublicationFilter(CatalogResultConsumer catalogResultConsumer, List list) {
        super(1);
        this.loader = catalogResultConsumer;
        this.allowedIds = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(ViewState<List<Publication>> obj) {
        ArrayList arrayList;
        ViewState viewState = (ViewState) obj;
        Intrinsics.checkNotNullParameter(viewState, "it");
        List list = (List) viewState.getData();
        if (list != null) {
            arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // contains compares with equals, so cids match by value. It searches the requested
                // list once for each publication.
                if (this.allowedIds.contains(((Publication) next).cid)) {
                    arrayList.add(next);
                }
            }
        } else {
            arrayList = null;
        }
        ViewState result;
        if (arrayList == null) {
            result = new ViewState.Failure("", false, null, false);
        } else {
            result = new ViewState.Success(arrayList, false);
        }
        this.loader.loader.setPublications(result);
        CatalogResultConsumer catalogResultConsumer = this.loader;
        catalogResultConsumer.callback.invoke(catalogResultConsumer.loader.publications);
        return Unit.INSTANCE;
    }
}
