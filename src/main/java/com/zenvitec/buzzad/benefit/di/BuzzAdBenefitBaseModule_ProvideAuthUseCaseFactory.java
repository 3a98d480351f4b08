/*
 * Supplies an AuthUseCase for Dagger by pulling a Retrofit, a Context and a String from three
 * providers and handing them to the singleton BuzzAdBenefitBaseModule's provideAuthUseCase. The
 * static provideAuthUseCase() makes the same call without providers and rejects a null result. As
 * a result, get() either returns a non-null use case or throws.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.lib.auth.AuthUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideAuthUseCaseFactory implements Factory<AuthUseCase> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  private final Provider<String> stringProvider;

  public BuzzAdBenefitBaseModule_ProvideAuthUseCaseFactory(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<String> stringProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public AuthUseCase get() {
    return provideAuthUseCase(retrofitProvider.get(), contextProvider.get(), stringProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideAuthUseCaseFactory create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<String> stringProvider) {
    return new BuzzAdBenefitBaseModule_ProvideAuthUseCaseFactory(retrofitProvider, contextProvider, stringProvider);
  }

  public static AuthUseCase provideAuthUseCase(Retrofit retrofit, Context context, String string) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing use case fails here rather than at its first use.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideAuthUseCase(retrofit, context, string));
  }
}
