package app.ui.main.actions;

/** The main-screen actions of the current service (the graph gives one). */
public final class ActionRepository {
}
