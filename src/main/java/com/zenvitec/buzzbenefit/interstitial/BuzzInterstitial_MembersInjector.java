/*
 * Supplies a BuzzInterstitial with its BuzzAdNavigator through Dagger member injection.
 * injectMembers takes a navigator from the provider and passes it through the static inject method
 * to the interstitial's setter.
 */
package com.zenvitec.buzzbenefit.interstitial;

import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuzzInterstitial_MembersInjector implements MembersInjector<BuzzInterstitial> {
  private final Provider<BuzzAdNavigator> navigatorProvider;

  public BuzzInterstitial_MembersInjector(Provider<BuzzAdNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<BuzzInterstitial> create(
      Provider<BuzzAdNavigator> navigatorProvider) {
    return new BuzzInterstitial_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(BuzzInterstitial instance) {
    // A navigator is fetched from the provider each time an interstitial is injected.
    injectSetBuzzAdNavigatorInternal$buzzad_benefit_interstitial_release(instance, navigatorProvider.get());
  }

  /**
   * The setter's name must match the member declared on BuzzInterstitial exactly, including its
   * suffix after the dollar sign. Renaming that member means renaming this call too.
   */
  public static void injectSetBuzzAdNavigatorInternal$buzzad_benefit_interstitial_release(
      BuzzInterstitial instance, BuzzAdNavigator buzzAdNavigator) {
    instance.setBuzzAdNavigatorInternal$buzzad_benefit_interstitial_release(buzzAdNavigator);
  }
}
