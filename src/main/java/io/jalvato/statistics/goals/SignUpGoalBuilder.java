/*
 * The setters push email or id into the shared tracker as soon as they are called. build()
 * therefore only returns a new SignUpEvent carrying neither value.
 */
package io.jalvato.statistics.goals;

import io.jalvato.JalvaTo;
import io.jalvato.statistics.events.inapp.SignUpEvent;

public class SignUpGoalBuilder {
    public SignUpEvent build() {
        return new SignUpEvent();
    }

    public SignUpGoalBuilder setUserEmail(String email) {
        JalvaTo.getTracker()
                .setUserEmail(email);
        return this;
    }

    public SignUpGoalBuilder setUserId(String id) {
        JalvaTo.getTracker()
                .setUserId(id);
        return this;
    }
}
