package io.jalvato.ecommerce;

import io.jalvato.internal.Param;
import io.jalvato.statistics.events.GoalEvent;

/**
 * Viewed home "홈 페이지 진입 이벤트"를 트래킹합니다.
 */
public class HomeViewEvent extends GoalEvent {

    /**
     * Construct Home view event tracker.
     */
    public HomeViewEvent() {
        super("jalvato.ecommerce.home.viewed");
    }

    @Override
    protected Param getSemanticAttributes() {
        // A home view carries no semantic attributes; an empty Param is returned, never null.
        Param semantic = new Param();
        return semantic;
    }

}
