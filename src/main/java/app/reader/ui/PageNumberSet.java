/*
 * A hash set of page numbers that keeps its owner view and starts with the owner's mode value.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public class PageNumberSet extends HashSet<Integer> {
    public final CreatePageSetContextView owner;

    public PageNumberSet(CreatePageSetContextView owner) {
        super();
        this.owner = owner;
        add(owner.mode);
    }
}
