package app.feed.di;

import app.di.AppModule;

/**
 * Builds RadioComponent from the app module; the radio module holds no state and is made here.
 */
public final class DaggerRadioComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule coreModule;

        public Builder coreModule(AppModule coreModule) {
            this.coreModule = coreModule;
            return this;
        }

        public RadioComponent build() {
            if (coreModule == null) {
                throw new IllegalStateException("coreModule must be set");
            }
            return new RadioComponent(new RadioModule(), coreModule, this);
        }
    }
}
