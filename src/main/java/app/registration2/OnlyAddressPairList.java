/*
 * Pair list created with a single entry mapping "only-address" to "1".
 */
package app.registration2;

import android.util.Pair;

import java.util.ArrayList;

public class OnlyAddressPairList extends ArrayList<Pair<String, String>> {
    public OnlyAddressPairList(RegistrationFieldMap fieldMap) {
        this.add(new Pair<String, String>("only-address", "1"));
    }
}
