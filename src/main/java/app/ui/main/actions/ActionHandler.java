package app.ui.main.actions;

/** Runs main-screen actions (the graph gives one). */
public final class ActionHandler {
}
