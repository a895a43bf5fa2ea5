/*
 * Holds the views of one spread row: two page views, three section captions, section markers and
 * dividers. bindPageTitle shows a page's label only on large screens, and only when the label
 * differs from the page number. It hides the label when the next page in reading order shares it.
 * bindSectionText sets the text, gravity and ellipsis according to the issue's reading direction.
 */
package app.pageslider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.issue.parse.Page2;
import app.features.NewsApi;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.stlouis.android.hc.R;

public class PageViewHolder extends RecyclerView.ViewHolder {
    public final TextView sectionLeftText;
    public final TextView sectionRightText;
    public final TextView doubleSectionText;
    public PageSliderPageView leftPage;
    public PageSliderPageView rightPage;
    public PageSpread item;
    public View leftSection;
    public View rightSection;
    /**
     * Either divider can be null if the layout lacks it; the adapter null-checks both.
     */
    public View leftDivider;
    public View rightDivider;

    public PageViewHolder(View root) {
        super(root);
        // root and itemView are the same view, since super(root) stored it as itemView.
        sectionLeftText = root.findViewById(R.id.txtSection);
        sectionRightText = itemView.findViewById(R.id.txtSectionRight);
        doubleSectionText = itemView.findViewById(R.id.txtSectionDouble);
        leftPage = itemView.findViewById(R.id.pageView);
        rightPage = itemView.findViewById(R.id.pageViewRight);
        leftSection = itemView.findViewById(R.id.sectionLeft);
        rightSection = itemView.findViewById(R.id.sectionRight);
        leftDivider = itemView.findViewById(R.id.dividerLeft);
        rightDivider = itemView.findViewById(R.id.dividerRight);
    }

    public void bindPageTitle(Page2 page, TextView textView) {
        if (NewsApi.isLargeScreen() && (page != null)
                && !String.valueOf(page.pageNumber).equals(page.label)) {
            PageViewHolder.bindSectionText(page, textView);

            Page2 tmpPage;

            // In right-to-left issues the following page in reading order is the previous one.
            if (page.issue.isRightToLeft())
                tmpPage = page.getPrevious();
            else
                tmpPage = page.getNext();

            if (tmpPage != null) {
                // Hiding the title when the neighbour shares the label means a run of
                // same-labelled pages shows its label only on the last page of the run.
                if (tmpPage.label.equals(page.label))
                    textView.setVisibility(View.INVISIBLE);
                else
                    textView.setVisibility(View.VISIBLE);
            } else
                textView.setVisibility(View.VISIBLE);
        } else
            textView.setVisibility(View.INVISIBLE);
    }

    public static void bindSectionText(Page2 page, TextView text) {
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;

        // Right-to-left issues default to trimming the start of the label, with the text aligned
        // right.
        if (page.issue.isRightToLeft())
            truncateAt = TextUtils.TruncateAt.START;

        int gravity = Gravity.NO_GRAVITY;

        if (page.issue.isRightToLeft())
            gravity = Gravity.RIGHT;

        String label = page.label;

        if (page.issue.isRightToLeft()) {
            // Stops at the first strongly right-to-left character. Finding one switches truncation
            // back to END. In a right-to-left issue, "Sports" keeps START, while a Hebrew label
            // gets END.
            for (int i = 0, haveRtl = 0; i < label.length(); i++) {
                byte direction = Character.getDirectionality(label.charAt(i));
                if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                        direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                        direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
                        direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                    haveRtl = Character.DIRECTIONALITY_RIGHT_TO_LEFT;
                    truncateAt = TextUtils.TruncateAt.END;
                }

                if (haveRtl != 0)
                    break;
            }
        }

        // The setters run only when the value actually changes.
        if (text.getGravity() != gravity)
            text.setGravity(gravity);

        if (!truncateAt.equals(text.getEllipsize()))
            text.setEllipsize(truncateAt);

        text.setText(label);
    }
}
