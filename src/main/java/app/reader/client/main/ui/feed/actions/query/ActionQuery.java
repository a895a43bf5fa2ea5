package app.reader.client.main.ui.feed.actions.query;

/**
 * Selects the locally stored actions of one type on one item (an article id).
 */
public class ActionQuery {
    public final String item;
    public final int type;

    public ActionQuery(String item, int type) {
        this.item = item;
        this.type = type;
    }
}
