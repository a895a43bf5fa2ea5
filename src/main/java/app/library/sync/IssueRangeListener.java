/*
 * At each range element start, creates an IssueRange from the integer From and To attributes,
 * appends it to ranges in document order and leaves it in the holder as the current range. A
 * missing or non-numeric attribute throws NumberFormatException.
 */
package app.library.sync;

import android.sax.StartElementListener;

import app.core.dialogs.Holder;
import common.model.IssueRange;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueRangeListener implements StartElementListener {
    public final Holder holder;
    public final List<IssueRange> ranges;

    public IssueRangeListener(Holder holder, List<IssueRange> ranges) {
        this.holder = holder;
        this.ranges = ranges;
    }

    @Override
    public final void start(Attributes attributes) {
        Holder holder = this.holder;
        holder.value = new IssueRange();
        // numeric range from the From and To attributes
        ((IssueRange) holder.value).from = Integer.parseInt(attributes.getValue("From"));
        ((IssueRange) holder.value).to = Integer.parseInt(attributes.getValue("To"));

        this.ranges.add((IssueRange) holder.value);
    }
}
