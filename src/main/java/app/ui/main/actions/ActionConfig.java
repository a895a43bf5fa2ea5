package app.ui.main.actions;

/** Which main-screen actions are on (the graph gives one). */
public final class ActionConfig {
}
