package app.news.core.main.model.layout;

/** A link on a page: its type (Phone, Email, Url or Page) and its value. */
public class Link {
    public final String type;
    public final String value;

    public Link(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
