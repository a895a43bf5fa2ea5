/*
 * Feeds the section RecyclerView from controller.sectionItems. The constructor measures every
 * section and sums the widths into totalWidth. Binding sets the title and tags the row with its
 * holder. It also recomputes whether the section holds the current page, which drives the
 * indicator and text colour. Clicks find the holder through the view's tag and go to the
 * subclass's onSectionClick.
 */
package app.pageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.issue.parse.Page2;
import app.features.NewsApi;

import com.evsanor.stlouis.android.hc.R;

public abstract class SectionAdapter extends RecyclerView.Adapter {

    public final PageSliderController controller;
    public final Context context;
    public int totalWidth;

    public SectionAdapter(Context context, PageSliderController controller) {
        this.context = context;
        this.controller = controller;

        measureSections();

        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return controller.sectionItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are not applied.
        View root = LayoutInflater.from(context).inflate(R.layout.page_slider_section, null);
        SectionHolder viewHolder = new SectionHolder(root, parent);

        root.setOnClickListener(clickListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionHolder viewHolder = (SectionHolder) holder;
        SectionItem item = viewHolder.section = controller.sectionItems.get(position);

        viewHolder.titleText.setText(item.title);
        // The tag lets clickListener recover the holder from the clicked root view.
        viewHolder.itemView.setTag(viewHolder);

        final Page2 currentPage = controller.resolveCurrentPage();
        // Selection is stored on the SectionItem itself and recomputed on every bind from the
        // current page.
        viewHolder.section.selected = viewHolder.section.containsPage(currentPage);
        viewHolder.indicator.setSelected(viewHolder.section.selected);
        viewHolder.titleText.setTextColor(viewHolder.section.selected
                ? SectionHolder.selectedColor : Color.WHITE);

        viewHolder.refresh();
    }

    public SectionItem getSection(int position) {
        return controller.sectionItems.get(position);
    }

    /**
     * Measures every section with one reusable holder. On large screens the unconstrained width is
     * used; otherwise width is capped at the screen and the measured width is stored as the
     * section's width.
     */
    public void measureSections() {
        // Reset here so that calling this again does not add to the previous total.
        totalWidth = 0;
        Point screenSize = NewsApi.getDisplaySize(context);

        SectionHolder measureHolder = new SectionHolder(
                LayoutInflater.from(context).inflate(R.layout.page_slider_section, null),
                null);
        // A view inflated with a null parent has no layout params, and measuring needs them.
        measureHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (SectionItem section : controller.sectionItems) {
            measureHolder.section = section;
            measureHolder.titleText.setText(section.title);
            measureHolder.itemView.setTag(measureHolder);

            if (NewsApi.isLargeScreen()) {
                // A spec of 0 is UNSPECIFIED with size 0, so the view takes its natural width.
                measureHolder.itemView.measure(0, 0);
                section.width = measureHolder.itemView.getMeasuredWidth();
            } else {
                // AT_MOST caps the width at the screen width. A title needing 1500 px on a 1080 px
                // screen gets 1080.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST);
                measureHolder.itemView.measure(widthSpec, 0);
                section.width = measureHolder.itemView.getMeasuredWidth();
            }

            totalWidth += section.width;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract void onSectionClick(SectionHolder holder);

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag was set to the holder in onBindViewHolder.
            SectionHolder holder = (SectionHolder) view.getTag();
            onSectionClick(holder);
        }
    };
}
