package app.ui.main.actions;

/** Opens the screens main-screen actions lead to (the graph gives one). */
public final class ActionNavigator {
}
