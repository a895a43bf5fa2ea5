package app.article.actions.model;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A saved set of pages of one issue: its id, the page numbers it holds, the service it lives on
 * and the collections it is saved in.
 */
public class PageSet {
    /** How the date a set was saved is shown. */
    public static final java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);

    public String pageSetId;
    /** The user who saved the set; null when the answer names none. */
    public String ownerId;
    /** The page numbers, in their order; the set is edited in place by the page selection. */
    public final Set<Integer> pages = new LinkedHashSet<>();
    public final Set<Integer> pageNumbers = pages;
    public Service service;
    public Set<CollectionItem> items;
    public Set<Integer> collectionIds;
    /** The issue the pages are of, as the set names it. */
    public java.util.List<app.core.base.common.reading.flow.pageset.IssueInfo> issues;
    public Date savedDate;

    /** The page set a feed block shows, opened on the given service. */
    public PageSet(app.seltanix.data.ExternalBlock block, Service service) {
        this.pageSetId = block.key;
        this.service = service;
        for (app.core.base.common.reading.flow.pageset.IssueInfo page : block.pages) {
            this.pages.add(page.number);
        }
    }

    public PageSet(JsonObject json) {
        JsonElement id = json.get("id");
        this.pageSetId = id != null && !id.isJsonNull() ? id.getAsString() : null;
        JsonElement owner = json.get("ownerId");
        this.ownerId = owner != null && !owner.isJsonNull() ? owner.getAsString() : null;
        JsonElement pages = json.get("pages");
        if (pages != null && pages.isJsonArray()) {
            JsonArray array = pages.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                this.pages.add(array.get(i).getAsInt());
            }
        }
    }

    /** Whether the set holds exactly the selected pages. */
    public boolean isSelected(Set<Integer> pageNumbers) {
        return pages.equals(pageNumbers);
    }
}
