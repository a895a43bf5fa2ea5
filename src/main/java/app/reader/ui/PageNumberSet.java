package app.reader.ui;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

/**
 * Starts out holding the owner's context view mode value as its first element.
 */
public class PageNumberSet extends HashSet<Integer> {
    public final CreatePageSetContextView.PagesHandler owner;

    public PageNumberSet(CreatePageSetContextView.PagesHandler owner) {
        super();
        this.owner = owner;
        add(owner.contextView.mode);
    }
}
