/*
 * Rx consumer run after the onboarding status post succeeds; it ignores the returned JSON and
 * emits a ShowWelcome start event on the view model reached through the ExperimentLoadHandler
 * owner.
 */
package app.main.flow;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

public final class ConfigSuccessHandler<T> implements Consumer<T> {

    public final ExperimentLoadHandler owner;

    public ConfigSuccessHandler(ExperimentLoadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void accept(T t) {
        JsonElement element = (JsonElement) t;
        owner.owner.getEvents().setValue(new StartContract.StartEvent.ShowWelcome());
    }
}
