/*
 * The setters push email or id into the shared tracker as soon as they are called. build()
 * therefore only returns a new SignInEvent carrying neither value.
 */
package io.jalvato.statistics.goals;

import io.jalvato.JalvaTo;
import io.jalvato.statistics.events.inapp.SignInEvent;

public class SignInGoalBuilder {

    public SignInEvent build() {
        return new SignInEvent();
    }

    public SignInGoalBuilder setUserEmail(String email) {
        JalvaTo.getTracker()
                .setUserEmail(email);
        return this;
    }

    public SignInGoalBuilder setUserId(String id) {
        JalvaTo.getTracker()
                .setUserId(id);
        return this;
    }
}
