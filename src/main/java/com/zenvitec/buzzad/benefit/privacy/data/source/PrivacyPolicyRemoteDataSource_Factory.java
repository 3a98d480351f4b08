/*
 * Dagger factory for PrivacyPolicyRemoteDataSource, which takes no dependencies. Every get call
 * builds a new data source, and create always returns the one shared factory.
 */
package com.zenvitec.buzzad.benefit.privacy.data.source;

import dagger.internal.Factory;

public final class PrivacyPolicyRemoteDataSource_Factory implements Factory<PrivacyPolicyRemoteDataSource> {
  @Override
  public PrivacyPolicyRemoteDataSource get() {
    return newInstance();
  }

  public static PrivacyPolicyRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PrivacyPolicyRemoteDataSource newInstance() {
    return new PrivacyPolicyRemoteDataSource();
  }

  /**
   * This holder delays building the shared factory until create first touches it. Class
   * initialization makes that a one-time, thread-safe step.
   */
  private static final class InstanceHolder {
    private static final PrivacyPolicyRemoteDataSource_Factory INSTANCE = new PrivacyPolicyRemoteDataSource_Factory();
  }
}
