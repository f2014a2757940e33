/*
 * A function from one value to another, as the event-store and backup helpers pass them around
 * (e.g. reading rows from a Cursor, or running work on a database).
 */
package app.persistence;

public interface ValueFunction {
    Object apply(Object input);
}
