/*
 * Static lookup from a name to ReaderEvents, kept in a map that preserves insertion order; find
 * rejects a null name and returns null for a name with no entry.
 */
package app.media.duration;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TypeRegistry {
    public static final TypeRegistry INSTANCE = null;
    public static final Map<String, ReaderEvents> entries = new LinkedHashMap();

    public static final ReaderEvents find(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "name");
        return entries.get(str);
    }
}
