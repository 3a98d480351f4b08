/*
 * Dagger factory for BuzzAdBenefitRemoteConfigImpl, which needs an Android Context and a String.
 * get reads both providers and passes the values to newInstance. There the String becomes the
 * constructor's appId argument.
 */
package com.zenvitec.buzzad.benefit.remoteconfig;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuzzAdBenefitRemoteConfigImpl_Factory implements Factory<BuzzAdBenefitRemoteConfigImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<String> stringProvider;

  public BuzzAdBenefitRemoteConfigImpl_Factory(Provider<Context> contextProvider,
      Provider<String> stringProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * Each call fetches the Context first and then the String, and builds a new remote config from
   * them. Nothing is cached here.
   */
  @Override
  public BuzzAdBenefitRemoteConfigImpl get() {
    return newInstance(contextProvider.get(), stringProvider.get());
  }

  public static BuzzAdBenefitRemoteConfigImpl_Factory create(Provider<Context> contextProvider,
      Provider<String> stringProvider) {
    return new BuzzAdBenefitRemoteConfigImpl_Factory(contextProvider, stringProvider);
  }

  public static BuzzAdBenefitRemoteConfigImpl newInstance(Context context, String appId) {
    return new BuzzAdBenefitRemoteConfigImpl(context, appId);
  }
}
