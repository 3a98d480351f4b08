/*
 * Creates OptInPopUseCase objects for Dagger, taking the OptInAndShowCommand from a provider on
 * each get() and wrapping it in a new use case; newInstance() does the same from a command already
 * in hand.
 */
package com.zenvitec.buzzad.benefit.feed.optinpop;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptInPopUseCase_Factory implements Factory<OptInPopUseCase> {
  private final Provider<OptInAndShowCommand> commandProvider;

  public OptInPopUseCase_Factory(Provider<OptInAndShowCommand> commandProvider) {
    this.commandProvider = commandProvider;
  }

  @Override
  public OptInPopUseCase get() {
    return newInstance(commandProvider.get());
  }

  public static OptInPopUseCase_Factory create(Provider<OptInAndShowCommand> commandProvider) {
    return new OptInPopUseCase_Factory(commandProvider);
  }

  public static OptInPopUseCase newInstance(OptInAndShowCommand command) {
    return new OptInPopUseCase(command);
  }
}
