package app.di;

/** The builder a MainComponent is made from; it holds nothing the graph reads. */
public final class MainComponent$Builder {
}
