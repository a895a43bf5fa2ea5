package app.ui.main.actions;

/** The state of the main-screen actions (the graph gives one). */
public final class ActionState {
}
