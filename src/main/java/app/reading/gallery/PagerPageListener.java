/*
 * Page-change listener with no overrides, so every callback keeps the inherited no-op behaviour.
 */
package app.reading.gallery;

import androidx.viewpager.widget.ViewPager;

public class PagerPageListener extends ViewPager.SimpleOnPageChangeListener {
}
