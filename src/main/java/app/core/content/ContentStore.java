package app.core.content;

/** Stored content of the current service (the graph gives one). */
public final class ContentStore {
}
