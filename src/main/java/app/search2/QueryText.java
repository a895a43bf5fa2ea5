/*
 * Mutable holder for a single query text string.
 */
package app.search2;

public class QueryText {
    public String text;

    public QueryText() {

    }

    public QueryText(String text) {
        this.text = text;
    }
}
