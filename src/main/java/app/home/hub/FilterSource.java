/*
 * Interface for a hub state source that also publishes the catalog filter lists as LiveData.
 * FilterData packs categories, countries, languages, regions and top-level filters into one value
 * with field-wise equals and hashCode. Observers can therefore check whether a new emission
 * differs from the last one.
 */
package app.home.hub;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

import app.catalog.sync.Category;
import app.catalog.sync.CountryItem;
import app.catalog.sync.Language;
import app.shared.android.core.filters.TopLevelFilter;

public interface FilterSource extends HubStateSource {

    /**
     * One snapshot of the filter lists. The fields are final, but each list is the caller's own
     * object, kept by reference.
     */
    final class FilterData {
        public final List<Category> categories;
        public final List<CountryItem> countries;
        public final List<Language> languages;
        public final RegionsInfo regions;
        public final List<TopLevelFilter> topLevelFilters;

        /**
         * categories, countries and languages must be non-null, or the Kotlin check throws;
         * regions and topLevelFilters may be null.
         */
        public FilterData(List<Category> categories, List<? extends CountryItem> countries, List<? extends Language> languages, RegionsInfo regions, List<? extends TopLevelFilter> topLevelFilters) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categories, "categories");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countries, "countries");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(languages, "languages");
            this.categories = categories;
            // The unchecked cast only narrows the static element type. The list is neither copied
            // nor checked element by element.
            this.countries = (List<CountryItem>) countries;
            this.languages = (List<Language>) languages;
            // The regions argument is stored as given and takes part in
            // equality like the other fields.
            this.regions = regions;
            this.topLevelFilters = (List<TopLevelFilter>) topLevelFilters;
        }

        /**
         * Two values are equal when all five fields match by Intrinsics.areEqual, which counts two
         * nulls as equal and otherwise calls equals. For lists this means the same elements in the
         * same order.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof FilterData) {
                    FilterData filterData = (FilterData) obj;
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.categories, filterData.categories) || !kotlin.jvm.internal.Intrinsics.areEqual(this.countries, filterData.countries) || !kotlin.jvm.internal.Intrinsics.areEqual(this.languages, filterData.languages) || !kotlin.jvm.internal.Intrinsics.areEqual(this.regions, filterData.regions) || !kotlin.jvm.internal.Intrinsics.areEqual(this.topLevelFilters, filterData.topLevelFilters)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            List<Category> list = this.categories;
            int i = 0;
            // Standard 31-multiplier hash over the fields in declaration order, using 0 for a null
            // field, consistent with equals. With list hashes 1, 2 and 3, null regions and filters
            // hashing to 5, the steps give 31, 1023, 31806 and 985986, and 985986 + 5 = 985991.
            // Larger values wrap around silently.
            int hashCode = (list != null ? list.hashCode() : 0) * 31;
            List<CountryItem> list2 = this.countries;
            int hashCode2 = (hashCode + (list2 != null ? list2.hashCode() : 0)) * 31;
            List<Language> list3 = this.languages;
            int hashCode3 = (hashCode2 + (list3 != null ? list3.hashCode() : 0)) * 31;
            RegionsInfo regionsInfo = this.regions;
            int hashCode4 = (hashCode3 + (regionsInfo != null ? regionsInfo.hashCode() : 0)) * 31;
            List<TopLevelFilter> list4 = this.topLevelFilters;
            if (list4 != null) {
                i = list4.hashCode();
            }
            return hashCode4 + i;
        }

        /**
         * Prints every field with its own toString; a null field prints as null.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("FilterData(categories=");
            sb.append(this.categories);
            sb.append(", countries=");
            sb.append(this.countries);
            sb.append(", languages=");
            sb.append(this.languages);
            sb.append(", regions=");
            sb.append(this.regions);
            sb.append(", topLevelFilters=");
            List<TopLevelFilter> list = this.topLevelFilters;

            sb.append(list);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Each emission carries all the lists together, so observers get them as one consistent set.
     */
    LiveData<FilterData> filterData();

    /** Kotlin callers read the filter lists as a property. */
    default LiveData<FilterData> getFilterData() {
        return filterData();
    }
}
