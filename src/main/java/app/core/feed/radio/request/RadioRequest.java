package app.core.feed.radio.request;

/**
 * What the radio is asked to read: the items under a key, from an offset, in the text's language
 * and region.
 */
public class RadioRequest {
    public String key;
    public int offset;
    public int count;
    public int version;
    public boolean fullText;
    public String language;
    public String region;
    public String extras;

    public void configure(String key, int offset, int count, int version, boolean fullText, String language, String region, String extras) {
        this.key = key;
        this.offset = offset;
        this.count = count;
        this.version = version;
        this.fullText = fullText;
        this.language = language;
        this.region = region;
        this.extras = extras;
    }
}
