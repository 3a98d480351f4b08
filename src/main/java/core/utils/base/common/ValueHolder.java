/*
 * Lets a lambda or inner class pass a result out through a captured final reference.
 */
package core.utils.base.common;

/**
 * A mutable slot that lambdas can fill and read, since they capture only final locals.
 */
public class ValueHolder<T> {
    public T value;
}
