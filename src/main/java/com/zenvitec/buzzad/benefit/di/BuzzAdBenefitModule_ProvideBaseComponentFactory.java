/*
 * Supplies a BuzzAdBenefitBaseComponent for Dagger by reading a Context, a String, a
 * BuzzBenefitConfig and a Retrofit from four providers. It passes them, in that order, to
 * BuzzAdBenefitModule.INSTANCE.provideBaseComponent. Every get() asks all four providers again and
 * calls the module again, so any reuse of the component depends on how the module or its caller
 * caches it. A null result from the module is rejected with an exception.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzbenefit.BuzzBenefitConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitModule_ProvideBaseComponentFactory implements Factory<BuzzAdBenefitBaseComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<String> stringProvider;

  private final Provider<BuzzBenefitConfig> configProvider;

  private final Provider<Retrofit> retrofitProvider;

  public BuzzAdBenefitModule_ProvideBaseComponentFactory(Provider<Context> contextProvider,
      Provider<String> stringProvider, Provider<BuzzBenefitConfig> configProvider,
      Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
    this.configProvider = configProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BuzzAdBenefitBaseComponent get() {
    // Java evaluates arguments left to right, so the Context provider runs first and the Retrofit
    // provider last.
    return provideBaseComponent(contextProvider.get(), stringProvider.get(), configProvider.get(), retrofitProvider.get());
  }

  public static BuzzAdBenefitModule_ProvideBaseComponentFactory create(
      Provider<Context> contextProvider, Provider<String> stringProvider,
      Provider<BuzzBenefitConfig> configProvider, Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitModule_ProvideBaseComponentFactory(contextProvider, stringProvider, configProvider, retrofitProvider);
  }

  public static BuzzAdBenefitBaseComponent provideBaseComponent(Context context, String string,
      BuzzBenefitConfig buzzBenefitConfig, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitModule.INSTANCE.provideBaseComponent(context, string, buzzBenefitConfig, retrofit));
  }
}
