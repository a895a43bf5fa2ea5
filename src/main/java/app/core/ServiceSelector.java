package app.core;

import io.reactivex.functions.Consumer;

/**
 * Selection made among the services; the listener is handed what was chosen.
 */
public final class ServiceSelector {

    public interface ServiceSelectionListener extends Consumer<Object> {
    }
}
