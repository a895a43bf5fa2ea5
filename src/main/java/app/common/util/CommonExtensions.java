package app.common.util;

import app.core.dialogs.ViewState;

/**
 * Small helpers over view states.
 */
public final class CommonExtensions {

    private CommonExtensions() {
    }

    /** The state's data, or null when there is no state or it holds none. */
    public static <T> T dataOf(ViewState<T> state) {
        return state != null ? state.getValue() : null;
    }
}
