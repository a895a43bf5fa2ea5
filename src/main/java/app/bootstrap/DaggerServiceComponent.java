package app.bootstrap;

import app.articles.feed.AnalyticsModule;
import app.di.FrameworkHolder;

/**
 * Builds ServiceComponent. Like a generated component builder it takes every module of the app,
 * and keeps only the ones this graph uses: the analytics module and the framework holder.
 */
public final class DaggerServiceComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AnalyticsModule adsModule;
        private FrameworkHolder frameworkHolder;

        public Builder appModule(Object appModule) {
            return this;
        }

        public Builder coreModule(Object coreModule) {
            return this;
        }

        public Builder dataModule(Object dataModule) {
            return this;
        }

        public Builder frameworkHolder(FrameworkHolder frameworkHolder) {
            this.frameworkHolder = frameworkHolder;
            return this;
        }

        public Builder adsModule(AnalyticsModule adsModule) {
            this.adsModule = adsModule;
            return this;
        }

        public ServiceComponent build() {
            if (frameworkHolder == null) {
                throw new IllegalStateException("frameworkHolder must be set");
            }
            if (adsModule == null) {
                adsModule = new AnalyticsModule();
            }
            return new ServiceComponent(adsModule, frameworkHolder);
        }
    }
}
