/*
 * Feeds the page-spread RecyclerView from controller.pageItems. The constructor measures each
 * spread once: the widths of its left and right page thumbnails, plus edge padding on the first
 * and last spreads. It then adds everything up into totalWidth. Binding a row assigns both page
 * views, shows a section marker or a divider beside each page, and sets the page titles. When both
 * pages share a visible label, a single shared caption replaces the two titles. Subclasses decide
 * what a page click does.
 */
package app.pageslider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.issue.parse.Page2;
import app.issue.imaging.BitmapLoader;
import app.reader.ui.ItemAdapterBase;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.stlouis.android.hc.R;

public abstract class PageSliderAdapter extends ItemAdapterBase {

    public final PageSliderController controller;
    public final Context context;

    /**
     * The sum of getWidth over all spreads, computed only in the constructor. It does not follow
     * later changes to pageItems.
     */
    public int totalWidth;

    public PageSliderAdapter(Context context, PageSliderController controller) {
        this.context = context;
        this.controller = controller;

        for (int i = 0; i < controller.pageItems.size(); i++) {
            PageSpread pair = controller.pageItems.get(i);

            // A missing page adds 0 width. measurePageWidth reads only the decoded bounds.
            pair.leftWidth = pair.leftPage != null ? measurePageWidth(pair.leftPage) : 0;
            pair.rightWidth = pair.rightPage != null ? measurePageWidth(pair.rightPage) : 0;
            // Only the first and last spreads get half the shared padding, truncated to an int.
            // With a padding of 15 that is 7. A single spread counts as both first and last.
            pair.edgePadding = (i == 0 || i == controller.pageItems.size() - 1)
                    ? (int) (PageSpread.padding / 2f)
                    : 0;
        }

        for (PageSpread pair : controller.pageItems) {
            totalWidth += pair.getWidth();
        }

        // Ids are the positions themselves, so an item's id changes if the list shifts.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return controller.pageItems.size();
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast holds because onCreateViewHolder attaches this listener only to the two
            // page views.
            PageSliderPageView pageView = (PageSliderPageView) view;
            onPageClick(pageView);
        }
    };

    public abstract void onPageClick(PageSliderPageView view);

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PageSpread getItem(int position) {
        return controller.pageItems.get(position);
    }

    /**
     * Linear scan that returns the first spread whose left or right page equals the given page. It
     * returns -1 when the page is null or not found.
     */
    public int indexOfPage(Page2 page) {
        if (page == null) return -1;
        for (int i = 0; i < controller.pageItems.size(); i++) {
            PageSpread pair = controller.pageItems.get(i);
            if ((page.equals(pair.leftPage)) || (page.equals(pair.rightPage))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PageViewHolder viewHolder = createViewHolder();

        viewHolder.leftPage.setOnClickListener(clickListener);
        viewHolder.rightPage.setOnClickListener(clickListener);

        return viewHolder;
    }

    public PageViewHolder createViewHolder() {
        // Inflating with a null parent means layout params from the XML root are not applied.
        View root = LayoutInflater.from(context).inflate(R.layout.page_slider_pages, null);
        return new PageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PageViewHolder holder = (PageViewHolder) viewHolder;
        PageSliderController c = controller;

        PageSpread item = c.pageItems.get(i);
        Page2 currentPage = c.resolveCurrentPage();

        holder.item = item;
        // Recycled holders may carry alpha or a shared caption from an earlier row, so both are
        // reset before binding.
        holder.sectionLeftText.setAlpha(1f);
        holder.sectionRightText.setAlpha(1f);
        holder.doubleSectionText.setAlpha(1f);
        holder.doubleSectionText.setText("");

        holder.leftPage.bind(c, holder.item.leftPage, currentPage);
        holder.rightPage.bind(c, holder.item.rightPage, currentPage);

        SectionItem currentSection = c.findSection(currentPage);
        // The left marker shows only when the left page has the current page's label and is in the
        // current section, and the next page has that label too. For example, with current label
        // "A", a left page "A" and a next page "A", the marker shows and the divider hides.
        if (item.leftPage != null && currentPage != null
                && item.leftPage.label.equals(currentPage.label)
                && c.findSection(item.leftPage) == currentSection
                && item.leftPage.getNext() != null && !TextUtils.isEmpty(item.leftPage.getNext().label)
                && item.leftPage.getNext().label.equals(currentPage.label)) {
            holder.leftSection.setVisibility(View.VISIBLE);
            // Dividers may be missing from the layout, in which case findViewById returned null.
            if (holder.leftDivider != null)
                holder.leftDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.leftSection.setVisibility(View.INVISIBLE);
            if (holder.leftDivider != null)
                holder.leftDivider.setVisibility(View.VISIBLE);
        }

        // Mirrors the left-side test, but checks the previous page, since the right page's run
        // continues backwards.
        if (item.rightPage != null && currentPage != null
                && item.rightPage.label.equals(currentPage.label)
                && c.findSection(item.rightPage) == currentSection
                && item.rightPage.getPrevious() != null && !TextUtils.isEmpty(item.rightPage.getPrevious().label)
                && item.rightPage.getPrevious().label.equals(currentPage.label)) {
            holder.rightSection.setVisibility(View.VISIBLE);
            if (holder.rightDivider != null)
                holder.rightDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.rightSection.setVisibility(View.INVISIBLE);
            if (holder.rightDivider != null)
                holder.rightDivider.setVisibility(View.VISIBLE);
        }

        holder.bindPageTitle(holder.item.leftPage, holder.sectionLeftText);
        holder.bindPageTitle(holder.item.rightPage, holder.sectionRightText);

        // When both pages of the spread share a label and at least one title is visible, the two
        // titles are hidden and one shared caption is shown instead.
        if (holder.item.leftPage != null && holder.item.rightPage != null
                && holder.item.leftPage.label.equals(holder.item.rightPage.label)
                && (holder.sectionLeftText.getVisibility() == View.VISIBLE
                || holder.sectionRightText.getVisibility() == View.VISIBLE)) {
            PageViewHolder.bindSectionText(holder.item.leftPage, holder.doubleSectionText);
            holder.doubleSectionText.setVisibility(View.VISIBLE);
            holder.sectionLeftText.setVisibility(View.INVISIBLE);
            holder.sectionRightText.setVisibility(View.INVISIBLE);
        } else {
            holder.doubleSectionText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes only the bounds of the page thumbnail at PageSliderPageView's static
     * itemImageHeight, and returns the resulting width.
     */
    public int measurePageWidth(Page2 page) {
        BitmapFactory.Options options = BitmapLoader.decodeBounds(page.issue,
                page.pageNumber, 0, PageSliderPageView.itemImageHeight);
        return options.outWidth;
    }
}
