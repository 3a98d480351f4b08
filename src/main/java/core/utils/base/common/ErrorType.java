/*
 * Contract for the errors that Promise.reject takes.
 */
package core.utils.base.common;

/**
 * An error a Promise is rejected with: a code and a message.
 */
public interface ErrorType {
    long getCode();

    String getMessage();
}
