/*
 * Maps layout ids to string pairs. isMasked is true only when the pair's second value contains
 * "*", as in "****1234", and false for an unmapped id.
 */
package app.registration2;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class RegistrationFieldMap {
    public Map<Integer, Pair<String, String>> pairs;

    public RegistrationFieldMap() {
        this.pairs = new HashMap<>();
    }

    public final boolean isMasked(int layoutId) {
        Pair<String, String> pair = this.pairs.get(layoutId);
        if (pair != null && pair.second.contains("*")) {
            return true;
        } else {
            return false;
        }
    }
}
