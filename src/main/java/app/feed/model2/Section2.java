/*
 * Named list of articles. It is built either from a title with initial articles or, empty, from an
 * XML element's "name" attribute; its list is mutable so SectionCollector can add to it later.
 */
package app.feed.model2;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

public final class Section2 {
    public final List<Article> articles;
    public final String name;

    /**
     * The given articles are copied into a new list, so later changes to the caller's list do not
     * reach the section; title must be non-null.
     */
    public Section2(String title, List<Article> articles) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(articles, "articles");
        this.articles = new ArrayList();
        this.name = title;
        this.articles.addAll(articles);
    }

    /**
     * The "name" attribute is required, and the section starts with no articles.
     */
    public Section2(Attributes attributes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.articles = new ArrayList();
        String value = attributes.getValue("name");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "attributes.getValue(\"name\")");
        this.name = value;
    }
}
