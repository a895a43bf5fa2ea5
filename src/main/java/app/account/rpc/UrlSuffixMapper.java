/*
 * Builds a string of the form "url/suffix" from a JSON object's "url" field and this suffix.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class UrlSuffixMapper implements Function {
    public final String suffix;

    public UrlSuffixMapper(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final Object apply(Object obj) {
        String suffix = this.suffix;
        JsonElement element = (JsonElement) obj;
        String str2 = "";
        try {
            // For example, url "base" with suffix "a1" gives "base/a1". A missing url or a
            // non-object element throws, and the catch returns "".
            return String.format("%s/%s", new Object[]{element.getAsJsonObject().get("url").getAsString(), suffix});
        } catch (Exception unused) {
            return str2;
        }
    }
}
