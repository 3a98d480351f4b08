/*
 * Dagger factory that produces a PrivacyPolicyManager from a PrivacyPolicyGrantUseCase provider.
 * get asks the provider for a use case and passes it to newInstance, which wraps it in a new
 * manager.
 */
package com.zenvitec.buzzbenefit;

import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyPolicyManager_Factory implements Factory<PrivacyPolicyManager> {
  private final Provider<PrivacyPolicyGrantUseCase> useCaseProvider;

  public PrivacyPolicyManager_Factory(Provider<PrivacyPolicyGrantUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  /**
   * Each call returns a new PrivacyPolicyManager built around whatever use case the provider
   * yields at that time.
   */
  @Override
  public PrivacyPolicyManager get() {
    return newInstance(useCaseProvider.get());
  }

  public static PrivacyPolicyManager_Factory create(
      Provider<PrivacyPolicyGrantUseCase> useCaseProvider) {
    return new PrivacyPolicyManager_Factory(useCaseProvider);
  }

  public static PrivacyPolicyManager newInstance(PrivacyPolicyGrantUseCase ppguc) {
    return new PrivacyPolicyManager(ppguc);
  }
}
