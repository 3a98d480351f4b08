/*
 * Fills BuzzBenefitHubFragment's optInPopUseCase field through Dagger member injection. create
 * wraps an OptInPopUseCase provider. injectMembers takes one use case from it and hands it to
 * injectOptInPopUseCase.
 */
package com.zenvitec.buzzbenefit.benefithub;

import com.zenvitec.buzzad.benefit.feed.optinpop.OptInPopUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuzzBenefitHubFragment_MembersInjector implements MembersInjector<BuzzBenefitHubFragment> {
  private final Provider<OptInPopUseCase> optInPopUseCaseProvider;

  public BuzzBenefitHubFragment_MembersInjector(Provider<OptInPopUseCase> optInPopUseCaseProvider) {
    this.optInPopUseCaseProvider = optInPopUseCaseProvider;
  }

  public static MembersInjector<BuzzBenefitHubFragment> create(
      Provider<OptInPopUseCase> optInPopUseCaseProvider) {
    return new BuzzBenefitHubFragment_MembersInjector(optInPopUseCaseProvider);
  }

  @Override
  public void injectMembers(BuzzBenefitHubFragment instance) {
    injectOptInPopUseCase(instance, optInPopUseCaseProvider.get());
  }

  /**
   * Writes the field directly instead of calling a setter, so the field must not be private. The
   * fragment reads the field only after injection has run.
   */
  public static void injectOptInPopUseCase(BuzzBenefitHubFragment instance,
      OptInPopUseCase optInPopUseCase) {
    instance.optInPopUseCase = optInPopUseCase;
  }
}
