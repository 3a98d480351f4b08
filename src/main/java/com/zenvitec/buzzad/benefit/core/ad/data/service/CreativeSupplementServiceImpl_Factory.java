/*
 * Builds CreativeSupplementServiceImpl objects for Dagger from two providers, one for the
 * BuzzCoviAgent and one for the AuthManager. Each get() call pulls a value from both providers and
 * constructs a new service. create() wraps the providers, and newInstance() builds the service
 * directly from values already in hand.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.service;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreativeSupplementServiceImpl_Factory implements Factory<CreativeSupplementServiceImpl> {
  private final Provider<BuzzCoviAgent> agentProvider;

  private final Provider<AuthManager> authManagerProvider;

  public CreativeSupplementServiceImpl_Factory(Provider<BuzzCoviAgent> agentProvider,
      Provider<AuthManager> authManagerProvider) {
    this.agentProvider = agentProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public CreativeSupplementServiceImpl get() {
    // Nothing is cached here, so every call returns a distinct service object.
    return newInstance(agentProvider.get(), authManagerProvider.get());
  }

  public static CreativeSupplementServiceImpl_Factory create(
      Provider<BuzzCoviAgent> agentProvider, Provider<AuthManager> authManagerProvider) {
    return new CreativeSupplementServiceImpl_Factory(agentProvider, authManagerProvider);
  }

  public static CreativeSupplementServiceImpl newInstance(BuzzCoviAgent agent,
      AuthManager authManager) {
    return new CreativeSupplementServiceImpl(agent, authManager);
  }
}
