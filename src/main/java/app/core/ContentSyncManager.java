package app.core;

/** Keeps downloaded content in step with the service (the graph gives one). */
public final class ContentSyncManager {
}
