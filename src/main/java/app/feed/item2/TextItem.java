/*
 * Holds the text for a row with an identity-hash id and no label.
 */
package app.feed.item2;

public class TextItem implements FeedItem {
    public String text;
    public int viewType;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    public TextItem(int viewType, String text) {
        this.text = text;
        this.viewType = viewType;
    }

    @Override
    public int getViewType(){
        // Returns 1 whatever the viewType field holds; subclasses such as NoticeItem override this
        // to change the type.
        return 1;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
