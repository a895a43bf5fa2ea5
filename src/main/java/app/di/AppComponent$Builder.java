package app.di;

/** The builder an AppComponent is made from; it holds nothing the graph reads. */
public final class AppComponent$Builder {
}
