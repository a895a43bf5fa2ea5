package app.issue.parse;

import android.sax.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.library.sync.MyLibraryItem;

/**
 * The pages of each library issue, collected from its activation response, kept until the issue is
 * deleted. An instance made on an activation's Pages element collects that answer's pages (each
 * Page numbered in order, with its Name and Label) and keeps them for the issue once the element
 * ends.
 */
public final class PageCollector {
    public static final PageCollector instance = new PageCollector();

    private final Map<String, List<Page2>> issuePages = new HashMap<>();
    public final List<Page2> pages = new ArrayList<>();

    private PageCollector() {
    }

    public PageCollector(ArticleRepository repository, String namespace, Element pagesElement) {
        Element page = pagesElement.getChild(namespace, "Page");
        page.setStartElementListener(attributes -> {
            Page2 page2 = new Page2(pages.size() + 1);
            page2.issue = repository.item;
            pages.add(page2);
        });
        // a page's Name is its section's: also the title that section headers show and the section name the radio groups by
        page.getChild(namespace, "Name").setEndTextElementListener(body -> {
            Page2 last = pages.get(pages.size() - 1);
            last.name = last.title = last.sectionName = body;
        });
        page.getChild(namespace, "Label").setEndTextElementListener(body -> pages.get(pages.size() - 1).label = body);
        pagesElement.setEndElementListener(() -> instance.put(repository.item, new ArrayList<>(pages)));
    }

    public synchronized List<Page2> get(MyLibraryItem item) {
        return issuePages.get(item.getIssueId());
    }

    public synchronized void put(MyLibraryItem item, List<Page2> collected) {
        issuePages.put(item.getIssueId(), collected);
    }

    /** Drops the pages of a deleted item. */
    public synchronized void remove(MyLibraryItem item) {
        issuePages.remove(item.getIssueId());
    }
}
