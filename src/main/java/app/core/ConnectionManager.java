package app.core;

/** The app-wide network connection state (the graph gives one). */
public final class ConnectionManager {
}
