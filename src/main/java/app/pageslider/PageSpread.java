/*
 * One slider item: up to two pages side by side with their measured widths. getWidth adds the
 * shared padding and any edge padding to those widths.
 */
package app.pageslider;

import app.issue.parse.Page2;
import app.di.ServiceLocator;

import com.evsanor.stlouis.android.hc.R;

public class PageSpread {

    public Page2 leftPage;
    public Page2 rightPage;

    public int leftWidth;
    public int rightWidth;
    public int edgePadding;

    public static final int padding = ServiceLocator.getInstance().context.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);

    public int getWidth() {
        return leftWidth + rightWidth + padding + edgePadding;
    }
}
