/*
 * Supplies a NativeAdViewInternal with its BuzzAdNavigator through Dagger member injection. create
 * wraps a navigator provider, and injectMembers takes a navigator from that provider and passes it
 * to the view's setter.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NativeAdViewInternal_MembersInjector implements MembersInjector<NativeAdViewInternal> {
  private final Provider<BuzzAdNavigator> navigatorProvider;

  public NativeAdViewInternal_MembersInjector(Provider<BuzzAdNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<NativeAdViewInternal> create(
      Provider<BuzzAdNavigator> navigatorProvider) {
    return new NativeAdViewInternal_MembersInjector(navigatorProvider);
  }

  /**
   * The provider is asked for a navigator on every call. Whether each view gets the same navigator
   * depends on how the provider is bound.
   */
  @Override
  public void injectMembers(NativeAdViewInternal instance) {
    injectSetBuzzAdNavigator(instance, navigatorProvider.get());
  }

  public static void injectSetBuzzAdNavigator(NativeAdViewInternal instance,
      BuzzAdNavigator buzzAdNavigator) {
    instance.setBuzzAdNavigator(buzzAdNavigator);
  }
}
