package app.ui.main.controller;

/** Hands main-screen actions to their handler (the graph gives one). */
public final class ActionController {
}
