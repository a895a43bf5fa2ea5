/*
 * Marker for graph roots, with a static slot for a shared instance.
 */
package app.di;

public interface ComponentRoot {

    final class SingletonHolder {
        public static ComponentRoot instance;
        public static final SingletonHolder shared = new SingletonHolder();
    }

    int initialValue = 0;
}
