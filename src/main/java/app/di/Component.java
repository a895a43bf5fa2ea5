package app.di;

/**
 * A graph root: the screens take their view model factory from it.
 */
public interface Component {
    javax.inject.Provider<ViewModelFactory> getViewModelFactory();
}
