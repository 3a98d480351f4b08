package io.jalvato.internal;

import io.jalvato.internal.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds one current state and runs the callbacks registered for a state each time that state is
 * entered.
 */
public class ObserverListWithState<S extends Enum> {
    public static interface Callback {
        void call();
    }

    protected volatile S currentState;
    protected volatile S previousState;
    private Map<S, List<Callback>> observers = new HashMap<S, List<Callback>>();
    private Map<S, List<Callback>> oneTimeCallbacks = new HashMap<S, List<Callback>>();

    public S getPreviousState() {
        return previousState;
    }

    public synchronized S getState() {
        return currentState;
    }

    /**
     * register callback for state.
     *
     * @param state target state to observe
     * @param callback callback for specific state
     *
     */
    public void observe(S state, Callback callback) {
        List<Callback> list = observers.get(state);
        if (list == null) {
            list = new LinkedList<Callback>();
            observers.put(state, list);
        }
        list.add(callback);
    }

    /**
     * register one-time callback for state.
     * <p>
     * If current state is target state, {@link Callback#call()} is called immediately.
     * If current state is not target state, it will wait for State changed.
     *
     * @param state target state to observe
     * @param callback callback for target state
     *
     */
    public void once(S state, Callback callback) {
        // Enum constants can be compared by identity. This read and the list update are not under
        // the lock that setState holds.
        if (currentState == state) {
            callback.call();
        } else {
            List<Callback> list = oneTimeCallbacks.get(state);
            if (list == null) {
                list = new LinkedList<Callback>();
                oneTimeCallbacks.put(state, list);
            }
            list.add(callback);
        }
    }

    /**
     * Persistent observers run before one-time callbacks. Entering a state with no callbacks still
     * updates both fields and logs.
     */
    synchronized public void setState(S newState) {
        try {
            this.previousState = this.currentState;
            this.currentState = newState;

            if (observers.containsKey(newState)) {
                for (Callback callback : observers.get(newState)) {
                    callback.call();
                }
            }
            if (oneTimeCallbacks.containsKey(newState)) {
                for (Callback callback : oneTimeCallbacks.get(newState)) {
                    callback.call();
                }
                // Dropping the list after the calls makes each one-time callback fire only once.
                oneTimeCallbacks.remove(newState);
            }

            // previousState is null on the first transition.
            if (previousState != null)
                Logger.i("%s state : %s -> %s", this.getClass().getSimpleName(), previousState.name(), currentState.name());
            else
                Logger.i("%s state : %s -> %s", this.getClass().getSimpleName(), "null", currentState.name());
        } catch (Exception e) {
            // A throwing callback stops the remaining callbacks and skips the one-time removal and
            // the log. The new state has already been stored.
            Logger.w("Failed to change State" , e);
        }
    }
}
