/*
 * Holds one newsstand entry read from the attributes of a SAX element and attaches matching
 * entries to library items. The constructor reads the cid, the date and several URL attributes.
 * applyToNewspapers sets an item's adBag to an entry whose cid equals the item's cid and whose
 * date, if it has one, matches part of the item's issue id. StretchMode turns an attribute string
 * into a mode.
 */
package k.a.a.a.e1.download;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.library.sync.MyLibraryItem;
import app.util.format.DateFormats;

import org.xml.sax.Attributes;

public class NewsstandEntry {
    public String adviceUrlNewstand;
    public String adviseUrl;
    public String cid;
    public Date date;
    /**
     * True when the date attribute is missing or starts with 1/1/0001. In that case date stays
     * null.
     */
    public boolean undated;
    public String unreadUrl;
    public String unreadUrlNewstand;
    public String url;
    public String urlNewstand;

    public NewsstandEntry(Attributes attributes) {
        this.cid = attributes.getValue("cid");
        try {
            String value = attributes.getValue("date");
            if (value == null || value.startsWith("1/1/0001")) {
                this.undated = true;
            } else {
                // Parses month/day/year with the US locale. Text that does not parse gives the
                // current time and leaves undated false.
                this.date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(value);
            }
        } catch (ParseException e) {
            this.date = new Date();
        }
        this.url = attributes.getValue("url");
        this.unreadUrl = attributes.getValue("unreadUrl");
        this.adviseUrl = attributes.getValue("adviseUrl");
        StretchMode.parse(attributes.getValue("stretchingNewstand"));
        DateFormats.parseIntOrDefault(attributes.getValue("positionNewstand"), -1);
        this.urlNewstand = attributes.getValue("urlNewstand");
        this.unreadUrlNewstand = attributes.getValue("unreadUrlNewstand");
        this.adviceUrlNewstand = attributes.getValue("adviceUrlNewstand");
    }

    public static void applyToNewspapers(List<NewsstandEntry> list, MyLibraryItem myLibraryItem) {
        for (NewsstandEntry next : list) {
            // The entry's cid must be non-null, or equals throws. For a dated entry, the issue id
            // must start with the cid followed by the date as yyyyMMdd, so cid "X" needs an id
            // beginning with X and eight digits. Each match overwrites adBag, so the last matching
            // entry in the list wins.
            if (next.cid.equals(myLibraryItem.getCid()) && (next.undated || myLibraryItem.getIssueId().startsWith(next.cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(next.date)))) {
                myLibraryItem.adBag = next;
            }
        }
    }

    public enum StretchMode {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE;

        /**
         * Null, or any text other than the four words, gives NONE.
         */
        public static StretchMode parse(String value) {
            if (value == null) {
                return NONE;
            }
            // Lowercasing makes the match case-insensitive, so "Width" gives WIDTH.
            String lower = value.toLowerCase();
            // 65535 stands for no match and falls through to NONE.
            char c = 65535;
            // The hash only narrows the candidates. equals then confirms, so only width, height,
            // fullsize and none match after lowercasing.
            int hashCode = lower.hashCode();
            if (hashCode != -1367724422) {
                if (hashCode != -1221029593) {
                    if (hashCode != 3387192) {
                        if (hashCode == 113126854 && lower.equals("width")) {
                            c = 0;
                        }
                    } else if (lower.equals("none")) {
                        c = 3;
                    }
                } else if (lower.equals("height")) {
                    c = 1;
                }
            } else if (lower.equals("fullsize")) {
                c = 2;
            }
            if (c == 0) {
                return WIDTH;
            }
            if (c == 1) {
                return HEIGHT;
            }
            if (c != 2) {
                return NONE;
            }
            return FULL_SIZE;
        }
    }
}
