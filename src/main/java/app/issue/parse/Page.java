/*
 * Represents one page region with its id, layout rectangle, caption, byline and a lazily resolved
 * image URL. PageParser fills pages from SAX callbacks on a repeated element, and its static
 * fromJson builds one from JSON. getUrl picks among three URL forms depending on whether the page
 * has an issue, a string id and a service URL. equals and hashCode both call getUrl, so comparing
 * or hashing a page can resolve its URL and block on a network lookup.
 */
package app.issue.parse;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.account.rpc.ImageUrlRepository;
import app.article.actions.gifts.CampaignPromo;
import app.di.ServiceLocator;
import app.json.JsonUtils;
import app.util.lang.ObjectUtils;

import org.xml.sax.Attributes;

public class Page {
    /**
     * Set by the SAX path and by numeric JSON ids; a string JSON id goes into stringId instead and
     * leaves this at 0.
     */
    public long pageId;
    public ArticleBlock rect;
    public String url;
    public Article edition;
    public UUID regionGuid;
    public String stringId;
    public ArticleText2 caption;
    public ArticleText2 byline;

    public Page() {
    }

    /**
     * Returns null when there is no current service or it is unavailable; otherwise blockingGet
     * holds the calling thread until the base URL arrives.
     */
    public static String getServiceUrl() {
        String serviceUrl = null;
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();

        if (service != null && service.isAvailable()) {
            serviceUrl = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
        }
        return serviceUrl;
    }

    /**
     * The three listeners share currentPage, so pages must be parsed one element at a time, and
     * currentEdition must be set before an element starts for its pages to receive it.
     */
    public static class PageParser {
        public final ArticleText2.TextContentBuilder captionBuilder, bylineBuilder;
        public List<Page> pages = null;
        public Page currentPage;
        public Article currentEdition;

