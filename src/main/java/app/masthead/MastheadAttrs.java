/*
 * Attribute ID arrays for styled-attribute lookups: a fixed pair, an empty one, and the search
 * view styleable.
 */
package app.masthead;

public final class MastheadAttrs {
    public static final int[] attrs = {2130969084, 2130969531};
    public static final int[] emptyAttrs = {};
    public static final int[] searchView = com.evsanor.stlouis.android.hc.R.styleable.PublicationSearchView;
}
