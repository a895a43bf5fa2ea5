package app.article.actions.smartflow;

/**
 * The document catalog's download settings, held once loaded; {@link #getValue()} is null until
 * then.
 */
public final class SmartFlowConfig {
    private static final SmartFlowConfig INSTANCE = new SmartFlowConfig();

    private Info value;

    public static SmartFlowConfig getInstance() {
        return INSTANCE;
    }

    public Info getValue() {
        return value;
    }

    /** Where the documents' thumbnails are served from. */
    public static final class Info {
        public String thumbnailBaseUrl;
    }
}
