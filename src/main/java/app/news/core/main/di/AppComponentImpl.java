package app.news.core.main.di;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import app.di.AppComponent;
import app.news.core.main.model.settings.AppSettings;

/** The app component as the page view takes its view models and settings from it. */
public final class AppComponentImpl {
    public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    public final Provider<AppSettings> appSettingsProvider;

    public AppComponentImpl(final AppComponent component) {
        this.viewModelFactoryProvider = () -> component.viewModelFactoryProvider.get();
        this.appSettingsProvider = () -> new AppSettings(component.settingsProvider.get());
    }
}
