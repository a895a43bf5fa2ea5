/*
 * populate(3, 1) creates three dots with only the second one selected. setCurrentItem(5), past the
 * count, leaves that selection alone, while setCurrentItem(3) deselects dot 1.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DotPagerTest {

    @Test
    public void populateSelectsOnlyTheCurrentDotAndIgnoresIndexesPastTheCount() {
        DotPager pager = new DotPager(RuntimeEnvironment.getApplication());
        pager.populate(3, 1);
        assertEquals(3, pager.getChildCount());
        assertFalse(pager.getChildAt(0).isSelected());
        assertTrue(pager.getChildAt(1).isSelected());

        // 5 is greater than the 3 dots, so the selection on dot 1 stays.
        pager.setCurrentItem(5);
        assertTrue(pager.getChildAt(1).isSelected());
        // 3 equals the count, one past the last index 2, yet it clears dot 1; only indexes greater
        // than the count are ignored.
        pager.setCurrentItem(3);
        assertFalse(pager.getChildAt(1).isSelected());
    }
}
