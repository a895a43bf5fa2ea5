package app.feed.item2;

import app.reader.client.main.ui.feed.model.ArticleSection;

/**
 * Shows the section's name as its text; section must not be null.
 */
public class SectionInfoItem extends TextItem {

    public final ArticleSection section;

    public SectionInfoItem(ArticleSection section) {
        super(section.name);
        this.section = section;
    }

    @Override
    public int getViewType() { return 10; }

}
