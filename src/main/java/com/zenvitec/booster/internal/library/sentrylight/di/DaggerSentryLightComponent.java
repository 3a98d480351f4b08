/*
 * Builds the object graph that supplies a SentryLight instance with its SentryAPI. builder()
 * returns a builder that must be given a SentryConfig. build() checks that the config was set and
 * creates the component. The component's initialize wires providers in dependency order: the
 * config feeds a header interceptor, the interceptor feeds an OkHttp client, and Gson, the client
 * and the config feed Retrofit, which yields the SentryAPI. inject() then writes that cached
 * SentryAPI into the target's field.
 */
package com.zenvitec.booster.internal.library.sentrylight.di;

import com.zenvitec.booster.internal.library.sentrylight.SentryLight;
import com.zenvitec.booster.internal.library.sentrylight.SentryLight_MembersInjector;
import com.zenvitec.booster.internal.library.sentrylight.dto.SentryConfig;
import com.zenvitec.booster.internal.library.sentrylight.network.SentryAPI;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerSentryLightComponent {

    private DaggerSentryLightComponent() {
    }

    public static SentryLightComponent.Builder builder() {
        return new DaggerSentryLightComponent.SentryLightComponentBuilder();
    }

    /**
     * Holds the config between setSentryConfig and build; a builder can be built more than once,
     * and each build gets a separate component with its own cached graph.
     */
    private static final class SentryLightComponentBuilder implements SentryLightComponent.Builder {

        private SentryConfig setSentryConfig2;

        @Override
        public SentryLightComponentBuilder setSentryConfig(SentryConfig config) {
            // Null is rejected here, when the config is set, rather than later inside the graph.
            this.setSentryConfig2 = Preconditions.checkNotNull(config);
            return this;
        }

        @Override
        public SentryLightComponent build() {
            // Fails if setSentryConfig was never called, so the component is never created without
            // a config.
            Preconditions.checkBuilderRequirement(this.setSentryConfig2, SentryConfig.class);
            return new DaggerSentryLightComponent.SentryLightComponentImpl(this.setSentryConfig2);
        }
    }

    private static final class SentryLightComponentImpl implements SentryLightComponent {

        private final DaggerSentryLightComponent.SentryLightComponentImpl self = this;

        private Provider<SentryConfig> configProvider;

        private Provider<Interceptor> interceptorProvider;

        private Provider<OkHttpClient> okHttpClientProvider;

        private Provider<Gson> gsonProvider;

        private Provider<Retrofit> retrofitProvider;

        private Provider<SentryAPI> sentryAPIProvider;

        private SentryLightComponentImpl(SentryConfig config) {

            initialize(config);
        }

        /**
         * Each factory receives references to earlier provider fields, so these assignments must
         * stay in this order; moving a line above the providers it reads would pass null into its
         * factory.
         */
        private void initialize(final SentryConfig config) {
            // Wraps the config object that was passed in, so every get() returns that same object.
            this.configProvider = InstanceFactory.create(config);
            // DoubleCheck memoizes the wrapped factory with thread-safe lazy creation. Each
            // binding is therefore built at most once per component, and every SentryLight
            // injected by this component shares one interceptor, client, Gson, Retrofit and
            // SentryAPI.
            this.interceptorProvider = DoubleCheck.provider(SentryLightModule_Companion_ProvidesSentryHeaderInterceptorFactory.create(configProvider));
            this.okHttpClientProvider = DoubleCheck.provider(SentryLightModule_Companion_ProvidesSentryOkHttpClientFactory.create(interceptorProvider));
            this.gsonProvider = DoubleCheck.provider(SentryLightModule_Companion_ProvidesGsonFactory.create());
            this.retrofitProvider = DoubleCheck.provider(SentryLightModule_Companion_ProvidesRetrofitFactory.create(gsonProvider, okHttpClientProvider, configProvider));
            this.sentryAPIProvider = DoubleCheck.provider(SentryLightModule_Companion_ProvidesSentryAPI$buzz_booster_releaseFactory.create(retrofitProvider));
        }

        @Override
        public void inject(SentryLight sentryLight) {
            injectSentryLight(sentryLight);
        }

        private SentryLight injectSentryLight(SentryLight instance) {
            // The first get() builds the chain on demand: the SentryAPI needs Retrofit, and
            // Retrofit needs Gson, the OkHttp client (which needs the interceptor and config) and
            // the config; later calls reuse the cached objects.
            SentryLight_MembersInjector.injectSentryAPI(instance, sentryAPIProvider.get());
            return instance;
        }
    }
}
