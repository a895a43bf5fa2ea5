/*
 * Builds an AttributeSet with Robolectric carrying the four rounded attributes, passes it to
 * RoundedCornerParams.readAttributes with the application context, and checks each parsed field.
 */
package app.reader.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;

import org.robolectric.RuntimeEnvironment;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The styled attributes reach the indices RoundedCornerParams reads them at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundedCornerParamsTest {

    /**
     * Only the radius varies between calls; the other three attributes are fixed so each assertion
     * has a known expected value.
     */
    private static RoundedCornerParams read(String radius) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundedFillColor, "#ff0000")
                .addAttribute(R.attr.roundedBorderWidth, "3px")
                .addAttribute(R.attr.roundedCornerRadius, radius)
                .addAttribute(R.attr.roundedTopCornersOnly, "true")
                .build();
        RoundedCornerParams params = new RoundedCornerParams();
        params.readAttributes(RuntimeEnvironment.getApplication(), attrs);
        return params;
    }

    @Test
    public void readsEachAttributeAtItsIndex() {
        RoundedCornerParams params = read("8px");
        // The colour "#ff0000" gets a full alpha of ff, which gives 0xffff0000.
        assertEquals(0xffff0000, params.fillColor);
        assertEquals(3, params.borderWidth);
        // A radius written in px is expected to give the value 8 together with the ABSOLUTE unit.
        assertEquals(8f, params.cornerRadius, 0f);
        assertEquals(RoundedCornerParams.RadiusUnit.ABSOLUTE, params.radiusUnit);
        // roundedTopCornersOnly set to true is expected to map to the RoundTopCorners mode.
        assertEquals(RoundedCornerParams.CornerMode.RoundTopCorners, params.cornerMode);
    }
}
