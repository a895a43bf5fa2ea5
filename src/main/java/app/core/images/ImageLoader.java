package app.core.images;

/**
 * Loads the service's images; a request's mode says how the loaded bitmap is post-processed.
 */
public final class ImageLoader {

    public enum Mode {
        /** The bitmap is used as loaded. */
        None
    }
}
