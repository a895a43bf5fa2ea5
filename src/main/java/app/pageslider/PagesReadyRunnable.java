/*
 * Given the pages whose images became ready, walks the page list's spreads and asks each matching
 * page view to load its image again.
 */
package app.pageslider;

import androidx.recyclerview.widget.RecyclerView;

import app.issue.parse.Page2;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.List;

/**
 * On the main thread: the shown thumbnails of pages whose images are ready load them again.
 */
public class PagesReadyRunnable implements Runnable {
    public final PageSliderView.SliderController controller;
    public final List<Page2> pages;

    public PagesReadyRunnable(PageSliderView.SliderController controller, List<Page2> pages) {
        this.controller = controller;
        this.pages = pages;
    }

    @Override
    public void run() {
        RecyclerView list = controller.owner.pageList;
        // Only the list's current child views are checked, not every adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof PageViewHolder) {
                reload(((PageViewHolder) holder).leftPage);
                reload(((PageViewHolder) holder).rightPage);
            }
        }
    }

    private void reload(PageSliderPageView view) {
        // A spread side may lack a view or a bound page, so it is skipped. Matching uses the
        // list's contains, and so relies on Page2 equality.
        if (view != null && view.page != null && pages.contains(view.page)) {
            view.requestImage(true, true);
        }
    }
}
