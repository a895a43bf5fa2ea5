/*
 * Static slot for the root graph; it is null until assigned.
 */
package app.di;

public final class AppComponentHolder {
    public static Component component;

    public static Component getComponent() {
        return component;
    }
}
