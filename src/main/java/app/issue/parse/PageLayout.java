package app.issue.parse;

import java.util.ArrayList;
import java.util.List;

/**
 * What the issue's layout file gives a page (IssuePage): the articles whose regions stand on it
 * and the media items (actions) placed on it.
 */
public class PageLayout {
    public List<Article> articles = new ArrayList<>();
    public List<Action> items;
}
