package app.account.rpc;

import java.util.Arrays;
import java.util.List;

/**
 * Names of the image upload folders the server accepts.
 */
public final class RequestConstants {
    public static final List<String> names = Arrays.asList("article-images", "channel-bg-images");
}
