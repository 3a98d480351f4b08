/*
 * Builds the feed's injection component: factory() returns a FeedComponent.Factory, whose create()
 * takes the OptInAndShowCommand and returns a component holding it. Calling inject() on that
 * component builds a new OptInPopUseCase around the held command. It then sets that use case on
 * the given BuzzBenefitHubFragment through its members injector, so the command must be supplied
 * before any fragment is injected.
 */
package com.zenvitec.buzzad.benefit.feed.di;

import com.zenvitec.buzzad.benefit.feed.optinpop.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.feed.optinpop.OptInPopUseCase;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment_MembersInjector;

public final class DaggerFeedComponent {
  private DaggerFeedComponent() {

  }

  public static FeedComponent.Factory factory() {
    return new FeedComponentFactory();
  }

  private static final class FeedComponentFactory implements FeedComponent.Factory {
    @Override
    public FeedComponent create(OptInAndShowCommand buzzBenefitOptInCommand) {
      return new FeedComponentImpl(buzzBenefitOptInCommand);
    }
  }

  private static final class FeedComponentImpl implements FeedComponent {
    private final OptInAndShowCommand command;

    private final FeedComponentImpl self = this;

    private FeedComponentImpl(OptInAndShowCommand buzzBenefitOptInCommand) {

      this.command = buzzBenefitOptInCommand;
    }

    /**
     * Not cached: every injected fragment receives its own use case, and all of them share the one
     * command passed to create().
     */
    private OptInPopUseCase optInPopUseCase() {
      return new OptInPopUseCase(command);
    }

    @Override
    public void inject(BuzzBenefitHubFragment fragment) {
      injectFragment(fragment);
    }

    private BuzzBenefitHubFragment injectFragment(BuzzBenefitHubFragment instance) {
      BuzzBenefitHubFragment_MembersInjector.injectOptInPopUseCase(instance, optInPopUseCase());
      return instance;
    }
  }
}
