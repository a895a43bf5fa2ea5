/*
 * An Android view model factory that builds a SearchViewModel from a given application and an
 * optional section id, always passing false as the third argument.
 */
package app.publication.details;

import android.app.Application;

import app.book.viewmodel.SearchViewModel;

public final class ViewModelFactory extends androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory {
    public final Application application;
    public final Integer sectionId;

    public ViewModelFactory(Application application, Integer sectionId, Application baseApplication) {
        // The base factory gets its own application argument, separate from the one handed to the
        // created view model.
        super(baseApplication);
        this.application = application;
        this.sectionId = sectionId;
    }

    @Override
    public <T extends androidx.lifecycle.ViewModel> T create(Class<T> cls) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cls, "modelClass");
        Application application2 = this.application;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application2, "application");
        // The requested class is not consulted; every call returns a new SearchViewModel.
        return (T) new SearchViewModel(application2, this.sectionId, false);
    }
}
