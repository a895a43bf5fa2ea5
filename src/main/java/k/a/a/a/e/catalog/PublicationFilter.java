package k.a.a.a.e.catalog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core.dialogs.ViewState;
import app.news.client.core.data.catalog.Publication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps only publications whose cid is in the allowed list, stores the result on the loader, then
 * hands it to the callback.
 */
public final class PublicationFilter extends k_2 implements l<ViewState<List<? extends Publication>>, n> {
    public final List allowedIds;
    public final CatalogResultConsumer loader;

    public PublicationFilter(CatalogResultConsumer catalogResultConsumer, List list) {
        super(1);
        this.loader = catalogResultConsumer;
        this.allowedIds = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object r(Object obj) {
        ArrayList arrayList;
        ViewState viewState = (ViewState) obj;
        i.e(viewState, "it");
        List list = (List) viewState.data();
        if (list != null) {
            arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // A linear contains lookup per item, so the cost grows with publications times
                // allowed ids.
                if (this.allowedIds.contains(((Publication) next).cid)) {
                    arrayList.add(next);
                }
            }
        } else {
            arrayList = null;
        }
        ViewState result;
        if (arrayList == null) {
            // Null data from the repository becomes a Failure with an empty message, not an empty
            // Success.
            result = new ViewState.Failure("", false, null, false, 12);
        } else {
            result = new ViewState.Success(arrayList, false, 2);
        }
        this.loader.loader.setPublications(result);
        CatalogResultConsumer catalogResultConsumer = this.loader;
        catalogResultConsumer.callback.r(catalogResultConsumer.loader.publications);
        return n.a;
    }
}
