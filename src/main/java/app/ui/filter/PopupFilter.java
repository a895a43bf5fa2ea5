/*
 * Empty abstract base type for the popup filter variants in this package.
 */
package app.ui.filter;

public abstract class PopupFilter {
    public PopupFilter() {
    }
}
