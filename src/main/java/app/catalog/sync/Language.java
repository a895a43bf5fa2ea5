/*
 * Represents a language by its lowercased ISO code. When the code is one of the platform's ISO 639
 * languages, the given display name is replaced with the localized name for the default locale.
 * Equality and hashing use only the code, so two instances with different display names or sort
 * orders count as equal.
 */
package app.catalog.sync;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

public class Language implements Cloneable {
    /**
     * Filled once at class load with every non-empty code from Locale.getISOLanguages, lowercased.
     */
    public static final HashSet<String> isoLanguages = new HashSet<>();
    public String displayName;
    public final String isoCode;
    public int sortOrder;

    static {
        for (String str : Locale.getISOLanguages()) {
            if (!TextUtils.isEmpty(str)) {
                isoLanguages.add(str.toLowerCase());
            }
        }
    }

    public Language(String displayName, String isoCode) {
        this.displayName = displayName;
        this.isoCode = isoCode.toLowerCase();
        // The lookup uses the argument as passed rather than the lowercased field, so only codes
        // given in lowercase match the set.
        if (!TextUtils.isEmpty(isoCode) && isoLanguages.contains(isoCode)) {
            try {
                this.displayName = new Locale(isoCode).getDisplayLanguage(Locale.getDefault());
            } catch (Exception e) {
                // On failure, the display name passed in is kept.
                e.printStackTrace();
            }
        }
    }

    public static String normalizeLanguageCode(String str) {
        // Maps the legacy Hebrew code "iw" to "he"; any other value, including null, is returned
        // unchanged.
        return "iw".equals(str) ? "he" : str;
    }

    @Override
    public Object clone() {
        try {
            // Makes a shallow field copy; null comes back only if cloning is refused.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Language.class != obj.getClass()) {
            return false;
        }
        return this.isoCode.equals(((Language) obj).isoCode);
    }

    public int hashCode() {
        return this.isoCode.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("Language{mIso='");
        builder.append(this.isoCode);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
