/*
 * Tests MoshiDateAdapter, wrapped with nullSafe in a Moshi instance, reading dates from JSON lists
 * and maps, and checks LocalizedStringAdapter by writing a value and reading it back. The shared
 * adapter reads a list, so each test passes a one-element JSON array and takes element 0. A
 * well-formed date with no zone is expected in the default time zone. A string in another form is
 * expected to give null. A date given as an object is also expected to give null without stopping
 * the rest of the document from being read.
 */
package com.evsanor.pressreader.android.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.jalbetix.androidsdk.navigator.base.ModelBase;
import io.jalbetix.androidsdk.navigator.base.NonLocalized;
import io.jalbetix.androidsdk.publication.LocalizedStringAdapter;

import org.junit.Test;

public class MoshiDateAdapterTest {

    /**
     * nullSafe turns a JSON null into a Java null before MoshiDateAdapter is reached.
     */
    private final JsonAdapter<List<Date>> adapter = new Moshi.Builder()
            .add(Date.class, new MoshiDateAdapter().nullSafe())
            .build()
            .adapter(Types.newParameterizedType(List.class, Date.class));

    @Test
    public void serviceDateIsParsed() throws Exception {
        Date date = adapter.fromJson("[\"2024-01-05T07:30:00\"]").get(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, calendar.get(Calendar.MONTH));
        assertEquals(5, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(7, calendar.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void malformedDateBecomesNull() throws Exception {
        // This string is not in the expected form, so the adapter is expected to return null
        // rather than throw.
        assertNull(adapter.fromJson("[\"05/01/2024\"]").get(0));
    }

    @Test
    public void aDateGivenAsAnObjectBecomesNullAndTheRestIsRead() throws Exception {
        // A map is used so that a second key follows the bad value: a non-null end entry shows
        // that the adapter consumed the whole start object and left the reader at the next name.
        Map<String, Date> dates = new Moshi.Builder()
                .add(Date.class, new MoshiDateAdapter().nullSafe())
                .build()
                .<Map<String, Date>>adapter(Types.newParameterizedType(Map.class, String.class, Date.class))
                .fromJson("{\"start\": {\"Value\": 1}, \"end\": \"2024-01-05T07:30:00\"}");
        assertNull(dates.get("start"));
        assertNotNull(dates.get("end"));
    }

    @Test
    public void aWrittenLocalizedStringIsReadBack() throws Exception {
        JsonAdapter<ModelBase> strings = new Moshi.Builder().add(new LocalizedStringAdapter()).build().adapter(ModelBase.class);
        // The value goes through the ModelBase adapter both ways; equality of the result shows
        // that its type and its text both came back.
        assertEquals(new NonLocalized("Daily"), strings.fromJson(strings.toJson(new NonLocalized("Daily"))));
    }
}
