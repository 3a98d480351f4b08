/*
 * Dagger factory that builds a PrivacyPolicyGrantUseCase from a PrivacyPolicyRepository provider.
 * get pulls a repository from the provider and hands it to newInstance, which calls the
 * constructor. Callers that already hold a repository can call newInstance directly.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.usecase;

import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyPolicyGrantUseCase_Factory implements Factory<PrivacyPolicyGrantUseCase> {
  private final Provider<PrivacyPolicyRepository> repositoryProvider;

  public PrivacyPolicyGrantUseCase_Factory(Provider<PrivacyPolicyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Builds a new use case on each call. The repository is read from the provider at that moment,
   * not when the factory was made.
   */
  @Override
  public PrivacyPolicyGrantUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static PrivacyPolicyGrantUseCase_Factory create(
      Provider<PrivacyPolicyRepository> repositoryProvider) {
    return new PrivacyPolicyGrantUseCase_Factory(repositoryProvider);
  }

  public static PrivacyPolicyGrantUseCase newInstance(PrivacyPolicyRepository repository) {
    return new PrivacyPolicyGrantUseCase(repository);
  }
}
