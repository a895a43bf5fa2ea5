/*
 * Orders map entries by key, case ignored, through one stateless shared instance.
 */
package app.service.registration;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the account's services by name.
 */
public final class ServiceEntryComparator implements Comparator<Map.Entry<String, String>> {
	public static final ServiceEntryComparator instance = new ServiceEntryComparator();

	@Override
	public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
		// Values play no part: "Abc" and "abc" tie at 0, and a null key throws.
		return a.getKey().compareToIgnoreCase(b.getKey());
	}
}
