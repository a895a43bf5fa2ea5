/*
 * Checks, under Robolectric, how catalogue sorting and bundle parcelling treat
 * NewspaperBundleInfo. NewspaperInfoComparator should order pairs of cid and bundle info by
 * falling price. A periodicity index read back from a parcel should become the matching
 * PublicationPeriod, or null for -1.
 */
package app.catalog.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.dialogs.PublicationPeriod;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewspaperInfoComparatorTest {

    /**
     * Builds a NewspaperBundleInfo the only way the test can, by writing a parcel and reading it
     * through CREATOR. The writes must follow the order CREATOR reads, or every later field is
     * misread. Only cid, price and the periodicity index vary from call to call.
     */
    private static NewspaperBundleInfo info(String cid, float price, int periodicity) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(cid);
        parcel.writeString(cid);
        parcel.writeFloat(price);
        parcel.writeByte((byte) 0);
        parcel.writeByte((byte) 0);
        parcel.writeLong(0L);
        parcel.writeInt(0);
        parcel.writeInt(periodicity);
        // Rewinds to the start so CREATOR reads the fields from the first one written rather than
        // from the end of the data.
        parcel.setDataPosition(0);
        NewspaperBundleInfo info = NewspaperBundleInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return info;
    }

    @Test
    public void bundlesAreListedFromTheHighestPrice() {
        Pair<String, NewspaperBundleInfo> cheap = new Pair<>("a", info("a", 1.5f, 0));
        Pair<String, NewspaperBundleInfo> dear = new Pair<>("b", info("b", 9f, 0));
        List<Pair<String, NewspaperBundleInfo>> pairs = new ArrayList<>(Arrays.asList(cheap, dear));

        pairs.sort(new NewspaperInfoComparator<>());

        // Sorting leaves 9 ahead of 1.5, so the comparator puts the highest price first.
        assertEquals(Arrays.asList(dear, cheap), pairs);
    }

    @Test
    public void periodicityComesBackFromItsParcelIndexAndAMissingOneStaysEmpty() {
        assertEquals(PublicationPeriod.Weekly, info("a", 1f, PublicationPeriod.Weekly.ordinal()).getPeriodicity());
        // An index of -1 matches no PublicationPeriod, and the periodicity stays null rather than
        // failing.
        assertNull(info("a", 1f, -1).getPeriodicity());
    }
}
