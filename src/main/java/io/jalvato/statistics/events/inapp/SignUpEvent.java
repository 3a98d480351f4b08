/*
 * Builds the sign-up goal event under a fixed category. Each setter writes a user identity value
 * straight into the shared tracker from JalvaTo.getTracker(), not onto this event, and returns
 * this so calls can chain.
 */
package io.jalvato.statistics.events.inapp;

import io.jalvato.JalvaTo;
import io.jalvato.statistics.events.GoalEvent;

import java.util.HashMap;

/**
 * Goal event recorded under the "jalvato.user.signup" category.
 */
public class SignUpEvent extends GoalEvent {
    public SignUpEvent() {
        super("jalvato.user.signup");
    }

    /**
     * Like the other setters, this changes tracker-wide state, so the value is not held by this
     * event object.
     */
    public SignUpEvent setUserAlias(HashMap<String, String> userAlias) {
        JalvaTo.getTracker()
                .setUserAlias(userAlias);
        return this;
    }

    public SignUpEvent setUserEmail(String email) {
        JalvaTo.getTracker()
                .setUserEmail(email);
        return this;
    }

    public SignUpEvent setUserId(String id) {
        JalvaTo.getTracker()
                .setUserId(id);
        return this;
    }

    public SignUpEvent setUserPhoneNumber(String phoneNumber) {
        JalvaTo.getTracker()
                .setUserPhoneNumber(phoneNumber);
        return this;
    }

}