        public PageParser(Element el) {
            captionBuilder = new ArticleText2.TextContentBuilder(el.getChild("caption"));
            bylineBuilder = new ArticleText2.TextContentBuilder(el.getChild("byline"));
            el.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attrs) {
                    currentPage = new Page();
                    // UUID.fromString and Long.valueOf throw on a missing or malformed regionguid
                    // or id attribute, stopping the parse of this element.
                    currentPage.regionGuid = UUID.fromString(attrs.getValue("regionguid"));
                    currentPage.pageId = Long.valueOf(attrs.getValue("id"));
                    currentPage.edition = currentEdition;
                }
            });

            el.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentPage.rect = ArticleBlock.fromString(body);
                }
            });

            el.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    currentPage.caption = captionBuilder.build();
                    currentPage.byline = bylineBuilder.build();
                    // The list is created on the first finished element, so pages stays null when
                    // no element was parsed.
                    if (pages == null) {
                        pages = new ArrayList<>();
                    }
                    pages.add(currentPage);
                    // The two builders are reused for every element, so their text is cleared
                    // after each page to keep one page's caption or byline from carrying into the
                    // next.
                    captionBuilder.text = null;
                    bylineBuilder.text = null;
                }
            });
        }

        public static Page fromJson(JsonObject pageObject) {
            Page p = new Page();

            // The id may be stored under either key, as a number or as a string
            JsonPrimitive idPrimitive = null;
            for (String key : new String[]{"Id", "id"}) {
                JsonElement pageId = JsonUtils.getElement(pageObject, key);
                idPrimitive = pageId != null ? pageId.getAsJsonPrimitive() : null;
                if (idPrimitive != null) {
                    break;
                }
            }
            if (idPrimitive != null) {
                if (idPrimitive.isNumber()) {
                    p.pageId = idPrimitive.getAsLong();
                } else if (idPrimitive.isString()) {
                    try {
                        // A numeric id fills pageId, a string id fills stringId; the other field
                        // keeps its default of 0 or null.
                        p.stringId = idPrimitive.getAsString();
                    } catch (Exception ignored) {

                    }
                }
            }

            JsonElement byline = pageObject.get("Byline");
            if (byline != null && !byline.isJsonNull()) {
                p.byline = new ArticleText2(byline);
            }

            // A non-empty Title or caption string wins; only when both are missing or empty does
            // the Text element become the caption.
            String caption = JsonUtils.getFirstString(pageObject, null, "Title", "caption");
            if (caption != null && !TextUtils.isEmpty(caption)) {
                p.caption = new ArticleText2(caption);
            } else {
                JsonElement text = pageObject.get("Text");
                if (text != null && !text.isJsonNull()) {
                    p.caption = new ArticleText2(text);
                }
            }

            int w = JsonUtils.getFirstInt(pageObject, 0, -1, "Width", "size.width");
            int h = JsonUtils.getFirstInt(pageObject, 0, -1, "Height", "size.height");
            // The rectangle always starts at the origin and only carries the page's width and
            // height.
            p.rect = new ArticleBlock(0, 0, w, h);

            JsonElement url = pageObject.get("Url");
            if (url != null) {
                p.url = url.getAsString();
            }

            return p;
        }

    }

    /**
     * Returns null for an empty region URL. For "a b/c" the key is encoded as "a+b%2Fc", giving
     * url + "?regionKey=a+b%2Fc". Every Java platform must support UTF-8, so the catch branch only
     * satisfies the checked exception.
     */
    public static String buildRegionUrl(String url, String regionUrl) {
        if (TextUtils.isEmpty(regionUrl)) {
            return null;
        }
        String regionKey = null;
        try {
            regionKey = URLEncoder.encode(regionUrl, "UTF-8");
            return url + "?regionKey=" + regionKey;
        } catch (UnsupportedEncodingException e) {
            return url + "?regionKey=" + regionUrl;
        }
    }

    public String getUrl() {
        // The result is stored in url, so the lookup runs once; while it stays null, every call
        // repeats it, including the service URL fetch.
        if (url == null) {
            Issue issue = this.edition != null ? this.edition.issue : null;
            // Pages without an issue but with a string id take their URL from the current promo's
            // base URL; with no promo value, url stays null.
            if (issue == null && stringId != null) {
                CampaignPromo promo = CampaignPromo.getInstance().getValue();
                if (promo != null) {
                    url = promo.baseUrl + stringId;
                }
            } else {
                String serviceUrl = getServiceUrl();
                if (!TextUtils.isEmpty(serviceUrl) && stringId != null) {
                    url = buildRegionUrl(serviceUrl, stringId);
                } else if (!TextUtils.isEmpty(serviceUrl) && issue != null) {
                    // Reached only when stringId is null and an issue is present.
                    url = String.format("%s?regionguid=%s&file=%s", serviceUrl, regionGuid, issue.getId());
                }
            }
        }
        return url;
    }

    public Page(Page other) {
        this.pageId = other.pageId;
        this.rect = other.rect;
        this.url = other.url;
        this.edition = other.edition;
        this.regionGuid = other.regionGuid;
        this.stringId = other.stringId;
        this.caption = other.caption;
        this.byline = other.byline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Page page = (Page) o;
        if (pageId != page.pageId) return false;
        if (!ObjectUtils.equal(getUrl(), page.getUrl())) return false;
        if (!ObjectUtils.equal(rect, page.rect)) return false;
        if (!ObjectUtils.equal(regionGuid, page.regionGuid)) return false;
        if (!ObjectUtils.equal(stringId, page.stringId)) return false;
        if (!ObjectUtils.equal(caption, page.caption)) return false;
        if (!ObjectUtils.equal(byline, page.byline)) return false;
        return ObjectUtils.equal(edition != null ? edition.key : null, page.edition != null ? page.edition.key : null);
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of pageId, which is enough since equal pages have
        // equal ids; like equals, this calls getUrl.
        int result = (int) pageId;
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (rect != null ? rect.hashCode() : 0);
        result = 31 * result + (regionGuid != null ? regionGuid.hashCode() : 0);
        result = 31 * result + (stringId != null ? stringId.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (byline != null ? byline.hashCode() : 0);
        result = 31 * result + (edition != null ? edition.key.hashCode() : 0);
        return result;
    }
}
