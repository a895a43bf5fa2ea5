/*
 * Last flatMap step of the service catalog load built by SubscriptionGate: it takes a list of
 * category ids, builds an All-mode filter for the gate's service and asks the catalog loader's
 * provider to run it. The sort order comes from PubHubConfiguration.
 */
package app.catalog.issues;

import app.core.catalog.provider.NewspaperProvider;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.Type;

import java.util.Collections;
import java.util.List;

public final class SectionFilterLoader<T, R> implements io.reactivex.functions.Function {
    public final SubscriptionGate gate;

    public SectionFilterLoader(SubscriptionGate subscriptionGate) {
        this.gate = subscriptionGate;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "it");
        // An empty id list skips the provider and yields an empty list; that list is not the
        // gate's sentinel, so ListSuccessConsumer stores it as a success.
        if (!list.isEmpty()) {
            NewspaperFilter.Mode mode = NewspaperFilter.Mode.All;
            // the first configured section that shows categories decides the sort order
            Section section = null;
            for (Section item : PubHubConfiguration.Companion.getPubHubConfiguration().getItems()) {
                if (kotlin.collections.CollectionsKt.listOf(Type.Categories).contains(item.getType())) {
                    section = item;
                    break;
                }
            }
            Sort sort;
            NewspaperFilter.SortType sortType;
            // Rate is the fallback when no Categories section exists, it has no sort, or its sort
            // has no filter equivalent; for example a Categories section without a sort still
            // gives Rate.
            if (section == null || (sort = section.getSort()) == null || (sortType = PubHubConfigurationKt.toNewspaperFilterSortType(sort)) == null) {
                sortType = NewspaperFilter.SortType.Rate;
            }
            List<Service> singletonList = Collections.singletonList(this.gate.service);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(singletonList, "Collections.singletonList(service)");
            NewspaperFilter newspaperFilter = new NewspaperFilter(mode);
            newspaperFilter.sort = sortType;
            // cidList takes the incoming ids, and services is a one-element list, so the filter
            // covers the gate's service only.
            newspaperFilter.cidList = list;
            newspaperFilter.services = singletonList;
            // The provider is ServiceCatalogLoader's lazy one, not NewspaperCache's; each result
            // is mapped through a SectionSortMapper created with this filter.
            return ((NewspaperProvider) this.gate.loader.provider$delegate.getValue()).filter(newspaperFilter).map(new SectionSortMapper<>(newspaperFilter));
        }
        List empty = kotlin.collections.CollectionsKt.emptyList();
        return io.reactivex.Single.just(empty);
    }
}
