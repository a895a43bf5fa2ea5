package app.di;

/**
 * Marker type for graph roots; it declares no members.
 */
public interface Component {}
