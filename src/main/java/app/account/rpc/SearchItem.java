package app.account.rpc;

/**
 * A search suggestion: a word found in the indexed articles.
 */
public class SearchItem {
    public final String text;

    public SearchItem(String text) {
        this.text = text;
    }
}
