package app.entrypoint;

/**
 * The screen the publication filters were opened from.
 */
public enum FiltersEntryPoint {
    HOME,
    EXPLORE
}
