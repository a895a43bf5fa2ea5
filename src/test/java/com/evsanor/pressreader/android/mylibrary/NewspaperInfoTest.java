/*
 * Writes a NewspaperInfo into a Parcel and reads it back through its CREATOR. The tests check that
 * the copy equals the original, that a null date and kind stay null, and that the article id is
 * carried.
 */
package com.evsanor.pressreader.android.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import app.core.dialogs.PublicationPeriod;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewspaperInfoTest {

    private static NewspaperInfo roundTrip(NewspaperInfo info) {
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds so CREATOR reads from the start of the data just written.
        parcel.setDataPosition(0);
        NewspaperInfo read = NewspaperInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void anIssueTravelsThroughAParcelUnchanged() {
        NewspaperInfo info = NewspaperInfo.create("1001", new Date(1_600_000_000_000L));
        info.serviceName = "local";
        info.position = 3;
        info.kind = PublicationPeriod.Weekly;

        // The fields set after create take part, so equals can show they were written and read
        // too.
        assertEquals(info, roundTrip(info));
    }

    @Test
    public void noDateAndNoKindStayEmpty() {
        // Both nullable fields must come back as null, not as some default value.
        NewspaperInfo read = roundTrip(NewspaperInfo.create("1001", null));

        assertNull(read.issueDate);
        assertNull(read.kind);
    }

    @Test
    public void theArticleToOpenTravelsThroughAParcel() {
        NewspaperInfo info = NewspaperInfo.create("1001", new Date(1_600_000_000_000L));
        info.articleId = "281234567890";

        assertEquals("281234567890", roundTrip(info).articleId);
    }
}
