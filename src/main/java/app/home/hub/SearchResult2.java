/*
 * Immutable value holding one search outcome: the filter it was made for, the matching hub items,
 * and the country, category and language lists, plus optional regions and custom categories.
 * Equality and hashing cover all seven fields. Two results are therefore equal only when every
 * list matches element by element, which lets a changed result be told apart from an identical one
 * with equals.
 */
package app.home.hub;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

import app.catalog.sync.Category;
import app.catalog.sync.CountryItem;
import app.catalog.sync.Language;

public final class SearchResult2 {
    /**
     * Lists are stored by reference from the constructor and not copied, so a caller that later
     * mutates its list changes this result too.
     */
    public final List<Category> categories;
    public final List<CountryItem> countries;
    public final NewspaperFilter filter;
    public final List<Language> languages;
    /**
     * Hub items of any view type; the wildcard lets mixed item kinds share one list.
     */
    public final List<HubItemView<?>> newspapers;
    /**
     * regions and customCategories may be null; the five-argument constructor leaves both null.
     */
    public final RegionsInfo regions;
    public final List<Category> customCategories;

    /** The filter lists beyond countries, categories and languages: the regions. */
    public RegionsInfo getExtraFilters() {
        return regions;
    }

    /**
     * filter, newspapers, countries, categories and languages must be non-null, or the Kotlin
     * check throws; regions and customCategories are not checked.
     */
    public SearchResult2(NewspaperFilter filter, List<? extends HubItemView<?>> newspapers, List<? extends CountryItem> countries, List<Category> categories, List<? extends Language> languages, RegionsInfo regions, List<Category> customCategories) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter, "filter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspapers, "newspapers");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countries, "countries");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categories, "categories");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(languages, "languages");
        this.filter = filter;
        // The double cast through raw List drops the wildcard so the list can be stored with an
        // exact element type. It neither copies nor checks elements.
        this.newspapers = (List<HubItemView<?>>) (List) newspapers;
        this.countries = (List<CountryItem>) countries;
        this.categories = categories;
        this.languages = (List<Language>) languages;
        this.regions = regions;
        this.customCategories = customCategories;
    }

    /** A result with no regions and no custom categories. */
    public SearchResult2(NewspaperFilter filter, List<? extends HubItemView<?>> newspapers, List<? extends CountryItem> countries, List<Category> categories, List<? extends Language> languages) {
        this(filter, newspapers, countries, categories, languages, null, null);
    }

    /**
     * The trailing int is never read; the regions and custom categories given here are
     * kept as passed.
     */
    public SearchResult2(NewspaperFilter filter, List newspapers, List countries, List categories, List languages, RegionsInfo regions, List customCategories, int i) {
        this(filter, newspapers, countries, categories, languages, regions, customCategories);
    }

    /**
     * Two results are equal when each of the seven fields matches by Intrinsics.areEqual, where
     * two nulls count as equal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SearchResult2) {
                SearchResult2 searchResult2 = (SearchResult2) obj;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.filter, searchResult2.filter) || !kotlin.jvm.internal.Intrinsics.areEqual(this.newspapers, searchResult2.newspapers) || !kotlin.jvm.internal.Intrinsics.areEqual(this.countries, searchResult2.countries) || !kotlin.jvm.internal.Intrinsics.areEqual(this.categories, searchResult2.categories) || !kotlin.jvm.internal.Intrinsics.areEqual(this.languages, searchResult2.languages) || !kotlin.jvm.internal.Intrinsics.areEqual(this.regions, searchResult2.regions) || !kotlin.jvm.internal.Intrinsics.areEqual(this.customCategories, searchResult2.customCategories)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        NewspaperFilter newspaperFilter = this.filter;
        int i = 0;
        // The hash is built as h = (h + field) * 31 in declaration order, using 0 for a null
        // field. With field hashes 1 to 5 and null regions and customCategories, the steps give
        // 31, 1023, 31806, 986110, 30569565 and 947656515, plus 0 for the last field. Larger
        // values wrap around int.
        int hashCode = (newspaperFilter != null ? newspaperFilter.hashCode() : 0) * 31;
        List<HubItemView<?>> list = this.newspapers;
        int hashCode2 = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        List<CountryItem> list2 = this.countries;
        int hashCode3 = (hashCode2 + (list2 != null ? list2.hashCode() : 0)) * 31;
        List<Category> list3 = this.categories;
        int hashCode4 = (hashCode3 + (list3 != null ? list3.hashCode() : 0)) * 31;
        List<Language> list4 = this.languages;
        int hashCode5 = (hashCode4 + (list4 != null ? list4.hashCode() : 0)) * 31;
        RegionsInfo regionsInfo = this.regions;
        int hashCode6 = (hashCode5 + (regionsInfo != null ? regionsInfo.hashCode() : 0)) * 31;
        List<Category> list5 = this.customCategories;
        if (list5 != null) {
            i = list5.hashCode();
        }
        return hashCode6 + i;
    }

    public String toString() {
        // The printed label is SearchResultVM, not the class name, so logs show that prefix.
        StringBuilder sb = new StringBuilder("SearchResultVM(filter=");
        sb.append(this.filter);
        sb.append(", newspapers=");
        sb.append(this.newspapers);
        sb.append(", countries=");
        sb.append(this.countries);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", languages=");
        sb.append(this.languages);
        sb.append(", regions=");
        sb.append(this.regions);
        sb.append(", customCategories=");
        List<Category> list = this.customCategories;

        sb.append(list);
        sb.append(")");
        return sb.toString();
    }
}
