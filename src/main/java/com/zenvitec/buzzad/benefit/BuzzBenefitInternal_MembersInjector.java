/*
 * Fills the two injected fields of BuzzBenefitInternal, the privacy policy manager and the remote
 * config service. injectMembers() calls get() on each provider at injection time and passes the
 * results to the static setters. The setters assign the package-private fields directly, so a
 * component can use them without an instance of this class; this class must stay in the same
 * package as BuzzBenefitInternal for that access to work.
 */
package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.buzzbenefit.PrivacyPolicyManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuzzBenefitInternal_MembersInjector implements MembersInjector<BuzzBenefitInternal> {
  private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

  private final Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider;

  public BuzzBenefitInternal_MembersInjector(
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider) {
    this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
    this.remoteConfigServiceProvider = remoteConfigServiceProvider;
  }

  public static MembersInjector<BuzzBenefitInternal> create(
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider) {
    return new BuzzBenefitInternal_MembersInjector(privacyPolicyManagerProvider, remoteConfigServiceProvider);
  }

  @Override
  public void injectMembers(BuzzBenefitInternal instance) {
    // Both providers are resolved on every injectMembers() call; whether the same objects come
    // back depends on the providers' own scoping.
    injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
    injectBuzzAdBenefitRemoteConfigService(instance, remoteConfigServiceProvider.get());
  }

  public static void injectPrivacyPolicyManager(BuzzBenefitInternal instance,
      PrivacyPolicyManager privacyPolicyManager) {
    instance.privacyPolicyManager = privacyPolicyManager;
  }

  public static void injectBuzzAdBenefitRemoteConfigService(BuzzBenefitInternal instance,
      BuzzAdBenefitRemoteConfigService remoteConfigService) {
    instance.remoteConfigService = remoteConfigService;
  }
}
