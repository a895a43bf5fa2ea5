package app.di;

/**
 * Empty module passed to AppComponent.
 */
public final class ModuleMarker {
}
