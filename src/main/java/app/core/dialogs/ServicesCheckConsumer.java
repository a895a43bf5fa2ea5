/*
 * Consumer of Boolean signals that requests a settings refresh; the value itself is ignored.
 */
package app.core.dialogs;

public final class ServicesCheckConsumer implements io.reactivex.functions.Consumer {
    public final AppSettings appSettings;

    public ServicesCheckConsumer(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void accept(Object o) {
        AppSettings appSettings = this.appSettings;
        // A value that is not a Boolean fails the cast before the observer check.
        Boolean bool = (Boolean) o;
        // Only update while someone observes the services
        if (appSettings.servicesSubject.hasObservers()) {
            appSettings.requestRefresh();
        }
    }
}
