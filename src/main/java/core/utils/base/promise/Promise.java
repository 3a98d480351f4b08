/*
 * Holds a one-time outcome guarded by the instance lock; the first of resolve, reject or complete
 * wins, and the rest return without effect.
 */
package core.utils.base.promise;

import core.utils.base.common.ErrorType;

/**
 * A result that settles once: resolved with a value, rejected with an error, or completed with
 * neither. Later calls leave the first outcome in place.
 */
public class Promise<T> {
    public enum State {NONE, RESOLVED, REJECTED, COMPLETED}

    /**
     * Volatile so state can be read without the lock; value and error are written before state, so
     * a reader that sees RESOLVED or REJECTED also sees them.
     */
    protected volatile State state = State.NONE;
    protected T value;
    protected ErrorType error;

    public synchronized void resolve(T value) {
        if (state != State.NONE) {
            return;
        }
        this.value = value;
        state = State.RESOLVED;
    }

    public synchronized void reject(ErrorType error) {
        if (state != State.NONE) {
            return;
        }
        this.error = error;
        state = State.REJECTED;
    }

    public synchronized void complete() {
        if (state != State.NONE) {
            return;
        }
        state = State.COMPLETED;
    }
}
