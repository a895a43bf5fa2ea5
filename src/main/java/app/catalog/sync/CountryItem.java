package app.catalog.sync;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * A country of the catalog, known by its ISO code; equal when the codes are (ignoring case).
 */
public class CountryItem implements Serializable {
    public long id;
    public String name;
    public final String isoCode;
    public int count;

    public CountryItem(long id, String name, String isoCode) {
        this.id = id;
        this.name = name;
        this.isoCode = isoCode;
    }

    /** Without a name, the name is the country's display name; it stays null for a code no locale knows. */
    public CountryItem(String isoCode, String name, int count) {
        this.isoCode = isoCode;
        this.count = count;
        this.name = name;
        if (TextUtils.isEmpty(name) && isValidCode(isoCode)) {
            this.name = new Locale("", isoCode).getDisplayCountry();
        }
    }

    /** A two-letter code that the ISO country list holds, in any case. */
    public static boolean isValidCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (String iso : Locale.getISOCountries()) {
            if (iso.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CountryItem && isoCode != null && isoCode.equalsIgnoreCase(((CountryItem) o).isoCode);
    }

    @Override
    public int hashCode() {
        return isoCode != null ? isoCode.toLowerCase(Locale.ROOT).hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
