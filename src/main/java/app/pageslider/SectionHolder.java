package app.pageslider;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

/**
 * One section of the slider's section list: its title and the marker of the current section.
 */
public class SectionHolder extends RecyclerView.ViewHolder {
    /** Title colour of the section holding the current page. */
    public static final int selectedColor = Color.rgb(0xFF, 0xB4, 0x00);

    public final TextView titleText;
    public final View indicator;
    /** The list the holder is shown in; null for the holder that only measures sections. */
    public final ViewGroup parent;
    public SectionItem section;

    public SectionHolder(View root, ViewGroup parent) {
        super(root);
        this.parent = parent;
        titleText = root.findViewById(R.id.txtSectionTitle);
        indicator = root.findViewById(R.id.sectionIndicator);
    }

    public void refresh() {
        updateAppearance();
    }

    /**
     * In the vertical (phone) list, sections fade with their distance from the list's middle,
     * where the current section sits; the selected one always shows in full.
     */
    public void updateAppearance() {
        if (parent == null || parent.getHeight() == 0) {
            return;
        }
        if (section != null && section.selected) {
            itemView.setAlpha(1f);
            return;
        }
        float middle = parent.getHeight() / 2f;
        float center = (itemView.getTop() + itemView.getBottom()) / 2f;
        float distance = Math.min(1f, Math.abs(center - middle) / middle);
        itemView.setAlpha(Math.max(0.3f, 1f - distance));
    }
}
