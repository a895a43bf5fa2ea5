/*
 * Builds a hub DataModel from a list of publications as a Callable, so it runs wherever its caller
 * schedules it. It copies the owner's singleTitle and searchQuery, sorts the publications by title
 * and then date, and wraps each one in a HubItem.Newspaper. It then attaches the chosen filter,
 * and HubResultConsumer receives the result.
 */
package app.hub.load;

import kotlin.jvm.internal.Intrinsics;

import app.catalog.sync.Publication;
import app.core.catalog.provider.NewspaperProvider;
import app.hub.model.DataModel;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class BuildHubStateCallable implements Callable<DataModel> {
    public final NewspaperFilter filter;
    public final HubViewModel owner;
    public final List publications;

    public BuildHubStateCallable(HubViewModel hubViewModel, List list, NewspaperFilter newspaperFilter) {
        this.owner = hubViewModel;
        this.publications = list;
        this.filter = newspaperFilter;
    }

    @Override // java.util.concurrent.Callable
    public DataModel call() {
        DataModel dataModel = new DataModel();
        dataModel.singleTitle = this.owner.singleTitle;
        dataModel.searchQuery = this.owner.searchQuery;
        // The sort is stable and orders by title first; publications with equal titles fall back
        // to the date comparator, so two editions of one title end up next to each other in date
        // order.
        Iterable sortedWith = kotlin.collections.CollectionsKt.sortedWith(this.publications, new NewspaperProvider.TitleComparator().thenComparing(new NewspaperProvider.DateComparator()));
        // The list is presized to the input's size; 10 is only the fallback when the sorted
        // iterable is not a Collection.
        Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sortedWith, 10));
        for (Publication publication : (Iterable<Publication>) sortedWith) {
            // Each item gets the negation of singleTitle, so in single-title mode every newspaper
            // item receives false.
            arrayList.add(new HubItem.Newspaper(publication, !this.owner.singleTitle));
        }
        List newspapers = (List) arrayList;
        // Throws before assignment if the list were null, keeping the model's newspapers field
        // non-null.
        Intrinsics.checkNotNullParameter(newspapers, "<set-?>");
        dataModel.newspapers = newspapers;
        NewspaperFilter selectedFilter = this.filter;
        Intrinsics.checkNotNullParameter(selectedFilter, "<set-?>");
        dataModel.filter = selectedFilter;
        return dataModel;
    }
}
