/*
 * Builds a ChildComponent from modules set on a chained builder: build() fails unless the
 * framework holder and core module were both set, and makes an analytics module when none was
 * given.
 */
package app.di;

import app.articles.feed.AnalyticsModule;

/**
 * Collects the modules for ChildComponent; the analytics module is made when none is given.
 */
public final class DaggerChildComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private FrameworkHolder frameworkHolder;
        private AnalyticsModule adsModule;
        private AppModule coreModule;

        public Builder frameworkHolder(FrameworkHolder frameworkHolder) {
            this.frameworkHolder = frameworkHolder;
            return this;
        }

        public Builder adsModule(AnalyticsModule adsModule) {
            this.adsModule = adsModule;
            return this;
        }

        public Builder coreModule(AppModule coreModule) {
            this.coreModule = coreModule;
            return this;
        }

        public ChildComponent build() {
            // Checked before the default is filled in, so a missing required module throws
            // IllegalStateException and no component is made.
            if (frameworkHolder == null || coreModule == null) {
                throw new IllegalStateException("frameworkHolder and coreModule must be set");
            }
            // The default is stored in the builder, so a later build() on the same builder reuses
            // that analytics module instance.
            if (adsModule == null) {
                adsModule = new AnalyticsModule();
            }
            return new ChildComponent(frameworkHolder, adsModule, coreModule, this);
        }
    }
}
