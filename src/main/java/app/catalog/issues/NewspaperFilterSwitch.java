/*
 * Chooses the source of a filtered newspaper list from a Boolean flag. True yields the placeholder
 * list at once. False asks the repository's newspaper provider to filter by the given filter, then
 * sorts the result with that filter's sort order through CatalogSortMapper.
 */
package app.catalog.issues;

import app.core.catalog.provider.NewspaperProvider;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class NewspaperFilterSwitch<T, R> implements io.reactivex.functions.Function {
    public final LatestIssuesRepository repository;
    public final List emptyCatalogResponse;
    public final NewspaperFilter filter;

    public NewspaperFilterSwitch(LatestIssuesRepository latestIssuesRepository, List list, NewspaperFilter newspaperFilter) {
        this.repository = latestIssuesRepository;
        this.emptyCatalogResponse = list;
        this.filter = newspaperFilter;
    }

    @Override
    public Object apply(Object o) {
        io.reactivex.Single singleSubscribeOn;
        Boolean bool = (Boolean) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bool, "it");
        if (bool) {
            // The same list instance is passed on, so a consumer such as LoadResultConsumer can
            // recognise it by identity.
            singleSubscribeOn = io.reactivex.Single.just(this.emptyCatalogResponse);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(singleSubscribeOn, "Single.just(emptyCatalogResponse)");
        } else {
            singleSubscribeOn = this.repository.newspaperProvider.getValue().filter(this.filter).map(new CatalogSortMapper<>(this));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(singleSubscribeOn, "newspaperProvider.filter\u2026r.sort)\n                }");
        }
        return singleSubscribeOn;
    }
}
