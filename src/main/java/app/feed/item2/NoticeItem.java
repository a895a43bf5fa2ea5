/*
 * Shows only the text handed to TextItem, as a row of view type 12 with an identity-hash id and no
 * label.
 */
package app.feed.item2;

public class NoticeItem extends TextItem {

    public NoticeItem(String text, String subtitle, String buttonText) {
        super(text);
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 12;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
