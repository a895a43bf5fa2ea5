/*
 * Checks that a NewspaperFilter survives the trip a screen's arguments take: stored as a
 * Parcelable in a Bundle, written to a Parcel, then read back. throughArguments does this whole
 * write-and-read cycle. Each round-trip test then compares the copy with the original through
 * equals and through the fields it cares about. The last test checks that equality takes the issue
 * date into account. Robolectric supplies the Android Bundle and Parcel classes that a plain JVM
 * lacks.
 */
package com.evsanor.pressreader.android.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.catalog.sync.Category;
import app.catalog.sync.CountryItem;
import app.catalog.sync.Language;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewspaperFilterTest {

    /** The filter as a screen reads it back from its arguments, once they were written to a parcel. */
    private static NewspaperFilter throughArguments(NewspaperFilter filter) {
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written; without it reading
        // would begin at the end of the data.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // Without this class loader the unparcelled Bundle could not resolve NewspaperFilter when
        // getParcelable builds the copy.
        read.setClassLoader(NewspaperFilter.class.getClassLoader());
        NewspaperFilter copy = read.getParcelable("filter");
        // getParcelable has already built the copy, so the parcel can be returned to the pool.
        parcel.recycle();
        return copy;
    }

    @Test
    public void filterPassedInArgumentsComesBackEqual() {
        // The service has a name, id and account type, so the round trip also covers the nested
        // service list, checked below through getServiceIds and isRegisteredUser.
        Service service = new Service();
        service.setName("main");
        service.id = 7;
        service.accountType = Service.AccountType.RegisteredUser;
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        filter.setService(service);
        filter.setTitle("Favourites");
        filter.setSort(NewspaperFilter.SortType.Date);
        // The country is built with a null second argument, so that null has to cross the parcel
        // too.
        filter.country = new CountryItem("ca", null, 3);
        filter.category = new Category("news", "News");
        filter.language = new Language("English", "en");
        filter.setCidList(Arrays.asList("a1", "b2"));
        filter.maxItems = 12;
        filter.filterByCid = true;

        NewspaperFilter copy = throughArguments(filter);

        assertEquals(filter, copy);
        // equals alone does not show that hashCode agrees, which the Object contract requires of
        // equal objects.
        assertEquals(filter.hashCode(), copy.hashCode());
        // setService puts the one service into a list, so the copy reports its id as the
        // one-element list [7].
        assertEquals(Arrays.asList(7L), copy.getServiceIds());
        assertTrue(copy.services.get(0).isRegisteredUser());
    }

    /** A latest-issues lookup of one newspaper, for one service and genre, keeps all of that through the arguments. */
    @Test
    public void latestIssueLookupPassedInArgumentsKeepsItsNarrowing() {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates);
        filter.setDate(new java.util.Date(86_400_000L));
        filter.latestOnly = true;
        filter.cid = "a1";
        filter.publicationType = app.catalog.sync.Publication.PublicationType.Magazine;
        filter.serviceId = 7;
        // An empty BookGenre makes genres non-empty, so the list has to cross the parcel and still
        // compare equal.
        filter.genres.add(new app.book.model.BookGenre());

        NewspaperFilter copy = throughArguments(filter);

        assertEquals(filter, copy);
        assertEquals(7L, copy.serviceId);
        assertEquals(filter.genres, copy.genres);
    }

    /** Lists of the latest issues from two dates are two filters, not one cache entry. */
    @Test
    public void filtersOfTwoIssueDatesDiffer() {
        NewspaperFilter first = new NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates);
        NewspaperFilter second = new NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates);
        // The dates are 0 and 86,400,000 ms, one day apart; the filters differ only there, so the
        // inequality shows that equals compares the date.
        first.setDate(new java.util.Date(0));
        second.setDate(new java.util.Date(86_400_000L));
        assertNotEquals(first, second);
    }
}
