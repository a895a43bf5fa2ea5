/*
 * Holds one mutable HashMap from string keys to Boolean flags, which MethodListener fills.
 */
package app.masthead.xml;

import java.util.HashMap;

public final class FlagMap {
    public final HashMap<String, Boolean> flags = new HashMap<>();
}
