package app.web.server;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a request or bridge command into a map the caller may change.
 */
public final class QueryParser {
    public static Map<String, String> parseQuery(String uri) {
        Map<String, String> params = new HashMap<>();
        int start = uri.indexOf('?');
        if (start < 0) {
            return params;
        }
        Uri parsed = Uri.parse("http://localhost/" + uri.substring(start));
        for (String name : parsed.getQueryParameterNames()) {
            params.put(name, parsed.getQueryParameter(name));
        }
        return params;
    }
}
